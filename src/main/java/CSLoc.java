import java.io.Serializable;

/**
 * An interval of a sequence: i and j are its first and last position (inclusive), s is the index
 * of the sequence.
 */
public class CSLoc implements Serializable {

	/**
	 * s stays 0 when only the interval is given.
	 */
	public int i;
	public int j;
	public int s;

	public CSLoc(int i, int j) {
		this.i = i;
		this.j = j;
	}

	public CSLoc(int i, int j, int s) {
		this(i, j);
		this.s = s;
	}
}
