/*
 * Modal dialog that runs a list of Trackable tasks one after another on a SwingWorker, while a
 * Swing Timer polls the current task every 50 ms to drive one progress bar and status label. show
 * starts the timer and the first worker. Each worker's finished sets done; the next timer tick
 * then adds the finished task's maximum to the running total and starts a worker for the next
 * task, or closes the dialog after the last one. A throwable from a task's start is stored and
 * reported by the next tick, which also ends the run, so callers check isCanceled and getThrowable
 * after show returns.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class GCProgressMonitor extends JDialog implements ActionListener  {
  private SwingWorker worker; // the SwingWorker that actually returns the Trackable
  private Timer timer;
  private JLabel statusLabel;
  private JProgressBar progressBar;
  private JButton cancelButton;
  public Trackable myClients[];
  public boolean done = false;
  /**
   * Index of the task currently running; the timer advances it and each worker reads it.
   */
  private int clientCounter = 0;
  /**
   * Sum of the maxima of the tasks already finished, the offset added to the current task's
   * progress.
   */
  private int clientProgress = 0;
  private int myClientsMax[];
  private boolean aborted = false;
  private Throwable throwable;
  private Frame myParent;
  private boolean allowCancel = true;

  GCProgressMonitor(Frame parent, String title, Trackable[] myClients, boolean allowCancel) {
    super(parent, true);
    this.allowCancel = allowCancel;
    myParent = parent;
    setTitle(title);

    JPanel labelPanel = new JPanel();
    labelPanel.setLayout(new GridLayout(2, 1));
    statusLabel = new JLabel();
    labelPanel.add(statusLabel);
    progressBar = new JProgressBar();

    labelPanel.add(progressBar, BorderLayout.CENTER);
    if (this.allowCancel) {
      cancelButton = new JButton("Cancel");
      cancelButton.addActionListener(this);
    }
    else {
      // Without cancelling, this button gets no listener, so pressing it does nothing.
      cancelButton = new JButton("Wait !");
    }

    JOptionPane optionPane = new JOptionPane(labelPanel);
    optionPane.setOptions(new Object[]{cancelButton});

    getContentPane().add(optionPane);
    this.myClients = myClients;
    this.myClientsMax = new int[myClients.length];
    int tot = 0;
    // The bar spans the summed maxima of all tasks, while the minimum, start value and first
    // status come from the first task, so the array must not be empty.
    for (int i = 0; i < myClients.length; i++) {
      myClientsMax[i] = myClients[i].getMaximum();
      tot += myClientsMax[i];
    }
    progressBar.setMinimum(myClients[0].getMinimum());
    progressBar.setMaximum(tot);
    progressBar.setValue(myClients[0].getCurrent());
    statusLabel.setHorizontalAlignment(SwingConstants.LEFT);
    statusLabel.setText("                                                 "); // spaces to reserve extra space
    // pack sizes the dialog to the padded label, and the real status then replaces the padding.
    pack();
    statusLabel.setText(myClients[0].getStatus());

    // Centers the dialog over the parent frame.
    setLocation(myParent.getX() + (myParent.getWidth() / 2) - (getWidth() / 2),
                myParent.getY() + (myParent.getHeight() / 2) - (getHeight() / 2));
  }

  GCProgressMonitor(Frame parent, String title, Trackable myClient, boolean allowCancel) {
    this(parent, title, new Trackable[] {myClient}, allowCancel);
  }

  GCProgressMonitor(Frame parent, String title, Trackable myClient) {
    this(parent, title, new Trackable[] {myClient}, true);
  }

  GCProgressMonitor(Frame parent, String title, Trackable[] myClients) {
    this(parent, title, myClients, true);
  }

  public void show() {
    // Timer and worker start before super.show, because a modal show blocks until dispose.
    timer = new Timer(50, this);
    timer.start();
    worker = new ProgressWorker(this);
    worker.start();
    super.show();
  }

  public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
    // called by the Timer and by the cancel button
    String command = actionEvent.getActionCommand();
    // The Timer fires with a null action command, so only the button's "Cancel" reaches this
    // branch; after dispose the rest of the method still runs once.
    if ( command != null && command.equals("Cancel")) {
      aborted = true;
      myClients[clientCounter].stop();
      timer.stop();
      dispose();
    }
    // Example: maxima 100 and 50, first task done and second at 20, gives 120 of 150.
    int val = clientProgress + myClients[clientCounter].getCurrent();
    progressBar.setValue(val);
    String stat = myClients[clientCounter].getStatus();
    if (stat != null) {
      statusLabel.setText(stat);
    }
    if (throwable != null) {
      aborted = true;
      timer.stop();
      JPanel panel = new JPanel();
      if (throwable instanceof Exception) panel.add(new JLabel("Exception caught: \n"));
      else if (throwable instanceof Error) panel.add(new JLabel("Error caught: \n"));
      else panel.add(new JLabel("Throwable caught: \n"));
      panel.add(new JLabel(throwable.getMessage()));
      panel.add(new JLabel("\nProcess aborted"));
      JOptionPane.showMessageDialog(this, panel,
                                    "Critical Error",
                                    JOptionPane.ERROR_MESSAGE);
      dispose();
    }

    // Resetting done before the next worker starts keeps a finished task from being counted twice
    // on later ticks.
    if (done) {
      clientProgress += myClientsMax[clientCounter];
      clientCounter++;
      if (clientCounter < myClients.length) {
        done = false;
        worker = new ProgressWorker(this);
        worker.start();
      }
      else {
        timer.stop();
        dispose();
      }
    }
  }

  /**
   * True after a cancel and after a task threw.
   */
  public boolean isCanceled() {
    return aborted;
  }

  public Throwable getThrowable() {
    return throwable;
  }


  static class ProgressWorker extends SwingWorker {
    private final GCProgressMonitor monitor;

    ProgressWorker(GCProgressMonitor monitor) {
      this.monitor = monitor;
    }
    public Object construct() {
      try {
        // clientCounter is read when the worker runs, and the timer advances it only after done is
        // set, so each worker starts the task that was current when it was created.
        monitor.myClients[monitor.clientCounter].start();
      }
      // Errors must be caught.
      catch (Throwable t) {
        monitor.throwable = t;
      }
      return monitor.myClients[monitor.clientCounter];
    }
    public void finished() {
      monitor.done = true;
    }
  }
}
