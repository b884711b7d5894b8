import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/** Non-editable Table that shows the annotation of a gene family
 *
 * 
 *  
 */
public class AnnotationTable extends JTable {
	/** The geneFamily that is shown */
	protected GeneFamily selectedFamily;

	/** The Number of genes that is shown */
	protected int length = 0;

	/** The model of this table */
	protected AbstractTableModel clusterModel;

	/**
	 * Constructor AnnotationTable.
	 */
	public AnnotationTable() {
		super();
		selectedFamily = null;
		length = 0;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// TableModel für die Annotation
		clusterModel = new AbstractTableModel() {
			private String[] columnNames = { "CDS", "Name", "TrEMBL", "Annotation"};
			// Namen der einzelnen Spalten

			public String getColumnName(int column) {
				return columnNames[column];
			}
			// Anzahl der Spalten

			public int getColumnCount() {
				return 4;
			}
			// Anzahl der Reihen

			public int getRowCount() {
				// With no family the table is empty, so getValueAt is never called before setData.
				if (selectedFamily == null)
					return 0;
				return selectedFamily.size();
			}
			// Wert für eine bestimmte Zelle

			public Object getValueAt(int row, int column) {
				switch (column) {
					case 0 :
						return (selectedFamily.getGene(row).toString());
					case 1 :
						return (selectedFamily.getGene(row).geneName.toString());
					case 2 :
						return (selectedFamily.getGene(row).trembleID.toString());
					case 3 :
						return (selectedFamily.getGene(row).annotation.toString());
				}
				return null;
			}

			public boolean isCellEditable(int row, int column) {
				return false;
			}
			// Erhalte den Klassnamen für eine Spalte

			public Class getColumnClass(int column) {
				// The column class is read from row 0, so this needs at least one row to exist.
				return getValueAt(0, column).getClass();
			}
		};
		setModel(clusterModel);
		setWidth();
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/** Constructor AnnotationTable
	* @param family the GeneFamily to show annotation data for
	*/
	public AnnotationTable(GeneFamily family) {
		this();
		setData(family);
	}

	/** Change the model to show data belonging to a given family 
	 * @param newFamily the GeneFamily to show annotation data for
	 */
	public void setData(GeneFamily newFamily) {
		// newFamily must not be null, because its size is read on the next line.
		selectedFamily = newFamily;
		length = newFamily.size();
		setWidth();
		// The model is notified before the selection is set, so row 0 exists when it is selected.
		clusterModel.fireTableDataChanged();
		if (getSelectedRow() == -1 && length > 0)
			changeSelection(0, 0, false, false);
		this.doLayout();
	}

	// Setzen der Spaltenbreiten
	public void setWidth() {
		// One width per model column; the length must stay equal to getColumnCount.
		int[] width = new int[4];
		width[0] = 70;
		width[1] = 60;
		width[2] = 80;
		width[3] = 500;

		for (int i = 0; i < width.length; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(width[i]);
		}
	}
}
