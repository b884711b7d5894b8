import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Drives the Swing windows as a user would: menu items and buttons are clicked, dialogs are
 * awaited by title and answered. Actions that open modal dialogs are started with later().
 */
class Gui {

  /** runs the action on the event thread without waiting for it; the flag tells when it is done */
  static AtomicBoolean later(Runnable action) {
    // The flag is set only after the action returns, so an action that throws leaves it false and
    // a later waitFor on it times out.
    AtomicBoolean done = new AtomicBoolean();
    // invokeLater returns at once, so a modal dialog opened by the action blocks the event thread
    // but not the test thread.
    SwingUtilities.invokeLater(() -> {
      action.run();
      done.set(true);
    });
    return done;
  }

  /** runs the call on the event thread and returns its result */
  static <T> T call(Callable<T> call) throws Exception {
    // invokeAndWait may not be called from the event thread, so a call made there runs directly.
    if (SwingUtilities.isEventDispatchThread()) return call.call();
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> error = new AtomicReference<Exception>();
    // Exceptions are caught inside and rethrown below so the caller gets the original exception;
    // Errors such as AssertionError are not caught and reach the caller wrapped by invokeAndWait.
    SwingUtilities.invokeAndWait(() -> {
      try {
        result.set(call.call());
      } catch (Exception e) {
        error.set(e);
      }
    });
    if (error.get() != null) throw error.get();
    return result.get();
  }

  static void run(Runnable action) throws Exception {
    call(() -> { action.run(); return null; });
  }

  /** waits until the condition holds, at most 20 seconds */
  static void waitFor(Callable<Boolean> condition) throws Exception {
    // The deadline is 20000 ms, and the condition is polled every 50 ms on the event thread.
    long end = System.currentTimeMillis() + 20000;
    // The condition is checked before the deadline, so it is tried at least once.
    while (!call(condition)) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      Thread.sleep(50);
    }
  }

  /** the showing window of this class, once it is there */
  static <T extends Window> T frame(Class<T> type) throws Exception {
    AtomicReference<T> found = new AtomicReference<T>();
    waitFor(() -> {
      // There is no break, so of several matching windows the last in getWindows order is taken.
      for (Window w : Window.getWindows())
        if (w.isShowing() && type.isInstance(w)) found.set(type.cast(w));
      return found.get() != null;
    });
    return found.get();
  }

  /** the showing window (frame or dialog) whose title starts with this text, once it is there */
  static Window window(String title) throws Exception {
    AtomicReference<Window> found = new AtomicReference<Window>();
    waitFor(() -> {
      for (Window w : Window.getWindows()) {
        // Only Dialog and JFrame titles are read; any other window has no title here and never
        // matches.
        String t = w instanceof Dialog ? ((Dialog) w).getTitle()
                 : w instanceof JFrame ? ((JFrame) w).getTitle() : null;
        // This is a prefix match, so "Error" also finds a dialog titled "Error ...".
        if (w.isShowing() && t != null && t.startsWith(title)) found.set(w);
      }
      return found.get() != null;
    });
    return found.get();
  }

  /**
   * Checks once without waiting, and only dialogs count.
   */
  static boolean showing(String title) throws Exception {
    return call(() -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof Dialog && ((Dialog) w).getTitle().startsWith(title)) return true;
      return false;
    });
  }

  /** the components of a type below the container, in layout order */
  static <T> List<T> all(Container c, Class<T> type) {
    // Depth first, with each component added before its own children.
    List<T> list = new ArrayList<T>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) list.add(type.cast(child));
      if (child instanceof Container) list.addAll(all((Container) child, type));
    }
    return list;
  }

  static <T> T first(Container c, Class<T> type) {
    // Throws IndexOutOfBoundsException when no component of the type is there.
    return all(c, type).get(0);
  }

  /** the message text of the option pane in the window */
  static String message(Window w) throws Exception {
    // String.valueOf turns a non-String message into its toString and a null message into "null".
    return call(() -> String.valueOf(first(w, JOptionPane.class).getMessage()));
  }

  /** clicks the button with this text (or a toolbar button with this action name) in the window;
   *  the flag tells when its action is done */
  static AtomicBoolean click(Container c, String text) throws Exception {
    // Searched on the event thread; the first showing button in layout order wins, matched by its
    // text or by its action's name for buttons without text.
    AbstractButton button = call(() -> {
      for (AbstractButton b : all(c, AbstractButton.class))
        if ((text.equals(b.getText()) || b.getAction() != null && text.equals(b.getAction().getValue(Action.NAME)))
            && b.isShowing()) return b;
      throw new AssertionError("no button " + text);
    });
    // The click goes through later() so a modal dialog opened by the button does not block the
    // test.
    return later(() -> button.doClick(0));
  }

  /** answers the dialog with this title by clicking a button */
  static void answer(String title, String button) throws Exception {
    click(window(title), button);
  }

  /** clicks a menu item of the frame's menu bar; the flag tells when its action is done */
  static AtomicBoolean menu(JFrame frame, String text) throws Exception {
    JMenuItem item = call(() -> findItem(frame.getJMenuBar().getSubElements(), text));
    if (item == null) throw new AssertionError("no menu item " + text);
    return later(() -> item.doClick(0));
  }

  private static JMenuItem findItem(MenuElement[] elements, String text) {
    for (MenuElement e : elements) {
      // A JMenu is a JMenuItem too, so a menu with this text matches before its items.
      if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) return (JMenuItem) e;
      JMenuItem inner = findItem(e.getSubElements(), text);
      if (inner != null) return inner;
    }
    return null;
  }

  /** picks the file in the file chooser dialog with this title, under the filter of that class */
  static void chooseFile(String title, File file, Class<?> filter) throws Exception {
    Window w = window(title);
    run(() -> {
      JFileChooser chooser = first(w, JFileChooser.class);
      for (FileFilter f : chooser.getChoosableFileFilters())
        if (f.getClass() == filter) chooser.setFileFilter(f);
      chooser.setSelectedFile(file);
      // Approving closes the chooser, so the action that opened it can go on.
      chooser.approveSelection();
    });
  }

  static void chooseFile(String title, File file) throws Exception {
    chooseFile(title, file, null);
  }

  /** clicks the menu item, picks the file in its file chooser and waits until the action is done */
  static void menuFile(JFrame frame, String menu, String title, File file, Class<?> filter) throws Exception {
    // The menu action blocks in the chooser, so done turns true only after the file is approved
    // and the rest of the action has run.
    AtomicBoolean done = menu(frame, menu);
    chooseFile(title, file, filter);
    waitFor(done::get);
  }

  /** types the text into the n-th text field of the window */
  static void type(Window w, int n, String text) throws Exception {
    // n is zero-based and counts text fields in depth-first layout order.
    run(() -> all(w, JTextField.class).get(n).setText(text));
  }

  /** closes the window with this title by its close box */
  static void closeBox(String title) throws Exception {
    Window w = window(title);
    // Same as the close box: what happens next is left to the window's close operation and
    // listeners.
    run(() -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
  }

  /** cancels the file chooser dialog with this title */
  static void cancelFile(String title) throws Exception {
    Window w = window(title);
    run(() -> first(w, JFileChooser.class).cancelSelection());
  }

  /** closes every window, so that the next test starts with none */
  static void closeAll() throws Exception {
    run(() -> {
      // getWindows also returns hidden windows, so these are disposed as well.
      for (Window w : Window.getWindows()) w.dispose();
    });
  }
}
