/**
 * One cell of the paint field: empty, a gap covering genes start..end of sequence seq, or a gene
 * at position pos of location loc.
 */
public class DrawElement{

    // gets set to true when an element is empty
    boolean empty;

    // gets set to true when it is a gap
    boolean gap;
    public int seq;
    // start and end points to beginning and end of gap measured in genes
    public int start;
    public int end;

    // location (0..n) with n the number of locations (i..j) in a cluster
    public int loc;
    // position in location i..j
    public int pos;
    // indicates whether we have to draw the element in negative order.
    // general sequence isn't enough here because of possiblity to change one cluster
    boolean negativeOrientation;
    public DrawElement(){
        empty = true;
    }

    // constructor for a gap
    public DrawElement( int start, int end, int seq){
        empty = false;
        gap = true;
        this.start = start;
        this.end = end;
        this.seq=seq;
    }
    // constructor for a gene
    public DrawElement(boolean negativeOrientation, int loc, int pos, int seq){
        empty = false;
        gap = false;

        this.negativeOrientation = negativeOrientation;
        this.loc = loc;
        this.pos=pos;
        this.seq=seq;
    }

    /**
     * Debug form: "#" for empty, "start-end" for a gap, "pos(loc)[seq]" for a gene with "-" before
     * seq when it is drawn reversed.
     */
    public String toString(){
        String text = new String();
        if( empty) text = "#";
        else if( gap) text=start+"-"+end;
        else{
            text = ""+pos+"("+loc+")"+"[";
            if(negativeOrientation) text+="-";
            text+=seq+"]";
        }
        return text;
    }


}
