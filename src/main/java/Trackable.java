/**
 * The Trackable interface is to show, that a component works and will do so in parallel with the graphical user interface
 * It provides a function to determine the amount of work finished, to see what it does and to find out how much work is left
 */
public interface Trackable {
	
		public int getCurrent();

		public String getStatus();
		
		public int getMinimum();
		
		public int getMaximum();
		
		/**
		 * Does the work; the other methods report progress between getMinimum() and getMaximum().
		 */
		public void start() throws Throwable;
		
		public void stop();
}
