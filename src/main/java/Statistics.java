/**
 * Statistics shows a simple field with some statistical data about the given JoinedClusters
 */
public class Statistics {
	
	JoinedClusterList jcl;
	/**
	 * Eight counters. Indexes 0–2 count clusters with exactly one pattern, 3–5 count each pair, 6
	 * counts all three and 7 counts none, so each cluster lands in exactly one slot.
	 */
	int[] values;

	
	public Statistics(JoinedClusterList jcl){
		this.jcl = jcl;
		values = new int[8];
		compute();
	}
	
	/**
	 * Runs once from the constructor, so the counts reflect jcl only as it was then.
	 */
	private void compute(){
		for (int i = 0; i<jcl.length; i++) {
			JoinedCluster neu = jcl.elementAt(i);
			if ((neu.pattern1==true) && (neu.pattern2==false) && (neu.pattern3==false)) values[0]++;
			if ((neu.pattern1==false) && (neu.pattern2==true) && (neu.pattern3==false)) values[1]++;
			if ((neu.pattern1==false) && (neu.pattern2==false) && (neu.pattern3==true)) values[2]++;
			if ((neu.pattern1==true) && (neu.pattern2==true) && (neu.pattern3==false)) values[3]++;
			if ((neu.pattern1==true) && (neu.pattern2==false) && (neu.pattern3==true)) values[4]++;
			if ((neu.pattern1==false) && (neu.pattern2==true) && (neu.pattern3==true)) values[5]++;
			if ((neu.pattern1==true) && (neu.pattern2==true) && (neu.pattern3==true)) values[6]++;
			if ((neu.pattern1==false) && (neu.pattern2==false) && (neu.pattern3==false)) values[7]++;						 			 
		}
	}
	
	/**
	 * Prints one line per counter in index order, with German labels ("und" means and, "kein"
	 * means no).
	 */
	public String toString(){
		return ("Pattern1: "+values[0]+"\n"+
				"Pattern2: "+values[1]+"\n"+
				"Pattern3: "+values[2]+"\n"+
				"Pattern1 und Pattern2: "+values[3]+"\n"+
				"Pattern1 und Pattern3: "+values[4]+"\n"+
				"Pattern2 und Pattern3: "+values[5]+"\n"+
				"Pattern1 und Pattern2 und Pattern3: "+values[6]+"\n"+				 
				"kein Pattern: "+values[7]+"\n");
	}

}
