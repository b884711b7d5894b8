/*
 * Serves one row per gene of the owning table's current sequence, in eight read-only columns whose
 * values are strings prefixed with spaces. No data is copied: every call reads table.sequence
 * afresh, so a new sequence shows once the table fires a change.
 */
import javax.swing.table.AbstractTableModel;

class DataTableModel extends AbstractTableModel{
    private String [] columnNames;
    
    private final DataTable table;
    
    DataTableModel(DataTable table){
        this.table=table; 
        columnNames = new String[8];
        columnNames[0] = "Gene no.";
        columnNames[1] = "Family";
        columnNames[2] = "CDS";
        columnNames[3] = "Strand";
        columnNames[4] = "Func. Cat.";
        columnNames[5] = "Gene Name";
        columnNames[6] = "TrEMBL ID";
        columnNames[7] = "Annotation";
        
    }
    public String getColumnName(int col) {
        return columnNames[col];
    }
    public int getColumnCount(){
        return columnNames.length;
    }
    public int getRowCount(){
        // With no sequence yet, the table is empty.
        if(table.sequence==null) return 0;
        // Together with the row++ in getValueAt, this maps rows to sequence positions 1..length-2;
        // e.g. length 5 gives rows 0,1,2 showing positions 1,2,3.
        return table.sequence.length-2;
    }
    
    public Object getValueAt(int row, int col){
        row++;
        switch(col){
            case 0:
                // After the shift, row already holds the position, so the shown number matches the
                // array index.
                return " "+row;
            case 1:
                return " "+table.sequence.elem[row];
            case 2:
                return " "+table.sequence.gene[row];
            case 3:
                if(table.sequence.negative[row]){
                    return "  -";
                }
                else{
                    return "  +";
                }
            case 4:
                return " "+table.sequence.code[row];
            case 5:
                return " "+table.sequence.geneName[row];
            case 6:
                return " "+table.sequence.trembleID[row];
            case 7:
                return " "+table.sequence.annotation[row];
            default:
                return null;
        }   
    }            
    
    public boolean isCellEditable(int row, int col){
        return false;
    }
    
    public Class getColumnClass(int col){
        // The class is taken from row 0, so it is a String for each of the eight columns.
        return getValueAt( 0, col).getClass();
    }
    
}
