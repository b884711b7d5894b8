/*
 * A single-selection, read-only table listing the genes of one sequence, backed by a
 * DataTableModel that reads the public sequence field on each call. setData swaps that field and
 * fires a data change so rows are re-read. setWidth has to run after setModel, because it looks up
 * the eight columns that the model defines.
 */
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class DataTable extends JTable{
    private int[] maxWidth;
    private AbstractTableModel clusterModel;
    
    public Sequence sequence;
    
    
    public DataTable(){
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        clusterModel = new DataTableModel(this);
        this.setModel(clusterModel);
        setWidth();
        
        // Without this, the table would squeeze the preferred widths below to fit the view width.
        this.setAutoResizeMode( AUTO_RESIZE_OFF );
    }
    
    public void setData(Sequence sequence){
        this.sequence = sequence;
        clusterModel.fireTableDataChanged();
        doLayout();
    }

    // set fixed preferred column widths
    public void setWidth(){
        maxWidth = new int[8];
        maxWidth[0] = 60;
        maxWidth[1] = 70;
        maxWidth[2] = 80;
        maxWidth[3] = 60;
        maxWidth[4] = 60;
        maxWidth[5] = 70;
        maxWidth[6] = 80;
        maxWidth[7] = 600;

        for(int i =0; i<maxWidth.length;i++){
            getColumnModel().getColumn(i).setPreferredWidth(maxWidth[i]);
        }
    }    
    
}
