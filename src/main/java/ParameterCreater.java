/*
 * Shows a modal dialog for editing the clustering thresholds and file settings held as static
 * values on FindFamily. The constructor fills each text field from the current FindFamily values,
 * lays them out, and then blocks in setVisible until the dialog is hidden. The button handler
 * hides the dialog on Cancel, fills the directory field from a file chooser on Choose, and on OK
 * parses every field back into FindFamily and passes the three threshold sets to BlastHit. After
 * the constructor returns, the caller reads ok, updateRequired and updateOrthoRequired to learn
 * the outcome.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ParameterCreater implements ActionListener{

    /**
     * The private modifier covers only createDialog, so createOptionPane has package access; the
     * window listener relies on it to close the pane.
     */
    private JDialog createDialog; JOptionPane createOptionPane;
    private JButton apply = new JButton("OK");
    private JButton cancel = new JButton("Cancel");
    /**
     * Apply is index 0 and Cancel index 1; the constructor passes index 1 as the initial value, so
     * Cancel starts as the default button.
     */
    private Object[] selectOptions = {apply,cancel};

    private JFrame parent;

    /**
     * Every field is filled from FindFamily once, when the dialog is built, so it shows the
     * settings in force at that moment.
     */
    private JTextField annoTagTF = new JTextField(FindFamily.annoSeparatorTag,10);
    private JTextField annoTF = new JTextField(FindFamily.annoSeparator,10);

    private JTextField blastTagTF = new JTextField(FindFamily.blastSeparatorTag,10);
    private JTextField blastTF = new JTextField(FindFamily.blastSeparator,10);

    private JTextField directoryTF = new JTextField(FindFamily.workingDirectory,25);

    /**
     * Numbers are shown through string concatenation and parsed back on OK, so a float such as 0.5
     * round-trips as "0.5".
     */
    private JTextField sigPercentTF = new JTextField(FindFamily.significantPercentIdentity+"",10);
    private JTextField sigCoverTF = new JTextField(FindFamily.significantCoverage+"",10);
    private JTextField sigEValueTF = new JTextField(FindFamily.significantEValue+"",10);

    private JTextField sigPercentTFOrtho = new JTextField(FindFamily.significantPercentIdentityOrtho+"",10);
    private JTextField sigCoverTFOrtho = new JTextField(FindFamily.significantCoverageOrtho+"",10);
    private JTextField sigEValueTFOrtho = new JTextField(FindFamily.significantEValueOrtho+"",10);


    private JTextField sigOverlap = new  JTextField(FindFamily.orthoRatio+"",10);



    private JTextField highPercentTF = new JTextField(FindFamily.highSignificantPercentIdentity+"",10);
    private JTextField highCoverTF = new JTextField(FindFamily.highSignificantCoverage+"",10);
    private JTextField highEValueTF = new JTextField(FindFamily.highSignificantEValue+"",10);

    private JButton choose = new JButton("Choose");


    /**
     * Set on OK when a paralog or ortholog threshold has changed; the calling code reads them.
     */
    public boolean updateRequired = false;
    public boolean updateOrthoRequired = false;

    /**
     * True only after a successful OK; Cancel, the close box or a value that fails to parse leave
     * it false.
     */
    public boolean ok = false;

    /**
     * Because the dialog is modal, this constructor returns only after OK, Cancel or the close box
     * has hidden it.
     */
    public ParameterCreater(JFrame parent) {

	this.parent = parent;

	choose.addActionListener(this);
	apply.addActionListener(this);
	cancel.addActionListener(this);
 
	JPanel body = new JPanel();
	body.setLayout(new GridLayout(0,1));

	JPanel nLeft = new JPanel();
	nLeft.setLayout(new GridLayout(0,1));

	JPanel nRight = new JPanel();
	nRight.setLayout(new GridLayout(0,1));

	JPanel n = new JPanel();
	n.setLayout(new GridLayout(1,0));

	JPanel pl0 = new JPanel();
	pl0.setLayout(new FlowLayout());	

	JPanel pl1 = new JPanel();
	pl1.setLayout(new FlowLayout());	

	JPanel pl2 = new JPanel();
	pl2.setLayout(new FlowLayout());	

	JPanel pr0 = new JPanel();
	pr0.setLayout(new FlowLayout());	

	JPanel pr1 = new JPanel();
	pr1.setLayout(new FlowLayout());	

	JPanel pr2 = new JPanel();
	pr2.setLayout(new FlowLayout());	

	JPanel pr3 = new JPanel();
	pr3.setLayout(new FlowLayout());	

	JPanel pBottom0 = new JPanel();
	pBottom0.setLayout(new FlowLayout());	

	JPanel pBottom1 = new JPanel();
	pBottom1.setLayout(new FlowLayout());	

	JPanel pBottom2 = new JPanel();
	pBottom2.setLayout(new FlowLayout());	

	JPanel pl3 = new JPanel();
	pl3.setLayout(new FlowLayout());	

	JPanel pAnno = new JPanel();
	pAnno.setLayout(new FlowLayout());	

	JPanel pDir = new JPanel();
	pDir.setLayout(new FlowLayout());	

	pl0.add(new JLabel("E-Value :"));
	pl0.add(sigEValueTF);

	pl1.add(new JLabel("Coverage :"));
	pl1.add(sigCoverTF);

	pl2.add(new JLabel("Percent Identity :"));
	pl2.add(sigPercentTF);

	pr0.add(new JLabel("E-Value :"));
	pr0.add(sigEValueTFOrtho);

	pr1.add(new JLabel("Coverage :"));
	pr1.add(sigCoverTFOrtho);

	pr2.add(new JLabel("Percent Identity :"));
	pr2.add(sigPercentTFOrtho);

	pr3.add(new JLabel("Overlap Ratio :"));
	pr3.add(sigOverlap);

	pBottom0.add(new JLabel("E-Value :"));
	pBottom0.add(highEValueTF);

	pBottom1.add(new JLabel("Coverage :"));
	pBottom1.add(highCoverTF);

	pBottom2.add(new JLabel("Percent Identity :"));
	pBottom2.add(highPercentTF);

	pl3.add(new JLabel("Blast suffix :"));
	pl3.add(blastTF);
	pl3.add(blastTagTF);

	pAnno.add(new JLabel("Annotation suffix :"));
	pAnno.add(annoTF);
	pAnno.add(annoTagTF);

	pDir.add(new JLabel("Directory to data files :"));
	pDir.add(directoryTF);
	pDir.add(choose);


	nLeft.add(new JLabel("Threshold for paralog clustering: "));
	nLeft.add(pl0);
	nLeft.add(pl1);
	nLeft.add(pl2);

	nRight.add(new JLabel("Threshold for ortholog clustering:" )); 
	nRight.add(pr0);
	nRight.add(pr1);
	nRight.add(pr2);
	nRight.add(pr3);

	n.add(nLeft);
	n.add(nRight);

	body.add(new JLabel());
	body.add(new JLabel("Threshold for strong connections (orange color):" ));
	body.add(pBottom0);
	body.add(pBottom1);
	body.add(pBottom2);
	body.add(new JLabel());
	body.add(new JLabel("File and directory settings:" ));
	body.add(pl3);
	body.add(pAnno);
	body.add(pDir);





	// The paralog and ortholog columns sit side by side at the top, and the strong-connection and
	// file rows stack below them.
	JPanel pane = new JPanel( new BorderLayout() );
	pane.add( body, BorderLayout.CENTER );
	pane.add( n, BorderLayout.NORTH );
 	
	// Since the buttons are passed as components, the pane adds no handlers of its own to them;
	// this class registered itself as their listener above.
	createOptionPane = new JOptionPane(pane, JOptionPane.PLAIN_MESSAGE,
				  JOptionPane.YES_NO_OPTION, null,
				  selectOptions, selectOptions[1]);

	// The dialog from createDialog is modal and hides itself when the pane's value changes, which
	// is how the close box ends it.
	createDialog = createOptionPane.createDialog(parent, "Choose Parameter");
	// DO_NOTHING_ON_CLOSE plus the listener below means the close box only sets the pane value,
	// which hides the dialog with ok still false.
	createDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

	//closing the window closes the option pane
	createDialog.addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent we) {
		createOptionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
	    }
	});

	createDialog.pack();
	// This call blocks until the dialog is hidden.
	createDialog.setVisible(true);
    }

    /**
     * The command is the button's text, so renaming a button's label would stop its branch from
     * matching.
     */
    public void actionPerformed(ActionEvent ae) {

	String command = ae.getActionCommand();
	// This local flag shadows the field and is copied into it at the end of the OK branch.
	boolean ok = true;
	if(command.equals("Cancel")) {
	    this.ok = false;
	    createDialog.setVisible(false);
	}

	if(command.equals("Choose")) {
	    JFileChooser chooser = new JFileChooser(FindFamily.workingDirectory);
	    chooser.setDialogTitle("Select Data Directory");
	    if(chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
		// The parent of the chosen file becomes the directory, so picking /data/a.txt sets /data.
		directoryTF.setText(chooser.getSelectedFile().getParent());
	    } 
	}

	// Fields are assigned one at a time, so if a later number fails to parse, the values assigned
	// before it stay in FindFamily.
	if(command.equals("OK")) {
	    try {
		FindFamily.annoSeparatorTag = annoTagTF.getText();
		FindFamily.annoSeparator = annoTF.getText();

		FindFamily.blastSeparatorTag = blastTagTF.getText();
		FindFamily.blastSeparator = blastTF.getText();
		
		FindFamily.workingDirectory = directoryTF.getText();

		FindFamily.significantPercentIdentity = Float.parseFloat(sigPercentTF.getText());
		FindFamily.significantCoverage = Float.parseFloat(sigCoverTF.getText());
		FindFamily.significantEValue = Double.parseDouble(sigEValueTF.getText());

		FindFamily.significantPercentIdentityOrtho = Float.parseFloat(sigPercentTFOrtho.getText());
		FindFamily.significantCoverageOrtho = Float.parseFloat(sigCoverTFOrtho.getText());
		FindFamily.significantEValueOrtho = Double.parseDouble(sigEValueTFOrtho.getText());
		FindFamily.orthoRatio = Float.parseFloat(sigOverlap.getText());


		FindFamily.highSignificantPercentIdentity = Float.parseFloat(highPercentTF.getText());
		FindFamily.highSignificantCoverage = Float.parseFloat(highCoverTF.getText());
		FindFamily.highSignificantEValue = Double.parseDouble(highEValueTF.getText());

		// The return values are kept for the caller, which decides from them whether clusters must
		// be recomputed.
		updateRequired = BlastHit.setSignificance(FindFamily.significantPercentIdentity,FindFamily.significantEValue,FindFamily.significantCoverage);
		updateOrthoRequired = BlastHit.setOrthoSignificance(FindFamily.significantPercentIdentityOrtho,FindFamily.significantEValueOrtho,FindFamily.significantCoverageOrtho);
		BlastHit.setHighSignificance(FindFamily.highSignificantPercentIdentity,FindFamily.highSignificantEValue,FindFamily.highSignificantCoverage);

	    }
	    catch(Exception e) {
		ok = false;
		this.ok = false;
		// For a bad number, the message from NumberFormatException names the input, e.g. For input
		// string: "abc"; the dialog stays open for correction.
		JOptionPane.showMessageDialog(this.createDialog,"Check Value '"+e.getMessage()+"'","Parameter Error", JOptionPane.ERROR_MESSAGE);
	    }
	    // The dialog is hidden only when every value parsed, so ok is true exactly when the dialog
	    // closes through OK.
	    this.ok = ok;
	    if(ok) 
		createDialog.setVisible(false);
	}
    }
	


}
