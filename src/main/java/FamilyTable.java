/*
 * Shows a FamilyList in a read-only, single-selection Swing table with three columns: family id,
 * gene count and the family's element text. The anonymous model reads the families field on every
 * call, so each setData variant swaps the list, resets column widths, fires a data change and may
 * then select a row. Rows follow the list's own order.
 */
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class FamilyTable extends JTable
  {
   private int[]             maxWidth;
   public FamilyList         families;
   private int               length = 0;
   public AbstractTableModel clusterModel;
   
   public FamilyTable()
    {
    families = null;
    length = 0;
    setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
    
    clusterModel = new AbstractTableModel()
      {
      private String[] columnNames = { "FamilyID", "#CDS ", "CDS names" };
      
      public String getColumnName(int col)
        {
        return columnNames[col];
        }
      public int getColumnCount()
        {
        return 3;
        }
      public int getRowCount()
        {
        // A null list gives zero rows, so a table built with the no-argument constructor stays
        // empty until setData is called.
        if (families == null)
          return 0;
        else
          return families.length();
        }
      public Object getValueAt(int row, int col)
        {
        switch (col)
          {
          case 0 :
            return new Integer (families.getFamily(row).myID);
          case 1 :
            return new Integer (families.getFamily(row).size());
          case 2 :
            return new String("  "+families.getFamily(row).elems());
          default:   
            return null;
          }
        }
      public boolean isCellEditable (int row, int col)
        {
        return false;
        }
      public Class getColumnClass(int c)
        {
        // The class is taken from the row-0 value: Integer for the id and count columns, String
        // for the names column.
        return getValueAt(0, c).getClass();
        }
      };
    setModel (clusterModel);
    setWidth();
    setAutoResizeMode (JTable.AUTO_RESIZE_OFF );
    }
  
  public FamilyTable(FamilyList familyArg)
    {
    this();
    setData (familyArg);
    }
  
  public void setData (FamilyList familyArg)
    {
    families = familyArg;
    // The cached length is used here only to decide whether there is a row to select.
    length   = families.length();
    setWidth();

    clusterModel.fireTableDataChanged();        
    // An existing selection is kept; row 0 is selected only when nothing is selected and the list
    // is not empty.
    if (getSelectedRow() == -1 && length > 0)
        changeSelection (0, 0, false, false);

    doLayout();
    }

  public void setData (FamilyList familyArg, GeneFamily fam)
    {
    // whereIs looks fam up by id in the new list and returns its row, or length() when the id is
    // absent.
    int id = familyArg.whereIs (fam.myID);

    families = familyArg;
    length   = families.length();
    setWidth();

    clusterModel.fireTableDataChanged();        
    // The row of fam is selected only when no row is selected yet.
    if (getSelectedRow() == -1 && length > 0)
        changeSelection (id, 0, false, false);

    doLayout();
    }

  public void setData (FamilyList familyArg, int selectedPos)
    {
    families = familyArg;
    length   = families.length();
    setWidth();

    clusterModel.fireTableDataChanged();        
    // Unlike the other variants, selectedPos is selected even when a row is already selected.
    if (length > 0)
      changeSelection (selectedPos, 0, false, false);

    doLayout();
    }

  /**
   * Fixed preferred widths: 50 for id and count, 2000 for the names column; with auto-resize off
   * the table keeps these widths instead of squeezing columns to fit.
   */
  public void computeWidth()
    {
    maxWidth = new int [getColumnCount()];
       
    maxWidth[0] = 50; 
    maxWidth[1] = 50;
    maxWidth[2] = 2000;
    }
  
  public void setWidth()
    {
    computeWidth();
    
    for (int i = 0; i < maxWidth.length; ++i)
      getColumnModel().getColumn(i).setPreferredWidth(maxWidth[i]);
    }
  }
