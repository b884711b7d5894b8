/**
 * Represents a (indefinite) container for a number of genes which are stored in some other datatype
 */

public final class Bucket {

		/** number of elements stored on the right side of the first gene */
		public	int right;
		/** gives the number of genes stored in this bucket */
		public	int left;
		public boolean visited; 
		
		/** 
		 * Constructor 
		 */
		public Bucket() {
			this.right=0;
			this.left=0;
			this.visited=false;
		}
		
		/**
		 * Resets the bucket to the same state the constructor creates.
		 */
		public void clear() {
			this.visited = false;
			this.right = 0;
			this.left = 0;
		} 
}
