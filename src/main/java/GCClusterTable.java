/*
 * Read-only, single-selection table over a JoinedClusterList with one row per joined cluster. The
 * columns are id, gene count, sequence span size, subcluster count, three pattern flags and the
 * overall gene collection. The row count comes from the cached length field rather than from the
 * list, so it changes only through setData. The three flag columns report Boolean as their class,
 * which makes JTable draw them as check boxes.
 */
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class GCClusterTable extends GCTable
  {
   JoinedClusterList data;
   /**
    * Row count shown by the model; set only in setData.
    */
   int length = 0;
   AbstractTableModel clusterModel = new AbstractTableModel()
    {
    private String[] columnNames
     = { " ID ", " #Genes ", " #Seq ", " #SubCl ", "P1", "P2", "P3", " GeneFamilies " };
    
    public String getColumnName(int col)
      {
      return columnNames[col];
      }
    public int getColumnCount()
      {
      return 8;
      }
    public int getRowCount()
      {
      // one row per joined cluster
      return length;
      }
    public boolean isCellEditable(int row, int col)
      {
      return false;
      }
    public Object getValueAt(int row, int col)
      {
      switch (col)
        {
        case 0 :
          return new Integer (data.elementAt(row).myID);
        case 1 :
          return new Integer (data.elementAt(row).overallGenes.size());
        case 2 :
          return new Integer (data.elementAt(row).spanSeqSize);
        case 3 :
          return new Integer (data.elementAt(row).totalSubCluster());
        case 4 :
          return new Boolean (data.elementAt(row).pattern1);
        case 5 :
          return new Boolean (data.elementAt(row).pattern2);
        case 6 :
          return new Boolean (data.elementAt(row).pattern3);
        case 7 :
          // The gene collection object itself is returned, so the default renderer shows its
          // toString text.
          return (data.elementAt(row).overallGenes);
        default:
          return "UNINITIALISED";
        }
      }
    public Class getColumnClass(int c)
      {
      return getValueAt(0, c).getClass();
      }
    };
         
   /**
    * Row i of the table is element i of data, because the model reads rows in list order.
    */
   public JoinedCluster getClusterAt (int i)
     {
     return data.elementAt(i);
     }
   
   public GCClusterTable()
    {
    data = null;
    length = 0;
    setModel (clusterModel);
    setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
    setWidth();
    }
  
  public GCClusterTable (JoinedClusterList dataArg)
    {
    this();
    setData (dataArg);
    }

  public void setData (JoinedClusterList dataArg )
    {
    // A null argument keeps the old list referenced but sets length to 0, so the table shows no
    // rows.
    if (dataArg != null)
      {
      data = dataArg;
      length = data.length;
      }
    else
      length = 0;
    
    setWidth();

    clusterModel.fireTableDataChanged();           
    // An existing selection is kept; otherwise the first row is selected when there is one.
    if (getSelectedRow() == -1 && length > 0)
      changeSelection (0, 0, false, false);

    doLayout();
    }
  
  }
