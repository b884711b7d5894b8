/*
 * Main window for a gene-family session: it holds parsed genomes whose genes carry BLAST hits,
 * groups those genes into paralog families and merges the families into homologous groups. It
 * shows the families, the chosen family's genes and the chosen gene's hits in three linked tables
 * beside a drawing. A session usually goes parse, make hits symmetric, build paralog families,
 * then optionally group orthologs, and it can be saved to or loaded from a binary session file or
 * exported as tab-separated text. Each long job is started the same way: the caller sets function,
 * status and progress, then shows a GCProgressMonitor given this object, which as a Trackable
 * reports progress and status and runs the job through start(). The fields abort, error and
 * exception are shared between a running job and its caller, which reads error as soon as show()
 * returns.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

/**
 * The window listens to mouse releases on the cluster drawing and to actions from the search
 * controls; Trackable lets a progress monitor read progress and status, start the job chosen by
 * function and request a stop.
 */
public class ClusterViewer extends javax.swing.JFrame implements java.awt.event.MouseListener, java.awt.event.ActionListener,Trackable {
	
	
	/**
	 * Appears in every window title and is written negated as the first float of a session file,
	 * so that load() can tell a file with this header, whose first float is negative, from an
	 * older file that starts directly with a positive threshold.
	 */
	public static float GHOSTFAM_VERSION=1.2f;
    
    /**
     * Null until a session has been parsed or loaded; most menu actions first check that it is
     * non-null and not empty before doing anything.
     */
    public Genome[] genomes;
	/**
	 * Genomes to be parsed by startParser(); filled from the session dialog or rebuilt from the
	 * genomes of a loaded file, and startParser(int) refuses to run while it is null or empty.
	 */
	private Vector listedGenomes;
    /**
     * The current family list, and the same object handed to familyTable.setData; it is replaced
     * as a whole by buildFamily, group, load and each call of sortDescending.
     */
    public FamilyList family;
    /**
     * Resume point of the "Next" annotation search: the family index of the last hit and the gene
     * index one past it, so the next search starts just after that gene.
     */
    private int lastSearchID=0,lastSearchGeneNumber=0;
    /**
     * Text of the last successful annotation search; a "Next" with different text starts again
     * from the first family.
     */
    private String lastSearchText="";
    /**
     * Row last selected in the family table, handed to the edit window as its starting family.
     */
    private int selectedFamily;
    /**
     * The value "newSession" marks a session without a file: saveSession then asks for a file
     * name, and exit treats a name still equal to it after saving as a save that did not happen.
     */
    private String sessionName=new String("newSession");
    /**
     * grouped becomes true after ortholog grouping finishes or when a loaded file says so, and
     * build becomes true once paralog families have been built; either flag makes a rerun ask to
     * save first. asPartOfGecko picks between disposing the window and ending the whole program on
     * exit.
     */
    private boolean grouped=false,build=false,asPartOfGecko=true;
  
    
    /**
     * progress is a percentage from 0 to max and is updated by the running job; the monitor reads
     * it through getCurrent and getMaximum.
     */
    public int progress=0,max=100;
    /**
     * Text shown by the progress monitor; jobs overwrite it as they move through their phases.
     */
    public String status="not started";
    /**
     * One of the FKT_ constants; it must be set before the progress monitor is shown, because
     * start() switches on it to choose the job.
     */
    public int function=0;
    /**
     * abort is set by stop() and checked inside group() and load(); error is set by a job that
     * catches an exception. start() clears both before every job, so callers read the result of
     * the latest job only.
     */
    public boolean abort=false,error=false;
    /**
     * Exception caught by the last failing job; callers show its message when error is set.
     */
    public Exception exception;

    
    /**
     * Draws the active family and reports which gene a click hit; this window is registered as its
     * mouse listener.
     */
    public ClusterDrawer clusterDrawer;
    
    public EditWindow editWindow;
    
    /**
     * Job selectors read by start(); each long-running method sets one of these into function
     * before showing the progress monitor.
     */
    final static int FKT_GROUP=1;
    final static int FKT_LOAD=2;
    final static int FKT_EXPORT=3;
    final static int FKT_SAVE=4;
    final static int FKT_PARSE=5;
    final static int FKT_SYMMETRY=6;
    final static int FKT_PARALOG=7;
         
    /**
     * Menu command codes; each is stored as a decimal string in its action's command key and
     * parsed back with toInt when the action fires.
     */
    final static int MENU_NEW=0;
    final static int MENU_EXPORT=1;
    final static int MENU_FILE=2;
    final static int MENU_OPEN=3;
    final static int MENU_SAVE=4;
    final static int MENU_SAVEAS=5;
    final static int MENU_EXIT=6;
    final static int MENU_SETPARAM=7;
    final static int MENU_EDIT=8;
    final static int MENU_SETSESSION=9;
    final static int MENU_PARSE=10;
    final static int MENU_PARALOG=11;
    final static int MENU_ORTHOLOG=12;
    final static int MENU_COLOR=13;
    final static int MENU_SCREENSHOT=14;
    final static int MENU_ABOUT=20;
    
    /**
     * Each action is added to both a menu and, for most of them, the toolbar, so a menu item and
     * its button share one handler, icon, tooltip and shortcut.
     */
    MenuItemAction openAction, saveAction, saveAsAction, exitAction,setParameterAction,aboutAction,exportAction,editAction,newAction,setSessionAction,parseAction,paralogAction,orthologAction,hideColorsAction,screenShotAction;

    
    /**
     * The order of these labels matters: combo box index 0, 1 and 2 go straight to cases 0, 1 and
     * 2 of doSearch, while case 3, the continued annotation search, is reached only through the
     * Next button.
     */
    String[] tags={"ID","Gene","Annotation"};
    javax.swing.JComboBox searchLabel=new javax.swing.JComboBox(tags);
    javax.swing.JTextField searchField=new javax.swing.JTextField(15);    
    /**
     * The icons are loaded by relative file name from an images folder, so they show only when the
     * program runs from a directory that contains it.
     */
    javax.swing.JButton findButton=new javax.swing.JButton(" Find  ",new javax.swing.ImageIcon("images/search2.png")),findNextButton=new javax.swing.JButton(" Next  ",new javax.swing.ImageIcon("images/searchnext.png"));
    
    /**
     * familyTable lists the families, annotationTable lists the genes of the chosen family, and
     * singleListTable lists the BLAST hits of the chosen gene; each selection feeds the next
     * table.
     */
    FamilyTable familyTable;
    SingleListTable singleListTable;
    AnnotationTable annotationTable;
    
    /**
     * this() already builds, shows and centres the window and opens the welcome dialog, so the
     * embedding flag is only set afterwards; with the other constructor it keeps its default of
     * true.
     */
    public ClusterViewer(boolean part) {
        this();
        asPartOfGecko=part;
    }
    /**
     * Builds the tables, their selection listeners, the menus, the toolbar and the layout, then
     * packs, centres and shows the window; no session data exists yet, so every data action first
     * checks genomes or family.
     */
    public ClusterViewer() {
        // This title with the session name is replaced further down by a title without it; the
        // name appears again once a session is saved, loaded or reset.
        this.setTitle("GHoStFam V"+GHOSTFAM_VERSION+" - ["+sessionName+"]");
        selectedFamily=0;
        
        clusterDrawer=new ClusterDrawer();
        
        clusterDrawer.addMouseListener(this);
        clusterDrawer.setVerticalOffset(-20);
        
        familyTable=new FamilyTable();
        // A family row selection makes that family active in the drawing and loads its genes into
        // the annotation table; adjusting events are skipped so a drag updates the views once,
        // when the selection settles.
        familyTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) return;
                javax.swing.ListSelectionModel theList = (javax.swing.ListSelectionModel)e.getSource();
                int selected=theList.getMinSelectionIndex();
                if (selected>=0) {
                    selectedFamily=selected;
                    // The family is taken from the list held by the table itself, so the row index
                    // and the family always refer to the same list.
                    GeneFamily fam=familyTable.families.getFamily(theList.getMinSelectionIndex());
                    clusterDrawer.setActive(fam);
                    annotationTable.setData(fam);
                }
                // changeSelection with both flags false replaces the selection with the cell in
                // column 0 of that row and, with the table's default autoscroll, brings the row
                // into view.
                familyTable.changeSelection(selected,0,false,false);
            }
        });
        
        annotationTable=new AnnotationTable();
        // A gene row selection marks that gene in the drawing, clears any hit highlight and fills
        // the hit table with the gene's BLAST hits; the row index doubles as the gene index inside
        // the annotation table's family.
        annotationTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) return;
                javax.swing.ListSelectionModel theList = (javax.swing.ListSelectionModel)e.getSource();
                int selected=theList.getMinSelectionIndex();
                annotationTable.changeSelection(selected,0,false,false);
                if (selected>=0) {
                    clusterDrawer.setSelected(selected);
                    clusterDrawer.removeHighLighted();
                    clusterDrawer.repaint();
                    singleListTable.setData(annotationTable.selectedFamily.getGene(theList.getMinSelectionIndex()));
                }
            }
        });
        
        singleListTable=new SingleListTable(75);
        // Both a row change and a column change in the hit table call invokeSingleListChange, so
        // clicking another column of the same row still acts, which matters because column 7
        // behaves differently from the rest.
        singleListTable.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) return;
                invokeSingleListChange(singleListTable.getSelectedColumn(),singleListTable.getSelectedRow());
            }
        });
        singleListTable.getColumnModel().addColumnModelListener(new javax.swing.event.TableColumnModelListener() {

            public void columnAdded(javax.swing.event.TableColumnModelEvent e) {
            }

            public void columnRemoved(javax.swing.event.TableColumnModelEvent e) {
            }

            public void columnMoved(javax.swing.event.TableColumnModelEvent e) {
            }

            public void columnMarginChanged(javax.swing.event.ChangeEvent e) {
            }

            public void columnSelectionChanged(javax.swing.event.ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) return;
                invokeSingleListChange(singleListTable.getSelectedColumn(),singleListTable.getSelectedRow());
            }
        });
        
        
        
        // Menu bar, menus and actions are assembled here; each action's last constructor argument
        // is its accelerator letter.
        final javax.swing.JMenuBar menuBar =new javax.swing.JMenuBar();
        this.setJMenuBar(menuBar);
        
        javax.swing.JMenu fileMenu=new javax.swing.JMenu("File");
        fileMenu.setMnemonic('F');
        javax.swing.JMenu editMenu=new javax.swing.JMenu("Edit");
        editMenu.setMnemonic('E');
        javax.swing.JMenu algorithmsMenu=new javax.swing.JMenu("Algorithms");
        algorithmsMenu.setMnemonic('A');
        javax.swing.JMenu helpMenu=new javax.swing.JMenu("Help");
        helpMenu.setMnemonic('H');
        
    
        newAction=new MenuItemAction(this,MENU_NEW,"New Session",new javax.swing.ImageIcon("images/filenew.png"),"Create a new session",'N');
        openAction=new MenuItemAction(this,MENU_OPEN,"Open Session", new javax.swing.ImageIcon("images/fileopen.png"), "Open a saved session",'O');
        saveAction=new MenuItemAction(this,MENU_SAVE,"Save Session", new javax.swing.ImageIcon("images/filesave.png"), "Save previously opened session to file",'S');
        saveAsAction=new MenuItemAction(this,MENU_SAVEAS,"Save Session as", new javax.swing.ImageIcon("images/filesave.png"), "Save session with a new filename",'A');       
  
        exitAction=new MenuItemAction(this,MENU_EXIT,"Exit",null,"Exit the Program",'X');        
        setParameterAction=new MenuItemAction(this,MENU_SETPARAM,"Preferences", new javax.swing.ImageIcon("images/configure.png"), "Changes parameters",'C');
        aboutAction=new MenuItemAction(this,MENU_ABOUT,"About",null,"",'b');
        exportAction=new MenuItemAction(this,MENU_EXPORT,"Export", new javax.swing.ImageIcon("images/export.png"), "Export results",'P');
        editAction=new MenuItemAction(this,MENU_EDIT,"Manual Editor", new javax.swing.ImageIcon("images/edit.png"), "Allows to edit families by hand",'M');
        setSessionAction=new MenuItemAction(this,MENU_SETSESSION,"Edit Session",null, "Allows to edit session parameters",'E');
        parseAction=new MenuItemAction(this,MENU_PARSE,"Restart Parser", new javax.swing.ImageIcon("images/parse.png"), "Restart parser",'a');
        orthologAction=new MenuItemAction(this,MENU_ORTHOLOG,"Create Homologous Groups",new javax.swing.ImageIcon("images/ortholog.png"), "Create homologous groups",'G');
        paralogAction=new MenuItemAction(this,MENU_PARALOG,"Regroup Paralogs", new javax.swing.ImageIcon("images/paralog.png"), "Regroup paralogs",'r');
        hideColorsAction=new MenuItemAction(this, MENU_COLOR,"Change Colors Display", new javax.swing.ImageIcon("images/showcolor.png"), "Changes color display",'h');
        screenShotAction=new MenuItemAction(this, MENU_SCREENSHOT,"Export Graphic", new javax.swing.ImageIcon("images/screenshot.png"), "Writes a copy of the graphic to disk",'s');        
        
        
        
        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(algorithmsMenu);
        // The horizontal glue pushes the Help menu to the right edge of the menu bar.
        menuBar.add(Box.createHorizontalGlue());
        menuBar.add(helpMenu);

        fileMenu.add(newAction);
        fileMenu.add(setSessionAction);
        fileMenu.add(openAction);
        fileMenu.add(saveAction);
        fileMenu.add(saveAsAction); 
     
        fileMenu.addSeparator();
        fileMenu.add(exportAction);
        fileMenu.addSeparator();
        fileMenu.add(exitAction);
        
        editMenu.add(editAction);
        editMenu.addSeparator();
        editMenu.add(hideColorsAction);
        editMenu.add(screenShotAction);        
        editMenu.addSeparator();
        editMenu.add(setParameterAction);
        
        algorithmsMenu.add(parseAction);
        algorithmsMenu.addSeparator();
        algorithmsMenu.add(paralogAction);
        algorithmsMenu.addSeparator();
        algorithmsMenu.add(orthologAction);
        
        helpMenu.add(aboutAction);
        
        javax.swing.JToolBar toolBar = new javax.swing.JToolBar();

        toolBar.add(newAction);
        toolBar.add(openAction);
        toolBar.add(saveAction);    
        toolBar.add(exportAction);
        toolBar.addSeparator();
        toolBar.add(editAction);
        toolBar.add(hideColorsAction);
        toolBar.add(screenShotAction);
        toolBar.add(setParameterAction);
        toolBar.addSeparator();
        toolBar.add(parseAction);
        toolBar.add(paralogAction);
        toolBar.add(orthologAction);
        toolBar.addSeparator();
        // The search controls sit at the end of the toolbar; the button clicks and Enter in the
        // text field all go to actionPerformed of this window.
        toolBar.add(searchLabel);
        toolBar.add(searchField);
        toolBar.add(findButton);
        toolBar.add(findNextButton);
        
        findButton.addActionListener(this);
        findNextButton.addActionListener(this);
        searchField.addActionListener(this);
        
        // The hit and annotation panes keep a vertical scroll bar at all times, so their widths do
        // not shift when the number of rows changes.
        javax.swing.JScrollPane familyScroll=new javax.swing.JScrollPane(familyTable);
        javax.swing.JScrollPane hitScroll=new javax.swing.JScrollPane(singleListTable);
        hitScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        javax.swing.JScrollPane annotationPane=new javax.swing.JScrollPane(annotationTable);
        annotationPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        annotationPane.setPreferredSize(new java.awt.Dimension(520,200));
        
        javax.swing.JPanel familyPanel=new javax.swing.JPanel();
        familyPanel.setLayout(new BorderLayout());
        familyPanel.add(familyScroll,BorderLayout.CENTER);
        familyPanel.setPreferredSize(new java.awt.Dimension(410,470));        
        
        javax.swing.JPanel listPanel=new javax.swing.JPanel();
        listPanel.setLayout(new BorderLayout());
        listPanel.add(hitScroll,BorderLayout.CENTER);
        listPanel.add(annotationPane,BorderLayout.EAST);
        listPanel.setPreferredSize(new java.awt.Dimension(1000,130));
        
        javax.swing.JPanel drawerPanel=new javax.swing.JPanel();
        drawerPanel.setLayout(new BorderLayout());
        drawerPanel.add(clusterDrawer,BorderLayout.CENTER);
        drawerPanel.setPreferredSize(clusterDrawer.getPreferredSize());
        
        Container mainPanel=this.getContentPane();
        mainPanel.setLayout(new BorderLayout());

        // Toolbar on top, drawing in the centre, the family list on the left and the hit and
        // annotation tables along the bottom.
        mainPanel.add(toolBar,BorderLayout.NORTH);
        mainPanel.add(drawerPanel,BorderLayout.CENTER);
        mainPanel.add(listPanel,BorderLayout.SOUTH);
        mainPanel.add(familyPanel, BorderLayout.WEST);
        
        
        // Closing the window does nothing by itself; the listener sends it through exit(), which
        // asks about saving and lets the user cancel.
        this.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent closing_window) {
                    exit();
                }
            }
        );
        
        this.setResizable(false);

        this.setTitle("GHoStFam V"+GHOSTFAM_VERSION);
        this.setIconImage(new ImageIcon(FindFamily.ICON).getImage());
        // pack() runs before centring so that getWidth and getHeight hold the final size; for
        // example, on a screen 1920 wide a window 1400 wide is placed at x = 960 - 700 = 260.
        this.pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation( ((int)screenSize.getWidth())/2-this.getWidth()/2, ((int)screenSize.getHeight())/2-this.getHeight()/2);

        this.show();
        
        showWelcome();
    }
    /**
     * Opens a non-modal dialog with the welcome image and an empty text area, centred on the
     * screen the same way as the main window; it is shown at startup and again from the About menu
     * entry.
     */
    public void showWelcome() {
        javax.swing.JDialog welcomeDialog=new javax.swing.JDialog(this,"Welcome to GHoStFam V"+GHOSTFAM_VERSION+" ...");
        Container c=welcomeDialog.getContentPane();
        javax.swing.JLabel image=new javax.swing.JLabel();
        image.setIcon(new javax.swing.ImageIcon(FindFamily.WELCOME));
        javax.swing.JTextArea text=new javax.swing.JTextArea();

        c.setLayout(new FlowLayout());
        c.add(image);
        c.add(text);

        welcomeDialog.pack();
        Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        welcomeDialog.setLocation( ((int)screenSize.getWidth())/2-welcomeDialog.getWidth()/2, ((int)screenSize.getHeight())/2-welcomeDialog.getHeight()/2);
        welcomeDialog.show();	    
    }
    
    /**
     * Only while the drawing allows painting does a click choose a gene: the drawing picks the
     * gene under the pointer, the annotation table moves to the same index, and the hit table is
     * filled with that gene's hits.
     */
    public void mouseReleased(MouseEvent e) {
        if (clusterDrawer.allowPaint) {
            clusterDrawer.setSelected(e.getX(),e.getY());
            clusterDrawer.repaint();
            annotationTable.changeSelection(clusterDrawer.getSelected(),0,false,false);
            singleListTable.setData(annotationTable.selectedFamily.getGene(clusterDrawer.getSelected()));                                         
        }
    }	
    /**
     * Acts only when both a column and a row are selected; either index is -1 while the table has
     * no selection, so cleared selections are ignored.
     */
    public void invokeSingleListChange(int selectedColumn,int selectedRow) {
        if (selectedColumn>=0 && selectedRow>=0) {
            // column 7 jumps to the family of the hit, any other column highlights the hit
            if (selectedColumn!=7) {
                clusterDrawer.highLight(singleListTable.blastHits.getHit(selectedRow));
            } else {
                // The hit's target gene belongs to a family identified by myID; whereIs turns that
                // ID into a position in the current list, and the drawing, annotation table and
                // family table are all moved to that position.
                int pos=family.whereIs(singleListTable.blastHits.getHit(selectedRow).to.geneFamily.myID);
                clusterDrawer.setActive(family.getFamily(pos));
                annotationTable.setData(family.getFamily(pos));                                                 
                familyTable.changeSelection(pos,0,false,false);
            }
        }                    
    }
    
    public void mousePressed(MouseEvent e) {
    }
    public void mouseEntered(MouseEvent e) {
    }
    public void mouseExited(MouseEvent e) {
    }
    public void mouseClicked(MouseEvent e) {
    }
	
    /**
     * The Find button and Enter in the text field run the search chosen in the combo box; the Next
     * button turns an annotation search (index 2) into a continued one (case 3), and repeats ID
     * and gene searches unchanged.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource()==findButton) {
            doSearch(searchLabel.getSelectedIndex(),searchField.getText());
        }
        if (e.getSource()==findNextButton) {
            if (searchLabel.getSelectedIndex()==2) {
                doSearch(3,searchField.getText());                                
            } else {
                doSearch(searchLabel.getSelectedIndex(),searchField.getText());     
            }
        }        
        if (e.getSource()==searchField) {
            doSearch(searchLabel.getSelectedIndex(),searchField.getText());
        }
    }
    /**
     * Maps the search kind to its method; any index outside 0 to 3 does nothing.
     */
    public void doSearch(int comboBoxIndex,String searchString) {
        switch (comboBoxIndex) {
            case 0:idFind(searchString);break;
            case 1:geneFind(searchString);break;
            case 2:annoFind(searchString,false);break;
            case 3:annoFind(searchString,true);break;
        }
    }
    /**
     * Parses the text as a family ID and scans every row's column 0, which holds the ID as an
     * Integer; when several rows match, the last one wins. For example "12" selects the row whose
     * ID is 12, a missing ID clears the selection with a message, and text that is not a number
     * only shows an error.
     */
    public void idFind(String s) {
        try {
            int searchID=Integer.parseInt(s);    
            int y=-1;
            for (int i=0;i<familyTable.getRowCount();i++) {
                if (((Integer)familyTable.getValueAt(i,0)).intValue()==searchID) {
                    y=i;
                }
            }        
            if (y==-1) {
                javax.swing.JOptionPane.showMessageDialog(this,"Nothing Found !","Search Result",javax.swing.JOptionPane.ERROR_MESSAGE);
                familyTable.clearSelection();
            } else {
                familyTable.changeSelection(y,0,false,false);
            }            
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(this,"Not a valid number","Error ...",JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Looks up a gene written as a genome tag followed by its number, finds the family holding it
     * and selects both the family row and the gene's row in that family. Parsing failures, an
     * unknown tag, an out-of-range number and a number without a real gene each end in a message
     * instead.
     */
    public void geneFind(String s) {
        boolean error=false;
        int startTAG=0;                
        int pos=0;
        int number=0;
        int y=0,i=0;
        
        // A placeholder genome; it counts as unmatched through its null name, so it only takes
        // part in the name check below and never in a gene lookup.
        Genome searchedForGenome=new Genome();
        
        try {
            while ((s.charAt(pos)<'0') || (s.charAt(pos)>'9')) pos++;
            number=Integer.parseInt(s.substring(pos,s.length()));
            // The tag is everything before the first digit minus one more character taken as a
            // separator: "ABC_42" gives number 42 and tag "ABC". A number above 9999 moves the cut
            // one character later, so the tag keeps one more character. A digit at the very start
            // makes the substring end at -1, which also lands in the catch.
            if (number>9999) pos++;
        
            String tag=s.substring(startTAG,pos-1);            
            
            for (int g=0;g<genomes.length;g++) {
                // The tag is compared with each genome's long tag; if several genomes share it,
                // the last one is used.
                if (tag.equals(genomes[g].long_tag)) searchedForGenome=genomes[g];
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(this,"Could not parse gene","Wrong input ? ...",javax.swing.JOptionPane.ERROR_MESSAGE);
            error=true;
        }
        
        if (!error) {
            if (searchedForGenome.name==null) {
                javax.swing.JOptionPane.showMessageDialog(this,"Could not identify genome","Wrong TAG ? ...",javax.swing.JOptionPane.ERROR_MESSAGE);    
                error=true;
            } else {
                // Out of range numbers and numbers without a real gene give y=-1 and "Nothing Found".
                if ((number<searchedForGenome.length()) && (number>=0)) {
                    if (searchedForGenome.getGene(number).isRealGene()) {
                        // The gene's family ID is turned into a table row by scanning column 0;
                        // that row index is then used directly with the family list, so table rows
                        // and list positions are taken to be in the same order.
                        int famID=searchedForGenome.getGene(number).geneFamily.myID;
                        for (int fid=0;fid<familyTable.getRowCount();fid++) {
                            if (((Integer)familyTable.getValueAt(fid,0)).intValue()==famID) y=fid;
                        }
                        boolean done=false;                        
                        // Finds the gene's index inside its family by identity, so the annotation
                        // table can select the very gene that was searched for.
                        while ((!done) && (i<family.getFamily(y).size())) {
                            if (family.getFamily(y).getGene(i)==searchedForGenome.getGene(number)) {
                                done=true;
                            } else {
                                i++;
                            }
                        }
                    } else {
                        y=-1;
                    }
                } else {
                    y=-1;
                }
            
                if (y==-1) {
                    familyTable.clearSelection();
                    javax.swing.JOptionPane.showMessageDialog(this,"Nothing Found !","Search Result",javax.swing.JOptionPane.ERROR_MESSAGE);
                } else {
                    familyTable.changeSelection(y,0,false,false);
                    // The annotation row is chosen after the family row because selecting the
                    // family row loads that family's genes into the annotation table first.
                    annotationTable.changeSelection(i,0,false,false);                
                }
            }
        }                    
    }
    /**
     * Searches annotations case-insensitively, family by family and gene by gene in list order,
     * and selects the first match. A plain search starts at the first gene of the first family; a
     * continued search with the same text resumes where the last match left off. There is no
     * wrap-around: once the end is reached, Next keeps reporting nothing until a plain search
     * starts over.
     */
    public void annoFind(String s,boolean doNext) {
        int y=0,i=0;
        boolean done=false;
        
        if (doNext) {
            if (lastSearchText.equals(s)) {
                y=lastSearchID;
                i=lastSearchGeneNumber;
            }
        }
        
        // No family list yet, or a previous stop position past the end of the list, simply finds nothing.
        while ((!done) && (family!=null) && (y<family.length())) {
            while ((!done) && (i<family.getFamily(y).size())) {
                // lastIndexOf differs from -1 exactly when the lowered annotation contains the
                // lowered search text, so "kinase" matches "Protein Kinase C".
                if (family.getFamily(y).getGene(i).annotation.toLowerCase().lastIndexOf(s.toLowerCase())!=-1) {
                    done=true;
                } else {
                    i++;
                }
            }
            if (!done) {
                i=0;
                y++;
            }
        }
        
        if (done) {
            familyTable.changeSelection(y,0,false,false);
            annotationTable.changeSelection(i,0,false,false);
            lastSearchID=y;
            // Storing one past the matching gene makes the next continued search start after it; a
            // match at family 3, gene 5 stores the pair 3 and 6.
            lastSearchGeneNumber=i+1;
            lastSearchText=s;
        } else {
            javax.swing.JOptionPane.showMessageDialog(this,"Nothing Found !","Search Result",javax.swing.JOptionPane.ERROR_MESSAGE);
        }        
    }
    /**
     * Rebuilds the paralog families from scratch: it needs at least one genome, asks about saving
     * if families were built before, clears every gene's family link and hit-sorting flag, runs
     * buildFamily through the progress monitor and shows the result sorted by size. Callers that
     * must not be asked set build to false first.
     */
    public void rebuildFamily() {
        boolean proceed=true;
        
        if ((genomes!=null) && (genomes.length>=1)) {
            
            if (build) {
                int answer=javax.swing.JOptionPane.showConfirmDialog(this,"Save open Session?","Rebuilding Paralog Families",javax.swing.JOptionPane.YES_NO_CANCEL_OPTION);
                if (answer==javax.swing.JOptionPane.YES_OPTION) saveSession();
                if (answer==javax.swing.JOptionPane.CANCEL_OPTION) proceed=false;
            }
            if (proceed) {
                // The family ID counter is reset so that the rebuilt families are numbered from 1
                // again.
                GeneFamily.familyID=1;
                for (int g=0;g<genomes.length;g++) {
                    for (int gene=0;gene<genomes[g].length();gene++) {
                        genomes[g].getGene(gene).inFamily=false;
                        genomes[g].getGene(gene).geneFamily=null;
                        genomes[g].getGene(gene).hitsSorted=false;
                    }
                }		
            
                GCProgressMonitor progressBar=new GCProgressMonitor(this,"Grouping Paralogs",this);
                function=ClusterViewer.FKT_PARALOG;
                status="";
                progress=0;
                progressBar.show();
                
                // buildFamily leaves its families in discovery order; sorting here puts the
                // largest families at the top of the table.
                family=sortDescending(family);
                familyTable.setData(family);
            }   
        } else {
            JOptionPane.showMessageDialog(this,"Check Session Data","Error executing algorithms",JOptionPane.ERROR_MESSAGE);       
        }
    }
    /**
     * Builds paralog families as connected groups: each real gene not yet in a family starts a new
     * one, and every gene reachable through a chain of significant paralog hits joins it. Genes
     * are marked as in a family when they are queued, so each gene lands in exactly one family and
     * is never queued twice.
     */
    public void buildFamily() {
		
        status="Building paralog families";
	    		
        build=true;
        grouped=false;
        
        FamilyList preliminaryFamily=new FamilyList();
        
        int allGenes=0;
        for (int g=0;g<genomes.length;g++) {
            allGenes+=genomes[g].length();
        }
        int geneNumber=0;
        
        GeneFamily preFamily;
                  
        for (int g=0;g<genomes.length;g++) {
            for (int theGene=0;theGene<genomes[g].length();theGene++) {
                
                // Progress is the share of genes already visited; at gene 250 of 1000 it reads 25.
                progress=(int)((((float)geneNumber/(float)allGenes))*100);				
                geneNumber++;
                
                Gene startGene=genomes[g].getGene(theGene);

                if ((!startGene.inFamily) && (startGene.isRealGene())) {
                    preFamily=new GeneFamily();
                    preliminaryFamily.addFamily(preFamily);
                                
                    BlastHit currentBlastHit;
                    preFamily.addUnsortedGene(startGene);
                    startGene.inFamily=true;
                    startGene.geneFamily=preFamily;
                    
                    // Used as a first-in, first-out queue, since elements are taken from the front
                    // and appended at the back, so the family grows breadth-first from the start
                    // gene.
                    Vector paralogList=new Vector();
                                
                    for (int b=0;b<startGene.blastHits.length();b++) {
                        currentBlastHit=startGene.blastHits.getHit(b);
                        if (currentBlastHit.isSignificantAndParalog() && !currentBlastHit.to.inFamily) {
                            paralogList.add(currentBlastHit.to);
                            currentBlastHit.to.geneFamily=preFamily;
                            currentBlastHit.to.inFamily=true;                                        
                            preFamily.addUnsortedGene(currentBlastHit.to);
                        }
                    }
                    // Follows the hits of each queued gene in turn, so paralogs of paralogs join
                    // the same family until no new gene is reached.
                    while (paralogList.size()>0) {
                        Gene gene=(Gene) paralogList.elementAt(0);
                        paralogList.removeElementAt(0);
                        for (int b=0;b<gene.blastHits.length();b++) {
                            currentBlastHit=gene.blastHits.getHit(b);
                            if (currentBlastHit.isSignificantAndParalog() && !currentBlastHit.to.inFamily) {
                                paralogList.add(currentBlastHit.to);
                                currentBlastHit.to.geneFamily=preFamily;
                                currentBlastHit.to.inFamily=true;                                                        
                                preFamily.addUnsortedGene(currentBlastHit.to);
                            }
                        }
                    }
                }
            }
        }	
        // The new list replaces the old one only when the whole pass is done; the caller sorts it
        // afterwards.
        family=preliminaryFamily;
    }	
	
    /**
     * Asks for an export file starting in the last export folder, remembers folder and name in
     * FindFamily (which a session save writes to disk as well) and appends ".csd" only while the
     * chooser's own filter is selected, then writes the file as a monitored job.
     */
    public void exportSession() {
        javax.swing.JFileChooser chooser=new javax.swing.JFileChooser(FindFamily.outFileDir);		
                
        ClusteredSequenceDataFilter filter = new ClusteredSequenceDataFilter();
        chooser.setFileFilter(filter);
        chooser.setDialogTitle("Save group data as ...");
        if (chooser.showSaveDialog(this)==javax.swing.JFileChooser.APPROVE_OPTION) {

            File saveTo=chooser.getSelectedFile();

            FindFamily.outFileDir=saveTo.getParent();
            FindFamily.outFile=saveTo.getName();
            
            if (!FindFamily.outFile.endsWith(".csd") && (chooser.getFileFilter()==filter)) FindFamily.outFile=FindFamily.outFile.concat(".csd");
            
            GCProgressMonitor progressBar=new GCProgressMonitor(this,"Export Session",this);
            function=ClusterViewer.FKT_EXPORT;
            status="";
            progress=0;
            progressBar.show();

            if (error) {
                javax.swing.JOptionPane.showMessageDialog(this,exception.getMessage(),"Error During Export !",javax.swing.JOptionPane.ERROR_MESSAGE);						
            }			
        }
    }
    
    /**
     * Writes each genome's name, a line holding "*", then one tab-separated line per real gene,
     * and a blank line after each genome. Each line holds the family ID, or 0 when the gene's
     * family has one member, then "+" or "-" for the direction, a constant "?" field, the gene's
     * text form, its annotation, its gene name and its ID. Text is encoded with the platform's
     * default character set.
     */
    public void export() {
        try {
            File saveTo=new File(FindFamily.outFileDir+File.separator+FindFamily.outFile);
            FileOutputStream outStream=new java.io.FileOutputStream(saveTo);

            int allGenes=0;
            for (int g=0;g<genomes.length;g++) {
                allGenes+=genomes[g].length();
            }
            int geneNumber=0;            
            
            for (int g=0;g<genomes.length;g++) {
                outStream.write((genomes[g].name+"\n*\n").getBytes());
                for (int i=0;i<genomes[g].length();i++) {
                    progress=(int)((((float)geneNumber/(float)allGenes))*100);
                    geneNumber++;
                    Gene currentGene=genomes[g].getGene(i);
                    if (currentGene.isRealGene()) {
                        if (currentGene.geneFamily.size()==1) {
                            outStream.write("0".getBytes());
                        } else {
                            outStream.write((currentGene.geneFamily.myID+"").getBytes());
                        }
                        // The byte value 9 is the tab character that separates the fields of one
                        // line.
                        outStream.write(9);
                        if (currentGene.direction) {
                            outStream.write("+".getBytes());
                        } else {
                            outStream.write("-".getBytes());
                        }
                        outStream.write(9);
                        outStream.write("?".getBytes());
                        outStream.write(9);
                        outStream.write(currentGene.toString().getBytes());
                        outStream.write(9);
                        outStream.write(currentGene.annotation.getBytes());
                        outStream.write(9);     
                        outStream.write(currentGene.geneName.getBytes());
                        outStream.write(9);                           
                        outStream.write((currentGene.trembleID+"\n").getBytes());
                    }
                }
                outStream.write("\n".getBytes());
            }

            outStream.close();
        } catch (IOException e) {
            exception=e;
            this.error=true;
        }		
    }	
	
    
    /**
     * Orders families by descending size. Families with more than five genes are inserted one by
     * one into a list kept sorted by size, while families of one to five genes go into five
     * buckets by exact size, which are appended from size 5 down to 1. For sizes 3, 8, 1, 12 and 3
     * the result is 12, 8, 3, 3, 1. Every family needs at least one gene, since size 0 would index
     * the buckets at -1.
     */
    public FamilyList sortDescending(FamilyList list) {

        final int levels=5;
        
        FamilyList fams[]=new FamilyList[levels];
        
        for (int i=0;i<levels;i++) fams[i]=new FamilyList();
        
        
        FamilyList sorted=new FamilyList();
        
        // The input is walked from its end, so among large families of equal size the input order
        // is kept, while within a bucket the input order is reversed.
        for (int i=list.length()-1;i>=0;i--) {
            if (list.getFamily(i).size()>levels) {
                // Scans from the end for the last family that is strictly larger and inserts right
                // after it, ahead of any family of equal size; with no larger family the new one
                // goes to the front.
                int pos=sorted.length()-1;
                boolean search=true;
                while (search && (pos>=0)) {
                    if (sorted.getFamily(pos).size()>list.getFamily(i).size()) {
                        search=false;
                    } else {
                        pos--;
                    }
                }
                if (pos==sorted.length())
                    sorted.addFamily(list.getFamily(i));
                else if (pos==-1) 
                    sorted.addFamily(0,list.getFamily(i));
                else 
                    sorted.addFamily(pos+1,list.getFamily(i));
            } else {
                fams[list.getFamily(i).size()-1].addFamily(list.getFamily(i));
            }
        }
        
        FamilyList sorted2=new FamilyList();
        
        for (int i=0;i<sorted.length();i++) {
            sorted2.addFamily(sorted.getFamily(i));
        }        
        
        for (int i=levels-1;i>=0;i--) {
            for (int e=0;e<fams[i].length();e++) {
                sorted2.addFamily(fams[i].getFamily(e));
            }
        }
        
        sorted2.reduceRange();
               
        return sorted2;
    }	

    /**
     * First calls makeSymmetric on every hit not yet marked symmetric, then removes from each gene
     * every hit whose artificial flag is false, so the hits that remain are those marked
     * artificial. Progress is updated only during the first pass; status names the gene in both
     * passes. The same array is returned.
     */
    public Genome[] symmetric(Genome[] genomes) {
        int allGenes=0;
        for (int g=0;g<genomes.length;g++) {
            allGenes+=genomes[g].length();
        }
        int geneNumber=0;        

        BlastHit hit;
        Gene g;
        for (int speciesCounter=0;speciesCounter<genomes.length;speciesCounter++) {
            for (int geneCounter=0;geneCounter<genomes[speciesCounter].length();geneCounter++) {
                progress=(int)((((float)geneNumber/(float)allGenes))*100);
                geneNumber++;
                g=genomes[speciesCounter].getGene(geneCounter);
                status="Processing: "+g;

                for (int i=0;i<g.blastHits.length();i++) {
                    hit=g.blastHits.getHit(i);
                    if (!hit.symmetric) {
                        hit.makeSymmetric();
                    }
                }
            }
        }
        for (int speciesCounter=0;speciesCounter<genomes.length;speciesCounter++) {
            for (int geneCounter=0;geneCounter<genomes[speciesCounter].length();geneCounter++) {
                g=genomes[speciesCounter].getGene(geneCounter);
                status="Updating: "+g;
                for (int i=0;i<g.blastHits.length();i++) {
                    hit=g.blastHits.getHit(i);
                    if (!hit.artificial) {
                        g.blastHits.removeHit(hit);
                        // Removing a hit shifts the following hits down one place, so the index
                        // steps back to test the hit that has moved into this slot.
                        i--;
                    }
                }
            }                    
        }
        return genomes;
    }	
    
    /**
     * Painting in the drawing is stopped before the edit window takes over the family list and the
     * selected row; with no families a message is shown instead.
     */
    public void edit() {
        if ((family != null)&&(family.length()!=0)) {
            clusterDrawer.stopPaint();
            editWindow=new EditWindow(family,selectedFamily,this);
        } else 
            JOptionPane.showMessageDialog(this,"Nothing to edit !","Errormessage",javax.swing.JOptionPane.ERROR_MESSAGE); 
    }
    /**
     * Starts ortholog grouping through the progress monitor once families exist, asking about
     * saving first if grouping was already done; cancelling that question stops here.
     */
    public void group(int mode) {
        boolean proceed=true;
        if ((family != null)&&(family.length()!=0)) {
            
            if (grouped) {
                int answer=JOptionPane.showConfirmDialog(this,"Save open Session?","Re-building Families",JOptionPane.YES_NO_CANCEL_OPTION);
                if (answer==javax.swing.JOptionPane.YES_OPTION) saveSession();
                if (answer==javax.swing.JOptionPane.CANCEL_OPTION) proceed=false;
            }
            if (proceed) {
                GCProgressMonitor progressBar=new GCProgressMonitor(this,"Grouping Orthologs",this);
                function=ClusterViewer.FKT_GROUP;
                status="";
                progress=0;
                progressBar.show();
            }
        } else {
            JOptionPane.showMessageDialog(this,"Check Session Data","Errormessage",JOptionPane.ERROR_MESSAGE);            
        }
    }
    
    /**
     * Merges families in phases. In each phase the first remaining family is taken together with
     * those neighbours that hit it strongly enough, merged into one new family, and removed from
     * the remaining list, until none remain. Phases repeat on the new, sorted list until a phase
     * merges nothing, that is, until it outputs as many families as it took in. The final list is
     * sorted, shown, and grouped is set.
     */
    public void group() {
        status="Grouping";
        progress=1;
        boolean groupReport=true;
        int numberOfInputFamilies=family.length();
        FamilyList newList=new FamilyList();
        int internalID=1;
        while (groupReport) {
            newList=new FamilyList();
            GeneFamily startFamily,newFamily;
            while (family.length()>0) {
                // Abort keeps the families merged so far beside those not yet reached.
                if (abort) {
                    for (int i=0;i<newList.length();i++) family.addFamily(newList.getFamily(i));
                    family=sortDescending(family);
                    familyTable.setData(family);
                    return;
                }
                // Progress is the share of this phase's input already consumed: with 200 families
                // at the start and 50 left it shows 75.
                progress=(int)((1-((float)family.length()/numberOfInputFamilies))*100);
                status="Grouping phase "+internalID+" ("+progress+"%)";
                startFamily=family.getFamily(0);
                FamilyList allFellows=collectFellows(startFamily);
                FamilyList goodFellows=selectGoodFellows(startFamily,allFellows);
                newFamily=mergeOfFellows(goodFellows);
                // New families are inserted at the front, so before sorting newList runs in
                // reverse order of creation.
                newList.addFamily(0,newFamily);
                // selectGoodFellows always adds the start family to its result, so this removal
                // takes at least the start family out of the list and the inner loop always ends.
                for (int i=0;i<goodFellows.length();i++)
                    family.removeFamily(goodFellows.getFamily(i));
            }
            
            if (numberOfInputFamilies==newList.length()) {
                groupReport=false;
            } else {
                family=sortDescending(newList);
                numberOfInputFamilies=family.length();
            }
            internalID++;
        }
        family=sortDescending(newList);
        familyTable.setData(family);
        grouped=true;
    }
    /**
     * Collects every family that a gene of the start family reaches through a significant hit to
     * another family, once each and in order of discovery, keeping only families still waiting in
     * the current phase's list.
     */
    public FamilyList collectFellows(GeneFamily startFamily) {
        FamilyList list=new FamilyList();

        for (int i=0;i<startFamily.size();i++) {
            Gene gene=startFamily.getGene(i);
            for (int n=0;n<gene.blastHits.length();n++) {
                if (gene.blastHits.getHit(n).isSignificantAndNotInTheSameFamily() && !list.containsFamily(gene.blastHits.getHit(n).to.geneFamily) && family.containsFamily(gene.blastHits.getHit(n).to.geneFamily)) {
                    list.addFamily(gene.blastHits.getHit(n).to.geneFamily);
                }
            }
        }
        return list;
    }
    /**
     * Keeps each candidate family in which enough genes have a significant hit back into the start
     * family: a gene counts once however many such hits it has, and the candidate is kept when the
     * count reaches its size times FindFamily.orthoRatio. With 4 genes and a ratio of 0.5, two
     * such genes suffice. The start family is appended last.
     */
    public FamilyList selectGoodFellows(GeneFamily startFamily,FamilyList allFellows) {
        FamilyList goodList=new FamilyList();
        
        int count1;
        GeneFamily currentFamily2;
        Gene gene;
        BlastHit hit;
        for (int i=0;i<allFellows.length();i++) {
            currentFamily2=allFellows.getFamily(i);
            count1=0;
            for (int n=0;n<currentFamily2.size();n++) {
                gene=currentFamily2.getGene(n);
                for (int a=0;a<gene.blastHits.length();a++) {
                    hit=gene.blastHits.getHit(a);
                    if (hit.isSignificant() && (hit.to.geneFamily==startFamily)) {
                        count1++;
                        // Setting the index to the list length ends the inner loop after the first
                        // hit back, so a gene is never counted twice.
                        a=gene.blastHits.length();
                    }
                }
            }
            if (count1>=currentFamily2.size()*FindFamily.orthoRatio) {
                goodList.addFamily(currentFamily2);
            }
        }
        goodList.addFamily(startFamily);
        return goodList;
    }
    /**
     * Moves every gene of the given families into one new family and points each gene's family
     * link at it, so later hit checks see the merged family; gene positions and hit sorting are
     * then recalculated for the new family.
     */
    public GeneFamily mergeOfFellows(FamilyList list) {
        GeneFamily merged=new GeneFamily();
        for (int i=0;i<list.length();i++) {
            GeneList localList=list.getFamily(i).getFullList();
            if (localList.length()>0) {
                for (int b=0;b<localList.length();b++) {
                    Gene g=localList.getGene(b);
                    g.geneFamily=merged;
                    merged.addUnsortedGene(g);
                }
            }
        }
        merged.calcGenePositions();
        merged.updateBlastHitSorting();
        return merged;
    }
    /**
     * Opens the session dialog and, when it is confirmed, the parameter dialog, then parses the
     * chosen genomes. For a new session with genomes already open it first asks about saving, and
     * only a new session, once parameters are confirmed, resets the session name; editing the open
     * session keeps its name.
     */
    public void createSession(boolean newSession) {
        boolean proceed=true;
        if ((genomes!=null)&&(genomes.length>0) && newSession) {
            int answer=JOptionPane.showConfirmDialog(this,"Save open Session?","Exit Session",JOptionPane.YES_NO_CANCEL_OPTION);
            if (answer==javax.swing.JOptionPane.YES_OPTION) saveSession();
            if (answer==javax.swing.JOptionPane.CANCEL_OPTION) proceed=false;
        }
        if (proceed) {
            SessionCreater sessionCreater=new SessionCreater(this,genomes);
            if (sessionCreater.ok) {
                ParameterCreater parameterCreater=new ParameterCreater(this);
                if (parameterCreater.ok && newSession) {
                    deleteSessionName();
                }                
                listedGenomes=sessionCreater.getCreatedGenomes();
                startParser(MENU_NEW);        
            }
        }
    }
    
    /**
     * Opens the parameter dialog and, with more than one genome, rebuilds according to what
     * changed: changed paralog settings rebuild the families and regroup if grouping had been
     * done, changed ortholog settings alone rebuild and regroup only when grouping had been done.
     * build is cleared so rebuildFamily does not ask about saving, and group() then runs directly
     * rather than through the monitor.
     */
    public void chooseParameters() {
        ParameterCreater parameterCreater=new ParameterCreater(this);
        if ((genomes!=null) && (genomes.length>1)) {
            if (parameterCreater.updateRequired && grouped) { 
                build=false;
                rebuildFamily();                
                group();
            } else if (parameterCreater.updateRequired) {
                build=false;
                rebuildFamily();            
            } else if (parameterCreater.updateOrthoRequired && grouped) {
                build=false;      
                rebuildFamily();
                group();            
            }
        }
        repaint();
    }
    
    /**
     * Parses the listed genomes as a monitored job, after asking about saving any open session. If
     * parsing succeeds and was not stopped, it makes the hits symmetric as a second job and then
     * rebuilds the paralog families without another save question.
     */
    public void startParser(int mode) {   
        boolean proceed=true;
        if ((genomes!=null)&&(genomes.length>0)) {
            int answer=JOptionPane.showConfirmDialog(this,"Save open Session?","Parsing data",JOptionPane.YES_NO_CANCEL_OPTION);
            if (answer==javax.swing.JOptionPane.YES_OPTION) saveSession();
            if (answer==javax.swing.JOptionPane.CANCEL_OPTION) proceed=false;
        }
        if (proceed) {    
            if ((listedGenomes!=null) && (listedGenomes.size()!=0)) {
                GCProgressMonitor progressBar=new GCProgressMonitor(this,"Parsing Data",this);
                function=ClusterViewer.FKT_PARSE;
                status="";
                progress=0;
                progressBar.show();
            
                if (error) {
                    JOptionPane.showMessageDialog(this,"IO Exception: "+exception.getMessage(),"Could not parse data file(s) ! ",JOptionPane.ERROR_MESSAGE);            
                } else if (genomes!=null && !abort) {
                    build=false;
                    GCProgressMonitor progressBar2=new GCProgressMonitor(this,"Establishing symmetry",this);
                    function=ClusterViewer.FKT_SYMMETRY;
                    status="";
                    progress=0;
                    progressBar2.show();	
                    build=false;
                    rebuildFamily();
                }
            } else {
                JOptionPane.showMessageDialog(this,"Check Session Data","Errormessage",JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Records the genome count in FindFamily before the hits are made symmetric, then keeps the
     * returned array as the session's genomes.
     */
    public void symmetry() { 
        status="Starting ...";
        FindFamily.numberOfGenomes=genomes.length;
        genomes=symmetric(genomes);			
    }
    /**
     * Resets the family ID counter and replaces the genomes with the parser's result; an
     * IOException is stored for the caller, while other exceptions leave start() unchanged.
     */
    public void startParser() {    
        try {
            GeneFamily.familyID=1;
            genomes=Parser.readFiles(listedGenomes,this);
        } catch (IOException e) {
            exception=e;
            this.error=true;
        }
    }
    
    /**
     * Turns an action's command string back into its menu code; anything that fails to parse
     * prints the message and yields -1, which matches no menu case and ends in the default branch.
     */
    private int toInt(Object o) {
        int returnValue=1;
        try {
            returnValue=Integer.valueOf((String)o).intValue();
        } catch (Exception e) {
            System.err.println(e.getMessage());
            returnValue=-1;
        }
        return returnValue;
    }	
  
    /**
     * Cancel or closing the dialog keeps the program running, as does a save that did not happen.
     */
    public void exit() {        
        int answer=JOptionPane.showConfirmDialog(this,"Save open Session?","Exit Program",JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer==javax.swing.JOptionPane.YES_OPTION) {
            saveSession();
            // a cancelled file chooser or a failed write keeps the session open
            if (genomes!=null && (sessionName.equals("newSession") || error)) return;
            // When embedded only this window is disposed; otherwise System.exit ends the whole
            // program.
            if (asPartOfGecko) this.dispose(); else System.exit(0);
        }
        if (answer==javax.swing.JOptionPane.NO_OPTION) {
            if (asPartOfGecko) this.dispose(); else System.exit(0);
        }        
    }
    /**
     * Saves the open session if it has genomes. A session without a file first gets a name from a
     * save dialog in the working directory, with ".sdf" appended when missing, and the window
     * title is updated; cancelling that dialog writes nothing and keeps the "newSession" name. The
     * write then runs as a monitored job and any IOException is shown.
     */
    public void saveSession() {
        boolean proceed=true;
        if ((genomes!=null) && (genomes.length>=1)) {		                        

            if (sessionName.equals("newSession")) {
                proceed=false;

		javax.swing.JFileChooser chooser=new javax.swing.JFileChooser(FindFamily.workingDirectory);
                SessionFileFilter filter = new SessionFileFilter();
                chooser.setFileFilter(filter);
                chooser.setDialogTitle("Save Session as ...");
                if (chooser.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) {

					File saveTo=chooser.getSelectedFile();					

					FindFamily.workingDirectory=saveTo.getParent();
					sessionName=saveTo.getName();
				
                    if (!sessionName.endsWith(".sdf")) sessionName=sessionName.concat(".sdf");
					this.setTitle("GHoStFam V"+GHOSTFAM_VERSION+" - ["+sessionName+"]");                    
                    proceed=true;
                }
            }            

            if (proceed) {
                GCProgressMonitor progressBar=new GCProgressMonitor(this,"Saving Session",this);
                function=ClusterViewer.FKT_SAVE;
                status="";
                progress=0;
                progressBar.show();
                if (error) {
                    JOptionPane.showMessageDialog(this,"IO Exception: "+exception.getMessage(),"Could not write File ! ",JOptionPane.ERROR_MESSAGE); 		                
                }			
            }
        } else {
               JOptionPane.showMessageDialog(this,"Nothing to Save !","Error ...",JOptionPane.ERROR_MESSAGE);            
        }
    }
    /**
     * Writes the session as a fixed sequence of primitives and strings: the negated version,
     * grouping flag, thresholds, separators, paths and the tag width, then each genome's header,
     * the family count, and for each gene its family ID and position, length, direction, texts and
     * hits. load() reads the same fields in the same order, so a field added or moved here must be
     * changed there too.
     */
    public void save() {
        try {
            family.reduceRange();
            family.determineOrder();

            status="Saving ...";            
            
            File file=new File(FindFamily.workingDirectory,sessionName);
                                                
            ObjectOutputStream out =new ObjectOutputStream (new java.io.FileOutputStream(file));
            
            // Writing -1.2 for version 1.2 lets load() see a negative first float, negate it back
            // to 1.2 and turn it into the string "1.2" that its checks compare against.
            out.writeFloat(-1*GHOSTFAM_VERSION);
            out.writeBoolean(grouped);
            out.writeFloat(FindFamily.significantPercentIdentityOrtho);
            out.writeFloat(FindFamily.significantCoverageOrtho);
            out.writeDouble(FindFamily.significantEValueOrtho);
            out.writeFloat(FindFamily.significantPercentIdentity);
            out.writeFloat(FindFamily.highSignificantPercentIdentity);
            out.writeFloat(FindFamily.significantCoverage);
            out.writeFloat(FindFamily.highSignificantCoverage);            
            out.writeDouble(FindFamily.significantEValue);
            out.writeDouble(FindFamily.highSignificantEValue);              
            
            out.writeObject(FindFamily.annoSeparator);
            out.writeObject(FindFamily.annoSeparatorTag);
            out.writeObject(FindFamily.blastSeparator);
            out.writeObject(FindFamily.blastSeparatorTag);
            out.writeObject(FindFamily.workingDirectory);
            out.writeObject(FindFamily.outFile);
            out.writeObject(FindFamily.outFileDir);    
            
            out.writeInt(FindFamily.MAX_TAG);            
            
            out.writeInt(genomes.length);            
            for (int startG=0;startG<genomes.length;startG++) {
                out.writeObject(genomes[startG].name);            
                out.writeObject(genomes[startG].tag);           
                out.writeObject(genomes[startG].long_tag);           
                out.writeObject(genomes[startG].path);                           
                out.writeInt(genomes[startG].maxGene);
            }
            // load() creates this many empty families and puts each gene into slot ID minus 1, so
            // the family IDs written below must lie between 1 and this count.
            out.writeInt(family.length());
            
            int allGenes=0;
            for (int g=0;g<genomes.length;g++) {
                allGenes+=genomes[g].length();
            }
            int geneNumber=0;
            
            for (int startG=0;startG<genomes.length;startG++) {
                for (int startI=0;startI<genomes[startG].length();startI++) {                    
                    progress=(int)((((float)geneNumber/(float)allGenes))*100);
                    geneNumber++;
                    
                    // A gene without a family is written with ID -1 and position -2; load() treats
                    // -1 as no family but still reads the position that follows.
                    if (genomes[startG].getGene(startI).geneFamily==null) {                        
                        out.writeInt(-1);
                        out.writeInt(-2);
                    } else {
                        out.writeInt(genomes[startG].getGene(startI).geneFamily.myID);
                        out.writeInt(genomes[startG].getGene(startI).getPosInGeneFamily());
                    }
                    out.writeInt(genomes[startG].getGene(startI).length);
                    out.writeBoolean(genomes[startG].getGene(startI).direction);
                    out.writeObject(genomes[startG].getGene(startI).annotation);
                    out.writeObject(genomes[startG].getGene(startI).trembleID);      
                    out.writeObject(genomes[startG].getGene(startI).geneName);                      
                                        
                    out.writeInt(genomes[startG].getGene(startI).blastHits.length());
                    for (int blastI=0;blastI<genomes[startG].getGene(startI).blastHits.length();blastI++) {
                        // A hit's target is stored as its genome's list position and its position
                        // in that genome, which load() turns back into a gene through the rebuilt
                        // genome array.
                        out.writeInt(genomes[startG].getGene(startI).blastHits.getHit(blastI).to.genome.listPos);
                        out.writeInt(genomes[startG].getGene(startI).blastHits.getHit(blastI).to.posInGenome);
                        out.writeFloat(genomes[startG].getGene(startI).blastHits.getHit(blastI).percentIdentity);
                        out.writeInt(genomes[startG].getGene(startI).blastHits.getHit(blastI).startFrom);
                        out.writeInt(genomes[startG].getGene(startI).blastHits.getHit(blastI).endFrom);
                        out.writeInt(genomes[startG].getGene(startI).blastHits.getHit(blastI).startTo);
                        out.writeInt(genomes[startG].getGene(startI).blastHits.getHit(blastI).endTo);
                        out.writeDouble(genomes[startG].getGene(startI).blastHits.getHit(blastI).eValue);
                        out.writeFloat(genomes[startG].getGene(startI).blastHits.getHit(blastI).coverage);                        
                    }                   
                }
            }
            out.close();   
        } catch (IOException e) {
            exception=e;
            this.error=true;
        }
    }
    /**
     * Lets the user pick a session file, asking about saving any open session first, and loads it
     * as a monitored job. The file's folder and name are set before the job starts because load()
     * builds its path from them.
     */
    public void loadSession() {
        boolean proceed=true;
        
        if ((genomes!=null) && (genomes.length>0)) {    
            int answer=JOptionPane.showConfirmDialog(this,"Save open Session?","Re-building Families",JOptionPane.YES_NO_CANCEL_OPTION);
            if (answer==javax.swing.JOptionPane.YES_OPTION) saveSession();
            if (answer==javax.swing.JOptionPane.CANCEL_OPTION) proceed=false;
        }
        
        if (proceed) {        
            JFileChooser chooser=new JFileChooser(FindFamily.workingDirectory);
           
            SessionFileFilter filter = new SessionFileFilter();
            chooser.setFileFilter(filter);             
            
            chooser.setDialogTitle("Load Session ...");        
            
            if (chooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
            
                File loadFrom=chooser.getSelectedFile();
                String openDir=FindFamily.workingDirectory,openName=sessionName;

                FindFamily.workingDirectory=loadFrom.getParent();
                sessionName=loadFrom.getName();
                
                GCProgressMonitor progressBar=new GCProgressMonitor(this,"Loading Session",this);
                function=ClusterViewer.FKT_LOAD;
                status="";
                progress=0;
                progressBar.show();
                // A refused or cancelled file keeps the open session's name and folder.
                if (error || abort) {
                    FindFamily.workingDirectory=openDir;
                    sessionName=openName;
                }
                if (error) {
                    JOptionPane.showMessageDialog(this,"IO Exception: "+exception.getMessage(),"Could not read File ! ",JOptionPane.ERROR_MESSAGE);            		
                }
            }
        }        
    }

    /**
     * Reads a session written by save(), or an older file without the version header, into fresh
     * genome and family objects. Thresholds, separators and paths go straight into the shared
     * settings as they are read, while genomes and families replace the open session only after
     * the whole file has been read. Any exception is stored with error set and leaves the open
     * session's genomes and families as they were.
     */
    public void load() {
        try {
            status="Loading ...";
            File file=new File(FindFamily.workingDirectory,sessionName);
            // a session file holds only primitive values and strings
            ObjectInputStream in=new ObjectInputStream(new java.io.FileInputStream(file)) {
                protected Class resolveClass(java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    throw new java.io.InvalidClassException(desc.getName(),"unexpected class in session file");
                }
                protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new java.io.InvalidClassException("proxy","unexpected class in session file");
                }
            };
            float buffer=in.readFloat();
            // the version of the file's layout; files without the header have none
            String version="";
            // newer session files start with the negated version number
            if (buffer<0) {
                // The version read from the file picks the field layout for the "1.2" checks
                // further down; save() always writes the layout of this program's version.
                version=""+(-1*buffer);
                grouped=in.readBoolean();
                FindFamily.significantPercentIdentityOrtho=in.readFloat();
                FindFamily.significantCoverageOrtho=in.readFloat();
                FindFamily.significantEValueOrtho=in.readDouble();
                // The ortholog thresholds are passed to BlastHit as soon as they are read; older
                // files carry none and leave the current ones in place.
                BlastHit.setOrthoSignificance(FindFamily.significantPercentIdentityOrtho,FindFamily.significantEValueOrtho,FindFamily.significantCoverageOrtho);
                FindFamily.significantPercentIdentity=in.readFloat();
            } else {
                // In an older file the first float is already the paralog identity threshold, so
                // it is kept instead of being read again.
                FindFamily.significantPercentIdentity=buffer;
            }            
                      
            FindFamily.highSignificantPercentIdentity=in.readFloat();
            FindFamily.significantCoverage=in.readFloat();
            FindFamily.highSignificantCoverage=in.readFloat();                         
            FindFamily.significantEValue=in.readDouble();
            FindFamily.highSignificantEValue=in.readDouble();                            
            
            FindFamily.annoSeparator=(String)in.readObject();
            FindFamily.annoSeparatorTag=(String)in.readObject();
            FindFamily.blastSeparator=(String)in.readObject();
            FindFamily.blastSeparatorTag=(String)in.readObject();
            FindFamily.workingDirectory=(String)in.readObject();
            FindFamily.outFile=(String)in.readObject();
            FindFamily.outFileDir=(String)in.readObject();         
    
            // Only version 1.2 files store the tag width; for others the current value is kept and
            // may still be raised from the tags further down.
            if (version.equals("1.2")) FindFamily.MAX_TAG=in.readInt();
            
            // Thresholds are pushed into BlastHit before any hit is created from the file.
            BlastHit.setSignificance(FindFamily.significantPercentIdentity,FindFamily.significantEValue,FindFamily.significantCoverage);            
            BlastHit.setHighSignificance(FindFamily.highSignificantPercentIdentity,FindFamily.highSignificantEValue,FindFamily.highSignificantCoverage);            
      
            int numberG=in.readInt();

            // All genomes are created before any gene record is read, so a hit may point to a
            // genome that appears later in the file.
            Genome[] genomeArray=new Genome[numberG];            
            for (int startG=0;startG<numberG;startG++) {                
                String name=(String)in.readObject(); 
                String tag=(String)in.readObject(); 
                String longTag="";
                String path="";
                // Long tag and path exist only in version 1.2 files; older files leave both as
                // empty strings.
                if (version.equals("1.2")) {
                    longTag=(String)in.readObject(); 
                    path=(String)in.readObject(); 
                }                
                int max=in.readInt();                                                
                genomeArray[startG]=new Genome(name,tag,longTag,path,startG,max);
            }
            int numberF=in.readInt();
            // The family ID counter is reset to 1 before the numberF empty families are created.
            GeneFamily.familyID=1;
            FamilyList family=new FamilyList();
            for (int startF=0;startF<numberF;startF++) {
                family.addFamily(new GeneFamily());
            }
            int allGenes=0;
            for (int g=0;g<genomeArray.length;g++) {
                allGenes+=genomeArray[g].length();
            }
            int geneNumber=0;            
            
            for (int startG=0;startG<genomeArray.length;startG++) {
                for (int startI=0;startI<genomeArray[startG].length();startI++) {
                    // Stopping here closes the file and returns without touching the open session,
                    // though the settings already read stay changed.
                    if (abort) {
                        in.close();
                        return;
                    } else {
                        progress=(int)((((float)geneNumber/(float)allGenes))*100);
                        geneNumber++;
                        Gene currentGene=genomeArray[startG].getGene(startI);
                        int famID=in.readInt();
                        if (famID==-1) {
                            currentGene.inFamily=false;
                        } else {
                            currentGene.inFamily=true;
                            // Family IDs start at 1, so ID n goes to list slot n minus 1.
                            family.getFamily(famID-1).addUnsortedGene(currentGene);
                            currentGene.geneFamily=family.getFamily(famID-1);
                        }
                        currentGene.setPosInGeneFamily(in.readInt());
                        currentGene.length=in.readInt();
                        currentGene.direction=in.readBoolean();
                        currentGene.annotation=(String)in.readObject();
                        // Gene IDs and gene names exist only in version 1.2 files.
                        if (version.equals("1.2")) {
                            currentGene.trembleID=(String)in.readObject();
                            currentGene.geneName=(String)in.readObject();         
                        }
                        int blastHits=in.readInt();
                        for (int curHits=0;curHits<blastHits;curHits++) {
                            
                            int linkToG=in.readInt();                           
                            int linkToI=in.readInt();
                            float percentIdentity=in.readFloat();
                            int startFrom=in.readInt();
                            int endFrom=in.readInt();
                            int startTo=in.readInt();
                            int endTo=in.readInt();
                            double eValue=in.readDouble();
                            float coverage=in.readFloat();
                        
                            // Each hit is rebuilt from the current gene to the gene at the stored
                            // genome and position, with all stored values.
                            BlastHit newBlastHit=new BlastHit(currentGene,genomeArray[linkToG].getGene(linkToI),percentIdentity,startFrom,endFrom,startTo,endTo,eValue,coverage);
                            currentGene.blastHits.addHit(newBlastHit);                           
                        }
                    }
                }
            }
            in.close();

            family.proveOrder();
            
            genomes=genomeArray;
            // The loaded genomes also become the parse list, so Restart Parser can run on a
            // session opened from a file.
            listedGenomes=new Vector();
            if (genomes!=null) {
                for (int i=0;i<genomes.length;i++) {
                    listedGenomes.add(genomes[i]);
                }
            }
            
            for (int i=0;i<listedGenomes.size();i++) {
                // The tag width grows to the longest tag in the session: tags of length 2 and 4
                // raise a width of 3 to 4.
                FindFamily.MAX_TAG=Math.max(((Genome)listedGenomes.elementAt(i)).tag.length(),FindFamily.MAX_TAG);
            }
            
            this.family=family;
            familyTable.setData(this.family);
            this.setTitle("GHoStFam V"+GHOSTFAM_VERSION+" - ["+sessionName+"]");            
        } catch (Exception e) {
            exception=e;
            this.error=true;
            return;
        }
    }

    /**
     * Marks the session as having no file, so the next save asks for a name, and shows that in the
     * title.
     */
    public void deleteSessionName() {
        sessionName="newSession";
        this.setTitle("GHoStFam V"+GHOSTFAM_VERSION+" - ["+sessionName+"]");
    }
    /**
     * Exports the drawing to a JPEG or PNG file: only those two filters are offered, the chosen
     * filter adds its extension when missing and selects the format handed to the drawing. Without
     * genomes there is nothing drawn and only a message appears.
     */
    public void makeScreenShot() {
        if ((genomes!=null) && (genomes.length>=1)) {
            PNGFileFilter pngFilter = new PNGFileFilter();
            JPGFileFilter jpgFilter = new JPGFileFilter();
            
            String fileType="";
            javax.swing.JFileChooser chooser=new javax.swing.JFileChooser(FindFamily.workingDirectory);
            chooser.setAcceptAllFileFilterUsed(false);            
            chooser.addChoosableFileFilter(jpgFilter);
            chooser.addChoosableFileFilter(pngFilter);
            
            chooser.setDialogTitle("Save Image as ...");
            if (chooser.showSaveDialog(this)==javax.swing.JFileChooser.APPROVE_OPTION) {
                String name=chooser.getSelectedFile().getName();
                String path=chooser.getSelectedFile().getParent();
                
                if (chooser.getFileFilter()==jpgFilter){
                    if (!name.endsWith(".jpg")) name=name.concat(".jpg");
                    fileType="jpg";
                }
                if (chooser.getFileFilter()==pngFilter){
                    if (!name.endsWith(".png")) name=name.concat(".png");
                    fileType="png";
                }                 
                
                clusterDrawer.screenShot(new File(path+File.separator+name),fileType);
                
                       
            }
        } else {
               JOptionPane.showMessageDialog(this,"No graphic available.","Error ...",JOptionPane.ERROR_MESSAGE);                        
        }
        
    }  
    
    /**
     * With a minimum of 0 and a maximum of max, which is 100, the progress value reads as a
     * percentage.
     */
    public int getCurrent() {
        return progress;
    }
    public int getMinimum() {
        return 0;
    }
    public int getMaximum() {
        return max;
    }
    public String getStatus() {
        return status;
    }
    /**
     * Runs on the progress monitor's behalf; function selects the job by its FKT_ constant. abort
     * and error are reset first so a previous run cannot leak its result into this one.
     */
    public void start() throws Throwable {
        abort=false; error=false;
        switch (function) {
            case FKT_GROUP:group();break;
            case FKT_LOAD:load();break;
            case FKT_EXPORT:export();break;
            case FKT_SAVE:save();break;
            case FKT_PARSE:startParser();break;
            case FKT_SYMMETRY:symmetry();break;
            case FKT_PARALOG:buildFamily();break;
            default:System.err.println("Unknown ProgressBarAction");
        }
    }    
    /**
     * Only group() and load() check abort while they run, and startParser(int) reads it after
     * parsing to skip the symmetry step; the other jobs run to their end.
     */
    public void stop() {
        abort=true;
    }      
     /**
      * Menu and toolbar action that carries its menu code as its action command and hands each
      * activation to the owning window.
      */
     static class MenuItemAction extends AbstractAction {

        private final ClusterViewer owner;

        /**
         * For example, 'S' gives the menu shortcut modifier plus S, while 's' gives the same plus
         * Shift, so Save Session and Export Graphic get different shortcuts.
         */
        public MenuItemAction(ClusterViewer owner,int actionCommandKey, String text, Icon icon, String shortDescription,char key) {
        
            this(owner,actionCommandKey,text,icon, shortDescription);
            // A space means no accelerator; other keys use the platform's menu shortcut modifier, and a
            // lowercase letter adds Shift to its letter's key, apart from the capital's shortcut.
            if (key!=' ') this.putValue(AbstractAction.ACCELERATOR_KEY,KeyStroke.getKeyStroke(Character.toUpperCase(key),java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()|(Character.isLowerCase(key)?java.awt.event.InputEvent.SHIFT_MASK:0)));
        }
        /**
         * The icon may be null, which leaves the action without one; the short description must
         * not be null, and an empty one leaves it without a tooltip.
         */
        public MenuItemAction(ClusterViewer owner, int actionCommandKey, String text, Icon icon, String shortDescription) {
            super(text);
            this.owner = owner;

            if (icon != null) {
                this.putValue(AbstractAction.SMALL_ICON, icon);
            }
            if (shortDescription.length() > 0) {
                this.putValue(AbstractAction.SHORT_DESCRIPTION, shortDescription);
            }
            // The code is stored as a decimal string, the form toInt parses back when the action
            // fires.
            this.putValue(AbstractAction.ACTION_COMMAND_KEY,String.valueOf(actionCommandKey));
        }

        /**
         * Dispatches on the menu code. Save as clears the session name first so saveSession asks
         * for a file, and New and Edit Session share createSession, differing only in whether they
         * ask about saving and reset the name.
         */
        public void actionPerformed(ActionEvent e) {
            int parseCode=1;
            switch (owner.toInt(this.getValue(AbstractAction.ACTION_COMMAND_KEY))) {
                case MENU_EXPORT:owner.exportSession();break;
                case MENU_OPEN:owner.loadSession();break;
                case MENU_SAVE:owner.saveSession();break;
                case MENU_SAVEAS:owner.sessionName="newSession";owner.saveSession();break;
                case MENU_EXIT:owner.exit();break;
                case MENU_SETPARAM:owner.chooseParameters();break;
                case MENU_NEW:owner.createSession(true);break;
                case MENU_EDIT:owner.edit();break;
                case MENU_SETSESSION:owner.createSession(false);break;
                case MENU_PARSE:owner.startParser(parseCode);break;
                case MENU_PARALOG:owner.rebuildFamily();break;
                case MENU_ORTHOLOG:owner.group(parseCode);break;
                case MENU_COLOR:owner.clusterDrawer.changeColor();break;
                case MENU_SCREENSHOT:owner.makeScreenShot();break;
                case MENU_ABOUT:owner.showWelcome();break;
                default:System.err.println("Uncaught MenuItemAction ");
            }

        }
     }
}
