/*
 * Shows the BLAST hits of one Gene as a single-selection table with one row per hit and eight text
 * columns. The model reads selectedGene on every call and reports no rows while it is null.
 * setData stores the gene, sorts its hits, caches the hit list and count, reapplies the column
 * widths and fires a full data change. Column widths are fixed, except that the last one comes
 * from lastCol.
 */
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Table to show the blastlist
 */
public class SingleListTable extends JTable {
	
	private int[] maxWidth;

	protected Gene selectedGene;

	private int length = 0;

	private AbstractTableModel clusterModel;

	public BlastList blastHits;

	public int lastCol;
	
	
	/**
	 * lastCol is the preferred width of the last column, "ass. ID". The Gene constructor uses 95.
	 */
	public SingleListTable(int lastCol) {
		this.lastCol=lastCol;

		selectedGene = null;
		length = 0;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		clusterModel = new AbstractTableModel() {
			private String[] columnNames = { " ", "CDS name", "Idnt.",
					"Region from", "Region to", "Covr.", "eValue", "ass. ID" };

			public String getColumnName(int col) {
				return columnNames[col];
			}

			public int getColumnCount() {
				return 8;
			}

			public int getRowCount() {
				if (selectedGene == null) {
					return 0;
				}
				// Counts rows from selectedGene.blastHits, not from the cached blastHits field.
				return selectedGene.blastHits.length();
			}

			public Object getValueAt(int row, int col) {
				switch (col) {
				case 0:
					// Each value starts with a space, so every column's class resolves to String.
					return " "
							+ selectedGene.blastHits.getHit(row).getStatusSign();
				case 1:
					return " "
							+ selectedGene.blastHits.getHit(row).to.toString();
				case 2:
					return " "
							+ (int) selectedGene.blastHits.getHit(row).percentIdentity
							+ "%";
				case 3:

					return " "
							+ BlastHit
									.txt(selectedGene.blastHits.getHit(row).startFrom
											+ "", 4)
							+ " - "
							+ BlastHit.txt(
									selectedGene.blastHits.getHit(row).endFrom
											+ "", 4);
				case 4:
					return " "
							+ BlastHit.txt(
									"" + selectedGene.blastHits.getHit(row).startTo, 4)
							+ " - "
							+ BlastHit.txt(
									"" + selectedGene.blastHits.getHit(row).endTo, 4);
				case 5:
					return " "
							+ (int) (selectedGene.blastHits.getHit(row).coverage * 100.0F)
							+ "%";
				case 6:
					return " "
							+ printEvalue(selectedGene.blastHits.getHit(row).eValue);
				case 7:
					return " " + selectedGene.blastHits.getHit(row).getLinkedID();
				}
				return null;
			}// getValueAt

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}

			public Class getColumnClass(int columnIndex) {
				return getValueAt(0, columnIndex).getClass();
			}

		}; // abstractTableModel

		setModel(clusterModel);
		setWidth();
		// With auto-resize off, the preferred widths set by setWidth are used as the actual column
		// widths.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

	}

	public SingleListTable(Gene gene) {
		this(95);
		setData(gene);
	}
	
	
	/**
	 * Sets new data to the table and fires changes
	 * 
	 * @param gene
	 */
	public void setData(Gene gene) {
		selectedGene = gene;
		// Sorting happens before the hits are cached, so row order follows sortBlastHits.
		gene.sortBlastHits();
		blastHits = gene.blastHits;
		length = gene.blastHits.length();

		setWidth();

		clusterModel.fireTableDataChanged();
		doLayout();
	}

	public void setWidth() {
		maxWidth = new int[8];
		maxWidth[0] = 21;
		maxWidth[1] = 78;
		maxWidth[2] = 40;
		maxWidth[3] = 75;
		maxWidth[4] = 75;
		maxWidth[5] = 40;
		maxWidth[6] = 58;
		maxWidth[7] = lastCol;

		for (int i = 0; i < maxWidth.length; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(maxWidth[i]);
		}
	}

	/**
	 * Shortens Double.toString output. When an exponent is present, it keeps the first three
	 * characters plus the exponent, so 1.2345E-10 becomes "1.2E-10". Without an exponent, strings
	 * longer than 7 characters are cut to 6, so 0.00012345 becomes "0.0001".
	 */
	public String printEvalue(double eValue) {
		String s = "" + eValue;
		int i = s.lastIndexOf("E");
		if (i != -1) {
			String z = s.substring(0, 3);
			String last = s.substring(i, s.length());
			s = z + last;
			return s;
		} else if (s.length() > 7) {
			return s.substring(0, 6);
		} else
			return s;
	}
}
