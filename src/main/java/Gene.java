import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;

/**
 * A coding sequence of a genome with its annotation, its blast hits, its gene family and its place
 * in the drawing. A genome slot that no annotation line fills holds a placeholder gene without
 * annotation, which is not a real gene.
 */
public class Gene implements Serializable {

	public Genome genome;
	/** the gene's number, also its slot in the genome */
	public int posInGenome;
	public String geneName;
	public String trembleID = "";
	public String annotation;
	public String contig;
	/** true for the "+" strand */
	public boolean direction;
	public int length;
	public BlastList blastHits = new BlastList();
	public GeneFamily geneFamily;
	public boolean inFamily = false;
	public boolean hitsSorted = false;
	/** colour index of the gene symbol in ClusterDrawer */
	public int status = 0;
	/** position in the drawing */
	public int x, y;

	/**
	 * This is set by GeneFamily.calcGenePositions and read back by GeneFamily.restoreOrder.
	 */
	private int posInGeneFamily;

	public Gene(Genome genome, int number, String geneName, boolean direction, int length,
			String contig, String annotation) {
		this.genome = genome;
		this.posInGenome = number;
		this.geneName = geneName;
		this.direction = direction;
		this.length = length;
		this.contig = contig;
		this.annotation = annotation;
	}

	/**
	 * Placeholder genes made by Genome have null annotation, so they are never real.
	 */
	public boolean isRealGene() {
		return annotation != null;
	}

	/**
	 * The CDS name: long tag, separator and the number padded to four digits, e.g. AB_0012; a
	 * five-digit number takes the separator's place, as ClusterViewer.geneFind reads it back.
	 */
	public String toString() {
		String number = BlastHit.txt("" + posInGenome, 4);
		// With tag AB, 12 gives AB_0012 and 12345 gives AB12345, so five characters follow the tag
		// for any number up to five digits.
		return genome.long_tag + (number.length() > 4 ? "" : "_") + number;
	}

	/**
	 * Orders the hits once until hitsSorted is reset: hits into the gene's own family first, each
	 * part by falling connectivity.
	 */
	public void sortBlastHits() {
		// Callers must reset hitsSorted whenever family membership changes, or the old order
		// stays.
		if (hitsSorted) return;
		Collections.sort(blastHits.hits, new Comparator() {
			public int compare(Object o1, Object o2) {
				BlastHit h1 = (BlastHit) o1;
				BlastHit h2 = (BlastHit) o2;
				// Families are compared by identity, so with no family a hit counts as own only
				// when its target has no family either.
				boolean own1 = h1.to.geneFamily == geneFamily;
				boolean own2 = h2.to.geneFamily == geneFamily;
				if (own1 != own2) return own1 ? -1 : 1;
				return h2.connectivity - h1.connectivity;
			}
		});
		hitsSorted = true;
	}

	public int getPosInGeneFamily() {
		return posInGeneFamily;
	}

	public void setPosInGeneFamily(int pos) {
		posInGeneFamily = pos;
	}
}
