import java.io.Serializable;
import java.util.Vector;

/**
 * A list of genes, e.g. the genes marked for a transfer between families.
 */
public class GeneList implements Serializable {

	/**
	 * This holds Gene objects only, and getGene casts each element.
	 */
	protected Vector genes = new Vector();

	public void addGene(Gene g) {
		genes.add(g);
	}

	public void removeGene(Gene g) {
		// Only the first equal element is removed.
		genes.removeElement(g);
	}

	public boolean contains(Gene g) {
		return genes.contains(g);
	}

	public Gene getGene(int i) {
		// Vector.elementAt throws outside 0..length()-1.
		return (Gene) genes.elementAt(i);
	}

	public int length() {
		return genes.size();
	}

	public void clear() {
		genes.clear();
	}
}
