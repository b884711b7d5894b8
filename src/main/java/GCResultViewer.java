/*
 * Split pane that shows a clustering result: on one side the cluster table above the sub-cluster
 * table, on the other the cluster graph above the sub-cluster graph. Selecting a cluster row loads
 * that cluster into the sub-cluster table and both graphs through updateWindows, and selecting a
 * sub-cluster row marks it active in the sub-cluster graph. setResult stores the full result in
 * mainData and the shown list in joinedResult; setGeneSubSet narrows the shown list to clusters
 * containing chosen genes and resetGeneSet restores it. The parent frame must be a GCGeneCluster,
 * since the code casts it to call back into it.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class GCResultViewer extends JSplitPane {
  Color[] col;
  Color[] colText;
  /**
   * mainData keeps the full result from setResult; joinedResult is the list the table shows,
   * either mainData or a gene-filtered subset.
   */
  JoinedClusterList joinedResult, mainData;

  /**
   * Both null until setResult gets a non-empty result, and null again after an empty one.
   */
  ClusterGraphArea graph3;
  SubClusterGraphArea graph4;

  JSplitPane splitPaneTable, splitPaneGraph, splitPaneRoot;
  JScrollPane scrollPane1, scrollPane2, scrollPane3, scrollPane4;
  GCClusterTable table;
  GCSubClusterTable subTable;
  JPanel graphPanel, subGraphPanel;
  JFrame parent;

  public final static int LEFT_RIGHT = 0;
  public final static int TOP_BOTTOM = 1;

  /**
   * Static, so shared by all viewers; closeDialogs sets it back to 0.
   */
  public static int dialogOffset = 0;

  public GCResultViewer(JFrame parent) {
    super();
    this.parent = parent;
    table = new GCClusterTable();
    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        // Ignores the intermediate events sent while the user is still dragging the selection.
        if (e.getValueIsAdjusting()) {
          return;
        }

        ListSelectionModel m = (ListSelectionModel) e.getSource();
        if (m.getMinSelectionIndex() >= 0) {
          // Only the lowest selected row is used; changeSelection then narrows the selection to
          // that row in column 0 and scrolls it into view.
          JoinedCluster cl = table.getClusterAt(m.getMinSelectionIndex());
          updateWindows(cl);
          ((GCGeneCluster)parent).enableProcessing();
          table.changeSelection(m.getMinSelectionIndex(),0, false, false);
        }
      }
    });

    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    subTable = new GCSubClusterTable();
    subTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting()) {
          return;
        }

        ListSelectionModel m = (ListSelectionModel) e.getSource();
        int i = m.getMinSelectionIndex();
        if (i >= 0) {
          updateSubWindows(i);
          subTable.changeSelection(m.getMinSelectionIndex(),0, false, false);
        }
      }
    });
    subTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Shift+Up and Shift+Down on the main table move the selection in the sub-cluster table;
    // previous stops at row 0 since index -1 clears it.
    AbstractAction previous = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        ListSelectionModel sm = subTable.getSelectionModel();
        int i = subTable.getSelectedRow();
        if (i != -1) {
          sm.setSelectionInterval(i - 1, i - 1);
        }
      }
    };
    // Stops at the last row; neither this action nor previous does anything while no sub-cluster
    // row is selected.
    AbstractAction next = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        ListSelectionModel sm = subTable.getSelectionModel();
        int i = subTable.getSelectedRow();
        if ( (i != -1) && ( (i + 1) < subTable.getRowCount())) {
          sm.setSelectionInterval(i + 1, i + 1);
        }
      }
    };

    Object upKey = new Object();
    Object downKey = new Object();
    // Bound in the table's default input map, so the shortcuts work only while the main table has
    // focus; the fresh Objects serve as unique action keys.
    table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, KeyEvent.SHIFT_MASK), upKey);
    table.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.SHIFT_MASK), downKey);
    table.getActionMap().put(upKey, previous);
    table.getActionMap().put(downKey, next);

    graphPanel = new JPanel();
    subGraphPanel = new JPanel();
    scrollPane1 = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane2 = new JScrollPane(subTable, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane3 = new JScrollPane(graphPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane4 = new JScrollPane(subGraphPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane1.getVerticalScrollBar().setUnitIncrement(20);
    scrollPane2.getVerticalScrollBar().setUnitIncrement(20);
    // All four viewports take the main table's preferred size, so the panes start out the same
    // size.
    Dimension preferredSize = scrollPane1.getViewport().getPreferredSize();
    scrollPane2.getViewport().setPreferredSize(preferredSize);
    scrollPane3.getViewport().setPreferredSize(preferredSize);
    scrollPane4.getViewport().setPreferredSize(preferredSize);

    splitPaneTable = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane1, scrollPane2);
    // A resize weight of 0.5 shares extra space evenly between the two halves.
    splitPaneTable.setResizeWeight(.5);
    splitPaneTable.setDividerLocation(.5);
    splitPaneGraph = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scrollPane3, scrollPane4);
    splitPaneGraph.setResizeWeight(.5);
    splitPaneGraph.setDividerLocation(.5);

    this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    this.setTopComponent(splitPaneTable);
    this.setBottomComponent(splitPaneGraph);
  this.setResizeWeight(.5);

}


public void closeDialogs() {
  // Requires graphs from a non-empty setResult; with graph3 null this throws NullPointerException.
  graph3.closeAllDialogs();
  graph4.closeAllDialogs();
  dialogOffset = 0;
}

public void setResult(JoinedClusterList r, Sequence[] genomes, boolean cogText) {
  mainData = r;
  joinedResult = r;

  // The graphs and the sub-cluster table start on the first cluster; graph3 is assigned before
  // setGraph because setGraph tests the field, not its argument, when setting scroll increments.
  if (joinedResult != null && joinedResult.length > 0) {
    JoinedCluster cl = joinedResult.elementAt(0);
    graph3 = new ClusterGraphArea(cl, genomes, cogText, parent);
    setGraph(graph3);
    graph4 = new SubClusterGraphArea(cl, genomes, cogText, parent);
    setSubGraph(graph4);
    subTable.setData(cl);
  }
  else {
    graph3 = null; //no graph is left to export
    graph4 = null;
    setGraph(null);
    setSubGraph(null);
    subTable.setData(null);
  }
  table.setData(r);
}

private void setResultPane(JScrollPane pane, JComponent c) {
  // A fresh viewport replaces the old view each time; a null component leaves the pane empty.
  JViewport vp = new JViewport();
  vp.setView(c);
  pane.setViewport(vp);
}

public void setGraph(JComponent c) {
  setResultPane(scrollPane3, c);
  if (graph3 != null) {
    // Scroll steps of 17 pixels vertically and 50 horizontally per unit scroll.
    scrollPane3.getVerticalScrollBar().setUnitIncrement(17);
    scrollPane3.getHorizontalScrollBar().setUnitIncrement(50);
  }
}

public void setSubGraph(JComponent c) {
  setResultPane(scrollPane4, c);
  if (graph4 != null) {
    scrollPane4.getVerticalScrollBar().setUnitIncrement(17);
    scrollPane4.getHorizontalScrollBar().setUnitIncrement(50);
  }
}

public void setStyle(int i) {
  // LEFT_RIGHT puts the tables on the left and the graphs on the right, each pair stacked;
  // TOP_BOTTOM puts the tables on top and the graphs below, each pair side by side; any other
  // value changes nothing.
  if (i == LEFT_RIGHT) {
    this.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    splitPaneTable.setOrientation(JSplitPane.VERTICAL_SPLIT);
    splitPaneGraph.setOrientation(JSplitPane.VERTICAL_SPLIT);
    this.resetToPreferredSizes();
    splitPaneTable.resetToPreferredSizes();
    splitPaneGraph.resetToPreferredSizes();
  }
  if (i == TOP_BOTTOM) {
    this.setOrientation(JSplitPane.VERTICAL_SPLIT);
    splitPaneTable.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    splitPaneGraph.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
    this.resetToPreferredSizes();
    splitPaneTable.resetToPreferredSizes();
    splitPaneGraph.resetToPreferredSizes();
  }
}

public void resetGeneSet() {
  joinedResult = mainData;
  table.setData(joinedResult);
  if (joinedResult != null && joinedResult.length > 0) {
    updateWindows(joinedResult.elementAt(0));
  }
}

public void setGeneSubSet(SortedList activeGenes) {
    // An empty gene set restores the full result instead of filtering.
    if (activeGenes.size() > 0) {
      JoinedClusterList subSet = new JoinedClusterList();
      // Needs mainData from setResult; keeps, in their original order, the clusters for which
      // containsGene reports true.
      for (int i = 0; i < mainData.length; i++) {
        if (mainData.elementAt(i).containsGene(activeGenes)) {
          subSet.add(mainData.elementAt(i));
        }
      }
      joinedResult = subSet;
      table.setData(subSet);
      if (subSet.length > 0) {
        updateWindows(joinedResult.elementAt(0));
      }
      else {
        // With no matching cluster, an empty JoinedCluster blanks the sub-cluster table and the
        // graphs.
        updateWindows(new JoinedCluster());
      }
    }
    else {
      resetGeneSet();
    }

}

// updates graphics area and subclusterlists.
public void updateWindows(JoinedCluster cl) {
  // The sub-cluster table is updated even when no graphs exist.
  subTable.setData(cl);
  if (graph3 == null) return; //an empty result has no graphs
  graph3.setData(cl);
  // The sub-cluster graph restarts at sub-cluster 0 for the new cluster; then the parent recenters
  // the view on the gene text currently in its search field.
  graph4.setData(cl,0);
  ((GCGeneCluster)parent).centerGeneView(((GCGeneCluster)parent).searchField.getText());
  // revalidate lets the scroll panes pick up the graphs' new sizes.
  graph3.revalidate();
  graph4.revalidate();
}

// updates the active entry of the sub-cluster graph area.
public void updateSubWindows(int id) {
  // graph4 exists only after setResult got a non-empty result; otherwise this throws
  // NullPointerException.
  graph4.setActive(id);
  graph4.revalidate();
}

}
