import javax.swing.SwingUtilities;

/**
 * Runs construct() on a new thread started by start(), then finished() on the event dispatch
 * thread once construct() has returned.
 */
public abstract class SwingWorker {

  /** the work, run on the worker thread */
  public abstract Object construct();

  /** called on the event dispatch thread after construct() */
  public void finished() {
  }

  public void start() {
    // Each start() makes a new thread, so calling it twice runs construct() twice.
    new Thread(new Runnable() {
      public void run() {
        // The result is dropped, and if construct() throws, finished() is never called.
        construct();
        // finished() is queued only after construct() has returned, so it sees that work's
        // results.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            finished();
          }
        });
      }
    }).start();
  }
}
