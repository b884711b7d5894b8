import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Runs three pattern checks over every joined cluster and records the results in the pattern1,
 * pattern2 and pattern3 flags of each cluster, then prints statistics over the whole list.
 */
public class Carolin {
    private JoinedClusterList list;
    private Sequence[] sequences;

    private boolean pattern1passt;

    public Carolin() {
        list = new JoinedClusterList();
        pattern1passt = false;
    }

    public void update(JoinedClusterList list, Sequence[] sequences) {
        this.list = list;
        this.sequences = sequences;

        for (int i = 0; i < list.length; i++) {
            JoinedCluster temp = list.elementAt(i);

            // pattern aufrufen
            if (temp.totalSubCluster() >= 2){
                gruppierenNachGenanzahl(temp);
                // pattern1passt is an instance field set by pattern1 while grouping; it is reset
                // here so a hit on one cluster does not carry over to the next cluster in the
                // list.
                if (pattern1passt == true){
                    temp.pattern1 = true;
                    pattern1passt = false;
                }
            }

            // Pattern 2 runs on any cluster with at least one subcluster; pattern 3 uses the
            // cluster's own locations when it has no subclusters and the subclusters' locations
            // when it has two or more, so a cluster with exactly one subcluster gets no pattern 3
            // result.
            if (temp.totalSubCluster() > 0){
                temp.pattern2 = pattern2(temp);
            }

            if (temp.totalSubCluster() == 0){
                temp.pattern3 = pattern3(temp);
            } else { // enthaelt subClusters
                if (temp.totalSubCluster() >= 2){
                    temp.pattern3 = pattern3Sub(temp);
                }
            }

        }// for
        // Statistics are built from the parameter list, which has also been stored in the field,
        // after every cluster has been flagged.
        Statistics statistics = new Statistics(list);
        System.out.println(statistics.toString());

    }

    /* PATTERN 3
    *
    * benutzt aus dem Cluster:
    * sortedLocation
    * overallGenes
    * spanSeq
    */

    public boolean pattern3(JoinedCluster temp){
        // Prepare
        int anzahl = temp.overallGenes.size();

        // Loops over the static sequence count k, so spanSeq and sortedLocation must have at least
        // k entries.
        for(int i = 0; i < temp.k; i++){
            if (temp.spanSeq[i]){
                // A spanned sequence always has at least one location, so getLocation(0) below is
                // reached only when the size is exactly one.
                if (2 <= temp.sortedLocation[i].size()){
                    return true; // == es existieren 2 oder mehr disjunkte regions in der Sequenz, die einen Gensatz enthalten
                } else { // hier gibt es nur eine region
                    CSLoc loc = temp.sortedLocation[i].getLocation(0);
                    // A single region holding more positions than there are distinct genes means
                    // some gene repeats or extra genes sit inside; for example, 3 genes in a
                    // region from 10 to 14 gives a length of 5, which is greater than 3.
                    if (anzahl < loc.j -loc.i +1){ // die einzige Region ist laenger als die Anzahl der Gene
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same test as pattern3, applied to each subcluster; it returns true as soon as any subcluster
     * matches.
     */
    public boolean pattern3Sub(JoinedCluster temp){
        // hole alle subCluster aus der JoinedCluster
        for (int i = 0; i < temp.totalSubCluster(); i++){ // i von 0 bis totalSubCluster
            int anzahl = temp.subClusterAt(i).overallGenes.size();

            for(int j = 0; j < temp.subClusterAt(i).spanSeq.length; j++){
                if(temp.subClusterAt(i).spanSeq[j]){
                    // das gleiche nochmal fuer die subcluster
                    if (2 <= temp.subClusterAt(i).sortedLocation[j].size()){
                        return true; // == es existieren 2 oder mehr disjunkte regions in der Sequenz, die einen Gensatz enthalten
                    } else { // hier gibt es nur eine region
                        CSLoc loc = temp.subClusterAt(i).sortedLocation[j].getLocation(0);
                        if (anzahl < loc.j -loc.i +1){ // die einzige Region ist laenger als die Anzahl der Gene
                            return true;
                        }
                    }
                }// if spanSeq j
            }//for
        }//for, Durchlauf der subcluster
        return false;
    }



    /*
     * PATTERN 2
     *
     * word: overlap
     */

    public boolean pattern2(JoinedCluster temp){


        // Prepare
        // enthaelt je Sequenz abwechselnd die Hashmap aller Gene und den Vector mit den Hashmaps der Regionen
        Vector GensAnzahl = new Vector();
        // GensAnzahl alternates entries: index 2n holds the gene count map of the n-th spanned
        // sequence and index 2n+1 holds the Vector of its per-region maps. The comparison loop
        // depends on this pairing.

        // ##gens aller sequences
        for (int i = 0; i < temp.spanSeq.length; i++) { // loop spanSeq: jede Sequence betrachten
            // haelt fest, ob ein Sequence enthalten ist
            if (temp.spanSeq[i]) {
                SortedLocation sol = temp.sortedLocation[i];
                HashMap gensAnzahlProSequence = new HashMap();
                // unter dem Schluessel -1 steht die Anzahl der Regionen in dieser Sequenz
                gensAnzahlProSequence.put(new Integer(-1), new Integer(sol.size()));

                Vector GensRegionAnzahlProSequence = new Vector(); // erstmal nur einfuegen und wieder rausholen bei Vergleichsoperation

                // gehe durch alle locations und fuege die entstehenden hashmaps in einen Vector
                // mit hashmaps jeweils fuer die einzelnen regionen
                for (int index = 0; index < sol.size(); index++) {
                    CSLoc csl = sol.getLocation(index);
                    HashMap region = new HashMap();
                    int start = csl.i;
                    int fin = csl.j;
                    // Region bounds are inclusive, so fin + 1 is the loop limit.
                    for (int laufen1 = start; laufen1 < fin + 1; laufen1++) {
                        // sequences is indexed by the same i as spanSeq, so update must have
                        // supplied sequences that line up with the cluster's sequence indices.
                        int gen = sequences[i].elem[laufen1];
                        // fuer alle Gene der Sequenz
                        if (gensAnzahlProSequence.containsKey(new Integer(gen))) { // key ist das gen
                            int value = ((Integer) gensAnzahlProSequence.get(new Integer(gen))).intValue(); // in der hashmap anzahl der vorkommen:
                            value = value + 1;
                            Integer newValue = new Integer(value);
                            gensAnzahlProSequence.put(new Integer(gen), newValue);
                        }
                        else { // wenn es noch nicht pro sequence drinne ist
                            Integer newValue = new Integer(1);
                            gensAnzahlProSequence.put(new Integer(gen), newValue);
                        }
                        // fuer regionen
                        if (region.containsKey(new Integer(gen))) { // key ist das gen
                            int value = ((Integer) region.get(new Integer(gen))).intValue(); // in der hashmap anzahl der vorkommen:
                            value = value + 1;
                            Integer newValue = new Integer(value);
                            region.put(new Integer(gen), newValue);
                        } else { // wenn es noch nicht drinne ist (neues Gen)
                            Integer newValue = new Integer(1);
                            region.put(new Integer(gen), newValue);
                        }
                    } // for
                    GensRegionAnzahlProSequence.add(region);
                } // for
                GensAnzahl.add(gensAnzahlProSequence);
                GensAnzahl.add(GensRegionAnzahlProSequence);
            }
        } // for: Durchlauf der Sequences

        // ### vergleichen
        for (int i = 0; i < (GensAnzahl.size() / 2 - 1); i++) {
            for (int j = (i + 1); j < (GensAnzahl.size() / 2); j++) {
                HashMap gensAnzahl1 = (HashMap) GensAnzahl.elementAt(2 * i);
                HashMap gensAnzahl2 = (HashMap) GensAnzahl.elementAt(2 * j);
                Vector gensRegionAnzahl1 = (Vector) GensAnzahl.elementAt(2 * i + 1);
                Vector gensRegionAnzahl2 = (Vector) GensAnzahl.elementAt(2 * j + 1);
                // mindestens eine der beiden Sequenzen muss mehr als eine Region haben (Eintrag unter -1)
                if ((gensAnzahl1.size() == gensAnzahl2.size()) && (((((Integer) gensAnzahl1.get(new Integer(-1))).intValue()) > 1) ||
                        ((((Integer) gensAnzahl2.get(new Integer(-1))).intValue()) > 1)))
                {
                    // zunaechst anhand der Gene nachsehen ob es ueberhaupt moeglich ist
                    boolean containedhashmap = true;
                    for (Iterator it = gensAnzahl1.keySet().iterator(); it.hasNext(); ) {
                        Integer key = (Integer) it.next();
                        if (!(gensAnzahl2.containsKey(key)) && key.intValue() != -1) { // sobald ein key aus gensAnzahl1 nicht in gensAnzahl2 enthalten ist
                            containedhashmap = false;
                            break;
                        }
                    }
                    // wenn die Gene gleich sind, die Regionen betrachten
                    if (containedhashmap) {
                        boolean ok = false;

                        // Only a pair where one sequence has exactly one region and the other has
                        // several is checked; when both have several, ok stays false.
                        // gensAnzahl1.size() - 1 is the number of distinct genes once the -1 key is
                        // left out.
                        if ((((Integer) gensAnzahl1.get(new Integer(-1))).intValue()) == 1 &&
                                (((Integer) gensAnzahl2.get(new Integer(-1))).intValue()) > 1) {
                            ok = compareRegions(gensRegionAnzahl2, (gensAnzahl1.size() - 1));
                        }
                        if ((((Integer) gensAnzahl2.get(new Integer(-1))).intValue()) == 1 &&
                                (((Integer) gensAnzahl1.get(new Integer(-1))).intValue()) > 1) {
                            ok = compareRegions(gensRegionAnzahl1, (gensAnzahl1.size() - 1));
                        }

                        if (ok) return true;

                    } // if contained
                } // if TFs haben gleiche Gene
            } // for 2. hashmap
        } // for 1. hashmap
        return false;
    }

    // vector enthaelt hashmaps
    public boolean compareRegions(Vector regionen, int sizeRegion) {
        // With fewer than two regions no pair is compared and the result is true.
        for (int k = 0; k < (regionen.size() - 1); k++) {
            for (int l = k + 1; l < regionen.size(); l++) {
                HashMap pruefer1 = (HashMap) regionen.elementAt(k);
                HashMap pruefer2 = (HashMap) regionen.elementAt(l);
                // es passen nur wenige Gene in eine regionen hashmap, wenn mehr drinne sind
                // als es Gene insgesamt gibt, ist es normale ueberlappung
                if(((pruefer1.size() < sizeRegion) && (pruefer2.size() < sizeRegion))) {
                    if (pruefer1.size() == pruefer2.size()){
                        boolean contained = true;
                        for (Iterator it = pruefer1.keySet().iterator(); it.hasNext(); ) {
                            Integer s = (Integer) it.next();
                            if (!pruefer2.containsKey(s)) {
                                contained = false;
                                break;
                            }
                        }
                        if (contained){
                            return false;
                        }
                    }
                } else {    // if sizes
                    return false; // es sind mindestens so viele Gene in einer Region wie insgesamt
                }
            }
        }
        return true;
    }


    /**
     * Gruppiert die Subcluster nach ihrer Genanzahl und prueft jede Gruppe auf Pattern 1.
     * @param cluster
     */
    public SortedList gruppierenNachGenanzahl(JoinedCluster cluster) {
        // die Hashmap haelt zu jeder Genanzahl einen Vector mit den Subclustern dieser Groesse
        HashMap grp = new HashMap();
        for (int i = 0; i < cluster.totalSubCluster(); i++){
            int len = cluster.subClusterAt(i).overallGenes.size();
            if (grp.containsKey(new Integer(len))) {
                Vector sameSize = (Vector) grp.get(new Integer(len));
                sameSize.add(cluster.subClusterAt(i));
            } else {
                Vector hilf = new Vector();
                hilf.add(cluster.subClusterAt(i));
                grp.put(new Integer(len), hilf);
            }
        }
        for (Iterator it = grp.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry me = (Map.Entry) it.next();
            Vector sameSize = (Vector) me.getValue();
            // Only subclusters with the same number of genes are compared with one another.
            pattern1(cluster,sameSize);
        }
        return null;
    }



    /*
     * PATTERN 1
     *
     * does not directly produce clusters
     */
    public void pattern1(JoinedCluster cluster, Vector sameSize) {
        // alle Paare von Subclustern gleicher Genanzahl vergleichen
        for (int j = 0; j < (sameSize.size() - 1); j++) {
            for (int k = (j + 1); k < sameSize.size(); k++) {
                SortedList vergleich1 = ((JoinedCluster) sameSize.elementAt(j)).overallGenes;
                SortedList vergleich2 = ((JoinedCluster) sameSize.elementAt(k)).overallGenes;
                // anz zaehlt die erlaubten Abweichungen zwischen den beiden Genlisten
                int anz = 2;
                int z = 0;
                int y = 0;
                while (z < vergleich1.size() && y < vergleich2.size()) {
                    if (vergleich1.elementAt(z) == vergleich2.elementAt(y)) {
                        z++;
                        y++;
                    }
                    else if (vergleich1.elementAt(z) < vergleich2.elementAt(y)) {
                        z++;
                        if (anz > 0) {
                            anz--;
                        }
                        else {
                            anz--;
                            break;
                        }
                    }
                    else if (vergleich1.elementAt(z) > vergleich2.elementAt(y)){
                        y++;
                        if (anz > 0) {
                            anz--;
                        }
                        else {
                            anz--;
                            break;
                        }
                    }
                }
                // A pair counts when at most one mismatch was seen, or when at most two were seen,
                // lists are longer than two and the two cursors ended within one step of each
                // other. anz == 2 means no mismatch during the walk, and such a pair is not
                // marked.
                if ((anz > -1 && vergleich1.size() > 2 && Math.abs(z-y) < 2) || anz > 0) {
                    if (anz != 2){
                        pattern1passt = true;
                        // setze erster Cluster ist in Pattern1
                        cluster.setSubClusterTrue((JoinedCluster) sameSize.elementAt(j));
                        // setze zweiter Cluster ist in Pattern1
                        cluster.setSubClusterTrue((JoinedCluster) sameSize.elementAt(k));
                    }
                }
            }
        }
    }
}
