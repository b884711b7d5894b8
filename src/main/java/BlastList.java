import java.io.Serializable;
import java.util.Vector;

/**
 * Represents a List of Blast-similarities, that are illustrated by BlastHit objects
 */

public class BlastList implements Serializable {

	/**
	 * Holds BlastHit objects only, because getHit casts every element to BlastHit.
	 */
	public Vector hits = new Vector();
   
	/** Adds this hit at the end of the list
	 * @param hit the BlastHit to be added
	 */
	public void addHit(BlastHit hit) {
		hits.add(hit);
	}

	/** 
	 * Adds this hit to the list at the indicated position
	 * @param pos the position to insert at
	 * @param hit the BlastHit to be added
	 */
	public void addHit(int pos, BlastHit hit) {
		// pos must lie between 0 and the list length; later hits shift one place back.
		hits.add(pos, hit);
	}

	/** 
	 * Returns the hit specified by the given index
	 * @param i
	 */
	public BlastHit getHit(int i) {
		return (BlastHit) hits.elementAt(i);
	}

	/**
	 * Removes the hit specified by the given index
	 */
	public void removeHit(int i) {
		hits.removeElementAt(i);
	}

	/**
	 * Removes the hit from the list
	 */
	public void removeHit(BlastHit hit) {
		// Removes only the first element that equals hit.
		hits.removeElement(hit);
	}

	/**
	 * Returns the length of the list (number of list-elements)
	 * @return int
	 */
	public int length() {
		return hits.size();
	}

	/**
	 * Adds all hits of another list to this list
	 */
	public void addAll(BlastList k) {
		// The hits are shared with k rather than copied, so a change to a hit is seen through both
		// lists.
		for (int i = 0; i< k.length(); i++) {
			this.addHit(k.getHit(i));
		}
	}
    
    /**
	 * Return a String that represents the content of this list
	 * @return String
	 */
	public String toString() {
		String kette = new String();
		for (int i=0; i< this.length(); i++) {
			// Each hit is written on its own line; an empty list gives an empty string.
			kette = kette + this.getHit(i) +"\n";
		}
		return kette;
	}
}
