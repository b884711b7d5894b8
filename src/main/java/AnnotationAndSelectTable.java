import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/** Annotation Table for the Cluster-Drawer
 *
 * 
 *  
 */
public class AnnotationAndSelectTable extends JTable {
	/** The geneFamily that is shown */
	protected GeneFamily selectedFamily;

	/** The Number of genes that is shown */
	protected int length = 0;

	/** The model of this table */
	protected AbstractTableModel clusterModel;

	/** The Drawer this AnnotationTable belongs to */
	protected ClusterDrawer drawer;

	/**
	 * Constructor AnnotationAndSelectTable.
	 */
	public AnnotationAndSelectTable() {
		// The model is installed below, so the row count and the column widths both depend on this
		// constructor's order.
		super();
		selectedFamily = null;
		length = 0;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// TableModel für die Annotation
		clusterModel = new AbstractTableModel() {
			private String[] columnNames = { "Sel.", "CDS", "Name", "TrEMBL", "Annotation"};
			// Namen der einzelnen Spalten

			public String getColumnName(int column) {
				return columnNames[column];
			}
			// Anzahl der Spalten

			public int getColumnCount() {
				return 5;
			}
			// Anzahl der Reihen

			public int getRowCount() {
				// With no family there are no rows, so getValueAt is never asked for a cell before
				// setData has set the drawer and the family.
				if (selectedFamily == null)
					return 0;
				return selectedFamily.size();
			}
			// Wert für eine bestimmte Zelle

			public Object getValueAt(int row, int column) {
				switch (column) {
					case 0 :
						// Column 0 reads the drawer's selection array by row index, so that array
						// needs at least as many entries as the family has genes.
						return (new Boolean(drawer.selectedGenes[row]));
					case 1 :
						return (selectedFamily.getGene(row).toString());
					case 2 :
						return (selectedFamily.getGene(row).geneName.toString());
					case 3 :
						return (selectedFamily.getGene(row).trembleID.toString());
					case 4 :
						return (selectedFamily.getGene(row).annotation.toString());
				}
				return null;
			}
			/** Toggles the selection of the gene in the drawer */
			public void setValueAt(Object value, int row, int column) {
				// The value passed in is ignored; each edit toggles the gene in the drawer, then
				// the drawer is redrawn and the cell is refreshed.
				drawer.doTransfer(row);
				drawer.repaint();
				fireTableCellUpdated(row, column);
			}

			public boolean isCellEditable(int row, int column) {
				return (column == 0);
			}
			// Erhalte den Klassnamen für eine Spalte

			public Class getColumnClass(int column) {
				// The column class is taken from row 0, so it can only be answered while the table
				// has at least one row.
				return getValueAt(0, column).getClass();
			}
		};
		setModel(clusterModel);
		setWidth();
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	/** Constructor AnnotationAndSelectTable 
	 * @param family the GeneFamily to show (unused, the data is taken from the drawer)
	 * @param drawer a reference to the ClusterDrawer, the Table belongs to
	 *  */
	public AnnotationAndSelectTable(GeneFamily family, ClusterDrawer drawer) {
		this();
		setData(family, drawer);
	}

	/** Change the model to show the data of the given drawer 
	 * @param family unused, the shown family is taken from the drawer
	 * @param drawer a reference to the ClusterDrawer, the Table belongs to
	 */
	public void setData(GeneFamily family, ClusterDrawer drawer) {
		// The family argument is ignored; rows always come from the drawer's data, which must not
		// be null.
		this.selectedFamily = drawer.data;
		this.length = drawer.data.size();
		this.drawer = drawer;
		setWidth();
		// The model is notified first so that the default selection of row 0 refers to the new
		// rows.
		clusterModel.fireTableDataChanged();
		if (getSelectedRow() == -1 && length > 0)
			changeSelection(0, 0, false, false);
		this.doLayout();
	}

	// Setzen der Spaltenbreiten
	public void setWidth() {
		// One width per model column; the array length must match getColumnCount, or getColumn
		// fails.
		int[] width = new int[5];
		width[0] = 22;
		width[1] = 80;
		width[2] = 80;
		width[3] = 80;
		width[4] = 400;

		for (int i = 0; i < width.length; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(width[i]);
		}
	}
}
