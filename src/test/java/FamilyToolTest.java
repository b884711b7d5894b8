/*
 * Drives the family tool's window through its menus and dialogs with the Gui helpers, on the
 * genome list, annotation and BLAST files of the resource folder. Judging by the asserted names,
 * genome index 0 carries tag AB, 1 CD and 2 EF. Most tests call start() and newSession(), run one
 * more menu job and then check viewer's genomes, family list and tables. Each dialog is answered
 * in the order the tool opens it, and the menu's flag is awaited last. close() restores the
 * FindFamily statics between tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the family tool's window, run from its menus on the genome list, annotation and
 * BLAST files in the test resources folder family/.
 */
public class FamilyToolTest {

  /**
   * Fresh folder per test, taking the saved sessions, exports and images.
   */
  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  /**
   * Set by start() or by the test that opens the window itself; every helper below reads it.
   */
  ClusterViewer viewer;

  /**
   * Turns a class path resource into a File, which works only while the resources lie as plain
   * files on disk, so a file chooser can be given its path.
   */
  static File data(String name) throws Exception {
    return new File(FamilyToolTest.class.getResource("/family/" + name).toURI());
  }

  /**
   * The tool runs in this JVM, so its static settings outlive a test. Here the coverages changed
   * by the preferences dialog and the working directory are reset to their starting values.
   */
  @After
  public void close() throws Exception {
    Gui.closeAll();
    FindFamily.significantCoverageOrtho = 0.60f;
    FindFamily.highSignificantCoverage = 0.80f;
    FindFamily.workingDirectory = System.getProperty("user.dir");
  }

  ClusterViewer start() throws Exception {
    // The welcome window opened at start-up is disposed, so later lookups by title find only the
    // dialogs a test opens.
    Gui.later(() -> FindFamily.main(new String[0]));
    viewer = Gui.frame(ClusterViewer.class);
    Gui.window("Welcome to").dispose();
    return viewer;
  }

  /** File > New Session on the genome list, with the parameters as they are */
  void newSession() throws Exception {
    // The Build Session dialog opens first, then its file chooser, then the parameters; the menu
    // flag is awaited only after all of them are answered.
    AtomicBoolean done = Gui.menu(viewer, "New Session");
    Gui.click(Gui.window("Build Session"), "Choose File");
    Gui.chooseFile("Load Genome List", data("genomes.txt"));
    Gui.answer("Build Session", "OK");
    Gui.answer("Choose Parameter", "OK");
    Gui.waitFor(done::get);
  }

  /** File > Open Session on the file, not saving the open session */
  void openSession(File file) throws Exception {
    AtomicBoolean opened = Gui.menu(viewer, "Open Session");
    // Only an open session makes the tool ask about rebuilding, so the question is answered only
    // then.
    if (viewer.genomes != null) Gui.answer("Re-building Families", "No");
    Gui.chooseFile("Load Session", file);
    Gui.waitFor(opened::get);
  }

  /** writes a session in the layout before 1.2: one genome whose two genes form one family; a
   *  negative version is written as the header, else the file starts without one */
  File olderSession(String name, float version) throws Exception {
    File file = new File(dir.getRoot(), name);
    try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
      // The version argument is written only when negative. The unversioned call passes a positive
      // value, so that file starts directly with the thresholds.
      if (version < 0) {
        out.writeFloat(version);
        out.writeBoolean(false);
        out.writeFloat(FindFamily.significantPercentIdentityOrtho);
        out.writeFloat(FindFamily.significantCoverageOrtho);
        out.writeDouble(FindFamily.significantEValueOrtho);
      }
      out.writeFloat(FindFamily.significantPercentIdentity);
      out.writeFloat(FindFamily.highSignificantPercentIdentity);
      out.writeFloat(FindFamily.significantCoverage);
      out.writeFloat(FindFamily.highSignificantCoverage);
      out.writeDouble(FindFamily.significantEValue);
      out.writeDouble(FindFamily.highSignificantEValue);
      // Seven strings follow the thresholds; the fifth is this test's temporary folder.
      for (String text : new String[] {FindFamily.annoSeparator, FindFamily.annoSeparatorTag, FindFamily.blastSeparator,
          FindFamily.blastSeparatorTag, dir.getRoot().getPath(), FindFamily.outFile, FindFamily.outFileDir})
        out.writeObject(text);
      out.writeInt(1); // genomes
      out.writeObject("Old genome");
      out.writeObject("OG");
      // Highest gene number 1, matching the two genes written below; the test later reads gene 1
      // as "gene 1".
      out.writeInt(1); // highest gene number
      out.writeInt(1); // families
      for (int gene = 0; gene < 2; gene++) {
        // Each gene record: family ID, position in the family, length 300, direction true (the +
        // strand in Gene), annotation and a hit count of 0.
        out.writeInt(1); // family ID
        out.writeInt(gene); // position in the family
        out.writeInt(300);
        out.writeBoolean(true);
        out.writeObject("gene " + gene);
        out.writeInt(0); // hits
      }
    }
    return file;
  }

  void groups() throws Exception {
    // Only the menu flag is awaited, since this job opens no dialog.
    Gui.waitFor(Gui.menu(viewer, "Create Homologous Groups")::get);
  }

  /** the families as their CDS names, in table order */
  List<String> families() throws Exception {
    // Each family is reduced to its trimmed CDS names, e.g. "AB_0001 AB_0002", in table order.
    return Gui.call(() -> {
      List<String> list = new ArrayList<String>();
      for (int i = 0; i < viewer.family.length(); i++) list.add(viewer.family.getFamily(i).elems().trim());
      return list;
    });
  }

  Gene gene(int genome, int number) {
    // The gene number doubles as the slot in Genome's array, so gene(0, 3) is AB_0003.
    return viewer.genomes[genome].getGene(number);
  }

  @Test
  public void standaloneStartOpensWindowAndWelcome() throws Exception {
    start();
    // Start-up must copy FindFamily's thresholds into BlastHit.
    assertEquals(FindFamily.significantPercentIdentity, BlastHit.significantPercentIdentity, 0);
    assertEquals(FindFamily.highSignificantEValue, BlastHit.highSignificantEValue, 0);
    assertEquals(0, viewer.familyTable.getRowCount());
    Gui.menu(viewer, "About");
    Gui.window("Welcome to");
  }

  @Test
  public void newSessionParsesAndBuildsParalogFamilies() throws Exception {
    start();
    newSession();
    assertEquals(3, viewer.genomes.length);
    assertEquals(15, viewer.family.length());
    assertEquals("AB_0001 AB_0002", families().get(0));
    assertEquals(1, viewer.familyTable.getValueAt(0, 0));
    assertEquals(2, viewer.familyTable.getValueAt(0, 1));
    // the hits are symmetric: the self hit and the averaged hits to both orthologs
    BlastList hits = gene(0, 3).blastHits;
    // AB_0003 carries its self hit plus one hit per other genome, all three marked artificial.
    assertEquals(3, hits.length());
    assertTrue(hits.getHit(0).artificial && hits.getHit(1).artificial && hits.getHit(2).artificial);
    List<Gene> back = new ArrayList<Gene>();
    // Collects CD_0002's hit targets to confirm the hit back to AB_0003.
    for (int i = 0; i < gene(1, 2).blastHits.length(); i++) back.add(gene(1, 2).blastHits.getHit(i).to);
    assertTrue(back.contains(gene(0, 3)));
    // Gene number 5 of genome 1 has no annotation line, so its slot holds a placeholder.
    assertFalse(gene(1, 5).isRealGene());
    // a hit found in one direction only is dropped
    assertEquals(1, gene(2, 5).blastHits.length());
    // closing the parameters by their close box keeps the session's name, as Cancel does
    Gui.menuFile(viewer, "Save Session as", "Save Session as", new File(dir.getRoot(), "kept"), null);
    AtomicBoolean again = Gui.menu(viewer, "New Session");
    Gui.answer("Exit Session", "No");
    Gui.answer("Build Session", "OK");
    Gui.closeBox("Choose Parameter");
    Gui.answer("Parsing data", "No");
    Gui.answer("Could not parse", "OK"); // the data files are not in the session's folder
    Gui.waitFor(again::get);
    // The .sdf suffix was added by the save, since the chooser was given only "kept".
    assertTrue(viewer.getTitle(), viewer.getTitle().endsWith("[kept.sdf]"));
  }

  @Test
  public void buildSessionWithoutGenomeIsRefused() throws Exception {
    start();
    Gui.menu(viewer, "New Session");
    Gui.answer("Build Session", "OK");
    assertEquals("Minimum of one genome required!", Gui.message(Gui.window("Errormessage")));
    Gui.answer("Errormessage", "OK");
    Gui.answer("Build Session", "Cancel");
    Gui.waitFor(() -> !Gui.showing("Build Session"));
    // A refused and then cancelled build leaves the viewer without genomes.
    assertEquals(null, viewer.genomes);
    // its close box cancels it too
    AtomicBoolean closed = Gui.menu(viewer, "New Session");
    Gui.closeBox("Build Session");
    Gui.waitFor(closed::get);
    // Closing Build Session by its close box skips the parameter dialog.
    assertFalse(Gui.showing("Choose Parameter"));
  }

  @Test
  public void editSessionAndRestartParserParseAgain() throws Exception {
    start();
    newSession();
    Genome[] first = viewer.genomes;
    AtomicBoolean edited = Gui.menu(viewer, "Edit Session");
    // The edit dialog lists one row per genome of the open session, here 3.
    assertEquals(3, Gui.call(() -> Gui.first(Gui.window("Build Session"), javax.swing.JTable.class).getRowCount()).intValue());
    Gui.answer("Build Session", "OK");
    Gui.answer("Choose Parameter", "OK");
    Gui.answer("Parsing data", "No");
    Gui.waitFor(edited::get);
    // A new genome array shows that the data were parsed again; the unchanged count of 15 shows
    // the same files were read.
    assertNotSame(first, viewer.genomes);
    assertEquals(15, viewer.family.length());
    Genome[] second = viewer.genomes;
    AtomicBoolean parsed = Gui.menu(viewer, "Restart Parser");
    Gui.answer("Parsing data", "No");
    Gui.waitFor(parsed::get);
    assertNotSame(second, viewer.genomes);
    assertEquals(15, viewer.family.length());
  }

  @Test
  public void regroupParalogsUndoesTheGroups() throws Exception {
    start();
    newSession();
    groups();
    AtomicBoolean done = Gui.menu(viewer, "Regroup Paralogs");
    Gui.answer("Rebuilding Paralog Families", "No");
    Gui.waitFor(done::get);
    // Back to the 15 paralog families with the same first family as after newSession.
    assertEquals(15, viewer.family.length());
    assertEquals("AB_0001 AB_0002", families().get(0));
  }

  @Test
  public void homologousGroupsJoinTheOrthologs() throws Exception {
    start();
    newSession();
    groups();
    // Seven groups: four spanning all three genomes, then three single genes; the first group
    // keeps ID 1.
    assertEquals("[EF_0004 CD_0001 AB_0001 AB_0002, CD_0004 AB_0005 EF_0003, CD_0003 AB_0004 EF_0002,"
        + " CD_0002 AB_0003 EF_0001, EF_0005, CD_0006, AB_0006]", families().toString());
    assertEquals(1, viewer.family.getFamily(0).myID);
    assertSame(gene(1, 2).geneFamily, gene(2, 1).geneFamily);
  }

  @Test
  public void preferencesRefuseBadNumbersAndRebuildTheGroups() throws Exception {
    start();
    newSession();
    groups();
    FamilyList groups = viewer.family;
    Gui.menu(viewer, "Preferences");
    Gui.answer("Choose Parameter", "OK");
    Gui.waitFor(() -> !Gui.showing("Choose Parameter"));
    // OK without any change keeps the very same FamilyList object, so nothing was rebuilt.
    assertSame(groups, viewer.family);
    AtomicBoolean done = Gui.menu(viewer, "Preferences");
    Window parameters = Gui.window("Choose Parameter");
    // text field 12 is the ortholog coverage, 1 the coverage of strong connections
    Gui.type(parameters, 12, "many");
    Gui.click(parameters, "OK");
    // The message wraps the text of Java's NumberFormatException for the bad field.
    assertEquals("Check Value 'For input string: \"many\"'", Gui.message(Gui.window("Parameter Error")));
    Gui.answer("Parameter Error", "OK");
    // no ortholog hit is significant any more: the groups fall apart into the paralog families
    Gui.type(parameters, 12, "1.5");
    Gui.type(parameters, 1, "1.5");
    Gui.click(parameters, "OK");
    Gui.waitFor(done::get);
    // With no ortholog hit significant, the count is back to the 15 paralog families.
    assertEquals(15, viewer.family.length());
    assertEquals("AB_0001 AB_0002", families().get(0));
  }

  @Test
  public void browsingDrawsFamiliesAndFollowsHits() throws Exception {
    start();
    newSession();
    // Table row of AB_0003's family, found by its ID.
    int row = viewer.family.whereIs(gene(0, 3).geneFamily.myID);
    // Selecting the row shows the family in the drawer and its one gene in the annotation table.
    Gui.run(() -> viewer.familyTable.changeSelection(row, 0, false, false));
    assertSame(gene(0, 3).geneFamily, viewer.clusterDrawer.data);
    assertEquals(1, viewer.annotationTable.getRowCount());
    assertEquals("DNA gyrase subunit A", viewer.annotationTable.getValueAt(0, 3));
    // own family first: the self hit, then the hits into the other families
    assertEquals(" AB_0003", viewer.singleListTable.getValueAt(0, 1));
    // Hit 1 is the first hit outside the one-gene family; column 7 shows the ID of the family it
    // points into.
    GeneFamily target = viewer.singleListTable.blastHits.getHit(1).to.geneFamily;
    assertEquals(" ID " + target.myID, viewer.singleListTable.getValueAt(1, 7));
    // Selecting that cell jumps the drawer and the family table to the target family.
    Gui.run(() -> viewer.singleListTable.changeSelection(1, 7, false, false));
    assertSame(target, viewer.clusterDrawer.data);
    assertEquals(viewer.family.whereIs(target.myID), viewer.familyTable.getSelectedRow());
    // a click on the second gene of the first family selects it
    Gui.run(() -> viewer.familyTable.changeSelection(0, 0, false, false));
    Gene second = viewer.family.getFamily(0).getGene(1);
    // A release event at the gene's drawn x and y with one click, delivered straight to the
    // viewer's listener.
    Gui.run(() -> viewer.mouseReleased(new MouseEvent(viewer.clusterDrawer, MouseEvent.MOUSE_RELEASED,
        0, 0, second.x, second.y, 1, false)));
    // Drawer, annotation table and hit table all follow the clicked gene at index 1.
    assertEquals(1, viewer.clusterDrawer.getSelected());
    assertEquals(1, viewer.annotationTable.getSelectedRow());
    assertSame(second, viewer.singleListTable.selectedGene);
  }

  @Test
  public void searchByIdGeneAndAnnotation() throws Exception {
    start();
    newSession();
    // Search kind 0 takes a family ID, 1 a CDS name, 2 an annotation text and 3 the next
    // annotation match; the expected results show that text matching ignores case.
    Gui.run(() -> viewer.doSearch(0, "3"));
    assertEquals(3, viewer.familyTable.getValueAt(viewer.familyTable.getSelectedRow(), 0));
    Gui.run(() -> viewer.doSearch(1, "CD_0004"));
    assertSame(gene(1, 4).geneFamily, viewer.family.getFamily(viewer.familyTable.getSelectedRow()));
    Gui.run(() -> viewer.doSearch(2, "GYRASE"));
    Gene first = viewer.family.getFamily(viewer.familyTable.getSelectedRow()).getGene(0);
    Gui.run(() -> viewer.doSearch(3, "GYRASE"));
    Gene next = viewer.family.getFamily(viewer.familyTable.getSelectedRow()).getGene(0);
    assertTrue(first.annotation.contains("gyrase") && next.annotation.contains("gyrase"));
    // Kind 3 moves on to a different family than kind 2 found.
    assertNotEquals(first, next);
    // CD_0005 is a gap in the annotation numbers
    String[][] wrong = {{"0", "x"}, {"1", "ZZ_0001"}, {"1", "CD"}, {"2", "kinase"}, {"1", "CD_0005"}};
    String[] messages = {"Not a valid number", "Could not identify genome", "Could not parse gene", "Nothing Found !",
        "Nothing Found !"};
    for (int i = 0; i < wrong.length; i++) {
      String[] search = wrong[i];
      // Started with later rather than run, so the test can answer the message window the search
      // opens.
      Gui.later(() -> viewer.doSearch(Integer.parseInt(search[0]), search[1]));
      // Index 0 expects title Error, indexes 1 and 2 Wrong, and 3 and 4 Search Result.
      Window message = Gui.window(i == 0 ? "Error" : i >= 3 ? "Search Result" : "Wrong");
      assertEquals(messages[i], Gui.message(message));
      Gui.click(message, "OK");
      // Waits until the message is gone, so the next lookup cannot find the old window.
      Gui.waitFor(() -> !message.isShowing());
    }
  }

  @Test
  public void manualEditorMovesMergesAndSplitsFamilies() throws Exception {
    start();
    newSession();
    Gui.menu(viewer, "Manual Editor");
    EditWindow editor = (EditWindow) Gui.window("EditViewer");
    // The editor counts as open only once the viewer holds it.
    Gui.waitFor(() -> viewer.editWindow == editor);
    // Two family tables, left then right, each with a mark table; marks.get(0) is the left one.
    FamilyTable left = Gui.all(editor, FamilyTable.class).get(0);
    FamilyTable right = Gui.all(editor, FamilyTable.class).get(1);
    List<AnnotationAndSelectTable> marks = Gui.all(editor, AnnotationAndSelectTable.class);
    int gyrA = viewer.family.whereIs(gene(0, 3).geneFamily.myID);
    int cdGyrA = viewer.family.whereIs(gene(1, 2).geneFamily.myID);
    // merge AB_0003 into the family of CD_0002
    Gui.run(() -> left.changeSelection(gyrA, 0, false, false));
    Gui.run(() -> right.changeSelection(cdGyrA, 0, false, false));
    // doClick(0) presses the button without a visible press time.
    Gui.run(() -> editor.merge.doClick(0));
    Gui.waitFor(() -> gene(0, 3).geneFamily == gene(1, 2).geneFamily && gene(0, 3).geneFamily.size() == 2);
    // mark AB_0002 on the left and move it to the right family
    int pol = viewer.family.whereIs(gene(0, 1).geneFamily.myID);
    Gui.run(() -> left.changeSelection(pol, 0, false, false));
    // Marks row 1, the second gene AB_0002 of the family "AB_0001 AB_0002".
    Gui.run(() -> marks.get(0).setValueAt(true, 1, 0));
    Gui.run(() -> editor.toRightCluster.doClick(0));
    Gui.waitFor(() -> gene(0, 2).geneFamily == gene(0, 3).geneFamily && gene(0, 3).geneFamily.size() == 3);
    // mark it again on the right and make it a family of its own
    Gui.run(() -> marks.get(1).setValueAt(true, gene(0, 3).geneFamily.whereIs(gene(0, 2)), 0));
    Gui.run(() -> editor.rightToNewCluster.doClick(0));
    Gui.waitFor(() -> gene(0, 2).geneFamily.size() == 1 && gene(0, 3).geneFamily.size() == 2);
    Gui.click(editor, "Ok");
    Gui.waitFor(() -> !editor.isDisplayable());
    // Counts trace to 15: the merge gives 14, the move keeps 14 because AB_0001 stays behind, and
    // the split gives 15 again.
    assertEquals(15, viewer.family.length());
    assertEquals(15, viewer.familyTable.getRowCount());
    assertTrue(families().contains("AB_0002"));
    // Painting is allowed again after the editor closes.
    assertTrue(viewer.clusterDrawer.allowPaint);
  }

  @Test
  public void colorsAndGraphicExport() throws Exception {
    start();
    newSession();
    boolean color = viewer.clusterDrawer.getColor();
    Gui.menu(viewer, "Change Colors Display");
    // The menu toggles the drawer's colour flag.
    Gui.waitFor(() -> viewer.clusterDrawer.getColor() != color);
    File png = new File(dir.getRoot(), "family");
    Gui.menuFile(viewer, "Export Graphic", "Save Image as", png, PNGFileFilter.class);
    File jpg = new File(dir.getRoot(), "family.jpg");
    Gui.menuFile(viewer, "Export Graphic", "Save Image as", jpg, JPGFileFilter.class);
    // A name without an extension gets the suffix of the chosen filter, so "family" becomes
    // family.png.
    assertTrue(new File(dir.getRoot(), "family.png").length() > 0 && jpg.length() > 0);
    // the drawing grows with the panel
    ClusterDrawer drawer = viewer.clusterDrawer;
    java.awt.Graphics g = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics();
    // Painting at 100×100 and then at 700×650 must leave an image buffer 700 wide.
    Gui.run(() -> {
      drawer.setSize(100, 100);
      drawer.paint(g);
      drawer.setSize(700, 650);
      drawer.paint(g);
    });
    assertEquals(700, drawer.bi.getWidth());
  }

  @Test
  public void savedSessionOpensAgainUnchanged() throws Exception {
    start();
    newSession();
    groups();
    List<String> groups = families();
    // AB_0001's hit count, compared after reopening.
    int hits = gene(0, 1).blastHits.length();
    File saved = new File(dir.getRoot(), "groups");
    Gui.menuFile(viewer, "Save Session as", "Save Session as", saved, null);
    File file = new File(dir.getRoot(), "groups.sdf");
    Genome[] before = viewer.genomes;
    openSession(file);
    // Reopening builds a new genome array with the same families, hits, names and placeholders.
    assertNotSame(before, viewer.genomes);
    assertEquals(groups, families());
    assertEquals(hits, gene(0, 1).blastHits.length());
    assertFalse(gene(1, 5).isRealGene());
    assertTrue(gene(1, 6).isRealGene());
    assertEquals("polA", gene(0, 1).geneName);
    assertEquals(7, viewer.familyTable.getRowCount());
  }

  @Test
  public void olderSessionFilesOpenAndAreSavedInTheCurrentLayout() throws Exception {
    start();
    // An unversioned file opens; the versioned one is then opened, saved in the current layout and
    // opened again.
    openSession(olderSession("unversioned.sdf", FindFamily.significantPercentIdentity));
    assertEquals("Old genome", viewer.genomes[0].name);
    File older = olderSession("older.sdf", -1.1f);
    openSession(older);
    assertEquals("gene 1", gene(0, 1).annotation);
    Gui.waitFor(Gui.menu(viewer, "Save Session")::get);
    openSession(older);
    // The re-saved file still holds the one family of two genes.
    assertEquals(2, viewer.family.getFamily(0).size());
  }

  @Test
  public void refusedSessionFileIsNotOverwrittenBySave() throws Exception {
    start();
    newSession();
    File list = new File(dir.getRoot(), "genomes.txt");
    // A genome list in the folder, offered to Open Session as if it were a session file.
    java.nio.file.Files.copy(data("genomes.txt").toPath(), list.toPath());
    Gui.menuFile(viewer, "Save Session as", "Save Session as", new File(dir.getRoot(), "kept"), null);
    File saved = new File(dir.getRoot(), "kept.sdf");
    AtomicBoolean refused = Gui.menu(viewer, "Open Session");
    Gui.answer("Re-building Families", "No");
    Gui.chooseFile("Load Session", list);
    Gui.answer("Could not read File", "OK");
    Gui.waitFor(refused::get);
    // a cancelled chooser reports no error of the earlier load
    AtomicBoolean cancelled = Gui.menu(viewer, "Open Session");
    Gui.answer("Re-building Families", "No");
    Gui.cancelFile("Load Session");
    Gui.waitFor(cancelled::get);
    saved.delete();
    // Save after the failed open writes kept.sdf again and leaves the refused file untouched, as
    // the two length checks show.
    Gui.waitFor(Gui.menu(viewer, "Save Session")::get);
    assertEquals(data("genomes.txt").length(), list.length());
    assertTrue(saved.length() > 0);
  }

  @Test
  public void exportedFileOpensAndRunsInTheMainProgram() throws Exception {
    start();
    newSession();
    groups();
    Gui.menuFile(viewer, "Export", "Save group data as", new File(dir.getRoot(), "groups"), null);
    File file = new File(dir.getRoot(), "groups.csd");
    MainProgramTest main = new MainProgramTest();
    main.start();
    main.open(file);
    assertEquals("Alphabacter primus ", main.gc.seq[0].name);
    // Slot 1 of the exported sequence holds AB_0001 with gene name polA.
    assertEquals("AB_0001", main.gc.seq[0].gene[1]);
    assertEquals("polA", main.gc.seq[0].geneName[1]);
    main.run("Run Algorithm", 75);
    JoinedCluster cluster = main.gc.connectedResult.elementAt(main.gc.connectedResult.length - 1);
    assertEquals(4, cluster.overallGenes.size());
    // The last joined cluster spans 4 genes over all 3 sequences.
    assertEquals(3, cluster.spanSeqSize);
  }

  @Test
  public void exitFromTheMainProgramClosesOnceSaved() throws Exception {
    // Constructed with true rather than through main. In that mode Exit asks to save, and a
    // cancelled save chooser keeps the window open.
    Gui.later(() -> new FindFamily(true));
    viewer = Gui.frame(ClusterViewer.class);
    Gui.window("Welcome to").dispose();
    newSession();
    AtomicBoolean kept = Gui.menu(viewer, "Exit");
    Gui.answer("Exit Program", "Yes");
    Gui.cancelFile("Save Session as");
    Gui.waitFor(kept::get);
    assertTrue(viewer.isDisplayable());
    Gui.menu(viewer, "Exit");
    Gui.answer("Exit Program", "Yes");
    // Choosing a file writes exit.sdf and then closes the window.
    Gui.chooseFile("Save Session as", new File(dir.getRoot(), "exit"));
    Gui.waitFor(() -> !viewer.isDisplayable());
    assertTrue(new File(dir.getRoot(), "exit.sdf").length() > 0);
  }

  @Test
  public void standaloneExitEndsTheProgram() throws Exception {
    // Runs in a JVM of its own because the tool's Exit ends the process. The class path comes from
    // surefire's property when set, else from java.class.path.
    Process exit = new ProcessBuilder("java", "-cp", System.getProperty("surefire.test.class.path",
        System.getProperty("java.class.path")), "FamilyToolTest$Exit").inheritIO().start();
    // Exit code 0 shows the tool ended the JVM; without that, Exit.main quits with 1 after 20 s.
    assertEquals(0, exit.waitFor());
  }

  /** the family tool on its own in a JVM of its own: Exit without saving */
  public static class Exit {
    public static void main(String[] args) throws Exception {
      FamilyToolTest test = new FamilyToolTest();
      test.start();
      Gui.menu(test.viewer, "Exit");
      Gui.answer("Exit Program", "No");
      // The wait only ends if the tool has not already exited.
      Thread.sleep(20000);
      System.exit(1);
    }
  }
}
