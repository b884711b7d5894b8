/**
 * This class implements a bitvector backed by a boolean array,
 * keeping track of the number of set bits.
 */

public final class Bitvector {
	public boolean[] contains;
	/**
	 * counter always equals the number of true entries, because setBit and delBit change it only
	 * when a bit actually flips.
	 */
	public int counter; // Anzahl aktiver Bits
	public int size; // Anzahl der Bits insgesamt
	
	public Bitvector(int size) {
		contains = new boolean[size];
		counter = 0;
		this.size = size;
	}
	
	public void setBit(int i) {
		// Setting a bit that is already set leaves counter unchanged, so repeated calls never
		// count twice.
		if (!contains[i]) {
			contains[i] = true;
			counter ++;
		}
	}
	
	public boolean isSet(int i) {
		return contains[i];
	}
	
	public void delBit(int i) {
		if (contains[i]) {
			contains[i] = false;
			counter --;
		}
	}
	
	public void show() { // Debugging
		System.out.print("(");
		for (int i =0; i<contains.length; i++)
				if (contains[i]) {
					System.out.print("1");		
				}
				else {
					System.out.print("0");		
				}
		
		System.out.println(")");		
	}
	
	public String toString() {
		String a = "(";
		for (int i =0; i<contains.length; i++)
				if (contains[i]) {
					a += "1";		
				}
				else {
					a+= "0";		
				}
		
		return a +")";		
	}
	
	/** Returns the indices of all set bits, separated by commas */
	public String inhaltToString() {
		// For example, bits 1 and 4 set give "(1,4)"; with no bits set the result is "()".
		String a = "(";
		boolean afterFirst = false;
		for (int i =0; i<contains.length; i++)
						if (contains[i]) {
								if (afterFirst) {
									a += "," + i;		
								}
								else {
									a += i;
									afterFirst = true;		
								}
	
						}
		return a + ")";		
	}
	
	public void clear() {
		// The array is reallocated at the stored size, so its length stays the same after
		// clearing.
		contains = new boolean[size];
		counter = 0;
	} 
	
}
