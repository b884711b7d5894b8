import java.io.Serializable;

/**
 * <p>Class which represents a cluster</p>
 */

public class Cluster implements Serializable {
    /**
     * id is a shared counter that every constructor increments. k is the global number of
     * sequences and must be set before any Cluster is built, because the arrays are sized from it.
     */
    public static int id = 0;
    public static int k = 0;
    /**
     * myID takes id before the constructor body increments it, so ids start at the counter's
     * current value.
     */
    public int myID = id;

    /******************* independent of class level (aLCluster, joinedCluster) ******************/

    public SortedList containedGenes;
    public boolean[] spanSeq; // similar to blastdump we need to know which sequence are hitten by this region.
    public int spanSeqSize;

    // for each different sequence we may have multiple hits. This variable gives a start to find them.
    // so we have a simple array: sortedLocation[i] -> locations in sequence i.
    public SortedLocation sortedLocation[];

    // we need a pointer to where we can find the specific gene. Remember that we use numbers to reduce the size.
    // therefore we do not know the real name for this number.
    public Sequence[] seq;
    public boolean genesDenoted; // helper variable to figure out if the genes have already been put in this cluster.

    public Cluster(Sequence[] seq) {
        id++;
        containedGenes = new SortedList();
        spanSeqSize = 0;
        spanSeq = new boolean[k];
        sortedLocation = new SortedLocation[k];
        for (int i = 0; i < k; i++) {
            sortedLocation[i] = new SortedLocation();
        }
        genesDenoted = false;
        this.seq = seq;
    }

    /**
     * Only the first region added fills containedGenes; later regions add locations but no genes.
     * The bounds are inclusive positions in sequence CSLocNumber.
     */
    public void addRegion(int CSLocNumber, int start, int fin) {
        // pruefe ob noch keine gene drinne sind
        if (!genesDenoted) {
            genesDenoted = true;
            for (int i = start; i < fin + 1; i++) {
                containedGenes.add(seq[CSLocNumber].elem[i]);
            }
        }

        sortedLocation[CSLocNumber].addLocation(start, fin);
        // noch nix drinne
        if (!spanSeq[CSLocNumber]) {
            spanSeq[CSLocNumber] = true;
            spanSeqSize++;
        }
    }

    /**
     * checks whether every location of less2 lies inside a location of less1
     * in each sequence spanned by less2
     */
    public static boolean containedIn (Cluster less1, Cluster less2){
        boolean result = true;

        // -- vergleiche spanseq

        // less1 muss mindestens so viele Sequenzen aufspannen wie less2
        if (less1.spanSeqSize < less2.spanSeqSize){
            result = false;
        } else {
            for (int z = 0; z < k; z++) {
                if (less2.spanSeq[z] && !less1.spanSeq[z]){
                    // jede Sequenz von less2 muss auch in less1 vorkommen
                    result = false;
                }
            }
        }

        // -- vergleiche zugehoerige locations
        for (int z = 0; z < k; z++) {
            // Once result is false the test is skipped for every later sequence, and false is
            // kept.
            if (less2.spanSeq[z] == true && result) {
                boolean while1 = true;
                int m = 0;

                // Each location of less2 is looked for in less1's locations from the first one
                // again. The search advances only while the less1 start is not past the csloc2
                // start, which relies on the locations being sorted by start.
                while (while1) { // nur solange alle bisherigen locations gefunden wurden
                    int flag = 0;
                    CSLoc csloc2 = less2.sortedLocation[z].getLocation(m);
                    boolean while2 = true;
                    while (while2) {
                        while1 = false;
                        // result is false by default for each candidate and is set back to true
                        // only when a containing location is found. A location that is not found
                        // ends the outer loop with false.
                        result = false;
                        CSLoc target = less1.sortedLocation[z].getLocation(flag);
                        if (target.i <= csloc2.i && target.j >= csloc2.j) {
                            while1 = true;
                            result = true;
                            while2 = false;
                        } else { // Fortsetzung der Suche der location
                            if (target.i <= csloc2.i &&
                                    flag != less1.sortedLocation[z].size() -1) {
                                flag++;
                            } else {
                                while2 = false;
                            }
                        }
                    } // fortsetzung der suche while2
                    m++;
                    if (m == less2.sortedLocation[z].size()) {
                        while1 = false;
                    }
                } // durchsuche m-location von less2
            }
        }
        return result;
    }

    /**
     * smaller compares the number of contained genes of less1 and less2;
     * if they are equal, the number of spanned sequences decides.
     * @param less1
     * @param less2
     * @return true if less1 is smaller than less2
     */
    public static boolean smaller(Cluster less1, Cluster less2) {
        boolean result = true;
        if (less1.containedGenes.size() == less2.containedGenes.size()){
            // bei gleicher Groesse entscheidet die Anzahl der aufgespannten Sequenzen
            if (less1.spanSeqSize < less2.spanSeqSize ){
                result = true;
            } else {
                result = false;
            }
        }
        else { //sonst normaler vergleich
            if (less1.containedGenes.size() < less2.containedGenes.size()){
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    public String toString() {
        String hilf = new String("");
        hilf += myID + ":  ";
        hilf += "#" + containedGenes.size() + "#  ";
        hilf += "*" + spanSeqSize + "*  ";
        for (int j = 0; j < k; j++) {
            if (spanSeq[j]) {
                hilf += ("S" + (j + 1) + ": " + sortedLocation[j].toString() + "  ");

            }
        }
        hilf += "  Genes: " + containedGenes + " ";
        return hilf;
    }
}
