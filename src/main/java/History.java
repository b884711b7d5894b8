import java.util.LinkedList;

/**
 * A class to store history/recent items. The appended items must be stored in a link list in 
 * order to reach good performance (insert at any position).
 *
 */
public class History {
    private LinkedList history = new LinkedList();
    private int capacity;
    
    /**
     * Constructs a new empty History with the given capacity (maximum number of stored items).
     * @param size Capacity. 0 < 2^31-1
     */
    History(int size) {
        this.capacity = size;
    }
    
    /**
     * Constructs a new History with the given capacity (maximum number of stored items)
     * and initialized with the first items of the given array.
     * @param size Capacity. 0 < 2^31-1
     * @param values the initial values
     */
    History(int size, Object[] values) {
        this(size);
        fill(values);
    }

    /**
     * Constructs a new History of size values.length and initializes it
     * with the values of the given array.
     * @param values the initial values
     */
    History(Object[] values) {
        this(values.length);
        fill(values);
    }
    
    /**
     * Appends an Object to the front of the history. If the history then holds more
     * elements than its capacity, the last Objects of the history are removed.
     * If the given item is already in the history it is first removed and then added
     * to the front.
     * @param item the Object to be added to the history
     */    
    public void append(Object item) {
        if(item == null)
            return;
        // An item equal to one already stored is removed first, so each item appears at most once
        // and a repeat only moves to the front; equality is by equals(), not identity.
        history.remove(item);
        history.addFirst(item);
        // Trimming from the tail drops the oldest items, e.g. with capacity 3 and items C,B,A
        // appending D leaves D,C,B.
        truncate();
    }
    
    /**
     * Sets a new capacity (maximum number of Objects to hold). After the capacity update there are only
     * as much Objects as specified in the capacity (so some of the Objects may be removed from the
     * history).
     * @param size the new capacity
     */
    public void setSize(int size) {
        // A negative size is clamped to 0, which empties the history on the following truncate.
        capacity = (size<0) ? 0 : size;
        truncate();
    }

    private void truncate() {
        while(history.size() > capacity)
            history.removeLast();        
    }

    /**
     * Fills the history with the objects of the given array.
     * @param objects The Array of objects to fill into the history
     */
    public void fill(Object[] objects) {
        // The first min(length, capacity) values are appended at the tail after any existing items,
        // leaving out those already stored; the oldest items then go beyond the capacity.
        int length = (objects.length < capacity) ? objects.length : capacity;
        for(int i=0; i< length; i++)
            if (!history.contains(objects[i])) history.add(objects[i]);
        truncate();
    }
    
    /**
     * @return The size (capacity) of the history.
     */
    public int getSize() {
        return capacity;
    }
    
    /**
     * @return The number of elements currently in the history.
     */
    public int getElements() {
        return history.size();
    }
    
    /**
     * Returns the stored object with given index. Index 0 is the last added Object.
     * @param index index of Object to return
     * @return the Object at the specified position of the history
     */
    public Object get(int index) {
        // Any index at or past the current count yields null instead of an exception; a negative
        // index still reaches LinkedList.get and throws.
        if(index < history.size())
            return history.get(index);
        else
            return null;
    }
}
