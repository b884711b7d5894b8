/*
 * Main window of a gene-cluster tool. It loads sequence datafiles, lets the user pick a subset of
 * sequences, runs a clustering algorithm and a two-phase post-processing step, shows the results
 * in a split view, and saves or restores whole sessions. The fixed menu and toolbar buttons are
 * MenuItemAction or CheckBoxItemAction objects; each stores a MENU_ id as its action command,
 * parses it back when fired and calls the matching method on the frame. Session state lives in the
 * frame's fields, and enableProcessing re-derives from them which actions are enabled after each
 * change. Long jobs run under GCProgressMonitor: reading, the algorithm and post-processing hand
 * the monitor their own objects, while saving and loading hand it the frame itself as Trackable,
 * with function choosing which of the two start runs.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;

public class GCGeneCluster extends JFrame
  implements ItemListener, ActionListener, Trackable {
//PROPERTIES

  static final int
    MENU_NEW = 1,
    MENU_FILE = 2,
    MENU_OPEN = 3,
    MENU_SAVE = 4,
    MENU_SAVEAS = 5,
    MENU_EXIT = 6,
    MENU_SELECTSEQ = 7,
    MENU_OPENDATA = 8,
    MENU_SHOWDATA = 9,
    MENU_SHOWINFO = 10,
    MENU_RUNALG = 11,
    MENU_RUNAPP = 12,
    MENU_RUNPP = 13,
    MENU_OPTIMIZESEQ = 14,
    MENU_UNCLGENES = 15,
    MENU_SEQDELZEROS = 16,
    MENU_STYLELR = 17,
    MENU_STYLETB = 18,
    MENU_OPTIONS = 19,
    MENU_ABOUT = 20,
    MENU_SEARCH = 21,
    MENU_CLEARSEARCH = 22,
    MENU_GHOST = 23,
    MENU_ANNODIALOG_CLOSE = 24,
    MENU_CENTER = 25,
    MENU_SCREENSHOT_UPPER = 26, 
    MENU_SCREENSHOT_LOWER = 27;

  /**
   * Values of function that start switches on: FKT_SAVE runs save and FKT_LOAD runs load.
   */
  static final int
    FKT_SAVE = 0,
    FKT_LOAD = 1;

  /**
   * All sequences read from the datafile or session. sequenceSelected runs parallel to it, index
   * for index, and k holds its length.
   */
  public Sequence[] seq;
  public int k;
  public boolean[] sequenceSelected;
  /**
   * The selected sequences, possibly reordered by length and stripped of zeros, built by
   * preparingSuccess. The algorithm and the result viewer work on this array, not on seq.
   */
  public Sequence[] workingSet;
  /**
   * Count of true entries in sequenceSelected. The run actions and Save As are enabled only when
   * it is above 1.
   */
  public int currentK;
  /**
   * The three result stages: sortedResult from the algorithm, connectedResult from connecting or
   * from the first post-processing phase, and joinedResult from the second phase. Sessions save
   * and restore all three.
   */
  public ClusterList sortedResult;
  public JoinedClusterList connectedResult;
  public JoinedClusterList joinedResult;
  public Carolin carolinsStuff = new Carolin();
  
  JDialog optionsDialog;

  // GUI Components
  JTextField
    minClusterSizeInfoLabel,
    kPrimeInfoLabel,
    percentInfoLabel,
    dataFileLabel,
    sequenceLabel,
    selectedSequenceLabel;
  /**
   * workingDir and sessionName together form the session file path that load and save use.
   */
  String
    workingDir,     //set to user.dir
    sessionName,    //if session open session-filename or null
    dataFileDir,
    dataFileName;
  /**
   * One table shared by every showData dialog. itemStateChanged refills it when the combo box
   * selection changes.
   */
  DataTable dataTable = new DataTable();
  /**
   * Set after an algorithm run and cleared by a successful save, a load or a new session.
   * closeGUI, newSession and loadSession check it before offering to save.
   */
  boolean sessionUnsaved = false;

  //preferences
  boolean
    optimizeSeq = true,
    zeros = false;
  /**
   * Algorithm parameters. They are shown in the info pane, saved in sessions and replaced by the
   * GCAlgPane slider values in runAlg.
   */
  int
    minClusterSize = 2,
    kPr = 2,
    prct = 75;
  /**
   * Stored in preferences.ini and edited in setOptions.
   */
  boolean
    autoOpenSelectFlag = true,     //auto open selectSeq after open datafile
    autoOpenLastSessionFlag = false;
  /**
   * Toggled in setOptions and passed to every setResult call. A change is also pushed into both
   * graphs' cogText.
   */
  boolean showFunctionalCategories = false;
  /**
   * Number of history slots. It is written to and read from preferences.ini, so the file holds
   * exactly this many session strings.
   */
  int sessionHistorySize = 5;
  History sessionHistory;
  /**
   * The history items currently in fileMenu, kept so that updateHistory can remove them before
   * adding fresh ones.
   */
  LinkedList historyMenu = new LinkedList();
  JMenu fileMenu;
  JSplitPane splitWorkplace;
  GCResultViewer resultViewer;

  /**
   * Gene filter field. Enter, or the Search action, reaches actionPerformed with its text.
   */
  GCGeneField searchField = new GCGeneField(15);
  /**
   * Gene to center the views on. Enter calls actionPerformed, and the Center action reads its text
   * directly.
   */
  JTextField centerGeneTF = new JTextField(6);
  JLabel statusMessage;
  JFrame parent;
  JTextArea logArea;

  //progressmonitor stuff
  public int progress = 0; //Current Value
  public int max = 100;
  public String status = "not started";
  public int function = 0; //selects function to call when start
  public boolean abort = false;
  /**
   * Set by save or load on failure and read by the caller after the monitor returns. start clears
   * it beforehand.
   */
  public boolean error = false;
  public Exception exception;

  // ACTIONS
  MenuItemAction newAction = new MenuItemAction(this, MENU_NEW, 
    "New", createImageIcon("images/filenew.png"),
    "Creates a new session", 'N');
  MenuItemAction openAction = new MenuItemAction(this, MENU_OPEN, 
    "Open Session...", createImageIcon("images/fileopen.png"), 
    "Open a saved session", 'O');
  MenuItemAction saveAction = new MenuItemAction(this, MENU_SAVE, 
    "Save Session", createImageIcon("images/filesave.png"), 
    "Save priviously opened session to file", 'S');
  MenuItemAction saveAsAction = new MenuItemAction(this, MENU_SAVEAS, 
    "Save Session As...", null,
    "Save session with a new filename", 'A');
  MenuItemAction exitAction = new MenuItemAction(this, MENU_EXIT,
    "Exit", null, "Exit the program", 'X');
  MenuItemAction openDataAction = new MenuItemAction(this, MENU_OPENDATA, 
    "Open Datafile...", createImageIcon("images/fileimport.png"),
    "Loads a datafile into the current session", 'D');
  MenuItemAction showInfoAction = new MenuItemAction(this, MENU_SHOWINFO, 
    "Show Info", null,
    "Displays a summary of the available sequences");
  MenuItemAction showDataAction = new MenuItemAction(this, MENU_SHOWDATA, 
    "Show Data", null,
    "Displays the gene list of the sequences");
  MenuItemAction selectAction = new MenuItemAction(this, MENU_SELECTSEQ, 
    "Select", createImageIcon("images/seqselect.png"),
    "Select a subset of sequences", 'E');
  MenuItemAction runAlgPPAction = new MenuItemAction(this, MENU_RUNAPP, 
    "Run Algorithm & PP",createImageIcon("images/runalgpp.png"),
    "Start the algorithm and do post-processing", 'R');
  MenuItemAction runAlgAction = new MenuItemAction(this, MENU_RUNALG, 
    "Run Algorithm",createImageIcon("images/runalg.png"),
    "Run the algorithm alone", 'U');
  MenuItemAction runPPAction = new MenuItemAction(this, MENU_RUNPP, 
    "Run PostProcessing",createImageIcon("images/runpp.png"),
    "Run the post-processing alone", 'P');
  /**
   * These have no accelerator. CheckBoxWrapper turns them into check box menu items, whose
   * selected state actionPerformed copies into optimizeSeq or zeros.
   */
  CheckBoxItemAction optimizeAction = new CheckBoxItemAction(this, MENU_OPTIMIZESEQ, 
    "Optimize sequence order", null,"");
  CheckBoxItemAction zerosAction = new CheckBoxItemAction(this, MENU_SEQDELZEROS, 
    "Remove '0' from sequences", null,"");
  MenuItemAction resultStyleLRAction = new MenuItemAction(this, MENU_STYLELR, 
    "Left/Right",createImageIcon("images/optionsstylelr.png"),
    "Change layout");
  MenuItemAction resultStyleTBAction = new MenuItemAction(this, MENU_STYLETB, 
    "Top/Bottom",createImageIcon("images/optionsstyletb.png"),
    "Change layout");
  MenuItemAction optionsAction = new MenuItemAction(this, MENU_OPTIONS,
    "Configure",createImageIcon("images/configure.png"),
    "Configure parameters", 'C');
  /**
   * Lowercase accelerator: MenuItemAction maps 'b' to menu shortcut plus Shift plus B.
   */
  MenuItemAction aboutAction = new MenuItemAction(this, MENU_ABOUT,
    "About", null, "", 'b');
  /**
   * Search and Clear both fire searchField's action, so the filtering itself happens only in the
   * frame's actionPerformed.
   */
  MenuItemAction searchAction = new MenuItemAction(this, MENU_SEARCH,
    "Search",createImageIcon("images/search.png"),
    "Filter genes");
  MenuItemAction clearSearchAction = new MenuItemAction(this, MENU_CLEARSEARCH,
    "Clear",createImageIcon("images/clear.png"),
    "Clear filter");
  MenuItemAction ghostFamAction = new MenuItemAction(this, MENU_GHOST,
    "Launch GHoStFam...",createImageIcon("images/ghost.png"),
    "Start GhostFam tool");
  MenuItemAction closeAnnoDialogAction = new MenuItemAction(this, MENU_ANNODIALOG_CLOSE,
    "Close all Windows",createImageIcon("images/closeall.png"),
    "Close all dialogs containing annotations");
  MenuItemAction centerGeneAction = new MenuItemAction(this, MENU_CENTER,
    "Center Gene Cluster View",createImageIcon("images/center.png"),
    "Displays all clusters centered to one selected gene");
  MenuItemAction screenShotUpperAction = new MenuItemAction(this, MENU_SCREENSHOT_UPPER,
          "Export MainCluster View",createImageIcon("images/screenshotupper.png"),
          "Export main-cluster view");
  MenuItemAction screenShotLowerAction = new MenuItemAction(this, MENU_SCREENSHOT_LOWER,
          "Export SubCluster View",createImageIcon("images/screenshotlower.png"),
          "Export sub-cluster view");

//METHODS
  /**********************************************
   * Constructor * Creates GUI *
   **********************************************/
  public GCGeneCluster() {

    //Init GUI Components **********************************************
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    parent = this;
    // Created before enableProcessing runs, which reads resultViewer.graph3 and graph4.
    resultViewer = new GCResultViewer(parent); //the result viewers
    statusMessage = new JLabel("Empty Set");
    statusMessage.setMinimumSize(new Dimension (0,0));
    statusMessage.setBorder(new BevelBorder(BevelBorder.LOWERED));

    //GUI Menus and Toolbars **********************************************
    JMenuBar menuBar = new JMenuBar();
    setJMenuBar(menuBar);

    fileMenu = new JMenu("File");
    fileMenu.setMnemonic('F');
    JMenu sequencesMenu = new JMenu("Sequences");
    sequencesMenu.setMnemonic('S');
    JMenu algorithmMenu = new JMenu("Algorithm");
    algorithmMenu.setMnemonic('A');
    JMenu optionsMenu = new JMenu("Options");
    optionsMenu.setMnemonic('O');
    JMenu helpMenu = new JMenu("Help");
    helpMenu.setMnemonic('H');

    menuBar.add(fileMenu);
    menuBar.add(sequencesMenu);
    menuBar.add(algorithmMenu);
    menuBar.add(optionsMenu);
    menuBar.add(Box.createHorizontalGlue());
    menuBar.add(helpMenu);

    fileMenu.add(newAction);
    fileMenu.add(openAction);
    fileMenu.add(saveAction);
    fileMenu.add(saveAsAction);
    fileMenu.add(exitAction);
    fileMenu.addSeparator();
    // History items are appended after the separator above. readPreferences must come before
    // updateHistory, which reads sessionHistory.
    readPreferences(); //adds / removes history
    updateHistory();

    sequencesMenu.add(openDataAction);
    sequencesMenu.add( showDataAction );
    sequencesMenu.add(showInfoAction);
    sequencesMenu.add(selectAction);
    sequencesMenu.addSeparator();
    sequencesMenu.add (ghostFamAction);

    algorithmMenu.add(runAlgPPAction);
    algorithmMenu.add(runAlgAction);
    algorithmMenu.add(runPPAction);
    algorithmMenu.addSeparator();
    // The initial check state comes from the field defaults, so the menu matches optimizeSeq and
    // zeros at startup.
    algorithmMenu.add(new CheckBoxWrapper(this, optimizeAction, optimizeSeq));
    algorithmMenu.add(new CheckBoxWrapper(this, zerosAction, zeros));

    optionsMenu.add(resultStyleLRAction);
    optionsMenu.add(resultStyleTBAction);
    optionsMenu.add(closeAnnoDialogAction);
    optionsMenu.addSeparator();
    optionsMenu.add(screenShotUpperAction);
    optionsMenu.add(screenShotLowerAction);
    optionsMenu.addSeparator();
    optionsMenu.add(optionsAction);

    helpMenu.add(aboutAction);

    JToolBar toolBar = new JToolBar();
    contentPane.add(toolBar, BorderLayout.NORTH);
    toolBar.add(newAction);
    toolBar.add(openAction);
    toolBar.add(saveAction);
    toolBar.addSeparator();
    toolBar.add(openDataAction);
    toolBar.add(selectAction);
    toolBar.addSeparator();
    toolBar.add(runAlgAction);
    toolBar.add(runPPAction);
    toolBar.add(runAlgPPAction);
    toolBar.addSeparator();
    toolBar.add(resultStyleLRAction);
    toolBar.add(resultStyleTBAction);
    toolBar.add(closeAnnoDialogAction);
    toolBar.add(screenShotUpperAction);
    toolBar.add(screenShotLowerAction);
    toolBar.addSeparator();
    toolBar.add(optionsAction);
    toolBar.addSeparator();
    toolBar.add(ghostFamAction);
    toolBar.addSeparator();
    toolBar.add(centerGeneAction);
    toolBar.add(centerGeneTF);
    // Enter in this field reaches actionPerformed, which tells the two fields apart by source.
    centerGeneTF.addActionListener(this);
    toolBar.addSeparator();
    toolBar.add(new JLabel("Filter GeneFamilies: "));
    searchField.addActionListener(this);
    toolBar.add(searchAction);
    toolBar.add(searchField);
    toolBar.add(clearSearchAction);

    // info pane showing datafile and parameters
    JPanel infoPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
    infoPane.setMinimumSize(new Dimension(0,0));

    JPanel dataFilePane = new JPanel();
    dataFilePane.add(new JLabel("Datafile:"));
    // The info pane uses read-only white text fields. enableProcessing and runAlg write the values
    // into them.
    dataFileLabel = new JTextField(15);
    dataFileLabel.setEditable(false);
    dataFileLabel.setBackground(Color.white);
    dataFilePane.add(dataFileLabel);
    infoPane.add(dataFilePane);

    JPanel sequencePane = new JPanel();
    sequencePane.add(new JLabel("Sequences:"));
    sequenceLabel = new JTextField(3);
    sequenceLabel.setEditable(false);
    sequenceLabel.setBackground(Color.white);
    sequencePane.add(sequenceLabel);
    infoPane.add(sequencePane);

    JPanel selSequencePane = new JPanel();
    selSequencePane.add(new JLabel("Selected:"));
    selectedSequenceLabel = new JTextField(3);
    selectedSequenceLabel.setEditable(false);
    selectedSequenceLabel.setBackground(Color.white);
    selSequencePane.add(selectedSequenceLabel);
    infoPane.add(selSequencePane);

    JPanel clusterSizePane = new JPanel();
    clusterSizePane.add(new JLabel("Min. cluster size:"));
    minClusterSizeInfoLabel = new JTextField(3);
    minClusterSizeInfoLabel.setEditable(false);
    minClusterSizeInfoLabel.setBackground(Color.white);
    clusterSizePane.add(minClusterSizeInfoLabel);
    infoPane.add(clusterSizePane);

    JPanel kPrimePane = new JPanel();
    kPrimePane.add(new JLabel("Min no. of seq. (k'):"));
    kPrimeInfoLabel = new JTextField(3);
    kPrimeInfoLabel.setEditable(false);
    kPrimeInfoLabel.setBackground(Color.white);
    kPrimePane.add(kPrimeInfoLabel);
    infoPane.add(kPrimePane);

    JPanel percentPane = new JPanel();
    percentPane.add(new JLabel("Percent identity:"));
    percentInfoLabel = new JTextField(3);
    percentInfoLabel.setEditable(false);
    percentInfoLabel.setBackground(Color.white);
    percentPane.add(percentInfoLabel);
    infoPane.add(percentPane);
    //end infopane ****************************************


    JPanel workplacePane = new JPanel();
    workplacePane.setLayout(new BorderLayout());
    workplacePane.add(infoPane, BorderLayout.NORTH);

    // Results go on top and the log underneath.
    splitWorkplace = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    // 0.0 means prefer BOTTOM component; 1.0 means prefer TOP component
    splitWorkplace.setResizeWeight(1.0);
    splitWorkplace.setOneTouchExpandable(true);
    workplacePane.add(splitWorkplace, BorderLayout.CENTER);

    workplacePane.add(statusMessage, BorderLayout.SOUTH);

    contentPane.add(workplacePane, BorderLayout.CENTER);

    //adds view component
    
    splitWorkplace.setTopComponent(resultViewer);//index 0
    logArea = new JTextArea();
    logArea.setEditable(false);
    JScrollPane sp = new JScrollPane(logArea);//index 1
    sp.setPreferredSize(new Dimension(100,60));
    // On a vertical split the right component is the bottom one, so the log sits below the
    // results.
    splitWorkplace.setRightComponent(sp);
    logArea.setText("");

    // Both file choosers start in the launch directory until a session or datafile has been
    // opened.
    workingDir = System.getProperty("user.dir");
    dataFileDir = System.getProperty("user.dir");
    // Runs once here so that every action needing data starts disabled, and the info pane shows 0
    // and "none".
    enableProcessing();

    // HANDLE WINDOW CLOSING EVENTS **********************************************
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowCloseListener(this));

    // auto load
    if (autoOpenLastSessionFlag && sessionHistory.get(0) != null) {
      loadSession(new File( (String) sessionHistory.get(0)));
    }
  } //end constructor

  //reads preferences.ini from the run-folder; on failure starts with an empty history
  public void readPreferences() {
    // File layout: two booleans, the slot count, then that many strings, with the text "null"
    // marking an empty slot. writePreferences writes the same order.
    try {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream("preferences.ini"));
      autoOpenSelectFlag = in.readBoolean();
      autoOpenLastSessionFlag = in.readBoolean();
      sessionHistorySize = in.readInt();
      // The history is created with the stored size, so the count in the file decides how many
      // sessions are kept.
      sessionHistory = new History(sessionHistorySize);
      String s;
      for (int i = 0; i< sessionHistorySize; i++) {
        s = (String) in.readObject();
        // Non-empty slots are filled back in file order.
        if (! s.equals("null")) {sessionHistory.fill(new Object[] {s});}
      }
      in.close();
    }
    catch (Exception e) {
      // Any failure, including a missing file on first start, leaves an empty history of the
      // current size. Flags read before the failure keep their new values.
      sessionHistory = new History(sessionHistorySize); //wipes out data
    }
  }

  public void writePreferences() {
    try {
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("preferences.ini"));
      out.writeBoolean(autoOpenSelectFlag);
      out.writeBoolean(autoOpenLastSessionFlag);
      out.writeInt(sessionHistorySize);
      String s;
      for (int i = 0; i< sessionHistorySize; i++) {
        // Empty slots are written as "null" so that readPreferences can read exactly
        // sessionHistorySize strings back.
        if ( (s = (String) sessionHistory.get(i)) != null) {out.writeObject(s);}
        else {out.writeObject("null");}
      }
      out.close();
    }
    catch (Exception e) {System.err.println("Could not write preferences: " + e.getMessage() );}
  }

  /**
   * Returns true only for a readable regular file whose monitored parse is not cancelled. On
   * success every sequence starts unselected.
   */
  public boolean readDataFile(File aFile) {
    if (aFile.canRead() && aFile.isFile()) {
      logMessage("Loading Sequences...");
      GCDataParser determineSequences = new GCDataParser(aFile);
      GCProgressMonitor readingMonitor = new GCProgressMonitor(this, "Reading datafile", determineSequences);
      // GCDataParser runs under the progress monitor. A cancelled monitor that carries a throwable
      // shows its message as an error.
      readingMonitor.show();
      if (readingMonitor.isCanceled()) {
        Throwable error = readingMonitor.getThrowable();
        if (error != null) {
          JOptionPane.showMessageDialog( this, error.getMessage() , "Error", JOptionPane.ERROR_MESSAGE );
        }
        return false;
      }
      seq = determineSequences.get();
      k = seq.length;
      // A fresh all-false selection. The run actions stay disabled until selectSet marks at least
      // two sequences.
      sequenceSelected = new boolean[k];

      int i;
      for (i = 0; i < k; i++) sequenceSelected[i] = false;
      currentK = 0;
      // Clamps kPr to currentK. Because currentK was just set to 0, any positive kPr becomes 0
      // here.
      if (kPr > currentK) kPr = currentK;

      dataFileName = aFile.getName();
      // Remembered so that the next Open Datafile chooser starts in this directory.
      dataFileDir = aFile.getParent();
      logMessage("Datafile: "+k+" sequences");
      dataFileLabel.setText(dataFileName);
      return true;
    }
    return false;
  }

  /**
   * Builds workingSet from the selected sequences. With optimizeSeq they are inserted in ascending
   * length: each index walks past entries of equal or smaller length, so ties keep datafile order.
   * Example: lengths 5, 3, 5, all selected. i=0 gives [0]; i=1 stops before 0 (5 > 3), giving
   * [1,0]; i=2 passes both (3 and 5 are at most 5), giving [1,0,2].
   */
  public void preparingSuccess() {

    int i, position, temp;
    // first sort the sequences according to their length
    Vector sortedSequences = new Vector();

    if (optimizeSeq) {//optimize
      for (i = 0; i < seq.length; i++) {
        for (position = 0;
             position < sortedSequences.size()
             && seq[( (Integer) sortedSequences.elementAt(position)).intValue()].length <= seq[i].length;
             position++)
          ;
        // The insert position is computed for every index, but only selected indices are added.
        if (sequenceSelected[i])
          sortedSequences.add(position, new Integer(i));
      }
    }
    else {
      for (i = 0; i < seq.length; i++)
        if (sequenceSelected[i]) sortedSequences.add(new Integer(i));
    }

    // then build workingSet
    workingSet = new Sequence[sortedSequences.size()];
    for (i = 0; i < sortedSequences.size(); i++) {
      temp = ( (Integer) sortedSequences.elementAt(i)).intValue();
      // With zeros set, each entry is the result of Sequence.delZeros instead of the loaded
      // sequence itself.
      if (!zeros)
        workingSet[i] = seq[temp];
      else
        workingSet[i] = Sequence.delZeros(seq[temp]);
    }
  }

  /**
   * Shows three check boxes in an OK/Cancel dialog, and only OK applies them. The
   * functional-category flag is pushed into each existing graph and repainted only when its value
   * actually changed. The graphs are null while no result is shown.
   */
  public void setOptions() {
    //allow to modify prefs: auto open select dialog, last session, functional categories
    JPanel options = new JPanel(); //internal panel
    options.setLayout(new GridLayout(0, 1));
    JCheckBox autoOpen = new JCheckBox(
      "Open SelectSet-Dialog after Open Datafile", autoOpenSelectFlag);
    options.add(autoOpen);

    JCheckBox lastFile = new JCheckBox(
      "Open Last Session at Startup", autoOpenLastSessionFlag);
    options.add(lastFile);

    JCheckBox cogCategory = new JCheckBox(
      "Display functional categories from COG",showFunctionalCategories);
    options.add(cogCategory);


    if (JOptionPane.showConfirmDialog(this , options, "Configure",
                                      JOptionPane.OK_CANCEL_OPTION,
                                      JOptionPane.PLAIN_MESSAGE
      ) == JOptionPane.OK_OPTION) {//OK
      autoOpenSelectFlag = autoOpen.isSelected();
      autoOpenLastSessionFlag = lastFile.isSelected();
      // The previous value, kept to detect a change.
      boolean change = showFunctionalCategories;
      showFunctionalCategories = cogCategory.isSelected();
      if (change != showFunctionalCategories) { //if has been changed
        if (resultViewer.graph3 != null) {
          resultViewer.graph3.cogText = showFunctionalCategories;
        }
        if (resultViewer.graph4 != null) {
          resultViewer.graph4.cogText = showFunctionalCategories;
        }
        if (resultViewer.graph3 != null) {
          resultViewer.graph3.repaint();
        }
        if (resultViewer.graph4 != null) {
          resultViewer.graph4.repaint();
        }

      }
    }
  }

  /**
   * Opens GCSelectSet on the current selection. Only on OK are currentK and the selection
   * replaced, so Cancel keeps the old subset. enableProcessing runs either way to refresh the
   * labels and the run actions.
   */
  public void selectSet() {
    GCSelectSet s = new GCSelectSet(this, seq, sequenceSelected);
    if (s.ok) {
      currentK = s.countK;
      sequenceSelected = s.selectedSet;
    }
    enableProcessing();
  }

  /**
   * Converts the text to a gene id with GCDataParser.geneText, centers both cluster graphs on it
   * and writes the id back into the center field. Nothing beyond the conversion happens while no
   * graph exists.
   */
  public void centerGeneView(String selectedGeneName) {
    int geneId = GCDataParser.geneText(selectedGeneName);
    if (resultViewer.graph3 == null) return; //an empty result has no graphs
    resultViewer.graph3.center(geneId);
    resultViewer.graph4.center(geneId);
    centerGeneTF.setText(geneId+"");
    resultViewer.graph3.repaint();
    resultViewer.graph4.repaint();
    // Both graphs are repainted and revalidated, and the split pane repainted, so both views
    // redraw at their new layout.
    resultViewer.graph3.revalidate();
    resultViewer.graph4.revalidate();
    splitWorkplace.repaint();
  }

  /**********************************************
   * Functions called by menu events           *
   **********************************************/
  private void newSession() {
    //check if current session should be saved first
    if (sessionUnsaved) {
      // YES saves first, and a session without a file name goes through the Save As chooser. NO
      // discards the session.
      int flag = JOptionPane.showConfirmDialog(null, "Save open Session?", "New Session",
                                               JOptionPane.YES_NO_CANCEL_OPTION);
      if (flag == JOptionPane.YES_OPTION) {
        if (sessionName != null) saveSession();
        else saveSessionAs();
      }
      // If the session is still unsaved after a YES, because the chooser was cancelled or the
      // write failed, the reset is abandoned just as with CANCEL.
      if (flag == JOptionPane.CANCEL_OPTION || sessionUnsaved && flag == JOptionPane.YES_OPTION) return;
    }
    // Clears all data and results and empties the viewer. enableProcessing then disables every
    // action that needs data.
    sessionUnsaved = false;
    seq = null;
    k = 0;
    sequenceSelected = null;
    workingSet = null;
    currentK = 0;
    dataFileName = null;
    sessionName = null;
    sortedResult = null;
    connectedResult = null;
    joinedResult = null;
    resultViewer.setResult(null, null, showFunctionalCategories);
    enableProcessing();
  }

  /**
   * Shared by the three run actions: fkt 0 runs only the algorithm, 1 runs the algorithm plus
   * post-processing, and 2 runs only post-processing on the existing sortedResult. The settings
   * dialog is seeded with the current parameters and currentK.
   */
  private void runAlg(int fkt) {
    final Object[]
      OPTIONS = {
      "Run Algorithm", "Cancel"};

    GCAlgPane algPane = new GCAlgPane(minClusterSize, prct, kPr, currentK, fkt);
    int flag = JOptionPane.showOptionDialog(this, algPane, "Settings",
                                            JOptionPane.YES_NO_OPTION,
                                            JOptionPane.PLAIN_MESSAGE,
                                            null,OPTIONS, OPTIONS[0]);
    
    if (flag == JOptionPane.YES_OPTION) {

      // The slider values become the new parameters and appear in the info pane at once, even if
      // the run later fails or is cancelled.
      kPr = algPane.kPrimeSlider.getValue();
      kPrimeInfoLabel.setText(kPr+"");
      prct = algPane.percentSlider.getValue();
      percentInfoLabel.setText(prct+"");
      minClusterSize = algPane.minSizeSlider.getValue();
      minClusterSizeInfoLabel.setText(minClusterSize+"");

      switch (fkt) {
        case 0:
          if (runAlgorithm()) {
            //without post-processing only connect clusters and do not run join
            connectedResult = sortedResult.connect();
            joinedResult = null; //else save and load keep the joined result of an earlier run
            resultViewer.setResult(connectedResult, workingSet, showFunctionalCategories);
          }
          break;
        case 1:
          // Post-processing runs only if runAlgorithm returned true, meaning it was not cancelled
          // and produced at least one cluster.
          if (runAlgorithm() && runPostProcessing()) {
            resultViewer.setResult(joinedResult, workingSet, showFunctionalCategories);
          }
          break;
        case 2:
          // runPostProcessing calls setResult itself, so no viewer update is needed here.
          runPostProcessing();
          break;
      }
    } //end if
  }

  /**
   * Rebuilds workingSet, runs CSSolution under a progress monitor and stores its sorted cluster
   * list in sortedResult. Returns false on cancel or on an empty list, true otherwise.
   */
  private boolean runAlgorithm() {
    // Must come first, because CSSolution receives workingSet and its length.
    preparingSuccess();

    logMessage("Calculating algorithm");

    CSSolution cs = new CSSolution(workingSet, workingSet.length, kPr, minClusterSize );
    GCProgressMonitor algRun = new GCProgressMonitor(this, "Calculating Algorithm", cs);

    // The wall time around show includes the dialog. The algorithm's own time is read afterwards
    // from the static CSSolution.totalTime.
    long startTime = System.currentTimeMillis();
    algRun.show();

    if (algRun.isCanceled()) {
      logMessage("Calculation canceled");
      return false;
    }

    logMessage("Computation Time: " + (System.currentTimeMillis() - startTime) + "ms");
    logMessage("Algorithm Time: " + CSSolution.totalTime + "ms");
    sortedResult = cs.cluster.sort();
    // The session is marked unsaved even when the list then turns out to be empty.
    sessionUnsaved = true;

    // An empty list returns false here, before enableProcessing runs.
    if (sortedResult.length == 0) {
      logMessage("Algorithm calculated empty clusterlist");
      JOptionPane.showMessageDialog(this, "Algorithm calculated empty clusterlist",
                                    "Empty Clusterlist",
                                    JOptionPane.INFORMATION_MESSAGE);
      return false;
    }

    logMessage("Algorithm successful: "+(sortedResult.length)+" Clusters");

    enableProcessing();
    return true;
  }

  /**
   * Runs two monitored phases. First sortedResult itself is tracked, and its get yields
   * connectedResult; then connectedResult is tracked with the join threshold, and its get, sorted,
   * becomes joinedResult. Cancelling either phase returns false and leaves the results of earlier
   * steps in place.
   */
  private boolean runPostProcessing() {
    GCProgressMonitor pp = new GCProgressMonitor(this, "Postprocessing 1", sortedResult);
    pp.show();
    if (pp.isCanceled()) {
      logMessage("Postprocessing canceled");
      return false;
    }
    connectedResult = sortedResult.get();

    logMessage("Starting Postprocessing");
    // The percent identity from the settings dialog sets the join threshold before phase 2.
    connectedResult.setJoin(prct);

    pp = new GCProgressMonitor(this, "Postprocessing 2", connectedResult);
    pp.show();
    if (pp.isCanceled()) {
      logMessage("Postprocessing canceled");
      return false;
    }
    joinedResult = connectedResult.get().sort();

    //Carolin flags the patterns before the result is shown, so the tables show them
    if (joinedResult.length > 0) carolinsStuff.update(joinedResult, workingSet); //add subclusters
    // The viewer receives the joined list even when it is empty; the error dialog follows
    // afterwards.
    resultViewer.setResult(joinedResult, workingSet, showFunctionalCategories);

    if (joinedResult.length > 0) {
      return true;
    }
    //else
    JOptionPane.showMessageDialog(this,
                                  "PostProcessing Error:\nNo cluster found!",
                                  "PostProcessing Error",
                                  JOptionPane.ERROR_MESSAGE);
    return false;
  }

  /**
   * The chooser starts in the last datafile directory. Selection opens only when reading succeeded
   * and the auto-open preference is set.
   */
  private void openDatafile() {
    JFileChooser fileChooser = new JFileChooser(dataFileDir);
    fileChooser.addChoosableFileFilter(new GCDataFileFilter());
    fileChooser.addChoosableFileFilter(new ClusteredSequenceDataFilter());
    fileChooser.setDialogTitle("Open Datafile");

    if (fileChooser.showOpenDialog(parent)== JFileChooser.APPROVE_OPTION) {
      if (readDataFile(fileChooser.getSelectedFile()) && autoOpenSelectFlag) {
        //open the select sequence dialog to select sequences;
        selectSet();
      }
      enableProcessing();//display the newly opened datafile
    }
  }

  /**
   * Non-modal dialog with a sequence combo box and the shared dataTable, first filled with the
   * combo's selected entry, seq[0]. The frame is the combo's item listener, so itemStateChanged
   * refills the table. Requires seq to be loaded; the Show Data action is enabled only once
   * dataFileName is set.
   */
  private void showData() {
    final Object[] OPTIONS = {
      "Close"};

    //displays datatable in new Dialog
    final JPanel tab = new JPanel();
    tab.setLayout(new BorderLayout());

    JPanel top = new JPanel();
    top.setLayout(new FlowLayout());
    top.add(new JLabel("Select Sequence: "));

    final String[] sequenceNames = new String[seq.length];

    for (int i = 0; i < seq.length; i++)
      sequenceNames[i] = seq[i].name;
    final JComboBox combo = new JComboBox(sequenceNames);
    top.add(combo);
    combo.addItemListener(this);

    dataTable.setData(seq[combo.getSelectedIndex()]);

    JScrollPane sp= new JScrollPane(dataTable);

    tab.add(top, BorderLayout.NORTH);
    tab.add(sp, BorderLayout.CENTER);

    JOptionPane dataPane= new JOptionPane (tab, JOptionPane.PLAIN_MESSAGE,
                                           JOptionPane.DEFAULT_OPTION, null, OPTIONS);
    // Fixed 900x480 size for the dialog content.
    dataPane.setPreferredSize(new Dimension (900,480));
    JDialog dialog = dataPane.createDialog(this, dataFileName);
    dialog.setModal(false);
    dialog.show();
  }

  /**
   * For each sequence, lists the unclassified count against the length minus two, plus its
   * percentage, computed in float. Example: 1 unclassified with length 6 prints "S 1 : 1 of 4 =
   * 25.0% unclassified".
   */
  private void showInfo() {
    JTextArea area = new JTextArea();
    area.setEditable(false);
    area.setText("");
    area.append(" Input-File: " + dataFileName + " \n\n");

    for (int i = 0; i < seq.length; i++) {
      area.append(" S "+(i+1)+" : "
                  +seq[i].unclassified
                  +" of "
                  +(seq[i].length-2)
                  +" = "
                  +(((float)seq[i].unclassified/(float)(seq[i].length-2))*100)
                  +"% unclassified "
                  +seq[i].name+" \n");
    }
    JScrollPane scrollPane = new JScrollPane(area);
    JOptionPane.showMessageDialog(this, scrollPane, dataFileName, JOptionPane.INFORMATION_MESSAGE);
  }

  // calls GCProgressMonitor to first read file; then thread load()will be called
  private void loadSession() {

    //check if current session should be saved first
    if (sessionUnsaved) {
      // Offers to save the open session first. Only CANCEL stops the open.
      int flag =
        JOptionPane.showConfirmDialog(null,
                                      "Save open Session?",
                                      "Exit Program",
                                      JOptionPane.YES_NO_CANCEL_OPTION);
      if (flag == JOptionPane.YES_OPTION) {
        if (sessionName != null) saveSession();
        else saveSessionAs();
      }
      if (flag == JOptionPane.CANCEL_OPTION) return;
    }

    JFileChooser fileChooser = new JFileChooser(workingDir);
    fileChooser.addChoosableFileFilter(new GCSessionFileFilter());
    fileChooser.setDialogTitle("Open Sessionfile");
    if (fileChooser.showOpenDialog(parent)== JFileChooser.APPROVE_OPTION) {
      // The old directory and name are kept because load builds its path from workingDir and
      // sessionName, which are switched to the chosen file before the monitor starts.
      String openDir = workingDir, openName = sessionName;
      workingDir = fileChooser.getSelectedFile().getParent();
      sessionName = fileChooser.getSelectedFile().getName();
      GCProgressMonitor loading = new GCProgressMonitor(this, "Loading Session",
                                                        this, false);
      // Tells start to run load when the monitor starts this frame as Trackable. progress is reset
      // to 0 for the new run.
      function = FKT_LOAD;
      status = "";
      progress = 0;
      loading.show();
      if (error) {workingDir = openDir; sessionName = openName;} //keeps the open session's file
      if (error) JOptionPane.showMessageDialog(this , "IO Exception: "+exception.getMessage(),
                                               "Could not read File ! ",
                                               JOptionPane.ERROR_MESSAGE );
    }//end if
  }


  // calls GCProgressMonitor to first read file; then thread load()will be called
  private void loadSession(File file) {

    //check if current session should be saved first
    if (sessionUnsaved) {
      // Same flow as loadSession() but for a known file. The history menu items and the startup
      // auto-open use it.
      int flag =
        JOptionPane.showConfirmDialog(null,
                                      "Save open Session?",
                                      "Exit Program",
                                      JOptionPane.YES_NO_CANCEL_OPTION);
      if (flag == JOptionPane.YES_OPTION) {
        if (sessionName != null) saveSession();
        else saveSessionAs();
      }
      if (flag == JOptionPane.CANCEL_OPTION) return;
    }

    String openDir = workingDir, openName = sessionName;
    workingDir = file.getParent();
    sessionName = file.getName();
    GCProgressMonitor loading = new GCProgressMonitor(this, "Loading Session",
                                                      this, false);
    function = FKT_LOAD;
    status = "";
    progress = 0;
    loading.show();
    if (error) {workingDir = openDir; sessionName = openName;} //keeps the open session's file
    // The message includes progress to show how far load got. For example, 40 means
    // connectedResult had been read when the failure occurred.
    if (error) JOptionPane.showMessageDialog(this , "IO Exception: "+exception.getMessage()+ " Status:" +progress,
                                             "Could not read File ! ",
                                             JOptionPane.ERROR_MESSAGE );
  }


// loads the clusterResults and dataFiles;
  private void load() {
    // Reads in exactly the order save writes: optimizeSeq, zeros, minClusterSize, kPr, prct,
    // dataFileName, seq, Sequence.greatestElement, sortedResult, connectedResult, joinedResult,
    // workingSet, JoinedCluster.k, sequenceSelected. Any change on one side must be mirrored on
    // the other. The two static fields are restored too, so they match the loaded session.
    try{
      status = "Loading ...";
      String filePath = workingDir
                        + File.separator
                        + sessionName;
      File sessionFile = new File(filePath);
      ObjectInputStream in = new ObjectInputStream(
        new FileInputStream(filePath));
      optimizeSeq = in.readBoolean();
      zeros = in.readBoolean();
      minClusterSize = in.readInt();
      kPr = in.readInt();
      prct =in.readInt();
      // The progress steps give the monitor a rough position on its 0..100 scale.
      progress = 2;
      dataFileName = (String) in.readObject();
      seq = (Sequence[])(in.readObject());
      progress = 10;
      Sequence.greatestElement = in.readInt();
      sortedResult = (ClusterList) in.readObject();
      connectedResult = (JoinedClusterList) in.readObject();
      progress = 40;
      joinedResult = (JoinedClusterList) in.readObject();
      progress = 60;
      workingSet = (Sequence[]) in.readObject();
      progress = 80;
      JoinedCluster.k = in.readInt();
      progress = 90;
      sequenceSelected = (boolean[]) in.readObject();
      progress = 94;
      in.close();
      //update
      int count = 0;
      progress = 95;
      for (int i = 0; i<sequenceSelected.length; i++) {
        if (sequenceSelected[i]) count++;
      }
      progress = 96;
      currentK = count;
      if (seq != null) k = seq.length;
      progress = 97;
      // The path joins the history. enableProcessing later rebuilds the history menu from it.
      sessionHistory.append(filePath);
      progress = 98;
      if (joinedResult == null)
        logMessage("Loaded "+filePath+": "+currentK+" Sequences, "+(connectedResult == null ? 0 : connectedResult.length)+" Clusters");
      else
        logMessage("Loaded "+filePath+": "+currentK+" Sequences, "+joinedResult.length+" Clusters");
      progress = 99;
      setTitle("Gecko V1.05 - " + sessionFile.getName());
      sessionName = sessionFile.getName();
      sessionUnsaved = false;
      // A session saved after an algorithm-only run has no joinedResult, so the connected list is
      // shown instead.
      if (joinedResult == null)
        resultViewer.setResult(connectedResult,  workingSet, showFunctionalCategories);
      else
        resultViewer.setResult(joinedResult,  workingSet, showFunctionalCategories);
      enableProcessing();
    }
    catch( Exception e) {
      exception = e;
      error = true;
    }
  }

  // calls GCProgressMonitor to first write file; then thread save()will be called
  private void saveSession() {

    // Runs save through the monitor with this frame as Trackable. function must be set before show
    // so that start picks save.
    GCProgressMonitor saving = new GCProgressMonitor(this, "Saving Session",
                                                     this, false);
    function = FKT_SAVE;
    status = "";
    progress = 0;
    saving.show();
    if (error) JOptionPane.showMessageDialog(this , "IO Exception: "+exception.getMessage(),
                                             "Could not write File ! ",
                                             JOptionPane.ERROR_MESSAGE );
  }

// saves the clusterResults and dataFiles;
  private void save() {
    // When no session name is set, nothing is written and only the actions are refreshed. On
    // success it clears sessionUnsaved and records the absolute path in the history. On any
    // exception it stores it in exception and error and returns before enableProcessing.
    if (sessionName != null) {
      try {
        status = "saving...";
        // Writes in the same order that load reads.
        File f = new File(workingDir, sessionName);
        ObjectOutputStream out = new ObjectOutputStream(
          new FileOutputStream(f));
        out.writeBoolean(optimizeSeq);
        out.writeBoolean(zeros);
        out.writeInt(minClusterSize);
        out.writeInt(kPr);
        out.writeInt(prct);
        out.writeObject(dataFileName);
        progress = 4;
        out.writeObject(seq);
        out.writeInt(Sequence.greatestElement);
        progress = 8;
        out.writeObject(sortedResult);
        progress = 20;
        out.writeObject(connectedResult);
        progress = 50;
        out.writeObject(joinedResult);
        progress = 80;
        out.writeObject(workingSet);
        out.writeInt(JoinedCluster.k);
        progress = 99;
        out.writeObject(sequenceSelected);
        out.close();
        sessionUnsaved = false;
        sessionHistory.append(f.getAbsolutePath());
        logMessage("Session saved: " + f.getAbsolutePath() );
      }
      catch (NotSerializableException e) {
        exception = e;
        error = true;
        return;
      }
      catch (IOException e) {
        exception = e;
        error = true;
        return;
      }
      catch( Exception e) {
        exception = e;
        error = true;
        return;
      }
    }
    enableProcessing();
  }

  /**
   * A missing ".gcs" is appended to the chosen name, so "run1" becomes "run1.gcs". workingDir,
   * sessionName and the title switch to the new file before saving. On cancel nothing changes and
   * sessionUnsaved keeps its value, which closeGUI and newSession check afterwards.
   */
  private void saveSessionAs() {
    JFileChooser fileChooser = new JFileChooser(workingDir);
    fileChooser.setFileFilter(new GCSessionFileFilter());
    fileChooser.setDialogTitle("Save Session As");
    int res = fileChooser.showSaveDialog(parent);
    if (res == JFileChooser.APPROVE_OPTION) {
      File selectedFile = fileChooser.getSelectedFile();
      workingDir = selectedFile.getParent();
      sessionName = selectedFile.getName();
      if (! sessionName.endsWith(".gcs"))
        sessionName = sessionName.concat(".gcs");
      setTitle("Gecko V1.05 - " + sessionName);
      saveSession();
    }
  }

  /**
   * Removes the previous history items from fileMenu, then adds one item per filled history slot,
   * labelled with its path. The label doubles as the action command, so clicking an item loads
   * that path.
   */
  private void updateHistory() {
    int i = historyMenu.size();
    while (i > 0) {fileMenu.remove( (JMenuItem) historyMenu.removeFirst()); i--;}
    JMenuItem temp;
    for (i = 0; i< sessionHistory.getElements();i++) {
      temp = new JMenuItem( (String) sessionHistory.get(i) );
      temp.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          String pathName = e.getActionCommand();
          loadSession(new File(pathName));
        }
      });
      historyMenu.add(temp);
      fileMenu.add(temp);
    }
  }

  /**
   * Parses an action-command string. A non-numeric value prints the error and returns -1, which
   * matches no MENU_ id, so the dispatcher's default branch reports it.
   */
  private int toInt(Object o) { //takes string and casts it to int
    int i;
    try { i = Integer.valueOf( (String) o).intValue(); }
    catch (Exception e) { //no valid integer
      System.err.println(e.getMessage());
      i = -1;
    }
    return i;
  }

  /**
   * YES saves and exits only if the session is saved afterwards. NO exits without saving. CANCEL,
   * or closing the dialog, leaves the program running. Preferences are written before each exit so
   * the history persists.
   */
  final void closeGUI() { //saves session or preferences, then exits
    int flag;
    if (sessionUnsaved) {
      flag =
        JOptionPane.showConfirmDialog(null,
                                      "Save open Session?",
                                      "Exit Program",
                                      JOptionPane.YES_NO_CANCEL_OPTION);
      if (flag == JOptionPane.YES_OPTION) {
        if (sessionName != null) saveSession();
        else saveSessionAs();
        if (sessionUnsaved) return; //a cancelled or failed save keeps the program open
        writePreferences();
        System.exit(0);
      }
      if (flag == JOptionPane.NO_OPTION) {
        writePreferences();
        System.exit(0);
      }
    }
    else {
      writePreferences();
      System.exit(0);
    }
  } // end closing

  /**
   * Handles Enter in the search and center fields, as well as the action that Search and Clear
   * fire. A search filters the viewer to the genes SortedList.getGenes returns for the text, then
   * centers the views on that text.
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == searchField) {
      //do something about searching
      SortedList list = SortedList.getGenes(e.getActionCommand());
      resultViewer.setGeneSubSet(list);
      centerGeneView(searchField.getText());
    }
    if (e.getSource() == centerGeneTF) {
      centerGeneView(centerGeneTF.getText());
    }
  }

  /**********************************************
   * ItemListener implementation *
   **********************************************/
  public void itemStateChanged(ItemEvent e) {
    // Refills the shared table with the sequence at the combo's selected index. Only the showData
    // combo box registers this listener.
    dataTable.setData(seq[((JComboBox) e.getSource()).getSelectedIndex()]);
  }

  /**********************************************
   * Trackable implementation *
   **********************************************/
  public int getCurrent() {
    // The value set step by step by save or load.
    return progress;
  }

  public int getMinimum() {
    return 0;
  }

  public int getMaximum() {
    // max stays 100, and load and save report progress on that scale.
    return max;
  }

  public String getStatus() {
    return status;
  }

  /**
   * Called by the monitor to run the job chosen by function. error is cleared first so that a
   * failure from an earlier run is not reported again.
   */
  public void start () throws Throwable {
    // Called when Start pressed
    abort = false; // reset abort-flag
    error = false;
    switch (function) {
      case FKT_SAVE:  save(); break;
      case FKT_LOAD:  load(); break;
      default: System.err.println("Unknown ProgressBarAction");
    }
  }

  public void stop () {
    abort = true;
  }
  
  /**
   * Exports the upper (graph3) or lower (graph4) cluster view. The chosen filter sets the
   * extension, appended if missing, so "view" with the JPG filter becomes "view.jpg". The file,
   * the format and a screenShot flag are handed to the graph, whose next repaint writes the image.
   * Without a drawn graph an error dialog appears instead.
   */
  public void makeScreenShot(boolean upper) {
    ClusterGraphArea activeGraph = null;
    if (upper) activeGraph = resultViewer.graph3;
    else activeGraph = resultViewer.graph4;
    if (activeGraph != null && activeGraph.draw) {
      PNGFileFilter pngFilter = new PNGFileFilter();
      JPGFileFilter jpgFilter = new JPGFileFilter();
      String ending = "";
      // The chooser starts in FindFamily's static working directory, and only the JPG and PNG
      // filters are offered.
      JFileChooser fc = new JFileChooser(FindFamily.workingDirectory);
      fc.setAcceptAllFileFilterUsed(false);
      fc.addChoosableFileFilter(jpgFilter);
      fc.addChoosableFileFilter(pngFilter);
      fc.setDialogTitle("Save Image as ...");
      String file;
      String path;
      if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
        file = fc.getSelectedFile().getName();
        path = fc.getSelectedFile().getParent();
        if (fc.getFileFilter() == jpgFilter) {
          if (!file.endsWith(".jpg")) {file = file.concat(".jpg");}
          ending = "jpg";
        }
        if (fc.getFileFilter() == pngFilter) {
          if (!file.endsWith(".png")) {file = file.concat(".png");}
          ending = "png";
        }
        //we got a file, now the next repaint writes the image
        activeGraph.outFile = new File (""+path+File.separator+file);
        activeGraph.ending = ending;
        activeGraph.screenShot = true;
        activeGraph.repaint();
      }
    }
    else {
      JOptionPane.showMessageDialog(this, "No graphic available.", "Error ...", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**********************************************
   * Log output *
   **********************************************/
  private void logMessage(String msg) {
    // Appends to the log and mirrors the text in the status bar.
    logArea.append("\n"+msg);
    logArea.revalidate();
    statusMessage.setText(msg);
    // Scrolls to the bottom. With a preferred height of 300 and a visible extent of 60, the view
    // moves to y=240; text shorter than the extent clamps to 0.
    int scrollTo = Math.max(0, logArea.getPreferredSize().height - ((JViewport)logArea.getParent()).getExtentSize().height);
    ((JViewport)logArea.getParent()).setViewPosition(new Point(0,scrollTo));
  }

  /**********************************************
   * Enables actions and updates the info pane *
   **********************************************/
  public void enableProcessing() {
    // Recomputes enablement from session state. Select needs loaded sequences, and export needs a
    // drawn graph. Running the algorithm and Save As need at least two selected sequences. Search,
    // centering, closing annotations and post-processing need a non-empty sortedResult. Save needs
    // a session name, and the data views need a datafile name. Afterwards it refreshes the info
    // pane and the history menu.
    boolean m;
    m = !(sequenceSelected == null || k<=0);
    selectAction.setEnabled(m);
    
    m = !(resultViewer.graph3 == null || !resultViewer.graph3.draw);
    screenShotUpperAction.setEnabled(m);
    
    m = !(resultViewer.graph4 == null || !resultViewer.graph4.draw);
    screenShotLowerAction.setEnabled(m);
    
    // Example: currentK 1 disables the run actions, while 2 enables them.
    m = !(sequenceSelected == null || currentK<=1);
    runAlgPPAction.setEnabled(m);
    runAlgAction.setEnabled(m);
    saveAsAction.setEnabled(m);

    m = !(sortedResult == null || sortedResult.length<=0);
    searchAction.setEnabled(m);
    searchField.setEnabled(m);
    centerGeneAction.setEnabled(m);
    centerGeneTF.setEnabled(m);
    closeAnnoDialogAction.setEnabled(m);
    runPPAction.setEnabled(m);

    m = !(sessionName == null);
    saveAction.setEnabled(m);
    
    m = !(dataFileName == null);
    showDataAction.setEnabled(m);
    showInfoAction.setEnabled(m);

    //displays changed value in "Status bar"
    kPrimeInfoLabel.setText(kPr+"");
    percentInfoLabel.setText(prct+"");
    minClusterSizeInfoLabel.setText(minClusterSize+"");
    if (sequenceSelected != null) sequenceLabel.setText(sequenceSelected.length+"");
    else sequenceLabel.setText("0");
    selectedSequenceLabel.setText(currentK+"");
    if (dataFileName != null) dataFileLabel.setText(dataFileName);
    else dataFileLabel.setText("none");
    // Rebuilt on every call, so saves and loads show up in the File menu.
    updateHistory();
  }

  /**
   * Centered dialog with the logo image and an empty text area; the About action opens it too.
   */
  public void showWelcome() {
    JDialog welcomeDialog = new JDialog(this, "Welcome to Gecko V1.05 ...");
    Container wContentPane = welcomeDialog.getContentPane();
    JLabel wLabel = new JLabel();
    wLabel.setIcon(createImageIcon("images/gecko.png"));
    JTextArea wTextArea = new JTextArea();
    wContentPane.setLayout(new FlowLayout());
    wContentPane.add(wLabel);
    wContentPane.add(wTextArea);
    welcomeDialog.pack();
    // Centering: half the screen size minus half the dialog size on each axis.
    Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
    welcomeDialog.setLocation( (int) (sd.getWidth() / 2) - welcomeDialog.getWidth() / 2,
                              (int) (sd.getHeight() / 2) - welcomeDialog.getHeight() / 2);
    welcomeDialog.show();
  }

  /**********************************************
   * Main and other static constants etc *
   **********************************************/
  /** Returns an ImageIcon, or null if the path was invalid.
    */
  private static ImageIcon createImageIcon(String path) {
    // The path is resolved by Class.getResource relative to this class. A missing resource prints
    // a message and returns null, and the actions then simply get no icon.
    URL imgURL = GCGeneCluster.class.getResource(path);
    if (imgURL != null) {
      return new ImageIcon(imgURL);
    }
    else {
      System.err.println("Couldn't find file: " + path);
    }
    return null;
  }

  public static void createGUI() {
    final GCGeneCluster geckoFrame = new GCGeneCluster();
    geckoFrame.setIconImage(createImageIcon("images/geckoicon.png").getImage());
    geckoFrame.pack();
    // pack runs first, then a fixed 962x768 size replaces the packed size.
    geckoFrame.setSize(962,768);
    Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
    // Centering example: on a 1920x1080 screen the frame goes to (960-481, 540-384) = (479, 156).
    int x = (int)(sd.getWidth()/2) - geckoFrame.getWidth()/2; //absolutepos
    int y = (int)(sd.getHeight()/2) - geckoFrame.getHeight()/2;
    geckoFrame.setLocation(x,y); //mitte
    geckoFrame.setTitle("Gecko V1.05");
    geckoFrame.setVisible(true);

   // The welcome dialog opens once the frame is visible.
   geckoFrame.showWelcome();

  }

  public static void main(String[] args) {
    createGUI();
  }

  /**********************************************
   * Inner class CheckBoxItemAction *
   **********************************************/
  static class CheckBoxItemAction extends AbstractAction {
    /**
     * Action for the check box menu items. It reads its id back from the action command and copies
     * the item's selected state into the matching frame field.
     */
    private final GCGeneCluster cluster;

    public CheckBoxItemAction(GCGeneCluster cluster, int number, String text, Icon icon, String toolTipText, char accelerator) {
      this(cluster, number, text, icon, toolTipText);
      // A space means no accelerator.
      if (accelerator != ' ') {
        putValue( ACCELERATOR_KEY, KeyStroke.getKeyStroke(accelerator, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
      }
    }

    public CheckBoxItemAction(GCGeneCluster cluster, int number, String text, Icon icon, String toolTipText) {
      super(text);
      this.cluster = cluster;
      if (icon != null) putValue(SMALL_ICON, icon);
      if (toolTipText.length()>0) {
        putValue(SHORT_DESCRIPTION, toolTipText);
      }
      putValue(ACTION_COMMAND_KEY, String.valueOf(number));
    }

    public void actionPerformed(ActionEvent e) {
      int number = cluster.toInt(getValue(ACTION_COMMAND_KEY));
      switch (number) {

        case MENU_OPTIMIZESEQ:
          // The source must be a JCheckBoxMenuItem, which CheckBoxWrapper provides.
          cluster.optimizeSeq = ( (JCheckBoxMenuItem) e.getSource()).isSelected();
          break;
        case MENU_SEQDELZEROS:
          cluster.zeros = ( (JCheckBoxMenuItem) e.getSource()).isSelected();
          break;
        default:
          System.err.println("Uncaught CheckBoxMenuAction " + number);
      }
    }
  } // End CheckBoxMenuItemAction class
  
  /**
   * Check box menu item whose initial state is set from a preference, so it matches the field
   * before any click.
   */
  private static class CheckBoxWrapper extends JCheckBoxMenuItem {
    private final GCGeneCluster cluster;
    CheckBoxWrapper( GCGeneCluster cluster, Action a, boolean initialState ) {
      super( a );
      this.cluster = cluster;
      setState( initialState );
    }
  }

  /**********************************************
   * Inner class MenuItemAction *
   **********************************************/
  static class MenuItemAction extends AbstractAction {
    /**
     * Action for plain menu items and toolbar buttons. The id stored in its action command selects
     * the frame method to call.
     */
    private final GCGeneCluster cluster;

    public MenuItemAction(GCGeneCluster cluster, int number, String text, Icon icon, String toolTipText, char accelerator) {
      this(cluster, number, text, icon, toolTipText);
      // A lowercase letter adds Shift to its letter's key, as in the family tool.
      if (accelerator != ' ') {
        // Example: 'N' gives shortcut+N, while 'b' gives shortcut+Shift+B.
        putValue( ACCELERATOR_KEY, KeyStroke.getKeyStroke(Character.toUpperCase(accelerator), Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | (Character.isLowerCase(accelerator) ? java.awt.event.InputEvent.SHIFT_MASK : 0)));
      }
    }

    public MenuItemAction(GCGeneCluster cluster, int number, String text, Icon icon, String toolTipText) {
      super(text);
      this.cluster = cluster;
      if (icon != null) putValue(SMALL_ICON, icon);
      // toolTipText must not be null; an empty string means no tooltip.
      if (toolTipText.length()>0) {
        putValue(SHORT_DESCRIPTION, toolTipText);
      }
      // Stored as a decimal string and parsed back by toInt in actionPerformed.
      putValue(ACTION_COMMAND_KEY, String.valueOf(number));
    }

    public void actionPerformed(ActionEvent e) {
      int number = cluster.toInt(getValue(ACTION_COMMAND_KEY));
      switch (number) {

        case MENU_NEW:
          cluster.newSession();
          break;
        case MENU_OPEN:
          cluster.loadSession();
          break;
        case MENU_SAVE:
          cluster.saveSession();
          break;
        case MENU_SAVEAS:
          cluster.saveSessionAs();
          break;
        case MENU_EXIT:
          cluster.closeGUI();
          break;
        case MENU_SELECTSEQ:
          cluster.selectSet();
          break;
        case MENU_OPENDATA:
          cluster.openDatafile();
          break;
        case MENU_SHOWDATA:
          cluster.showData();
          break;
        case MENU_SHOWINFO:
          cluster.showInfo();
          break;
        // The run ids map to runAlg's fkt values: RUNAPP to 1, RUNALG to 0 and RUNPP to 2.
        case MENU_RUNAPP:
          cluster.runAlg(1);
          break;
        case MENU_RUNALG:
          cluster.runAlg(0);
          break;
        case MENU_RUNPP:
          cluster.runAlg(2);
          break;
        case MENU_STYLELR:
          cluster.resultViewer.setStyle(0);
          cluster.resultViewer.setStyle(0);
          break;
        case MENU_STYLETB:
          cluster.resultViewer.setStyle(1);
          cluster.resultViewer.setStyle(1);
          break;
        case MENU_OPTIONS:
          cluster.setOptions();
          break;
        case MENU_ABOUT:
          cluster.showWelcome();
          break;
        case MENU_SEARCH:
          // Fires the field's action so the filter runs in the frame's actionPerformed.
          cluster.searchField.fireActionPerformed();
          break;
        case MENU_CLEARSEARCH:
          // Clearing and then firing re-runs the filter on the cleared field.
          cluster.searchField.clear();
          cluster.searchField.fireActionPerformed();
          break;
        case MENU_GHOST:
          // The static working directory is set before the tool is created, so the tool starts in
          // the session directory.
          FindFamily.workingDirectory = cluster.workingDir;
          new FindFamily(true);
          break;
        case MENU_ANNODIALOG_CLOSE:
          cluster.resultViewer.closeDialogs();
          break;
        case MENU_CENTER:
          cluster.centerGeneView(cluster.centerGeneTF.getText());
          break;
        case MENU_SCREENSHOT_UPPER: 
          cluster.makeScreenShot(true);
          break;
        case MENU_SCREENSHOT_LOWER: 
          cluster.makeScreenShot(false);
          break;
        default:
          System.err.println("Uncaught MenuItemAction " + number);
      }
    }
  } // End MenuItemAction class
}//End Class
