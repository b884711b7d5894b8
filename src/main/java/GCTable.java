import javax.swing.JTable;

/**
 * Base of the result tables: narrow columns for the numbers and flags, a wide last column for
 * the gene families.
 */
public class GCTable extends JTable
  {
  public void setWidth()
    {
    int last = getColumnCount() - 1;
    for (int i = 0; i <= last; i++)
      getColumnModel().getColumn(i).setPreferredWidth(i == last ? 600 : 60);
    }
  }
