/*
 * Lists the subclusters of one JoinedCluster in a read-only JTable. setData swaps in the cluster
 * and stores its subcluster count in length, which the anonymous model reports as its row count.
 * The model builds every cell on demand from data.subClusterAt(row), so each change of data must
 * go through setData. Only that method moves the P1 marks from the old cluster to the new one and
 * tells the table to reload.
 */
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Read-only table with one row per subcluster of a joined cluster and single-row selection; row i
 * is subClusterAt(i).
 */
public class GCSubClusterTable extends GCTable
  {
   JoinedCluster data;
   /**
    * Row count held apart from data, so a null cluster shows as an empty table with 0 rows.
    */
   int length = 0;
   AbstractTableModel subClusterModel = new AbstractTableModel()
    {
    private String[] columnNames = { " ID ", " #Genes ", " #Seq ", "P1", " GeneFamilies " };

    public String getColumnName(int col)
      {
      return columnNames[col];
      }
    public int getColumnCount()
      {
      return columnNames.length;
      }
    public int getRowCount()
      {
      return length;
      }
    public boolean isCellEditable(int row, int col)
      {
      return false;
      }
    public Object getValueAt(int row, int col)
      {
      JoinedCluster sub = data.subClusterAt(row);
      switch (col)
        {
        case 0 :
          return new Integer (sub.myID);
        case 1 :
          return new Integer (sub.overallGenes.size());
        case 2 :
          return new Integer (sub.spanSeqSize);
        case 3 :
          return new Boolean (sub.pattern1);
        default:
          return sub.overallGenes;
        }
      }
    // Takes each column's class from row 0, e.g. Integer for the counts and Boolean for P1, which
    // JTable draws as a check box.
    public Class getColumnClass(int c)
      {
      return getValueAt(0, c).getClass();
      }
    };

  public GCSubClusterTable()
    {
    setModel (subClusterModel);
    setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
    setWidth();
    }

  public void setData (JoinedCluster dataArg)
    {
    if (data != null) data.runClusterFalseList(); //P1 marks only the shown cluster's subclusters
    // The old cluster's marks are cleared before data is replaced and the new ones are set after,
    // so at most one cluster's subclusters carry P1.
    data = dataArg;
    if (data != null) data.runClusterTrueList();
    length = (dataArg == null) ? 0 : dataArg.totalSubCluster();
    setWidth();

    // The reload comes before the selection so that row 0 refers to the new rows; the first
    // subcluster is selected whenever there is one.
    subClusterModel.fireTableDataChanged();
    if (length > 0)
      changeSelection (0, 0, false, false);

    doLayout();
    }
  }
