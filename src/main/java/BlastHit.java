import java.io.Serializable;

/**
 * Represents one similarity between a pair of proteins represented as 'Gene'-objects
 */
public class BlastHit implements Serializable {
	/**
	 * global significance-levels that control whether or not a similarity is assumed to be significant
	 */
	public static float significantPercentIdentity;
	public static double significantEValue;
	public static float significantCoverage;
	public static float significantPercentIdentityOrtho;
	public static double significantEValueOrtho;
	public static float significantCoverageOrtho;
	public static float highSignificantPercentIdentity;
	public static double highSignificantEValue;
	public static float highSignificantCoverage;
	
	public int connectivity; // Distance
	public boolean symmetric;
	public boolean artificial;
	public Gene from;
	public Gene to;
	public float percentIdentity;
	public int startFrom;
	public int endFrom;
	public int startTo;
	public int endTo;
	public double eValue;
	public float coverage;

	public BlastHit(
		Gene from,
		Gene to,
		float percentIdentity,
		int positives,
		int gaps,
		int aliLen,
		int startFrom,
		int endFrom,
		int startTo,
		int endTo,
		double eValue,
		float fScore,
		float coverage) {
		this.from = from;
		this.to = to;
		this.percentIdentity = percentIdentity;
		this.startFrom = startFrom;
		this.endFrom = endFrom;
		this.startTo = startTo;
		this.endTo = endTo;
		this.eValue = eValue;
		this.coverage = coverage;
		// The score depends on fields assigned above, so it must be computed after them.
		connectivity = this.toDistance();
		symmetric = false;
		artificial = false;
		if (from == to) {
			symmetric = true;
			artificial = true; // a self hit is treated as symmetric and artificial
		}
	}
	
	/** for symmetrification only */
	public BlastHit(Gene from, Gene to, BlastHit other) {
		this.from = from;
		this.to = to;
		this.percentIdentity = other.percentIdentity;
		this.startFrom = other.startFrom;
		this.endFrom = other.endFrom;
		this.startTo = other.startTo;
		this.endTo = other.endTo;
		this.eValue = other.eValue;
		this.coverage = other.coverage;
		this.connectivity = this.toDistance();
		symmetric = true;
		artificial = true; // set to true because the created hit replaces some missing hit and is not from the original blast-results
	}
	
	/**
	 * Constructor used e.g. to create ruler-genes
	 */
	public BlastHit(
		Gene from,
		Gene to,
		float percentIdentity,
		int startFrom,
		int endFrom,
		int startTo,
		int endTo,
		double eValue,
		float coverage) {
		this.from = from;
		this.to = to;
		this.percentIdentity = percentIdentity;
		this.startFrom = startFrom;
		this.endFrom = endFrom;
		this.startTo = startTo;
		this.endTo = endTo;
		this.eValue = eValue;
		this.coverage = coverage;
		this.connectivity = this.toDistance();
		symmetric = true;
		artificial = true; // set to true because the created hit replaces some missing hit and is not from the original blast-results
	}
	
	/**
	 * Converts the similarity to a connectivity score,
	 * derived from percent identity and e-value (capped at 100) and weighted by the squared coverage
	 **/
	public int toDistance() {
		// Example: identity 80, e-value 1e-20 gives max(30, 46.05) = 46.05, doubled to 92.1 and
		// kept under the cap of 100; with coverage 0.9 this becomes 92.1 * 0.81 = 74.6, truncated
		// to 74.
		return (int)(Math.min(2*Math.max(Math.max(percentIdentity - 50,0), -Math.log(eValue)),100)*coverage*coverage);
	}
	
	public void reverse() {
		Gene swap = this.to;
		this.to = this.from;
		this.from = swap;
		// swap start,end - values
		int swap2 = this.startTo;
		// Start and end positions are swapped together with the genes, so each range stays
		// attached to the gene it lies on.
		this.startTo = this.startFrom;
		this.startFrom = swap2;
		swap2 = this.endTo;
		this.endTo = this.endFrom;
		this.endFrom = swap2;
	}
	
	public boolean isParaSignificant() {
			// Because && binds tighter than ||, a hit over 94.9% identity and more than 30
			// positions long on the from side passes regardless of the e-value, identity and
			// coverage thresholds.
			if (
				((this.eValue < significantEValue) || (this.percentIdentity >  significantPercentIdentity) ) 
			   && ((this.coverage > significantCoverage)) 
			   || ((this.percentIdentity > 94.9) && (this.endFrom - this.startFrom > 30))  // heuristic extension in order to
			)                                                                              // keep prominent cases from 
				return true;                                                               // being lost
			else return false;
	}
	
	public boolean isOrthoSignificant() {
			if (
				((this.eValue < significantEValueOrtho) || (this.percentIdentity > significantPercentIdentityOrtho) ) 
			   && ((this.coverage > significantCoverageOrtho)) 
			   || ((this.percentIdentity > 94.9) && (this.endFrom - this.startFrom > 30))  // heuristic extension in order to
			)                                                                              // keep prominent cases from 
				return true;                                                               // being lost
			else return false;
	}
	
	
	public boolean isHighSignificant() {
				if (
					((this.eValue < highSignificantEValue) || (this.percentIdentity >  highSignificantPercentIdentity) ) 
				   && ((this.coverage > highSignificantCoverage)) 
				   || ((this.percentIdentity > 94.9) && (this.endFrom - this.startFrom > 30))  // heuristic extension in order to
				)                                                                              // keep prominent cases from 
					return true;                                                               // being lost
				else return false;
    }
	
	/**
	 * Check if this hit fullfils all criteria for assuming homology. Uses the global significance-levels set by the static setters
	 */
	public boolean isSignificant() {
		
		// A highly significant hit passes whether or not it links two genes of the same genome.
		if (isHighSignificant()) return true;
		
		if (isParalog())
			return isParaSignificant();
		else
			return isOrthoSignificant();
	}
	
	/**
	 * is this hit to or from a paralog */
	public boolean isParalog() {
		return (this.to.genome == this.from.genome);
	}
	
	public boolean isSignificantAndParalog(){
	    return isSignificant() && isParalog();
	}
	
	public boolean isHighSignificantAndParalog(){
	    return isHighSignificant() && isParalog();
	}
	
	public boolean isSignificantAndNotInTheSameFamily(){
	    return isSignificant() && (to.geneFamily != from.geneFamily); 
	}
	
	/** return a verbal representation of this hit 
	 * @return a String containing all data represented by this hit */
	public String toString() {
		String z;
		z = from + " " + to +  " " + makeKomma(percentIdentity) + " ";
		z += startFrom + " " + endFrom + " ";
		z += startTo + " " + endTo + " " + makeKomma(eValue) + " "	+ makeKomma(coverage);
		return z;
	}
	
	/** 
	 * return a verbal representation of this hit 
	 * @return a String containing some data represented by this hit
	 */
	public String toStringVerb() {
		String z;
		z = from.genome.tag + txt(""+from.posInGenome,4) + "-" + to.genome.tag + txt(""+to.posInGenome,4) + " " +
		 	txt(makeKomma(percentIdentity), 5, true) + "% (";
		z += txt(""+this.startFrom, 3)+ "," + txt(""+this.endFrom,3)+")" + " - (";
		z += txt(""+this.startTo, 3)+ "," + txt(""+this.endTo,3)+") " + 
			 txt(""+makeKomma(coverage*100), 5, true) + "% [" + makeKomma(eValue) + "]     ";
		return z;
	}
	
	public String toStringVerbShort() {
			String z;
			z = to.genome.tag + txt(""+to.posInGenome,4)  + " " +
				  txt(makeKomma(percentIdentity), 5, true) + "% (";
			z += txt(""+this.startFrom, 3)+ "," + txt(""+this.endFrom,3)+")" + " - (";
			z += txt(""+this.startTo, 3)+ "," + txt(""+this.endTo,3)+") " + 
				   txt(""+makeKomma(coverage*100), 5, true) + "% [" + makeKomma(eValue) + "]";
			return z;
	}
	
	public static String txt(String z, int l) {
		// Pads with leading zeros, so "7" with length 4 becomes "0007"; longer strings are left
		// unchanged.
		while (z.length()<l) 
			z = "0" + z;
		return z;
	}
	
	public static String txt(String z, int l, boolean trailing) {
			// Pads with trailing zeros instead; the boolean only selects this overload and is
			// otherwise unused.
			while (z.length()<l) 
				z += "0";
			return z;
	}

	/** replace all '.' with ',' and cut the String to 5 Characters if it is longer than 6 */
	public static String makeKomma(float f) {
		String kl = new String (f + "");
		// For example, 12.3456 becomes "12,3456", which is 7 characters long and is cut to
		// "12,34"; strings of 6 characters or fewer are kept whole.
		return (kl.replace('.',',').length()> 6) ? kl.replace('.',',').substring(0,5) : kl.replace('.',',');
	}
	
	/** replace all '.' with ',' */
	public static String makeKomma(double f) {
		String kl = new String (f + "");
		return (kl.replace('.',','));
	}
	
	/** Sets the significance-levels for paralogs.
	 *  Returns true if any of the levels has changed.
	 */
	public static boolean setSignificance(
		float baseLinePercentIdentity,
		double baseLineEValue,
		float baseLineCoverage) {
		// Returns true only if at least one threshold actually differs from its previous value.
		boolean changed =	significantPercentIdentity != baseLinePercentIdentity ||
							significantEValue != baseLineEValue ||	
							significantCoverage != baseLineCoverage;
							
		significantPercentIdentity = baseLinePercentIdentity;
		significantEValue = baseLineEValue;
		significantCoverage = baseLineCoverage;
		return changed;
	}
	
	public static boolean setOrthoSignificance(
			float baseLinePercentIdentityOrtho,
			double baseLineEValueOrtho,
			float baseLineCoverageOrtho) {
			boolean changed =	significantPercentIdentityOrtho != baseLinePercentIdentityOrtho ||
								significantEValueOrtho != baseLineEValueOrtho ||	
								significantCoverageOrtho != baseLineCoverageOrtho;
			
			significantPercentIdentityOrtho = baseLinePercentIdentityOrtho;
			significantEValueOrtho = baseLineEValueOrtho;
			significantCoverageOrtho = baseLineCoverageOrtho;
			return changed;
	}
	
	
	public static void setHighSignificance(
	float highBaseLinePercentIdentity,
	double highBaseLineEValue,
	float highBaseLineCoverage) {
		highSignificantPercentIdentity = highBaseLinePercentIdentity;
		highSignificantEValue = highBaseLineEValue;
		highSignificantCoverage = highBaseLineCoverage;
	}
	
	
	public String getStatusSign() {
		// Within one family the signs are H, S and L; across families they are !!, ! and ?,
		// ordered by the same significance tests.
		if (this.to.geneFamily == this.from.geneFamily) {
			if (this.isHighSignificant())
				return " H";
			else if (this.isSignificant())
				return " S";
			else 
				return " L"; 
		}
		else {
			if (this.isHighSignificant())
				return " !!";
			else if (this.isSignificant()) 
				return " !";
			else 
				return " ?";
		}
	}
	
	public String getLinkedID() {
		if (this.to.geneFamily == this.from.geneFamily) {
			return " ";
		}
		else {
			return "ID "+this.to.geneFamily.myID;
		}
	}
	
	public void makeSymmetric() { // symmetrifiziere zwischen from und to !!
		BlastList newHitList1 = new BlastList();
		BlastList newHitList2 = new BlastList();
		
		// Every existing hit between the two genes, in either direction, is marked symmetric,
		// whether or not an averaged hit is added below.
		for (int i = 0; i<this.from.blastHits.length(); i++) {
			if (this.from.blastHits.getHit(i).to == this.to) {
				newHitList1.addHit(this.from.blastHits.getHit(i));
				this.from.blastHits.getHit(i).symmetric = true; // symmetric ist auf
			}
		}
		for (int i = 0; i<this.to.blastHits.length(); i++) {
			if (this.to.blastHits.getHit(i).to == this.from) {
				newHitList2.addHit(this.to.blastHits.getHit(i));
				this.to.blastHits.getHit(i).symmetric = true; // alle false gesetzten hits
			}
		}
		BlastHit newHit12 = average (newHitList1,newHitList2);
		if (newHit12 != null) {
			// Both new hits are built from the same averaged hit; the second is reversed so that
			// its from gene is the to gene of this hit.
			BlastHit newHit1 = new BlastHit(this.from, this.to, newHit12);
			// Inserting at position 0 places the averaged hit ahead of the original hits in each
			// gene's list.
			from.blastHits.addHit(0,newHit1);
			BlastHit newHit2 = new BlastHit(this.from, this.to, newHit12);
			newHit2.reverse();
			to.blastHits.addHit(0,newHit2);
		}
	}
	
	// bestimmen wir die "Durchschnitts"-Hit zwischen den beiden Proteinen!

	public BlastHit average (BlastList hl1, BlastList hl2) { 
		// If either direction has no hits, nothing is averaged and null is returned.
		if ((hl1.length() != 0) && (hl2.length() != 0)) {
			double min = Double.POSITIVE_INFINITY;
			for (int i = 0; i<hl1.length(); i++) { // Minimum der ersten Liste
				if (Math.log(hl1.getHit(i).eValue) < min)
					min = Math.log(hl1.getHit(i).eValue);
			}
			int minStart1 = 10000;
			int maxEnd1 = 0;
			int minStartTarget1 = 10000;
			int maxEndTarget1 = 0; 
			double midLog1 = 0; // mittlerer Logarithmus der Eval der Liste
			float percentIdentity1 = 0;
			float coverage1 = 0;
			int anzahl1 = 0;
			for (int i = 0; i<hl1.length(); i++) {
				BlastHit k = hl1.getHit(i);
				// Only the best hits and those whose log e-value lies below half of the best one are
				// kept. For example, a best hit of 1e-40 (ln -92.1) keeps only hits with an e-value
				// below 1e-20 (ln -46.05); with a best e-value of 0, or of 1 and above, only the best.
				if (Math.log(k.eValue) < min/2 || Math.log(k.eValue) == min) {
					minStart1 = Math.min(minStart1, k.startFrom);
					maxEnd1 = Math.max(maxEnd1, k.endFrom);
					minStartTarget1 = Math.min(minStartTarget1, k.startTo);
					maxEndTarget1 = Math.max(maxEndTarget1, k.endTo);
					midLog1 = midLog1 + Math.log(k.eValue);
					percentIdentity1 = percentIdentity1 + k.percentIdentity;
					coverage1 = coverage1 +k.coverage;
					anzahl1++;
				}
			}
			// The e-value is the geometric mean of the kept hits, and the ranges span from the
			// smallest start to the largest end.
			BlastHit bhf = new BlastHit(this.from, this.to, percentIdentity1/anzahl1, 0, 0,
										0, minStart1, maxEnd1, minStartTarget1, maxEndTarget1,
										Math.exp(midLog1/anzahl1), 0f, coverage1/anzahl1);
		
			min = Double.POSITIVE_INFINITY;
			for (int i = 0; i<hl2.length(); i++) { // Minimum der zweiten Liste
				if (Math.log(hl2.getHit(i).eValue) < min)
					min = Math.log(hl2.getHit(i).eValue);
			}
			
			
			int minStart2 = 10000;
			int maxEnd2 = 0;
			int minStartTarget2 = 10000;
			int maxEndTarget2 = 0; 
			double midLog2 = 0; // mittlerer Logarithmus der Eval der Liste
			float percentIdentity2 = 0;
			float coverage2 = 0;
			int anzahl2 = 0;
			for (int i = 0; i<hl2.length(); i++) {
				BlastHit k = hl2.getHit(i);
				if (Math.log(k.eValue) < min/2 || Math.log(k.eValue) == min) {
					minStart2 = Math.min(minStart2, k.startFrom);
					maxEnd2 = Math.max(maxEnd2, k.endFrom);
					minStartTarget2 = Math.min(minStartTarget2, k.startTo);
					maxEndTarget2 = Math.max(maxEndTarget2, k.endTo);
					midLog2 = midLog2 + Math.log(k.eValue);
					percentIdentity2 = percentIdentity2 + k.percentIdentity;
					coverage2 = 	   coverage2 +k.coverage;
					anzahl2++;
				}
			}
			BlastHit bhb = new BlastHit(this.from, this.to, percentIdentity2/anzahl2, 0, 0,
										0, minStart2, maxEnd2, minStartTarget2, maxEndTarget2,
										Math.exp(midLog2/anzahl2), 0f, coverage2/anzahl2);
		
			// The to-side range comes from the reverse list's own from-side coordinates, because
			// those hits start at the to gene.
			return new BlastHit(this.from, this.to, (bhf.percentIdentity+bhb.percentIdentity)/2,
							    						0, 0, // positivesScore
														0, 
															bhf.startFrom, 
															bhf.endFrom,
																 bhb.startFrom, 
																 bhb.endFrom,
																 Math.exp(	(Math.log(bhf.eValue) +
																 			Math.log(bhb.eValue))/2
																 			),
																 0f, Math.min(100f,(bhb.coverage+bhf.coverage)/2)
									);
		}
		else
			return null;
	}
}
