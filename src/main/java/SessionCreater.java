/*
 * Shows a modal "Build Session" dialog with a read-only three-column table of genomes (name, long
 * tag, tag) and a button that replaces the list with genomes parsed from a chosen file. The
 * constructor builds the dialog and shows it, so it returns only after OK, Cancel or the window
 * close has hidden it. The caller then reads ok and getCreatedGenomes(). ButtonAction reaches the
 * owner's private fields to swap the list, show the file path and refresh the table. OK also
 * updates the shared FindFamily.MAX_TAG.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog to build a session from a list of genomes.
 */
public class SessionCreater implements ActionListener {

	private JDialog createDialog;

	JOptionPane createOptionPane;

	private JButton apply = new JButton("OK");

	private JButton cancel = new JButton("Cancel");

	/**
	 * The pane shows these two JButtons as its options, and their action commands come from their
	 * texts "OK" and "Cancel", which actionPerformed matches.
	 */
	private Object[] selectOptions = { apply, cancel };

	private AbstractTableModel tableModel;

	public JTable createTable;

	private JLabel nameLabel = new JLabel("Genome List");

	private JTextField nameTextField = new JTextField(25);

	/**
	 * Holds Genome objects. The table model reads this field on every call, so replacing the whole
	 * Vector and firing a data change is enough to refresh the table.
	 */
	Vector createdGenomes;

	/**
	 * Set to true only by OK with a non-empty list. It stays false after Cancel or closing the
	 * window.
	 */
	public boolean ok = false;

	public SessionCreater(JFrame parent, Genome[] genomes) {

		createdGenomes = new Vector();

		// A null array leaves the list empty, and OK then refuses to close.
		if (genomes != null) {
			for (int i = 0; i < genomes.length; i++) {
				createdGenomes.add(genomes[i]);
			}
		}

		apply.addActionListener(this);
		cancel.addActionListener(this);
		tableModel = new AbstractTableModel() {
			private String[] columnNames = { "Genome Name", "Long Tag", "Tag" };

			public String getColumnName(int col) {
				return columnNames[col];
			}

			public int getColumnCount() {
				return 3;
			}

			public int getRowCount() {
				return createdGenomes.size();
			}

			public Object getValueAt(int row, int col) {
				switch (col) {
				case 0:
					return ((Genome) createdGenomes.elementAt(row)).name;
				case 1:
					return ((Genome) createdGenomes.elementAt(row)).long_tag;
				case 2:
					return ((Genome) createdGenomes.elementAt(row)).tag;
				}
				return null;
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}

			public Class getColumnClass(int columnIndex) {
				return getValueAt(0, columnIndex).getClass();
			}

		};

		createTable = new JTable(tableModel);
		createTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Under AUTO_RESIZE_ALL_COLUMNS these preferred widths of 150, 50 and 30 act as
		// proportions when the dialog is resized.
		createTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		createTable.getColumnModel().getColumn(1).setPreferredWidth(50);
		createTable.getColumnModel().getColumn(2).setPreferredWidth(30);
		JScrollPane tablePane = new JScrollPane(createTable);

		JPanel centerPanel = new JPanel();
		centerPanel.setLayout(new FlowLayout());
		ButtonAction fileBrowser = new ButtonAction(this, "Choose File", null,
				"");
		JButton browseButton = new JButton(fileBrowser);

		centerPanel.add(nameLabel);
		centerPanel.add(nameTextField);
		// The user cannot type here. The field only shows the path of the last file loaded.
		nameTextField.setEditable(false);
		centerPanel.add(browseButton);

		JPanel mess = new JPanel(new BorderLayout());
		mess.add(tablePane, BorderLayout.CENTER);
		mess.add(centerPanel, BorderLayout.NORTH);

		createOptionPane = new JOptionPane(mess, JOptionPane.PLAIN_MESSAGE,
				JOptionPane.YES_NO_OPTION, null, selectOptions,
				selectOptions[1]); // default is CANCEL

		createDialog = createOptionPane.createDialog(parent, "Build Session");
		// Closing the window sets CLOSED_OPTION on the pane, which hides the dialog with ok still
		// false; the OK and Cancel handlers hide it too.
		createDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		createDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				createOptionPane.setValue(new Integer(JOptionPane.CLOSED_OPTION));
			}
		});

		createDialog.pack();
		// The dialog is modal, so the constructor returns only once it has been hidden.
		createDialog.setVisible(true);

	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();

		// The two checks are independent ifs, and each matches exactly one button's command.
		if (command.equals("Cancel")) {
			ok = false;
			createDialog.setVisible(false);
		}

		if (command.equals("OK")) {
			
			// With an empty list the dialog stays open and an error box is shown.
			if (createdGenomes.size()>0) {

				ok = true;
				// MAX_TAG is reset to 2 and then raised to the longest long_tag. For example, long
				// tags "ab" and "xyz12" give 5. If all long tags have fewer than 2 characters, it
				// stays 2.
				FindFamily.MAX_TAG = 2;

				for (int i = 0; i < createdGenomes.size(); i++) {
					FindFamily.MAX_TAG = Math.max(
							((Genome) createdGenomes.elementAt(i)).long_tag
									.length(), FindFamily.MAX_TAG);
				}

				createDialog.setVisible(false);
			} else {
				JOptionPane.showMessageDialog(
					    createDialog,
					    "Minimum of one genome required!",
					    "Errormessage",
					    JOptionPane.ERROR_MESSAGE);
				ok = false;
			}
		}

	}

	public Vector getCreatedGenomes() {
		return createdGenomes;
	}

	/**
	 * A static nested class, so it must be given its owner in order to reach the owner's dialog,
	 * list, text field and model.
	 */
	static class ButtonAction extends AbstractAction {

		private final SessionCreater owner;

		public ButtonAction(SessionCreater owner, String text, Icon icon,
				String desc, char mnemonic) {
			this(owner, text, icon, desc);
			// A space means no accelerator. Any other character is bound together with the
			// platform's menu shortcut modifier.
			if (mnemonic != ' ')
				putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(mnemonic,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
		}

		public ButtonAction(SessionCreater owner, String text, Icon icon,
				String desc) {
			super(text);
			this.owner = owner;
			if (icon != null)
				putValue(SMALL_ICON, icon);
			// The empty string passed by the dialog skips the tooltip.
			if (desc.length() > 0)
				putValue(SHORT_DESCRIPTION, desc);

		}

		public void actionPerformed(ActionEvent e) {
			// Dispatches on NAME, the text given to super, so the label "Choose File" doubles as
			// the command.
			String command = getValue(NAME).toString();

			if (command.equals("Choose File")) {
				JFileChooser openDialog = new JFileChooser(
						FindFamily.workingDirectory);
				openDialog.setFileFilter(new GenomeListFilter());
				openDialog.setDialogTitle("Load Genome List ...");
				int returnVal = openDialog.showOpenDialog(owner.createDialog);

				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = openDialog.getSelectedFile();
					try {
						// On success the list is replaced, the full path is shown, and the
						// directory is remembered for the next chooser. If parsing throws, none of
						// this happens and the old list stays.
						owner.createdGenomes = Parser.parseGenomeList(file);
						owner.nameTextField.setText(file.getParent()
								+ File.separator + file.getName());
						FindFamily.workingDirectory = file.getParent();

					} catch (Exception exception) {
						JOptionPane
								.showMessageDialog(
										owner.createDialog,
										"Exception: "
												+ exception.getMessage(),
										"Could not use File ! ",
										JOptionPane.ERROR_MESSAGE);

					}
					// Fired whether or not loading failed, so the table always matches the current
					// list.
					owner.tableModel.fireTableDataChanged();
				}
			}
		}

	}
}
