import java.io.Serializable;
import java.util.Vector;

/**
 * This is a linear list of joined clusters used in analysis. This class provides methods
 * for adding new clusters and deleting unneeded clusters.
 * 
 */
public class JoinedClusterList implements Serializable, Trackable{
    /**
     * all the elements are stored here
     */
    public Vector locations;
    /**
     * the number of elements in a joined cluster list
     */
    public int length;    

    /** Used to record the current state of the loop. */
    private int progress = 0;

    /** A flag set to true if processing has been stopped. */
    private volatile boolean abort = false;

    /** A human-readable description of the current status. */
    private String status = "Not started";

    /** The threshold for joining the clusters */
    private int jFaktor = 100;
    
    /** The new clusterlist after joining them */
    private JoinedClusterList result;
        
    /**
     * constructor that initializes the list and the length;
     */
    public JoinedClusterList() {
        locations = new Vector();
        length = 0;
    }
    
    /**
     * adds a new JoinedCluster to the end of the list.
     */
    public void add(JoinedCluster b) {
        locations.add(b);
        // length is kept by hand alongside the Vector and must move with every add or delete; code
        // reading locations directly bypasses it.
        length++;
    }

    /**
     * adds a new JoinedCluster to a given position of the list.
     */
    public void add(int position, JoinedCluster b) {
        locations.add(position, b);
        length++;
    }
    
    /**
     * deletes the ith JoinedCluster
     */
    public void delete(int i) {
        locations.removeElementAt(i);
        length--;
    }
    
    /**
     * returns the ith element of the joinedClusterList
     */
    public JoinedCluster elementAt(int i) {
        return (JoinedCluster)(locations.elementAt(i));
    }
        
    /**
     * sort the JoinedClusters based on their size.
     */
    public JoinedClusterList sort() {
        JoinedClusterList newList = new JoinedClusterList();
        for (int i=0; i<length; i++) {
            boolean flag = true;
            int index = 0;
            // Insertion sort: the current cluster goes before the first entry that is not smaller,
            // keeping the list ascending by gene count then span count, with equal keys in their
            // original order.
            while (flag && index < newList.length) {
                if (JoinedCluster.smaller(newList.elementAt(index), elementAt(i))) {
                    index++;
                } else {
                    flag = false;
                }
            }
            JoinedCluster currentCluster = elementAt(i);
            // The subcluster lists are sorted recursively and replaced in place, so sort changes
            // the clusters themselves, not only the order of this list.
            currentCluster.subJoinedClusters = currentCluster.subJoinedClusters.sort();
            if (index == newList.length) {
                newList.add(currentCluster);
            } else {
                newList.add(index, currentCluster);
            }
        }
        return newList;
    }
    
    /**
     * union the clusters that have more than percent% of its genes in another cluster.
     * @param percent the percentage used when joining these clusters
     */
    public JoinedClusterList join(int percent) {
        JoinedClusterList result = new JoinedClusterList();
        // an earlier join may have marked the clusters joined; each join starts from unjoined ones
        for (int i=0; i<length; i++) {
            elementAt(i).unjoined = true;
            result.add(elementAt(i));
        }
        // Each cluster is compared with every later one; when they overlap enough, the later slot
        // is replaced by their union, so that union can be merged again further along the pass.
        for (int i=0; i<result.length-1 && !abort; i++) {
            JoinedCluster ci = result.elementAt(i);
            this.status = new String("Processing Cluster "+i+" of "+result.length);
            for (int j=i+1; j<result.length; j++) {
                JoinedCluster cj = result.elementAt(j);
                if (ci.containedByGenePercent(cj, percent)) {
                    // The union is created as non-elementary and is unjoined, so it survives the
                    // final filter unless it is later absorbed itself.
                    JoinedCluster newCluster = new JoinedCluster(cj,ci,false);
                    // Replacing cj by the union.
                    result.delete(j);
                    result.add(j,newCluster);
                    // Marking ci as joined removes it at the end; ci keeps being compared with
                    // later entries, so it can feed more than one union.
                    ci.unjoined = false;
                }
                progress++;
            }
        }
        // Deleting from the back keeps the indices of entries not yet visited valid.
        for (int i=result.length-1; i>=0; i--) {
            if (result.elementAt(i).unjoined==false) result.delete(i);
        }
        return result;
    }
    
    /**
        * This method is used:<br>
        * 1. To return the current state for this class's progress meter<br>
        * 2. To display the current elements out of the total in the task<br>
        * 3. To determine if the progress is at the goal state<br>
        * @return the current state
        */
       public int getCurrent() {
           return this.progress;
       }

       /**
        * This method is used:<br>
        * 1. To display a human-readable description of the current status
        * @return a description of the current status
        */
       public String getStatus() {
           return this.status;
       }
       
       /**
     * @return the minimum value of the loop
     */
    public int getMinimum() {
        return 0;
    }

       /**
        * This method is used:<br>
        * 1. To return the goal state for this class's progress meter<br>
        * 2. To display the total elements out of current elements in the task<br>
        * 3. To determine if the progress is at the goal state<br>
        * @return the goal state
        */
       public int getMaximum() {
           // The number of pairs compared in join, n*(n-1)/2, e.g. 10 for n=5.
           return length*(length-1)/2;
       }

       /**
        * Joins the clusters with the current join factor and stores the result.
        */
       public void start() {
           abort = false;
           progress = 0;
           // Runs the whole join synchronously; stop sets the abort flag, which ends join early.
           result = join(jFaktor);
       }

       /**
        * Aborts processing of the loop.
        */
       public void stop() {
           abort = true;
       }
       
       /**
        * Set's the join factor.
        */
       public void setJoin(int newJoin) {
           jFaktor = newJoin;
       }
       
       /**
        * Returns the new joined cluster list.
        */
       public JoinedClusterList get() {
           return result;
       }
       
}
