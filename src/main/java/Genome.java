import java.io.Serializable;

/**
 * A genome of the session. Slot i of its gene array holds the gene numbered i; slots that no
 * annotation line fills hold placeholder genes.
 */
public class Genome implements Serializable {

	public String name;
	public String tag;
	public String long_tag;
	public String path;
	/** position in the genome list */
	public int listPos;
	/** the highest gene number */
	public int maxGene;

	/**
	 * This stays empty until initGeneArray runs, so a genome from the five-argument constructor
	 * has length 0.
	 */
	private Gene[] genes = new Gene[0];

	public Genome() {
	}

	public Genome(String name, String tag, String long_tag, String path, int listPos) {
		this.name = name;
		this.tag = tag;
		this.long_tag = long_tag;
		this.path = path;
		this.listPos = listPos;
	}

	/** a genome whose slots 0..maxGene all hold placeholders, to be filled by the caller */
	public Genome(String name, String tag, String longTag, String path, int listPos, int maxGene) {
		this(name, tag, longTag, path, listPos);
		initGeneArray(maxGene);
	}

	/** sizes the slots from the highest gene number, the number of lastGene */
	public void initGeneArray(Gene lastGene) {
		initGeneArray(lastGene.posInGenome);
	}

	private void initGeneArray(int lastGene) {
		maxGene = lastGene;
		// Gene numbers start at 0, so the highest number 1 gives the two slots 0 and 1.
		genes = new Gene[lastGene + 1];
		for (int i = 0; i < genes.length; i++) {
			// The null annotation makes each placeholder report isRealGene() false.
			genes[i] = new Gene(this, i, null, false, 0, null, null);
		}
	}

	public void fillGeneArray(Gene gene) {
		// This replaces the placeholder, and posInGenome must lie in 0..maxGene.
		genes[gene.posInGenome] = gene;
	}

	public int length() {
		return genes.length;
	}

	public Gene getGene(int i) {
		return genes[i];
	}
}
