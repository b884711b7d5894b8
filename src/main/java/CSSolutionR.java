import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Same scan as CSSolution without renumbering; it also classifies clusters as paralog or not and
 * can write them as text to a file.
 */
public class CSSolutionR implements Trackable {

	Sequence[] seq;
	int k;
	int maxSteps;
	/**
	 * Runs before the constructor body, so delta starts at 0; calc resets it at every step.
	 */
	int delta = maxSteps;
	int minSize;
	int[] box;
	int[] clusterLength;
	int[] howMany;

	// numero di sequenze in cui manca
	int[][] miss;
	// ultima sequenza in cui e' stato trovato
	int[][] last;
	int[][] where;
	boolean[][] mark;
	boolean[][] isParalog;
	boolean[][] paralogInside;
	boolean [][][] isDuplicate; //[i][j][l]

	// dove si trova il cluster: in quali sequenze/intervalli
	Vector[][] loc;

	public ClusterList cluster = new ClusterList();

	FileOutputStream out;
	String fileName;
	File outputFile;
	boolean raw = false;

	private int progress = 0;
	private int max;
	private String status;

	private volatile boolean abort = false;


	/**
	 *	@param seq sequenze genomiche
	 *	@param k numero di seq da confrontare
	 *	@param minK k' (threshold)
	 *	@param minSize min size
	 *
	 *	NB new CSSolutionR(*,*,*,->5<-) = trova cluster di dim da 5 a n !!
	 */
	public CSSolutionR(Sequence[] seq, int k, int minK, int minSize) {
		Cluster.k = k;
		JoinedCluster.k = k;
		this.minSize = minSize;
		this.seq = seq;
		this.k = k;
		this.maxSteps = this.k - minK + 1;
		this.max = maxSteps*(2*this.k - maxSteps + 1) / 2;
		status = new String("Not started");
	}

	/**
	 *	@param seq sequenze genomiche
	 *	@param k numero di seq da confrontare
	 *	@param minK k' (threshold)
	 *	@param fileName dove salvare i cluster calcolati
	 *	@param minSize min size
	 *	@param raw scrive i cluster su file
	 */
	public CSSolutionR(Sequence[] seq, int k, int minK, String fileName, int minSize, boolean raw) {

		this(seq, k, minK, minSize);
		this.raw = raw;
		this.fileName = fileName;

		// Writes a header listing every sequence; a write failure prints a message and
		// construction goes on without the report.
		if (this.raw) {
			try {
				if (this.raw)
					this.outputFile = new File(fileName);
				if (this.raw)
					this.out = new FileOutputStream(outputFile);

				for (int i =0; i<seq.length; i++) {
					output(i+1+". :"+seq[i].name + "\n");
				}
				for (int i = 0; i<seq.length; i++) seq[i].toStream(i+1,this.out);

				output("\n\nprocessing #"+k+" sequences with threshold of k'="+minK+ "\n");

			}
			catch (Exception ioe) {
				System.out.println("Error WRITING");
				this.raw = false;
			}
		}
	}


	public void calc() throws java.io.IOException, java.lang.OutOfMemoryError {

		where = new int[(k + 1)][k + 1];
		howMany = new int[k + 1];
		int i, s;

		// Counts clusters by class 0..3 as computed in buildOutput.
		box = new int[4];

		//numero di cluster per lunghezza: an interval is never longer than its sequence
		int longest = 0;
		for (int i1 = 0; i1 < seq.length; i1++) longest = Math.max(longest, seq[i1].length);
		clusterLength = new int[longest];

		// intervalli gia' riportati in un cluster, per sequenza
		isDuplicate = new boolean[seq.length][][];
		for(int i1 = 0; i1< seq.length; i1++)
			isDuplicate[i1] = new boolean[seq[i1].length][seq[i1].length];

		//i e' passo corrente (seq corrente)
		for (i = 0; i < maxSteps; i++) {

			out("init "+ (i+1) + "/" + maxSteps);
			status = new String("init "+ (i+1) + "/" + maxSteps);
			delta = maxSteps - (i+1);

			Sequence s1 = seq[i];
			//NUM: numero di elementi distinti in s1[x..y]
			int[][] num = buildNUM(s1);
			Vector[] relPos = buildPOS(s1);

			//contatori che conservano informazioni sui cluster presenti in s1
			miss = new int[s1.length][s1.length];
			last = new int[s1.length][s1.length];
			for (int x=0; x< s1.length; x++)
				for(int y=x; y< s1.length; y++)
					last[x][y]= i;

			mark = new boolean[s1.length][s1.length];
			isParalog = new boolean[s1.length][s1.length];
			paralogInside = new boolean[s1.length][s1.length];

			loc = new Vector[s1.length][s1.length];

			out("init done\nstart calculation");
			for (s = i; s < k; s++)  {

				if(abort) {
					if (this.raw) closeFile();
					return;
				}

				Sequence s2 = seq[s];
				Bucket[] buckets = new Bucket [s1.length];
				for(int h = 0; h< s1.length; h++)
					buckets[h] = new Bucket();

				// Sized by the largest element id because sequences are not renumbered, so s1 and
				// s2 share the original ids.
				Bitvector b1 = new Bitvector(Sequence.greatestElement+1);

				// [p,q]: intervallo corrente in s2
				for (int p = 1; p < s2.length-1; p++) {

					for (int q = p; q < s2.length-1; q++) {

						if (s2.elem[q] == s2.elem[p-1] ||
								s2.elem[q] == 0)   break;
						//ogni bit rappresenta un elemento presente in s2[p..q]
						b1.setBit(s2.elem[q]);

						// estende q finche' l'elemento seguente e' gia' presente
						int currElem = s2.elem[q];
						while (b1.isSet(s2.elem[q+1])) q++;

						for (int l = 0; l < relPos[currElem].size(); l++) {

							// g: posizione di currElem in s1
							int g = ((Integer)relPos[currElem].elementAt(l)).intValue();
							int ng = 0; //next g
							if (l < relPos[currElem].size() - 1)
								ng = ((Integer)relPos[currElem].elementAt(l+1)).intValue();

							// unisce g con gli intervalli adiacenti gia' visitati: [x,y]
							int x;
							if (buckets[g-1].visited) x = buckets[g-1].left;
							else x = g;

							int y;
							if (buckets[g+1].visited) y = buckets[g+1].right;
							else y = g;

							buckets[x].right = y;
							buckets[y].left = x;
							buckets[g].visited = true;

							if (!isDuplicate[i][x][y])
								if ((num[x][y] >= minSize) &&
										(num[x][y] == b1.counter)) {

									if ((ng == 0) || (ng > y+1)) {

										// A second copy of an interval inside the reference itself
										// is a duplicated region; it is stored under [p,q] and
										// [x,y] is marked.
										if ((s == i) && (x != p) && (!mark[p][q]) ) {

											if (loc[p][q] == null) {
												loc[p][q] = new Vector();
												loc[p][q].addElement(new CSLoc(x, y, s)); //seq s==i
											}
											else
												loc[p][q].addElement(new CSLoc(x, y, s));

											isParalog[p][q] = true;

											mark[x][y] = true;
											// True when either copy holds repeated elements, so
											// its distinct count is below its length.
											paralogInside[p][q] = ( (num[x][y] != (q-p+1)) ||
													(num[x][y] != (y-x+1)) );
										}
										// Later sequence: add the sequences skipped since the last
										// match to miss, and drop the interval once miss exceeds
										// delta.
										if ((s > i) && (!mark[x][y])) {

											int gap = (s-last[x][y]);

											//update of last
											last[x][y] = s;

											if (gap > 1) miss[x][y] += (gap-1);

											if ((miss[x][y] > delta)) mark[x][y] = true;

											else {

												if (loc[x][y] == null) {
													loc[x][y] = new Vector();
													loc[x][y].addElement(new CSLoc(p, q, s));
												}
												else
													loc[x][y].addElement(new CSLoc(p, q, s));

												// trovato di nuovo nella stessa sequenza: paralogo
												if (gap == 0) isParalog[x][y] = true;

												if (!paralogInside[x][y])
													paralogInside[x][y] = ( (num[x][y] != (q-p+1)) ||
															(num[x][y] != (y-x+1)) );
											}
										}
									}
								}
						}
					}
					// azzera per il prossimo p
					for(int t = 0; t< s1.length; t++) buckets[t].clear();
					b1.clear(); //azzero il bit vector mappato
				}
				progress++;
			}
			buildOutput(i);
		}

		// Summary of the four classes counted in box, written after every step.
		if (this.raw) {
			output("\nnon-paralogs: "+box[0]+" - " + "duplic. region: "+box[1] + " - paralog in cluster: "+box[2]+" - both: "+box[3]+"");
			output("\ntotal of "+(box[0]+box[1]+box[2]+box[3]) +" clusters.");
		}

		if (this.raw) closeFile();
	}



	public void buildOutput(int index) throws java.io.IOException {

		if (this.raw) output("\n\nfirst detected in sequences: "+(1+index)+"\n");

		for (int j = 1; j<seq[index].length-1; j++)
			for (int m = j; m<seq[index].length; m++) {

				// An interval found again is reported when miss plus the sequences after the last
				// match stay within delta.
				if ((!mark[j][m]) && (loc[j][m] != null) && (miss[j][m] + ( k - 1 - last[j][m] ) <= delta)) {

					clusterLength[m -j +1]++;

					int where;
					int fs = index + 1;
					int lastseq = 0;
					// Sequences lacking the cluster: the index sequences before the reference plus
					// those missed after it; cluster_cardinality is the number that hold it.
					int mis = (index + miss[j][m] + ( k - 1 - last[j][m] ) );
					int cluster_cardinality = k - mis;

					where = 0; //0 non paralogo, 1 regione duplicata, 2 paralogo nel cluster, 3 entrambi

					if (paralogInside[j][m]) where = 2;
					// Gives 0 none, 1 duplicated region, 2 paralog inside, 3 both; it indexes box.
					if (isParalog[j][m]) where++;

					Cluster temp = new Cluster(seq);
					temp.addRegion(index, j, m);
					if (this.raw) output("\nInBox: "+where+" *" + cluster_cardinality +
							"* S"+(index+1)+": ("+j+","+m+")");
					box[where]++;
					// Sized k+1, covering cardinality 0..k.
					howMany[cluster_cardinality]++;

					int lS = index;

					for (int s = 0; s < loc[j][m].size(); s++) {

						CSLoc csl = (CSLoc) loc[j][m].elementAt(s);
						// Later sequences skip intervals already reported here when they become
						// the reference.
						if (csl.s > index) isDuplicate[csl.s][csl.i][csl.j] = true;
						if (csl.s != lS) {
							if (this.raw) output(" - S"+(csl.s+1)+":");
							lS = csl.s;
							lastseq = csl.s+1;
						}
						if (this.raw) output(" ("+csl.i+","+csl.j+") ");
						temp.addRegion(csl.s, csl.i, csl.j);

					}

					// For clusters found in exactly two sequences, counts the pair (first, last
					// sequence), both 1-based.
					if (cluster_cardinality==2) this.where[fs][lastseq]++;
					this.cluster.toList(temp);
				}
			}
	}


	/**
	 * num[x][y] = distinct elements in s1[x..y]; positions 0 and length-1 are left out.
	 */
	public int[][] buildNUM (Sequence s1) {

		int [][] num = new int[s1.length][s1.length];

		for (int x = 1; x < s1.length-1; x++) {

			int currentCount = 0;
			boolean[] appeared = new boolean[Sequence.greatestElement+1];

			for (int y = x; y < s1.length-1; y++) {

				if (!appeared[s1.elem[y]]) {
					appeared[s1.elem[y]] = true;
					currentCount++;
				}
				num[x][y] = currentCount;
			}
		}
		return num;
	}


	/**
	 * Lists for each element the positions where it occurs in s, in increasing order; 0 is
	 * skipped.
	 */
	public Vector[] buildPOS (Sequence s)  {

		Vector[] temp = new Vector[Sequence.greatestElement+1];
		for (int i = 1; i< Sequence.greatestElement+1; i++)
			temp[i] = new Vector();

		for (int i = 1; i< s.length -1; i++)
			if (s.elem[i] != 0)
				temp[s.elem[i]].addElement((new Integer(i)));
		return temp;
	}

	/**
	 * Needs out, which only the raw constructor opens; write errors are printed and ignored.
	 */
	public void output(String string) {
		try {
			out.write(string.getBytes());
		}
		catch (IOException ioe) {
			System.out.println("Error WRITING");
		}

	}

	public void closeFile() throws java.io.IOException {
		out.close();
		System.out.println("file '"+this.fileName+"' written !");
	}

	public static void out(String what) {
		System.out.println(what);
	}

	public int getCurrent() {
		return progress;
	}

	public int getMinimum() {
		return 0;
	}

	public int getMaximum() {
		return max;
	}

	public String getStatus() {
		return status;
	}

	public void start() throws Throwable {
		abort = false;
		try {
			calc();
		} catch (OutOfMemoryError oomerr) {
			throw new java.lang.OutOfMemoryError ("Out of Memory: try java -Xmx1024m");
		}
	}

	public void stop() {
		abort = true;
	}

}
