import java.util.Collections;
import java.util.Comparator;

/**
 * A family of genes; every new family takes the next id from familyID.
 */
public class GeneFamily extends GeneList {

	/**
	 * One counter is shared by all families and only counts up, so ids follow the order of
	 * creation.
	 */
	public static int familyID = 1;

	public int myID;

	public GeneFamily() {
		myID = familyID++;
	}

	/**
	 * This leaves familyID unchanged.
	 */
	public void setID(int id) {
		myID = id;
	}

	public int size() {
		return length();
	}

	/** the i-th gene, or null past the last one */
	public Gene getGene(int i) {
		return i < size() ? super.getGene(i) : null;
	}

	public void addUnsortedGene(Gene g) {
		addGene(g);
	}

	/** the index of g in this family, or -1 */
	public int whereIs(Gene g) {
		return genes.indexOf(g);
	}

	/** the CDS names of the members */
	public String elems() {
		StringBuffer names = new StringBuffer();
		for (int i = 0; i < size(); i++) {
			// Every name is followed by a space, the last one too.
			names.append(getGene(i)).append(' ');
		}
		return names.toString();
	}

	public GeneList getFullList() {
		GeneList list = new GeneList();
		// This is a new Vector holding the same Gene objects, so reordering one list leaves the
		// other as it is.
		list.genes.addAll(genes);
		return list;
	}

	/** records each gene's position in this family */
	public void calcGenePositions() {
		// The positions recorded here are what restoreOrder sorts by later.
		for (int i = 0; i < size(); i++) {
			getGene(i).setPosInGeneFamily(i);
		}
	}

	/** sorts the members' hits again, since which hits stay inside the family has changed */
	public void updateBlastHitSorting() {
		for (int i = 0; i < size(); i++) {
			// The flag is cleared first, because sortBlastHits returns at once for a gene already
			// sorted.
			getGene(i).hitsSorted = false;
			getGene(i).sortBlastHits();
		}
	}

	/** puts the genes back in the order of their recorded positions */
	public void restoreOrder() {
		Collections.sort(genes, new Comparator() {
			public int compare(Object o1, Object o2) {
				// The sort is stable, so genes with equal positions keep their current relative
				// order.
				return ((Gene) o1).getPosInGeneFamily() - ((Gene) o2).getPosInGeneFamily();
			}
		});
	}
}
