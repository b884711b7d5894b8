/*
 * Drops a closing annotation dialog from the owner's open list and disposes it, so closeAllDialogs
 * skips it.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowListener extends WindowAdapter{
    private final ClusterGraphArea owner;
    
    DialogWindowListener(ClusterGraphArea owner){
        this.owner = owner;
    }
    public void windowClosing(WindowEvent e){
        owner.dialogList.removeElement(e.getWindow());
        e.getWindow().dispose();
    }
}
