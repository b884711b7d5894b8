import java.io.Serializable;

/**
 *
 * This class represents a joined cluster of elementary clusters.
 * 
 */
public class JoinedCluster implements Serializable{
    /**
     * number of sequences
     */
    public static int k;
    /**
     * it contains the id of this joined cluster that is generated from the id in the cluster class.
     */
    public int myID;
    /**
     * indicates either this joined cluster is from an elementary cluster, or it is generated from two joined 
     * clusters.
     */
    public boolean elementary;
    /**
     * indicates whether this joined cluster is active (still needed for further comparisons) or not.
     */
    public boolean active;
    /**
     * indicates whether the methods for joined cluster (from unjoined) produces this joined cluster that 
     * is not joined with any other clusters (ture) or it is in the result of the join (false)
     */
    public boolean unjoined;
    /**
     * all the genes in this cluster
     */
    public SortedList overallGenes;
    /**
     * spanSeq[i] indicates whether this cluster spans the sequence "i+1"
     */
    public boolean spanSeq[];
    /**
     * the number of spanned sequences
     */
    public int spanSeqSize;
    /**
     * overallGenes are distributed into k different sorted list base on its sequence id.
     */
    public SortedLocation sortedLocation[];
    /**
     * It is a list of subclusters that are joined to generate this cluster, including subclusters and 
     * subsubclusters.
     */
    public JoinedClusterList subJoinedClusters;
    /**
     * indicates whether all of its subclusters are satisfying some pattern. this variable is initially set to
     * be false until something specifies otherwise.
     */
    public boolean pattern1 = false;
    /**
     * indicates whether there are any two genes on the two sequences (pair wise), such that either the gene
     * on the first sequence precedes or follows the gene on the second sequence.
     */
    public boolean pattern2 = false;
    /**
     * indicates if there is a gene on a subcluster's certain sequence s, such that either all the genes that
     * have smaller location values than it on those other sequences that other subclusters span are on those
     * sequences that are spanned by the subcluster or there are other genes that have larger locations that
     * have larger location values for them.
     */
    public boolean pattern3 = false;
    /**
     * a subset of "subJoinedClusters" that contains those subclusters that satisfies pattern1.
     */
    public JoinedClusterList subJoinedClusterTrue;
    
    /**
     * constructor that initializes all the fields 
     */
    public JoinedCluster() {
        overallGenes = new SortedList();
        active=true;
        unjoined = true;
        // Arrays are sized from the static k at construction time, so k must be set before any
        // JoinedCluster is created; changing k later leaves older instances with arrays of the old
        // length.
        spanSeq = new boolean[k];
        spanSeqSize = 0;
        subJoinedClusters = new JoinedClusterList();
        // The SortedLocation slots stay null here; every constructor and reduce fills them before
        // use, and toString or the copy loops would fail on a cluster built only by this
        // constructor.
        sortedLocation = new SortedLocation[k];
        subJoinedClusterTrue = new JoinedClusterList();
    }    
    
    /**
     * Constructs a join cluster from an elementary cluster.
     * @param input the elementary cluster used to construct the joined cluster.
     */
    public JoinedCluster(Cluster input) {
        this();
        elementary = true;
        myID = input.myID;
        
        for (int i=0; i<k; i++)
            sortedLocation[i] = new SortedLocation();
        
        for (int i=0; i<input.containedGenes.size(); i++)
            overallGenes.add(input.containedGenes.elementAt(i));
        
        for (int i=0; i<k; i++)
            spanSeq[i] = input.spanSeq[i];
        spanSeqSize = input.spanSeqSize;
        
        // add each location value in the corresponding SortedLocation.
        for (int i=0; i<k; i++) {
            for (int j=0; j<input.sortedLocation[i].size(); j++) {
                CSLoc aLoc = input.sortedLocation[i].getLocation(j);
                sortedLocation[i].addLocation(aLoc.i,aLoc.j);
            }
        }
    }
    
    /**
     * constructor that generates a new cluster from union of the two given clusters. The
     * substructure for the given clusters are merged into the new cluster.
     */
    public JoinedCluster(JoinedCluster c1, JoinedCluster c2, boolean input) {
        this();
        elementary = input;
        // Draws a fresh id from the shared counter in Cluster and advances it, so joined ids
        // continue the numbering used for elementary clusters.
        myID = Cluster.id;
        Cluster.id++;
        
        // from union of two clusters
        for (int i=0; i<c1.overallGenes.size(); i++)
            overallGenes.add(c1.overallGenes.elementAt(i));
        for (int i=0; i<c2.overallGenes.size(); i++)
            overallGenes.add(c2.overallGenes.elementAt(i));
        // A sequence counts as spanned if either input spans it, so spanSeqSize is the size of the
        // union, e.g. spans {1,2} and {2,3} give 3.
        for (int i=0; i<k; i++) {
            if (c1.spanSeq[i] || c2.spanSeq[i]) {
                spanSeq[i] = true;
                spanSeqSize += 1;
            }
        }
        
        for (int i=0; i<k; i++)
            sortedLocation[i] = new SortedLocation();
        
        // add locations in "c1" to the sortedLocation
        for (int i=0; i<k; i++) {
            for (int j=0; j<c1.sortedLocation[i].size(); j++) {
                CSLoc aLoc = c1.sortedLocation[i].getLocation(j);
                sortedLocation[i].addLocation(aLoc.i,aLoc.j);
            }
        }
        // add locations in "c2" to the sortedLocation
        for (int i=0; i<k; i++) {
            for (int j=0; j<c2.sortedLocation[i].size(); j++) {
                CSLoc aLoc = c2.sortedLocation[i].getLocation(j);
                sortedLocation[i].addLocation(aLoc.i,aLoc.j);               
            }
        }
        
        // keep the substructures
        if (c1.elementary)
            subJoinedClusters.add(c1);
        if (c2.elementary)
            subJoinedClusters.add(c2);
        // Subclusters of c1 are copied unconditionally, while those of c2 are checked by id
        // against what is already collected, so a subcluster shared by both appears once.
        for (int i=0; i<c1.subJoinedClusters.length; i++)
            subJoinedClusters.add(c1.subJoinedClusters.elementAt(i));
        for (int i=0; i<c2.subJoinedClusters.length; i++) {
            JoinedCluster tempc2 = c2.subJoinedClusters.elementAt(i);
            if (!isInJoinedClusterList(tempc2.myID)) {
                subJoinedClusters.add(tempc2);
            }
        }        
    }
    
    /**
     * checks if the first joined cluster "c1" is smaller than the second "c2". When two clusters
     * have the same number of genes in them, the smallness is based on the number of spanned 
     * sequences.
     * @param c1 the first joined cluster
     * @param c2 the second joined cluster
     */
    public static boolean smaller(JoinedCluster c1, JoinedCluster c2) {
        // Ordering is by gene count first, then by spanned sequence count; ties in both return
        // false, so neither cluster is smaller than the other.
        if (c1.overallGenes.size() == c2.overallGenes.size()) {
            if (c1.spanSeqSize < c2.spanSeqSize) {
                return true;
            } else {
                return false;
            }
        } else if (c1.overallGenes.size() < c2.overallGenes.size()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * checks whether a joined cluster, c2, is a subcluster of another joined cluster, c1, that 
     * means all genes in c2 are contained in c1
     * @param c1 the first joined cluster
     * @param c2 the second joined cluster
     */
    public static boolean containedByElement(JoinedCluster c1, JoinedCluster c2) {
        boolean result = false;
        int curIndex2, i;
        boolean ok=false;
        
        curIndex2 = 0;
        
        // Both gene lists are walked in ascending order as a merge; the scan stops early once a c1
        // gene exceeds the current c2 gene, because that c2 gene can then no longer be found.
        for (i=0; i<c1.overallGenes.size() && !ok; i++) {
            // Assumes c2 has at least one gene; with an empty c2 the elementAt(0) call is made
            // before the size is checked.
            if (c1.overallGenes.elementAt(i) == c2.overallGenes.elementAt(curIndex2)) {
                curIndex2 += 1;
            }
            else if (c1.overallGenes.elementAt(i) > c2.overallGenes.elementAt(curIndex2)) {
                ok = true;
                break;
            }      
            // Returns true only once every gene of c2 has been matched in order; reaching the end
            // of c1 first leaves the result false.
            if (curIndex2 == c2.overallGenes.size()) {
                result = true;
                ok = true;
                break;
            }
        }
        return result;
    }
    
    /**
     * checks if a joined cluster is a subcluster by checking its id.
     */
    public boolean isInJoinedClusterList(int id) {
        boolean result = false;
        for (int i=0; i<subJoinedClusters.length && !result; i++) {
            JoinedCluster tempc = subJoinedClusters.elementAt(i);
            if (tempc.myID == id)
                result = true;
        }
        return result;
    }
    
    /**
     * checks whether this joined cluster contains this cluster "c" when "percent" is the threshold.
     * The method checks whether the percent of this cluster's genes is contained in "c" or the percent 
     * of "c"s genes is contained in this cluster is greater than the given parameter "percent."
     * @param c the cluster to be compared with
     * @param percent the threshold used to join
     */
    public boolean containedByGenePercent(JoinedCluster c, int percent) {
        boolean result = false;
        int index1=0;
        int index2=0;
        SortedList sList1 = c.overallGenes;
        SortedList sList2 = overallGenes;
        int count = 0;
        
        // Counts the genes common to both sorted lists with a single merge pass, linear in their
        // combined length.
        while (index1 < sList1.size() && index2 < sList2.size()) {
            if (sList1.elementAt(index1) < sList2.elementAt(index2)) {
                index1++;
            } else if (sList1.elementAt(index1) > sList2.elementAt(index2)) {
                index2++;
            } else {
                count++;
                index1++;
                index2++;
            }
        }
        // The overlap is measured against each cluster's own size, e.g. 3 shared genes of 4 and 10
        // give 75 and 30; an empty list divides by zero, which in float gives NaN or infinity
        // rather than an exception.
        float percent1 = ((float)count)/((float)sList2.size())*100;
        float percent2 = ((float)count)/((float)sList1.size())*100;
        
        // The comparison is strictly greater, so with percent 100 two clusters never qualify,
        // since overlap cannot exceed 100.
        if (percent1 > percent || percent2 > percent) {
            result = true;
        }
        return result;
    }
    
    /**
     * returns the i'th subcluster
     */
    public JoinedCluster subClusterAt(int i) {
        return subJoinedClusters.elementAt(i);
    }
    
    /**
     * returns the length of "subJoinedClusters"
     */
    public int totalSubCluster() {
        return subJoinedClusters.length;
    }
    
    public String toString() {
        String returnVal = new String("");
        returnVal = returnVal + this.active + "  ";
        returnVal = returnVal + this.myID + ":  ";
        returnVal = returnVal + "##" + this.overallGenes.size() + "##  ";
        returnVal = returnVal + "**" + this.spanSeqSize + "**  ";
        for (int i=0; i<k; i++) {
            if (this.spanSeq[i]) {
                returnVal = returnVal + "S" + (i+1) + ": " + this.sortedLocation[i].toString() + "  ";
            }
        }
        returnVal = returnVal + "  Genes: " + this.overallGenes + " \n";
        returnVal = returnVal + "  SubUnits: ";
        for (int i=0; i<totalSubCluster(); i++)
            returnVal += subClusterAt(i).myID + " ";
        return returnVal;
    }
    
    /**
     * checks whether some element(s) in the given list is in this joined cluster.
     */
    public boolean containsGene(SortedList elements) {
        boolean result = false;
        for (int i=0; i<overallGenes.size() && !result; i++) {
            for (int j=0; j<elements.size() && !result; j++) {
                if (overallGenes.elementAt(i) == elements.elementAt(j)) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    /**
     * checks whether the given element is in this joined cluster.
     */
    public boolean containsGene(int elements) {
        boolean result = false;
        for (int i=0; i<overallGenes.size() && !result; i++) {
            if (overallGenes.elementAt(i) == elements) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * returns a copy of a joined cluster whose subclusters are only those subclusters of it
     * that contain some genes in "elements".
     * @param jc the joined cluster to be copied
     * @param elements a pool of genes of which each kept sub joined cluster of "jc" should contain some
     */
    public static JoinedCluster reduce(JoinedCluster jc, SortedList elements) {
        // The no-arg constructor already allocates fresh fields; they are replaced below so the
        // copy gets its own gene list, span flags and location lists.
        JoinedCluster reducedJC = new JoinedCluster();
        reducedJC.elementary = jc.elementary;
        reducedJC.myID = jc.myID;
        reducedJC.active = true;
        reducedJC.unjoined = true;
        reducedJC.overallGenes = new SortedList();
        for (int i=0; i<jc.overallGenes.size(); i++)
            reducedJC.overallGenes.add(jc.overallGenes.elementAt(i));
        reducedJC.spanSeq = new boolean[k];
        reducedJC.spanSeqSize = 0;
        for (int i=0; i<k; i++) {
            if (jc.spanSeq[i]) {
                reducedJC.spanSeq[i] = true;
                reducedJC.spanSeqSize += 1;
            }
        }
            
        reducedJC.sortedLocation = new SortedLocation[k];
        for (int i=0; i<k; i++) 
            reducedJC.sortedLocation[i] = new SortedLocation();
        for (int i=0; i<k; i++) {
            for (int j=0; j<jc.sortedLocation[i].size(); j++) {
                CSLoc aLoc = jc.sortedLocation[i].getLocation(j);
                reducedJC.sortedLocation[i].addLocation(aLoc.i,aLoc.j);
            }
        }
        // Subcluster objects are shared with jc rather than copied, so later changes to them, such
        // as pattern1, show through both clusters.
        reducedJC.subJoinedClusters = new JoinedClusterList();
        
        for (int i=0; i<jc.subJoinedClusters.length; i++) {
            // A subcluster is kept when it shares at least one gene with elements; the check is a
            // nested scan, quadratic in the two list sizes.
            if (jc.subJoinedClusters.elementAt(i).containsGene(elements)) {
                reducedJC.subJoinedClusters.add(jc.subJoinedClusters.elementAt(i));
            }
        }
        return reducedJC;
    }

    /**
     * puts a cluster "aSubCluster" into the "subJoinedClusterTrue".
     */
    public void setSubClusterTrue(JoinedCluster aSubCluster) {
        subJoinedClusterTrue.add(aSubCluster);
    }
    
    /**
     * Sets pattern1 of every subcluster stored in the subJoinedClusterTrue to be true
     */
    public void runClusterTrueList() {
        // Marks pattern1 on the subcluster objects themselves, which may be shared with other
        // joined clusters holding the same references.
        for (int i=0; i<subJoinedClusterTrue.length; i++) {
            subJoinedClusterTrue.elementAt(i).pattern1 = true;
        }
    }

    /**
     * Sets pattern1 of every subcluster stored in the subJoinedClusterTrue to be false
     */
    public void runClusterFalseList() {
        for (int i=0; i<subJoinedClusterTrue.length; i++) {
            subJoinedClusterTrue.elementAt(i).pattern1 = false;
        }
    }
}
