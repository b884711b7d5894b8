import java.io.Serializable;
import java.util.Vector;

public class ClusterList implements Serializable, Trackable {
    // the vector of cluster
    public Vector locations;
    // the number of cluster in the list
    public int length;

    // computation of connections takes longer and therefore needs a thread,
    // we need a lot of helper here
    private volatile int progress=0;
    private boolean abort = false;
    private volatile String status = new String("Not started");
    // result of computations
    private JoinedClusterList result;

    public ClusterList(){
        locations= new Vector();
        length=0;
    }

    // add a cluster
    public void add(Cluster it){
        locations.add(it);
        length++;
    }
    public void add(int index,Cluster it){
        locations.add(index, it);
        length++;
    }
    // delete a cluster at the specified location
    public void delete(int index){
        locations.removeElementAt(index);
        length--;
    }
    // get element no. index
    public Cluster elementAt(int index){
        return (Cluster)locations.elementAt(index);
    }

    // add an element to the cluster list.
    // First decide where to place it and place it
    // then test for duplicates or superset
    public void toList(Cluster cluster){
        // search place and index
        int j=0;
        boolean notEnd=true;
        boolean addIt=true;
        while((j<this.length)&&notEnd){
            Cluster currentCluster = elementAt(j);
            // 0 means equal span count and gene count, 1 the new cluster is smaller in one and not
            // larger in the other, 2 larger, 3 smaller in one and larger in the other so neither
            // can contain the other.
            int ofSame =  0;

            if(cluster.spanSeqSize < currentCluster.spanSeqSize)
                ofSame=1;
            if(cluster.spanSeqSize > currentCluster.spanSeqSize)
                ofSame=2;
            if(cluster.containedGenes.size() < currentCluster.containedGenes.size() && ofSame==0)
                ofSame=1;

            if(cluster.containedGenes.size() < currentCluster.containedGenes.size() && ofSame==2)
                ofSame=3;

            if(cluster.containedGenes.size() > currentCluster.containedGenes.size() && ofSame==0)
                ofSame=2;

            if(cluster.containedGenes.size() > currentCluster.containedGenes.size() && ofSame==1)
                ofSame=3;
            switch(ofSame){
                case 0:{
                    if(Cluster.containedIn(currentCluster, cluster)){
                        notEnd=false;
                        addIt=false;
                    }
                    else if(Cluster.containedIn(cluster,currentCluster)){
                        // j is not advanced after a delete because the next cluster moves into
                        // index j.
                        delete(j);
                    }
                    else{
                        j++;
                    }
                    break;
                }
                case 1:{
                    if(Cluster.containedIn(currentCluster,cluster)){
                        notEnd=false;
                        addIt=false;
                    }
                    else
                        j++;
                    break;
                }
                case 2:{
                    if(Cluster.containedIn(cluster,currentCluster)){
                        delete(j);
                    }
                    else
                        j++;
                    break;
                }
                case 3:{
                    j++;
                }
            }
        }
        if(addIt)
            add(cluster);
    }

    // sort list by measure 'smaller'
    public ClusterList sort(){
        ClusterList res = new ClusterList();
        for(int i=0;i<length;i++){
            int g=0;
            boolean notEnd = true;
            while(notEnd&&(g<res.length)){
                if( Cluster.smaller(res.elementAt(g),elementAt(i))){
                    g++;
                }
                else
                    notEnd = false;
            }
            if(g==res.length){
                res.add(elementAt(i));
            }
            else{
                res.add(g,elementAt(i));
            }
        }
        return res;
    }

    // connect all the clusters to get a list of joined clusters
    public JoinedClusterList connect(){
        JoinedClusterList result = new JoinedClusterList();

        // copy data
        status = new String("Start copy");
        for(int i=0;i<this.length;i++){
            result.add(new JoinedCluster(this.elementAt(i)));
        }

        // compute joined cluster
        status = new String("Start connecting");
        for(int i=0;i<result.length;i++){
            // The bound uses this.length, which stays equal to result.length because result only
            // gets one delete and one add at a time until the final removal.
            for(int g=i+1;(g<this.length);g++){
                // the 'new' joined cluster is always smaller than an old one:
                // test!
                if(JoinedCluster.containedByElement(result.elementAt(g),result.elementAt(i))){
                    JoinedCluster connect =new JoinedCluster(result.elementAt(g), result.elementAt(i),false);
                    // destory part: first set 'active=false' then later remove them.
                    // We must not remove them as long as we compare 'smaller' with them
                    result.elementAt(i).active=false;
                    result.delete(g);
                    result.add(g,connect);
                }
                progress++;
            }
        }
        // properly remove old joined cluster
        for(int i=result.length-1;i>=0;i--){
            if(!result.elementAt(i).active)
                result.delete(i);
        }
        return result;
    }

    /*****************************************************************************
     *
     *  Everything below here is part is used for threads
     *
     *****************************************************************************/
    // helper for multi-threading
    public int getCurrent(){
        return progress;
    }
    public String getStatus(){
        return status;
    }
    public int getMinimum(){
        return 0;
    }
    public int getMaximum(){
        // Upper bound for progress, about the number of pairs compared in connect, e.g. 10
        // clusters give 50.
        return length*length/2;
    }
    public void start() throws Throwable{
        progress = 0;
        abort = false;
        result = connect();
    }
    public void stop(){
        abort=true;
    }
    public JoinedClusterList get(){
        return result;
    }
}
