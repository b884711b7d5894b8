/*
 * Routes the window's close button to closeGUI, which offers to save and then exits.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
  private final GCGeneCluster cluster;
  
  WindowCloseListener( GCGeneCluster cluster ) {
    this.cluster = cluster;
  }

  public void windowClosing(WindowEvent e) {
    cluster.closeGUI();
  } //endClosing
} //endListenerclass
