/**
 * Determines how the data will be drawn.
 *
 * It takes the case, that a certain gene in a cluster is the center gene, into account.
 *
 * If the orientation has to change or not.
 *
 * The size of the field.
 *
 */
public class DrawField {

    /**
     * All per-sequence arrays are indexed by the sequence number, from 0 to JoinedCluster.k-1.
     * foundSeq instead maps a drawn row back to its sequence number.
     */
    private boolean wrongOrientation[];
    private int before[]; // Count genes before center
    private int after [];  // Count genes after center
    private int width;  // Width of the draw field
    private int height; // Height of the draw field
    private int center; // Column where the Center genes are being drawn

    public int centerGene; // Center gene around which the clusters are aligned
    private boolean centerFound[]; // Information if the center gene is available or not in a sequence
    private int[] foundSeq; // Sequence index stored for each row

    public JoinedCluster data; // Cluster data
    public Sequence seq[]; // Sequence data

    private DrawElement drawElements[][];


    /**
     * Constructor
     *
     * @param centerGene gene around which the clusters will be centered
     * @param data cluster data
     * @param seq sequence data
     */
    public DrawField( int centerGene, JoinedCluster data, Sequence seq[] ) {

        this.centerGene=centerGene;
        this.data=data;
        this.seq=seq;

        before=new int[JoinedCluster.k];
        after=new int[JoinedCluster.k];
        wrongOrientation=new boolean[JoinedCluster.k];
        centerFound=new boolean[JoinedCluster.k];

        createBoundaries();
        determineSize();
        createField();

    }

    public DrawElement [][] getField() {
        return drawElements;
    }

    public int seqAt(int row) {
        return foundSeq[row];
    }

    public boolean getChangeOri(int row) {
        return wrongOrientation[row];
    }

    public int getWidth() { return width; }

    private void createField( ) {

        int t2;

        // The number of rows must equal the number of spanSeq entries set to true, or the row
        // indices overflow.
        DrawElement[][] de=new DrawElement[data.spanSeqSize][width];
        foundSeq=new int[data.spanSeqSize];

        // Rows with center gene first, the others afterwards
        int row=-1;
        // Rows that contain the center gene fill indices 0 to height-1 in order. Rows without it
        // are pre-incremented from height-1, so they start at index height, below all centered
        // rows.
        int row2=height-1;

        for (int q=0; q<JoinedCluster.k; q++) {
            if (data.spanSeq[q]) {
                int r;
                if (centerFound[q]) {
                    row++;
                    r=row;
                }
                else {
                    row2++;
                    r=row2;
                }
                foundSeq[r]=q;

                // Normal Orientation
                if (!wrongOrientation[q]) {
                    int col=0;

                    // Pad up to the center column if the center gene is available
                    if (centerFound[q]) {
                        // Pads so the center gene of every centered row lands in the same column.
                        // before[q] counts the leading gap element, so with center=3 and
                        // before[q]=2 one empty cell is added.
                        for (t2=0; t2<center-before[q]; t2++) {
                            de[r][col]=new DrawElement();
                            col++;
                        }
                    }
                    // The leading gap runs from position 1 up to just before the first location.
                    // This is the extra element counted by before[i]++ in createBoundaries.
                    de[r][col]=new DrawElement(1, data.sortedLocation[q].getLocation(0).i-1, q);
                    col++;


                    for (int i=0; i<data.sortedLocation[q].size(); i++) {

                        // Draw all genes
                        CSLoc tempLoc=data.sortedLocation[q].getLocation(i);
                        for (int j=tempLoc.i; j<=tempLoc.j; j++, col++) {
                            de[r][col]=new DrawElement(false, i, j, q);
                        }

                        // Draw the space between the NEXT gene
                        if (i+1<data.sortedLocation[q].size()) {
                            de[r][col]=new DrawElement(data.sortedLocation[q].getLocation(i).j+1, data.sortedLocation[q].getLocation(i+1).i-1, q);
                            col++;
                        }
                        else {
                            // The trailing gap runs to length-2, which keeps it consistent with
                            // the start of a reversed row.
                            de[r][col]=new DrawElement(data.sortedLocation[q].getLocation(i).j+1, seq[q].length-2, q);
                            col++;
                        } // Draw until end of sequence
                    }


                    // Now initialize and draw empty lines
                    // to fill the row
                    for (; col<width; col++) de[r][col]=new DrawElement();
                }


                // Inverse orientation
                else {
                    int col=0;

                    // First draw a line until start of gene
                    for (t2=0; t2<center-after[q]; t2++) {
                        de[r][col]=new DrawElement();
                        col++;
                    }

                    // We only need the rightmost position
                    de[r][col]=new DrawElement(data.sortedLocation[q].getLocation(data.sortedLocation[q].size()-1 ).j+1, seq[q].length-2, q);
                    col++;

                    // Draw all genes BACKWARDS

                    for (int i=data.sortedLocation[q].size()-1; i>=0; i--) {

                        // Draw all genes
                        CSLoc tempLoc=data.sortedLocation[q].getLocation(i);
                        for (int j=tempLoc.j; j>=tempLoc.i; j--, col++) {
                            de[r][col]=new DrawElement(true, i, j, q);
                        }

                        // Draw the space between the NEXT gene
                        if (i>0) {
                            de[r][col]=new DrawElement(data.sortedLocation[q].getLocation( i-1 ).j+1, data.sortedLocation[q].getLocation( i ).i-1, q);
                            col++;
                        }
                        else {
                            de[r][col]=new DrawElement(1, data.sortedLocation[q].getLocation( 0 ).i-1, q);
                            col++;

                        } // Draw until start of sequence
                    }


                    // Now initialize and draw empty lines
                    // to fill the row
                    for (; col<width; col++) de[r][col]=new DrawElement();

                }

            }
        }

        drawElements=de;
    }



    /**
     * Determines how large the the field must be
     */
    private void determineSize() {

        // leftWidth is the largest left-side count and rightWidth the largest right-side count, taken
        // after reversed rows swap before and after. centerRows counts the rows in which the center
        // was found.
        int centerRows=0, leftWidth=0, rightWidth=0;

        for (int i=0; i<JoinedCluster.k; i++) {
            if (data.spanSeq[i]) {
                if (centerFound[i]) centerRows++;
                if (!wrongOrientation[i]) {
                    if (before[i]>leftWidth) leftWidth=before[i];
                    if (after[i]>rightWidth) rightWidth=after[i];
                }
                else {
                    if (after[i]>leftWidth) leftWidth=after[i];
                    if (before[i]>rightWidth) rightWidth=before[i];
                }
            }
        }
        // Each side is sized to the largest count seen on that side after mirroring, plus one
        // column. For example, leftWidth=3 and rightWidth=2 give width 6 and center 3.
        width=leftWidth+rightWidth+1;
        height=centerRows;
        center=leftWidth;

    }


    /**
     * Defines the boundaries of the field. Without that
     * all cluster data would be rendered left adjusted.
     * Also determines which sequence should be drawn
     * with different orientation the chosen gene on the
     * left side.
     *
     * It determines orientation with respect to the first
     * appearance of the center gene within a sequence.
     *
     * If the center gene is on the reverse strand in that
     * particular sequence, the orientation of the whole
     * sequence gets changed to mirror the order.
     *
     * Additionally the overall size is determined
     * by counting all the genes before and after
     * the center gene in a particular sequence.
     * The largest numbers wins.
     *
     */
    private void createBoundaries() {
        boolean first=false, firstNegative=false;

        // Special case: All upstream regions will be determined
        if (centerGene==0) {
            // With centerGene 0, every spanned row counts as found from its start, so every
            // element is counted in after. The orientation branch is never reached, so every row
            // stays forward. after[i] starts at -1, which offsets the later counting.
            for (int i=0; i<JoinedCluster.k; i++) {
                centerFound[i]=data.spanSeq[i];
                after[i]--;
            }
            first=true; // will make all sequences being forward
        }


        for (int i=0; i<JoinedCluster.k; i++) {
            if (data.spanSeq[i]) {
                // always add one for invisible beginning
                before[i]++;

                // Count everything before center gene and find first occurrence of center gene
                for (int j=0; j<data.sortedLocation[i].size(); j++) {
                    CSLoc tempLoc=data.sortedLocation[i].getLocation(j);
                    for (int x=tempLoc.i; x<=tempLoc.j; x++) {
                        if (seq[i].elem[x]==centerGene) {

                            // Gene center found
                            // Always take the first occurrence

                            if (centerFound[i]) {
                                // Any further occurrence of the center gene in the same row counts
                                // as an ordinary element after the center.
                                after[i]++;
                            } else {

                                // Determine orientations with respect to
                                // ORDER of appearance of center gene
                                if (first) {
                                    // The orientation is relative to the first sequence whose
                                    // center gene was met. The flag is set only when the strand
                                    // differs from that first occurrence, so rows on the same
                                    // strand keep their direction.
                                    wrongOrientation[i]=firstNegative!=seq[i].negative[x]; // if other orientations are != the first center-gene-orientation occurrence
                                    centerFound[i]=true;
                                } else {
                                    firstNegative=seq[i].negative[x];
                                    // First occurrence establishes the orientation
                                    first=true;
                                    centerFound[i]=true;
                                }
                            }
                        }


                        // Count everything before or after the center gene
                        else {
                            if (centerFound[i]) after[i]++;
                            else before[i]++;
                        }


                    }

                    // Each location is followed by exactly one gap element, and that gap is
                    // counted on whichever side of the center the scan has reached.
                    if (centerFound[i]) after[i]++;
                    else before[i]++;
                }

                // Center gene not found in this sequence
                if (!centerFound[i]) {
                    // A row without the center gene had all its elements counted in before. They
                    // are moved to after, keeping one leading element in before, and the row is
                    // always drawn forward.
                    after[i]=before[i]-2;
                    before[i]=1;
                    wrongOrientation[i]=false;
                }

            }
        }

    }

    public String toString() {
        String s=new String();

        for (int i=0; i<JoinedCluster.k; i++) {
            s=s+"Span: "+data.spanSeq[i]+" Found: "+centerFound[i]+" B: "+before[i]+" A: "+after[i]+"\n";
        }

        return s;
    }


}
