/*
 * Tests the main window from end to end through the Gui helper. Each test starts the program,
 * waits for its frame, closes the welcome window, then drives menus and dialogs and checks the
 * frame's fields and viewer tables. cog() writes data files into a temporary folder for each test.
 * open() and run() chain a menu click, its dialogs and a wait on the action's done flag, so later
 * assertions see the finished result. The preferences file is deleted before each test and every
 * window is disposed after it, so tests share no settings or windows. One test runs the nested
 * Exit class in a JVM of its own.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the main window, run from its menus as a user runs them.
 */
public class MainProgramTest {

  /**
   * A new folder for each test, which JUnit removes afterwards; cog() and saveAs() write here, and
   * its path is the Exit process's only argument.
   */
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /**
   * Families 1, 2, 3 and 4, 5 occur in all three sequences, so the algorithm tests expect exactly
   * the two clusters [4, 5] and [1, 2, 3].
   */
  static final String[] THREE = {"Alpha:1,2,3,7,4,5", "Beta:9,2,1,3,8,4,5", "Gamma:3,1,2,6,5,4"};
  /**
   * All three sequences share 2 and 3; A and B also share 1, and B and C share 4, so joining at 50
   * percent is expected to give one cluster [1, 2, 3, 4] with three subclusters.
   */
  static final String[] JOINING = {"A:1,2,3,9", "B:1,2,3,4", "C:8,2,3,4"};

  /**
   * Set by start() and read by the helpers and the tests; Exit.main uses an instance of its own.
   */
  GCGeneCluster gc;

  @Before
  public void noPreferences() {
    // The path is relative to the working directory; deleting it keeps flags written by an earlier
    // test from changing this one.
    new File("preferences.ini").delete();
  }

  @After
  public void close() throws Exception {
    // Disposing every window, including those left open by a failure, lets Gui.frame and
    // Gui.window in the next test find only that test's windows.
    Gui.closeAll();
  }

  /** writes a short-format data file: "Name:1,2,-3" gives a sequence of families 1, 2 and 3, the
   *  last on the reverse strand; no blank line follows the last sequence */
  File cog(String name, String... sequences) throws IOException {
    StringBuilder b = new StringBuilder();
    for (String sequence : sequences) {
      // A newline goes only between sequences, so the file ends right after the last gene line.
      if (b.length() > 0) b.append('\n');
      String[] parts = sequence.split(":");
      b.append(parts[0]).append(", test genome\nrecord\n");
      String[] genes = parts[1].split(",");
      for (int i = 0; i < genes.length; i++) {
        int family = Integer.parseInt(genes[i]);
        b.append(Math.abs(family)).append(family < 0 ? "\t-" : "\t+").append("\tC\t")
         .append(parts[0]).append('_').append(i + 1).append("\tgene ").append(i + 1).append('\n');
      }
    }
    File f = new File(dir.getRoot(), name);
    Files.write(f.toPath(), b.toString().getBytes());
    return f;
  }

  /** writes a data file as cog() does, into the folder, and reads its sequences */
  static Sequence[] read(TemporaryFolder dir, String name, String... sequences) throws Throwable {
    // A bare instance borrows the caller's folder so that cog() can be used from static code such
    // as RulesTest; no window is started.
    MainProgramTest data = new MainProgramTest();
    data.dir = dir;
    GCDataParser parser = new GCDataParser(data.cog(name, sequences));
    // read declares Throwable so that whatever the parser's get() throws reaches the test
    // unchanged.
    parser.start();
    return parser.get();
  }

  GCGeneCluster start() throws Exception {
    // The call is queued and not awaited, which leaves this thread free to poll for the frame and
    // the welcome window while the event thread builds them.
    Gui.later(GCGeneCluster::createGUI);
    gc = Gui.frame(GCGeneCluster.class);
    Gui.window("Welcome to").dispose();
    return gc;
  }

  /** Open Datafile, then all sequences in the Select dialog */
  void open(File data) throws Exception {
    // The menu action runs through the chooser and the Select dialog, so its flag is awaited only
    // after OK.
    AtomicBoolean done = Gui.menu(gc, "Open Datafile...");
    Gui.chooseFile("Open Datafile", data);
    Window select = Gui.window("Select Sequences");
    // Every box is ticked, so all sequences are compared.
    Gui.run(() -> Gui.all(select, JCheckBox.class).forEach(b -> b.setSelected(true)));
    Gui.click(select, "OK");
    Gui.waitFor(done::get);
  }

  /** runs one of the algorithm menu entries at this join percent */
  void run(String menu, int percent) throws Exception {
    AtomicBoolean done = Gui.menu(gc, menu);
    Window settings = Gui.window("Settings");
    // The slider is set on the event thread before the same dialog's Run Algorithm button is
    // clicked.
    Gui.run(() -> Gui.first(settings, GCAlgPane.class).percentSlider.setValue(percent));
    Gui.click(settings, "Run Algorithm");
    Gui.waitFor(done::get);
  }

  /** File > Save Session As; returns the session file, .gcs added */
  File saveAs(String name) throws Exception {
    // The returned File mirrors the suffix the tests expect the program to add: "first" becomes
    // first.gcs, while "last.gcs" stays as it is.
    Gui.menuFile(gc, "Save Session As...", "Save Session As", new File(dir.getRoot(), name), null);
    return new File(dir.getRoot(), name.endsWith(".gcs") ? name : name + ".gcs");
  }

  String log() throws Exception {
    // The log is read on the event thread so that text appended by a finished action is seen.
    return Gui.call(() -> gc.logArea.getText());
  }

  @Test
  public void startOpensWindowWithMenusAndWelcome() throws Exception {
    start();
    assertEquals("[File, Sequences, Algorithm, Options, Help]", Gui.call(() ->
        Gui.all(gc.getJMenuBar(), javax.swing.JMenu.class).stream().map(m -> m.getText()).toList()).toString());
    assertEquals("none", gc.dataFileLabel.getText());
    // About is expected to show the welcome window again; Gui.window fails after 20 seconds if it
    // does not.
    Gui.menu(gc, "About");
    Gui.window("Welcome to");
  }

  @Test
  public void openDatafileReadsSequencesThenSelect() throws Exception {
    start();
    AtomicBoolean done = Gui.menu(gc, "Open Datafile...");
    Gui.chooseFile("Open Datafile", cog("three.cog", THREE));
    // Cancel still keeps the file read: three sequences, the file name, and the first name with
    // its trailing space, but none selected, so currentK stays 0.
    Gui.answer("Select Sequences", "Cancel");
    Gui.waitFor(done::get);
    assertEquals("3", gc.sequenceLabel.getText());
    assertEquals("three.cog", gc.dataFileLabel.getText());
    assertEquals("Alpha ", gc.seq[0].name);
    assertEquals(0, gc.currentK);
  }

  @Test
  public void datafileWithOneSequenceIsRefused() throws Exception {
    start();
    Gui.menu(gc, "Open Datafile...");
    Gui.chooseFile("Open Datafile", cog("one.cog", "Alpha:1,2,3"));
    // A single sequence brings two dialogs in turn, a critical error and then an Error message,
    // and leaves no sequences loaded.
    Gui.answer("Critical Error", "OK");
    Window error = Gui.window("Error");
    assertEquals("Less than two Sequences found", Gui.message(error));
    Gui.click(error, "OK");
    // The wait ensures gc.seq is read only after the message window has gone.
    Gui.waitFor(() -> !Gui.showing("Error"));
    assertEquals(null, gc.seq);
  }

  @Test
  public void selectChoosesTheSubsetToCompare() throws Exception {
    start();
    open(cog("three.cog", THREE));
    AtomicBoolean done = Gui.menu(gc, "Select");
    Window select = Gui.window("Select Sequences");
    // Unticking the second box leaves Alpha and Gamma, two of three, and running is expected to be
    // enabled.
    Gui.run(() -> Gui.all(select, JCheckBox.class).get(1).setSelected(false));
    Gui.click(select, "OK");
    Gui.waitFor(done::get);
    assertEquals(2, gc.currentK);
    assertTrue(gc.sequenceSelected[0] && !gc.sequenceSelected[1] && gc.sequenceSelected[2]);
    assertEquals("2", gc.selectedSequenceLabel.getText());
    assertTrue(gc.runAlgAction.isEnabled());
  }

  @Test
  public void showDataAndShowInfoListTheGenes() throws Exception {
    start();
    open(cog("three.cog", THREE));
    Gui.menu(gc, "Show Data");
    // The data window is titled with the file name; its table first shows Alpha's 6 genes, and the
    // combo box's second entry shows Beta's 7, the first named " Beta_1".
    Window data = Gui.window("three.cog");
    JTable table = Gui.first(data, DataTable.class);
    assertEquals(6, table.getRowCount());
    Gui.run(() -> Gui.first(data, JComboBox.class).setSelectedIndex(1));
    assertEquals(7, table.getRowCount());
    assertEquals(" Beta_1", Gui.call(() -> table.getValueAt(0, 2)));
    Gui.run(data::dispose);
    Gui.menu(gc, "Show Info");
    Window info = Gui.window("three.cog");
    String text = Gui.call(() -> Gui.first(info, JTextArea.class).getText());
    // Beta, sequence 2, is expected to have 0 of its 7 genes unclassified.
    assertTrue(text, text.contains(" S 2 : 0 of 7 = 0.0% unclassified Beta"));
  }

  @Test
  public void runAlgorithmFindsTheClustersOfAllSequences() throws Exception {
    start();
    open(cog("three.cog", THREE));
    run("Run Algorithm", 75);
    // At 75 percent the clusters [4, 5] and [1, 2, 3] are listed in that order, each spanning all
    // three sequences, and the viewer's table and graph follow the result.
    assertEquals(2, gc.connectedResult.length);
    assertEquals("[4, 5]", gc.connectedResult.elementAt(0).overallGenes.toString());
    assertEquals("[1, 2, 3]", gc.connectedResult.elementAt(1).overallGenes.toString());
    assertEquals(3, gc.connectedResult.elementAt(0).spanSeqSize);
    assertEquals(3, gc.connectedResult.elementAt(1).spanSeqSize);
    assertEquals(2, gc.resultViewer.table.getRowCount());
    assertTrue(gc.resultViewer.graph3.draw);
    assertTrue(log(), log().contains("Algorithm successful: 2 Clusters"));
  }

  @Test
  public void runAlgorithmWithoutSharedGenesReportsAnEmptyList() throws Exception {
    start();
    open(cog("apart.cog", "A:1,2,3", "B:4,5,6"));
    Gui.menu(gc, "Run Algorithm");
    // The settings dialog is answered at its default percent; sequences sharing no family give an
    // empty-list message and an empty sorted result.
    Gui.answer("Settings", "Run Algorithm");
    assertEquals("Algorithm calculated empty clusterlist", Gui.message(Gui.window("Empty Clusterlist")));
    assertEquals(0, gc.sortedResult.length);
  }

  @Test
  public void runAlgorithmAndPostProcessingJoinsSubclusters() throws Exception {
    start();
    open(cog("join.cog", JOINING));
    run("Run Algorithm & PP", 50);
    assertEquals(1, gc.joinedResult.length);
    JoinedCluster joined = gc.joinedResult.elementAt(0);
    assertEquals("[1, 2, 3, 4]", joined.overallGenes.toString());
    assertEquals(3, joined.totalSubCluster());
    assertEquals(3, gc.resultViewer.subTable.getRowCount());
    // Column 4 of the subcluster table holds the subcluster's gene list, compared with equals.
    assertEquals(joined.subClusterAt(2).overallGenes, gc.resultViewer.subTable.getValueAt(2, 4));
    // Carolin finds pattern 1 in the two three-gene subclusters, and the P1 column shows it
    assertEquals("[2, 3] false, [2, 3, 4] true, [1, 2, 3] true", Gui.call(() -> {
      // Pairs each subcluster's genes with column 3 of its table row, read on the event thread.
      StringBuilder rows = new StringBuilder();
      for (int i = 0; i < 3; i++)
        rows.append(i > 0 ? ", " : "").append(joined.subClusterAt(i).overallGenes).append(' ')
            .append(gc.resultViewer.subTable.getValueAt(i, 3));
      return rows.toString();
    }));
  }

  @Test
  public void runPostProcessingJoinsTheLastResultAgain() throws Exception {
    start();
    open(cog("join.cog", JOINING));
    // At 100 percent the clusters stay apart; PostProcessing then rejoins that last result at 50
    // percent, giving one cluster, one row and the percent label "50".
    run("Run Algorithm & PP", 100);
    run("Run PostProcessing", 50);
    assertEquals(1, gc.joinedResult.length);
    assertEquals(1, gc.resultViewer.table.getRowCount());
    assertEquals("50", gc.percentInfoLabel.getText());
    // the shown cluster's subclusters carry the pattern 1 flags of this run
    assertEquals(Boolean.TRUE, gc.resultViewer.subTable.getValueAt(2, 3));
  }

  @Test
  public void algorithmOptionsKeepOrderAndRemoveZeros() throws Exception {
    start();
    // Long holds a 0 among its families; with order kept and zeros removed, Long stays first and
    // has no unclassified gene.
    open(cog("zeros.cog", "Long:1,0,2,3,5,6", "Short:3,2,1"));
    Gui.menu(gc, "Optimize sequence order");
    Gui.menu(gc, "Remove '0' from sequences");
    // The two items are clicked without waiting, so the flags are polled until optimize is off and
    // zeros is on before the run.
    Gui.waitFor(() -> !gc.optimizeSeq && gc.zeros);
    run("Run Algorithm", 75);
    assertEquals("Long ", gc.workingSet[0].name);
    assertEquals(0, gc.workingSet[0].unclassified);
    assertEquals("[1, 2, 3]", gc.connectedResult.elementAt(0).overallGenes.toString());
  }

  @Test
  public void selectingClustersAndSubclustersRedrawsTheGraphs() throws Exception {
    start();
    open(cog("join.cog", JOINING));
    // Captured once before both runs, so the later assertions through it hold only if the frame
    // keeps the same viewer.
    GCResultViewer viewer = gc.resultViewer;
    run("Run Algorithm & PP", 100);
    // At 100 percent JOINING gives at least two joined clusters; selecting row 1 shows the second
    // one in graph3.
    Gui.run(() -> viewer.table.changeSelection(1, 0, false, false));
    assertSame(gc.joinedResult.elementAt(1), viewer.graph3.data);
    run("Run Algorithm & PP", 50);
    JoinedCluster joined = gc.joinedResult.elementAt(0);
    // After the run at 50 percent, the subcluster graph shows the first subcluster without any
    // selection.
    assertSame(joined.subClusterAt(0), viewer.graph4.data);
    Gui.run(() -> viewer.subTable.changeSelection(2, 0, false, false));
    assertSame(joined.subClusterAt(2), viewer.graph4.data);
    // Shift+Up is looked up in the main table's own input map, so the test runs whatever the
    // viewer bound to it; from subcluster row 2 it is expected to show subcluster 1.
    Object shiftUp = viewer.table.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK));
    Gui.run(() -> viewer.table.getActionMap().get(shiftUp).actionPerformed(null));
    assertSame(joined.subClusterAt(1), viewer.graph4.data);
    Gui.menu(gc, "Top/Bottom");
    // The orientation items are clicked without waiting for their flags, so the split orientation
    // is polled.
    Gui.waitFor(() -> viewer.getOrientation() == JSplitPane.VERTICAL_SPLIT);
    Gui.menu(gc, "Left/Right");
    Gui.waitFor(() -> viewer.getOrientation() == JSplitPane.HORIZONTAL_SPLIT);
  }

  @Test
  public void clicksOnTheGraphOpenGeneDialogsAndCenter() throws Exception {
    start();
    open(cog("three.cog", THREE));
    run("Run Algorithm", 75);
    ClusterGraphArea graph = gc.resultViewer.graph3;
    int cell = 0;
    while (graph.paintField[0][cell].gap || graph.paintField[0][cell].empty) cell++;
    // The search above finds the first cell of row 0 that is neither a gap nor empty, so the point
    // lands on a drawn gene.
    DrawElement gene = graph.paintField[0][cell];
    // Names take nameOffset and each cell geneBreite pixels; for cell 2 the point is nameOffset +
    // 2 * geneBreite + 10, and 5 pixels below vOffset.
    int x = graph.nameOffset + graph.geneBreite * cell + 10;
    int y = graph.vOffset + 5;
    String tip = Gui.call(() -> graph.getToolTipString(x, y));
    assertEquals("No. " + gene.pos + ", " + graph.seq[gene.seq].gene[gene.pos] + ", ''gene " + gene.pos + "''", tip);
    // A left-button release opens the gene window titled with the sequence name; a right-button
    // release puts that gene's element value into the center field.
    Gui.run(() -> graph.mouseReleased(new MouseEvent(graph, MouseEvent.MOUSE_RELEASED, 0,
        MouseEvent.BUTTON1_MASK, x, y, 1, false)));
    Window genes = Gui.window(graph.seq[gene.seq].name + " Genes ");
    Gui.run(() -> graph.mouseReleased(new MouseEvent(graph, MouseEvent.MOUSE_RELEASED, 0,
        MouseEvent.BUTTON3_MASK, x, y, 1, false)));
    assertEquals(graph.seq[gene.seq].elem[gene.pos] + "", gc.centerGeneTF.getText());
    Gui.menu(gc, "Close all Windows");
    // The window stops being displayable only once it is disposed, which Close all Windows is
    // expected to do.
    Gui.waitFor(() -> !genes.isDisplayable());
  }

  @Test
  public void filterAndCenterTheClusterView() throws Exception {
    start();
    open(cog("three.cog", THREE));
    run("Run Algorithm", 75);
    // Searching for 5 keeps only the cluster that contains 5 and centers graph3 on it; Clear
    // brings both rows back.
    Gui.run(() -> gc.searchField.setText("5"));
    Gui.click(gc, "Search");
    Gui.waitFor(() -> gc.resultViewer.table.getRowCount() == 1);
    assertEquals("[4, 5]", gc.resultViewer.graph3.data.overallGenes.toString());
    assertEquals(5, gc.resultViewer.graph3.centerGene);
    Gui.click(gc, "Clear");
    Gui.waitFor(() -> gc.resultViewer.table.getRowCount() == 2);
    Gui.run(() -> gc.centerGeneTF.setText("4"));
    Gui.click(gc, "Center Gene Cluster View");
    Gui.waitFor(() -> gc.resultViewer.graph3.centerGene == 4 && gc.resultViewer.graph4.centerGene == 4);
    // a result without clusters can be filtered and cleared
    Gui.run(() -> {
      gc.resultViewer.setResult(new JoinedClusterList(), gc.workingSet, false);
      // Any exception here would fail Gui.run, so the test also checks that these calls pass on an
      // empty result.
      gc.resultViewer.setGeneSubSet(SortedList.getGenes("5"));
      gc.centerGeneView("5");
      gc.resultViewer.setGeneSubSet(new SortedList());
    });
    assertEquals(0, gc.resultViewer.table.getRowCount());
  }

  @Test
  public void exportViewsAsPngAndJpg() throws Exception {
    start();
    open(cog("join.cog", JOINING));
    run("Run Algorithm & PP", 50);
    // No suffix is given; under the PNG filter the test expects main.png, while sub.jpg already
    // has its suffix.
    File png = new File(dir.getRoot(), "main");
    Gui.menuFile(gc, "Export MainCluster View", "Save Image as", png, PNGFileFilter.class);
    File jpg = new File(dir.getRoot(), "sub.jpg");
    Gui.menuFile(gc, "Export SubCluster View", "Save Image as", jpg, JPGFileFilter.class);
    // Polls until both files hold bytes before the PNG is read back, and expects it to be as wide
    // as graph3's preferred size.
    Gui.waitFor(() -> new File(dir.getRoot(), "main.png").length() > 0 && jpg.length() > 0);
    assertEquals(gc.resultViewer.graph3.getPreferredSize().width,
                 javax.imageio.ImageIO.read(new File(dir.getRoot(), "main.png")).getWidth());
    // With subcluster 99 active, the lower screenshot is expected to report that no graphic is
    // available.
    Gui.run(() -> gc.resultViewer.graph4.setActive(99));
    // The call is queued and not awaited, so this thread can read and close the error dialog.
    Gui.later(() -> gc.makeScreenShot(false));
    Window error = Gui.window("Error ...");
    assertEquals("No graphic available.", Gui.message(error));
    Gui.click(error, "OK");
    // New asks to save the unsaved result first
    AtomicBoolean cleared = Gui.menu(gc, "New");
    // No discards the result; the session then counts as saved, the upper export is disabled, and
    // the upper screenshot reports no graphic either.
    Gui.answer("New Session", "No");
    Gui.waitFor(cleared::get);
    assertFalse(gc.sessionUnsaved);
    assertFalse(gc.screenShotUpperAction.isEnabled());
    Gui.later(() -> gc.makeScreenShot(true));
    assertEquals("No graphic available.", Gui.message(Gui.window("Error ...")));
  }

  @Test
  public void sessionsSaveOpenAndComeBackFromTheFileMenu() throws Exception {
    start();
    open(cog("join.cog", JOINING));
    run("Run Algorithm & PP", 50);
    File saved = saveAs("first");
    assertTrue(saved.length() > 0);
    Gui.menu(gc, "New");
    Gui.waitFor(() -> gc.seq == null && gc.resultViewer.table.getRowCount() == 0);
    Gui.menuFile(gc, "Open Session...", "Open Sessionfile", saved, null);
    assertEquals("[1, 2, 3, 4]", gc.joinedResult.elementAt(0).overallGenes.toString());
    assertEquals(3, gc.joinedResult.elementAt(0).totalSubCluster());
    assertEquals(1, gc.resultViewer.table.getRowCount());
    Gui.menu(gc, "New");
    Gui.waitFor(() -> gc.joinedResult == null);
    // The saved session's full path is expected as a menu item; clicking it and waiting for its
    // flag reopens the three sequences and the one joined cluster.
    Gui.waitFor(Gui.menu(gc, saved.getAbsolutePath())::get);
    assertEquals(3, gc.currentK);
    assertEquals(1, gc.joinedResult.length);
  }

  @Test
  public void sessionsOpenWithTheResultShownWhenSaved() throws Exception {
    start();
    open(cog("join.cog", JOINING));
    // The session is saved before any run, so opening it logs 3 sequences and 0 clusters.
    File saved = saveAs("before");
    Gui.menuFile(gc, "Open Session...", "Open Sessionfile", saved, null);
    assertTrue(log(), log().contains(": 3 Sequences, 0 Clusters"));
    run("Run Algorithm & PP", 50);
    run("Run Algorithm", 75);
    // Save Session writes to the session already named, before.gcs, with the last result, which is
    // the unjoined one; reopening it gives two connected clusters and no joined result.
    Gui.waitFor(Gui.menu(gc, "Save Session")::get);
    Gui.menuFile(gc, "Open Session...", "Open Sessionfile", saved, null);
    assertEquals(null, gc.joinedResult);
    assertEquals(2, gc.connectedResult.length);
    assertEquals(2, gc.resultViewer.table.getRowCount());
  }

  @Test
  public void refusedSessionFileIsNotOverwrittenBySave() throws Exception {
    start();
    File data = cog("join.cog", JOINING);
    open(data);
    File saved = saveAs("kept");
    // The data file is offered as a session and refused; Save Session is then expected to write
    // kept.gcs again, so the data file keeps its length and the deleted session file comes back.
    long length = data.length();
    AtomicBoolean done = Gui.menu(gc, "Open Session...");
    Gui.chooseFile("Open Sessionfile", data);
    Gui.answer("Could not read File", "OK");
    Gui.waitFor(done::get);
    saved.delete();
    Gui.waitFor(Gui.menu(gc, "Save Session")::get);
    assertEquals(length, data.length());
    assertTrue(saved.length() > 0);
  }

  @Test
  public void configureChangesSelectLastSessionAndCategories() throws Exception {
    start();
    open(cog("three.cog", THREE));
    run("Run Algorithm", 75);
    Gui.menu(gc, "Configure");
    Window options = Gui.window("Configure");
    Gui.run(() -> {
      // Every Configure box is flipped; the wait expects select-at-open off, open-last-session on
      // and the graph's text option on.
      for (JCheckBox box : Gui.all(options, JCheckBox.class)) box.setSelected(!box.isSelected());
    });
    Gui.click(options, "OK");
    Gui.waitFor(() -> !gc.autoOpenSelectFlag && gc.autoOpenLastSessionFlag && gc.resultViewer.graph3.cogText);
    // With select-at-open off, no Select dialog appears, so the action's flag comes without
    // answering one.
    AtomicBoolean done = Gui.menu(gc, "Open Datafile...");
    Gui.chooseFile("Open Datafile", cog("join.cog", JOINING));
    Gui.waitFor(done::get);
    assertEquals("join.cog", gc.dataFileName);
  }

  @Test
  public void lastSessionOpensAtStartup() throws Exception {
    start();
    // with no session in the history yet the window opens empty
    gc.autoOpenLastSessionFlag = true;
    // The flag goes into preferences.ini, and closing every window makes the next start() build a
    // new frame that reads it; with no session yet, the frame opens empty.
    gc.writePreferences();
    Gui.closeAll();
    start();
    assertEquals(null, gc.connectedResult);
    open(cog("three.cog", THREE));
    run("Run Algorithm", 75);
    saveAs("last.gcs");
    gc.autoOpenLastSessionFlag = true;
    gc.writePreferences();
    Gui.closeAll();
    GCGeneCluster first = gc;
    start();
    assertNotSame(first, gc);
    // The last session loads after the frame appears, so the result is polled; it is THREE's
    // 2-cluster result at 75 percent.
    Gui.waitFor(() -> gc.connectedResult != null);
    assertEquals(2, gc.connectedResult.length);
    assertTrue(gc.autoOpenLastSessionFlag);
  }

  @Test
  public void exitAsksToSaveThenWritesPreferencesAndEnds() throws Exception {
    // The path is relative, and ProcessBuilder starts the child in this working directory, so both
    // name the same file.
    File preferences = new File("preferences.ini");
    // The child gets Surefire's test class path when Maven runs the tests, otherwise
    // java.class.path; inheritIO shows its output here.
    Process exit = new ProcessBuilder("java", "-cp", System.getProperty("surefire.test.class.path",
        System.getProperty("java.class.path")), "MainProgramTest$Exit", dir.getRoot().getPath()).inheritIO().start();
    // Exit code 0 means the program ended itself; the child calls System.exit(1) after 20 seconds
    // only if it stayed open.
    assertEquals(0, exit.waitFor());
    assertTrue(preferences.exists());
    start();
    // The new frame is expected to read what the child wrote: select-at-open off, and exit.gcs in
    // the child's folder first in the session history.
    assertFalse(gc.autoOpenSelectFlag);
    assertEquals(new File(dir.getRoot(), "exit.gcs").getAbsolutePath(), gc.sessionHistory.get(0));
  }

  /** the main program in a JVM of its own: Configure, an unsaved session, Exit with a cancelled
   *  Save As, then Exit with saving */
  public static class Exit {
    public static void main(String[] args) throws Exception {
      // Built without JUnit, so no @Before runs and no preferences file is deleted.
      MainProgramTest test = new MainProgramTest();
      test.start();
      test.gc.autoOpenSelectFlag = false;
      test.gc.sessionUnsaved = true;
      // Session files are saved in the folder given as the first argument.
      test.gc.workingDir = args[0];
      // a cancelled Save As keeps the program open
      AtomicBoolean kept = Gui.menu(test.gc, "Exit");
      Gui.answer("Exit Program", "Yes");
      Gui.cancelFile("Save Session As");
      Gui.waitFor(kept::get);
      // With a session name set, the second Exit is expected to save with no chooser and then end
      // the JVM before the sleep runs out.
      test.gc.sessionName = "exit.gcs";
      Gui.menu(test.gc, "Exit");
      Gui.answer("Exit Program", "Yes");
      Thread.sleep(20000);
      System.exit(1);
    }
  }

  @Test
  public void launchOpensTheFamilyToolAndItsExitKeepsTheMainWindow() throws Exception {
    start();
    // The item is found by its action's name, so the test does not rest on the menu text.
    Gui.menu(gc, (String) gc.ghostFamAction.getValue(Action.NAME));
    ClusterViewer tool = Gui.frame(ClusterViewer.class);
    Gui.menu(tool, "Exit");
    // No at the tool's exit prompt closes only the tool; the main frame stays showing.
    Gui.answer("Exit Program", "No");
    Gui.waitFor(() -> !tool.isDisplayable());
    assertTrue(gc.isShowing());
  }
}
