/*
 * Keeps ints in ascending order without duplicates. getGenes collects the digit runs of a string
 * into such a list.
 */
import java.io.Serializable;
import java.util.Vector;

public class SortedList implements Serializable {
	
	private Vector elems = new Vector();
	
	/**
	 * Scans to the first element not less than i. If there is none, i is appended. A larger
	 * element gets i inserted before it, and an equal one means i is ignored. For example, adding
	 * 5 to [1,4,7] gives [1,4,5,7], and adding 4 changes nothing.
	 */
	public void add(int i) {
		int j = 0;
		if (size() == 0) {
			elems.add(new Integer(i));			
		} else {
			while ((j < size()) && (elementAt(j) < i)) {
				j++;
			}
		}
		if (j == size())
			elems.add(new Integer(i));
		else {
			if (i < elementAt(j)) {
				elems.add(j, new Integer(i));
			} 
		}
	}	
	
	public int size() {
		return elems.size();
	}	

	public int elementAt(int i) {
		return ((Integer) elems.elementAt(i)).intValue();
	}
	
	public String toString() {
		return elems.toString();
	}
	
	/**
	 * Zerlegt den String in seine Nummern, die er enthält.
	 * Nummern können durch nichtnumerische Zeichen getrennt sein.
	 * z.B. string: "1-4A5BC7ZC       9" list: [1, 4, 5, 7, 9]
	 * @param string
	 * @return Int-Ausdruck aller Nummern
	 */
	public static SortedList getGenes(String string) {
		SortedList result = new SortedList();
		int mode = 0;
		int tempNum = 0;
		int i = 0;
		// Mode 1 means inside a digit run. A non-digit ends the run and adds it, and a run at the
		// string's end is added after the loop.
		while (i < string.length()) {
			char cur = string.charAt(i);
			switch (mode) {
			case 0: {
				if ((cur >= 48) && (cur <= 57)) {
					mode = 1;
					tempNum = tempNum * 10 + (cur - 48);
				} else
					mode = 0;
				break;
			}
			case 1: {
				if ((cur >= 48) && (cur <= 57)) {
					tempNum = tempNum * 10 + (cur - 48);
				} else {
					mode = 0;
					result.add(tempNum);
					tempNum = 0;
				}
				break;
			}
			}
			i++;
		}
		if (mode == 1) {
			result.add(tempNum);
		}
		return result;
	}
}
