import java.io.Serializable;
import java.util.Vector;

public class SortedLocation implements Serializable {
	
	public Vector locations;
	
	/**
	 * Constructs an empty Container
	 */
	public SortedLocation() {
		locations = new Vector();
	}
	
	/**
	 * Adds new location to this Container, sorted into the correct position and
	 * merged with overlapping or adjacent locations
	 * @param i the beginning of the location
	 * @param j the end of the location
	 */
	public void addLocation(int i, int j) {
		if (locations.size() == 0) {
			locations.add(new CSLoc(i,j));
		} else {
			int pos = 0;
			// Skips ranges that end more than one before i, since those can neither overlap nor
			// touch it.
			while (pos<locations.size() && ((CSLoc) locations.elementAt(pos)).j<i-1) {
				pos += 1;
			}
			if (pos==locations.size())
				locations.add(new CSLoc(i,j));
			else {
				CSLoc neu = (CSLoc) locations.elementAt(pos);
				if (j<neu.i-1)
					locations.add(pos, new CSLoc(i,j));
				else {
					neu.i=Math.min(neu.i, i);
					neu.j=Math.max(neu.j, j);
					int loop = pos+1;
					// Absorbs the following ranges that now overlap or touch the widened range, so
					// that no two ranges remain adjacent.
					while (loop<locations.size() && ((CSLoc) locations.elementAt(loop)).i <= neu.j+1 ) {
						if (((CSLoc) locations.elementAt(loop)).j<=neu.j)
							locations.removeElementAt(loop);
						else {
							neu.j=((CSLoc) locations.elementAt(loop)).j;
							locations.removeElementAt(loop);
						}
					}
				}
			}
		}
	}
	
	/**
	 * @return the amount of locations in this container 
	 */
	public int size() {
		return locations.size();
	}
	
	/**
	 * @param i the position, of which the location shall be returned
	 * @return the Location at position i
	 */
	public CSLoc getLocation(int i){
		return (CSLoc) locations.elementAt(i);
	}
	
	public String toString() {
		String result = new String("");
		for (int i = 0; i<locations.size(); i++) {
			CSLoc neu = (CSLoc) locations.elementAt(i);
			result += ("("+neu.i+","+ neu.j+")");
			if (i<locations.size()-1) 
				result += " ";
		}
		return result;				
	}
}
