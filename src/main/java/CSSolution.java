import java.util.Vector;

/**
 * Finds common intervals (gene clusters) across k sequences, taking each of the first maxSteps
 * sequences in turn as reference s1 and matching intervals of every later sequence against it.
 */
public class CSSolution implements Trackable {

	Sequence[] seq;
	int k;
	int maxSteps;
	/**
	 * Runs before the constructor body, so delta starts at 0; calc resets it at every step.
	 */
	int delta = maxSteps;
	int minSize;
	public static long totalTime = 0;
	private static long startTime = 0;

	// numero di sequenze in cui manca
	int[][] miss;
	// ultima sequenza in cui e' stato trovato
	int[][] last;
	// mark[i][j] = intervallo scartato
	boolean[][] mark;
	boolean [][][] isDuplicate; 
	// dove si trova il cluster: in quali sequenze/intervalli
	Vector[][] loc;

	private static int[] map;
	private static int lastMapID;
	private static int lastS1ID;

	public ClusterList cluster = new ClusterList();

	private int progress = 0;
	private int max;
	private String status;
	private volatile boolean abort = false;

	long totalOCCTime = 0;
	long totalIDLETime = 0;


	/**
	 *	@param seq sequenze genomiche
	 *	@param k numero di seq da confrontare
	 *	@param minK k' (threshold)
	 *	@param minSize min size
	 */
	public CSSolution(Sequence[] seq, int k, int minK, int minSize) {

		this.totalOCCTime = 0;
		this.totalTime = 0;
		this.startTime = 0;
		Cluster.k = k;
		JoinedCluster.k = k;
		this.minSize = minSize;
		this.seq = seq;
		this.k = k;
		// With k=5 and minK=3, maxSteps=3: a cluster must first appear in one of sequences 0..2 to
		// reach 3 sequences.
		this.maxSteps = this.k - minK + 1;
		// Total (i,j) pairs visited by calc, sum of k-i for i<maxSteps; with k=5, maxSteps=3 it
		// gives 3*(10-3+1)/2 = 12.
		this.max = maxSteps*(2*this.k - maxSteps + 1) / 2;
		this.status = new String("Not started");
	}



	/**
	 * Each reference step fills miss, last, mark and loc for s1 and hands them to buildOutput
	 * before the next step replaces them.
	 */
	public void calc() throws java.io.IOException, java.lang.OutOfMemoryError {


		totalTime = 0;

		// intervalli gia' riportati in un cluster, per sequenza
		isDuplicate = new boolean[seq.length][][];
		for(int i = 0; i< seq.length; i++)
			isDuplicate[i] = new boolean[seq[i].length][seq[i].length];

		//i e' passo corrente (seq corrente)
		for (int i = 0; i < maxSteps; i++) {

			status = new String("init "+ (i+1) + "/" + maxSteps);
			// A cluster first found at step i may still be missing from at most delta later
			// sequences; the allowance shrinks by one per step.
			delta = maxSteps - (i+1);

			// rinumera la sequenza di riferimento, fuori dal tempo misurato
			Sequence s1 = createEfficient(seq[i], ""+i);

			// Only cells with x<=y are used; last starts at i so the first match in sequence j
			// counts j-i-1 missing sequences.
			miss = new int[s1.length][s1.length];
			last = new int[s1.length][s1.length];
			for (int x=0; x< s1.length; x++)
				for(int y=x; y< s1.length; y++) last[x][y]= i;
			mark = new boolean[s1.length][s1.length];
			loc = new Vector[s1.length][s1.length];

			//NUM: numero di elementi distinti in s1[x..y]
			startTimer();
			int[][] num = buildNUM(s1);
			Vector[] relPos = buildPOS(s1);

			for (int j = i; j < k; j++) {

				if (abort) return;

				//rinumera seq[j] sulla numerazione di s1
				Sequence s2 = addEfficient(seq[j], ""+j);

				Bucket[] buckets = new Bucket [s1.length];
				for(int h = 0; h< s1.length; h++)
					buckets[h] = new Bucket();

				// Sized by lastMapID after createEfficient, so it holds every id seen in s1;
				// addEfficient can raise lastMapID past this size.
				Bitvector b1 = new Bitvector(lastMapID +1);

				// [p,q]: intervallo corrente in s2

				for (int p = 1; p < s2.length-1; p++) {

					for (int q = p; q < s2.length-1; q++) {

						// Stops at a 0 separator, or when the element just left of p returns, so
						// only intervals starting at their first occurrence are grown.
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
							// Buckets join visited positions of s1 into runs: a run's left end
							// stores its right end and vice versa, so merging g with its
							// neighbours is O(1).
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
										(num[x][y] == b1.counter   )) {
									// Keeps only maximal occurrences: if the next copy of currElem
									// sits right after y, the run will grow further.
									if ((ng == 0) || (ng > y+1)) {

										// For j==i this records a second copy of [x,y] inside s1
										// itself, stored under [p,q], and marks [x,y] so it is not
										// reported again.
										if ((i == j) && (x != p) && (!mark[p][q]) ) {

											if (loc[p][q] == null) {
												loc[p][q] = new Vector();
												loc[p][q].addElement(new CSLoc(x, y, j)); //seq j==i
											}
											else
												loc[p][q].addElement(new CSLoc(x, y, j));


											mark[x][y] = true;
										}
										if ((j > i) && (!mark[x][y])) {

											// Sequences between the previous match and j lack the
											// interval; with last=2 and j=5, miss grows by 2.
											int gap = (j-last[x][y]);

											//update of last
											last[x][y] = j;

											if (gap > 1) miss[x][y] += (gap-1);

											// Too many sequences lack it to still reach minK; the
											// interval is dropped for this step.
											if ((miss[x][y] > delta)) mark[x][y] = true;

											else {

												if (loc[x][y] == null) {
													loc[x][y] = new Vector();
													loc[x][y].addElement(new CSLoc(p, q, j));
												}
												else
													loc[x][y].addElement(new CSLoc(p, q, j));
											}
										}
									}
								}
						}
					}

					// azzera per il prossimo p
					for(int t = 0; t< s1.length; t++) buckets[t].clear();
					long st = System.currentTimeMillis();
					// st is read just above, so this adds only the time between two clock reads.
					totalIDLETime = totalIDLETime + (System.currentTimeMillis() - st);
					b1.clear(); //azzero il bit vector mappato
					totalOCCTime = totalOCCTime + (System.currentTimeMillis() - st);

				}
				this.progress++;
			}

			/*buildOutput*/

			buildOutput(i);

			stopTimer();
		}
	}


	/**
	 * Emits every unmarked interval of s1 that was found again and whose misses, including
	 * sequences after the last match, stay within delta.
	 */
	public void buildOutput(int index) throws java.io.IOException {
		for (int j = 1; j < seq[index].length -1; j++)
			for (int m = j; m < seq[index].length; m++) {

				if ((!mark[j][m]) && (loc[j][m] != null) && (miss[j][m] + ( k - 1 - last[j][m] ) <= delta)) {


					Cluster temp = new Cluster(seq);
					temp.addRegion(index, j, m);
					for (int s = 0; s < loc[j][m].size(); s++){
						CSLoc csl = (CSLoc) loc[j][m].elementAt(s);
						// Occurrences in later sequences are recorded so that, when those serve as
						// reference, the same interval is skipped.
						if (csl.s > index) isDuplicate[csl.s][csl.i][csl.j] = true;
						temp.addRegion(csl.s, csl.i, csl.j);

					}

					this.cluster.toList(temp);
				}
			}

	}


	/**
	 * num[x][y] = distinct elements in s1[x..y]; positions 0 and length-1 are left out and stay 0.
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

		for (int i = 1; i< s.length -1; i++) {
			if (s.elem[i] != 0)
				temp[s.elem[i]].addElement((new Integer(i)));
		}

		return temp;

	}

	// rinumera gli elementi di s1 da 1 in ordine di apparizione
	private static Sequence createEfficient (Sequence s1, String name) {

		// Writes go to newS.elem; the values read from s1.elem must stay the originals.
		Sequence newS = new Sequence(s1.elem, name);
		//un array di length (0=void) per le lettere dell'alf.
		map = new int[Sequence.greatestElement+1];
		lastMapID = 1;

		for (int j =1; j < newS.length -1; j++) {
			if (s1.elem[j] == 0) continue; //lo 0 resta invariato
			if (map[s1.elem[j]] == 0) {
				newS.elem[j] = lastMapID;
				map[s1.elem[j]] = lastMapID;
				lastMapID++;
			}
			else {
				newS.elem[j] = (map[s1.elem[j]]);
				//remap
			}
		}

		lastS1ID = lastMapID - 1;
		return newS;
	}


	/**
	 * Elements missing from s1 get ids above lastS1ID; these are cleared from map again afterwards
	 * so the next sequence starts from s1's map.
	 */
	private static Sequence addEfficient (Sequence s1, String name) {

		lastMapID = lastS1ID +1;
		Sequence newS = new Sequence (s1.elem, name);

		for( int j=1; j < newS.length -1; j++) {
			if (s1.elem[j] == 0) continue;
			if (map[s1.elem[j]] == 0) {
				newS.elem[j] = lastMapID;
				map[s1.elem[j]] = lastMapID;
				lastMapID++;
			}
			else {
				newS.elem[j] = (map[s1.elem[j]]);
			}
		}


		for (int j =1; j < s1.length-1; j++) {
			// Resets only ids above lastS1ID, keeping s1's mapping for the next call.
			if (map[s1.elem[j]] > lastS1ID)
				map[s1.elem[j]] = 0;
		}

		return newS;
	}

	private static void startTimer() {
		CSSolution.startTime = System.currentTimeMillis();
	}

	private static void stopTimer() {
		// Adds the time since startTimer to the static running total.
		CSSolution.totalTime = CSSolution.totalTime + System.currentTimeMillis() - CSSolution.startTime;
		CSSolution.startTime = 0;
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
		} catch (OutOfMemoryError err) {
			// Rethrown with a hint to raise the heap: calc allocates several length x length
			// arrays per sequence.
			throw new java.lang.OutOfMemoryError ("Out of Memory: try java -Xmx1024m");
		}
	}

	public void stop() {
		abort = true;
	}
}
