import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog listing the sequences by name with their current selection. When it closes, ok
 * tells whether it was confirmed, selectedSet holds the new selection and countK how many
 * sequences are selected.
 */
public class GCSelectSet {
  public boolean ok;
  public boolean[] selectedSet;
  public int countK = 0;

  public GCSelectSet(JFrame parent, Sequence[] seq, boolean[] sequenceSelected) {
    JPanel list = new JPanel(new GridLayout(0, 1));
    JCheckBox[] boxes = new JCheckBox[seq.length];
    for (int i = 0; i < seq.length; i++) {
      // Boxes are numbered from 1 and start in the current selection, so sequenceSelected needs at
      // least seq.length entries.
      boxes[i] = new JCheckBox("S " + (i + 1) + " : " + seq[i].name, sequenceSelected[i]);
      list.add(boxes[i]);
    }
    JScrollPane scrollPane = new JScrollPane(list);
    // The height fits the whole list plus 4 pixels, up to 300, beyond which the list scrolls.
    scrollPane.setPreferredSize(new Dimension(400, Math.min(300, list.getPreferredSize().height + 4)));

    ok = JOptionPane.showConfirmDialog(parent, scrollPane, "Select Sequences",
                                       JOptionPane.OK_CANCEL_OPTION,
                                       JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
    // This is filled on Cancel too, so callers must check ok before taking selectedSet or countK.
    selectedSet = new boolean[seq.length];
    for (int i = 0; i < seq.length; i++) {
      selectedSet[i] = boxes[i].isSelected();
      if (selectedSet[i]) countK++;
    }
  }
}
