/*
 * Provides a side-by-side editor for a list of gene families. Each half has a family table, a
 * cluster drawer, a table of the selected gene's blast hits and an annotation table. Picking a row
 * in a family table makes that family active on its side, and the other three views follow. Clicks
 * in a drawer select genes, and double clicks pass the point to the drawer's transfer logic. The
 * buttons then move marked genes between the two active families, split them into a new family or
 * merge both families. All edits act on the passed FamilyList, so after each change the selected
 * rows must be recomputed from the indices that insertFamily returns. Ok hands the list back to
 * the parent viewer and closes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

public class EditWindow extends JDialog implements MouseListener, ActionListener{
	private FamilyList familyList;
	private boolean listChanged;
	private FamilyTable leftFamTab;
	private FamilyTable rightFamTab;
	private SingleListTable leftSinTab;
	private SingleListTable rightSinTab;
	private ClusterDrawer leftDrawer;
	private ClusterDrawer rightDrawer;
	private AnnotationAndSelectTable leftAnnoTab;
	private AnnotationAndSelectTable rightAnnoTab;

	/**
	 * Family currently shown on the left. It is set by the left family table's listener, by merge
	 * and by the right-to-new action. It is the source or target of every gene move, and its
	 * identity with rSelected decides whether merge and moves run.
	 */
	private GeneFamily lSelected;
	private GeneFamily rSelected;
	
	/**
	 * Package-private buttons; actionPerformed tells them apart by reference comparison with the
	 * event source.
	 */
	JButton leftToNewCluster;
	JButton rightToNewCluster;
	JButton toRightCluster;
	JButton toLeftCluster;
	JButton apply;
	JButton merge;
	
	/**
	 * Viewer whose family, familyTable, clusterDrawer and annotationTable fields are overwritten
	 * when Ok is pressed.
	 */
	ClusterViewer parent;
	
	/**
	 * Both sides start on the family at index. The selection listeners read leftSinTab,
	 * leftAnnoTab and their right-hand twins, which are assigned later in this constructor. They
	 * must therefore not fire before those fields exist, and the closing changeSelection calls run
	 * only after everything is built.
	 */
	public EditWindow(FamilyList list, int index, ClusterViewer parent){
		super(parent);

		leftToNewCluster = new JButton(new ImageIcon("images/lefttonew.png"));
		rightToNewCluster = new JButton(new ImageIcon("images/righttonew.png"));
		toRightCluster = new JButton(new ImageIcon("images/toright.png"));
		toLeftCluster = new JButton(new ImageIcon("images/toleft.png"));
		apply = new JButton("Ok");
		merge = new JButton (new ImageIcon("images/merge.png"));
	
		this.familyList=list;
		this.parent = parent;
		leftToNewCluster.setToolTipText("Create a new family from left selection");
		rightToNewCluster.setToolTipText("Create a new family from right selection");
		toRightCluster.setToolTipText("Moves selected genes to right family");
		toLeftCluster.setToolTipText("Moves selected genes to left family");
		merge.setToolTipText("Merge left and right cluster");
		leftDrawer = new ClusterDrawer(familyList.getFamily(index),350);
		rightDrawer = new ClusterDrawer(familyList.getFamily(index),350);
		leftDrawer.addMouseListener(this);
		rightDrawer.addMouseListener(this);
		rightDrawer.setVerticalOffset(-30);
		leftDrawer.setVerticalOffset(-30);
		// Both sides start on the same family, so merge and the move buttons do nothing until one
		// side picks another family.
		lSelected = familyList.getFamily(index);
		rSelected = familyList.getFamily(index);
		
		leftFamTab = new FamilyTable(this.familyList);
		// Adjusting events are skipped, so only the final selection of a drag is handled. The
		// lowest selected row picks the family, and the drawer, hit table and annotation table are
		// loaded from it.
		leftFamTab.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (e.getValueIsAdjusting()) { return; }
		 		    	ListSelectionModel lsm =
		 		    		(ListSelectionModel)e.getSource();
		 				int minIndex = lsm.getMinSelectionIndex();
					
						if (minIndex >= 0){
							GeneFamily myFam = leftFamTab.families.getFamily(lsm.getMinSelectionIndex());
							lSelected = myFam;
							leftDrawer.setActive(myFam);
							// Shows the hits of the family's first gene, so a selected family is
							// expected to hold at least one gene.
							leftSinTab.setData(lSelected.getGene(0));
							leftAnnoTab.setData(myFam,leftDrawer);
					 	}
		 				// Collapses any multi-row selection to its first row. If the selection is
		 				// already that single row, the model does not change and no new event
		 				// fires.
		 				leftFamTab.changeSelection(minIndex,0,false,false);
				}
			}
		);

		// Mirror of the left family listener, driving rSelected and the right-hand views.
		rightFamTab = new FamilyTable(this.familyList);
		rightFamTab.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (e.getValueIsAdjusting()) { return; }
		 		    	ListSelectionModel lsm =
		 		    		(ListSelectionModel)e.getSource();
		 				int minIndex = lsm.getMinSelectionIndex();
					
						if (minIndex >= 0){
							GeneFamily myFam = rightFamTab.families.getFamily(lsm.getMinSelectionIndex());
							rSelected = myFam;
							rightDrawer.setActive(myFam);
							rightSinTab.setData(rSelected.getGene(0));
							rightAnnoTab.setData(myFam,rightDrawer);
					 	}
		 				rightFamTab.changeSelection(minIndex,0,false,false);
				}	
			}
		);
		
		// The hit table is watched on both its row and its column selection. Clicking another cell
		// in the same row changes only the column selection, and that must still trigger the cell
		// action.
		leftSinTab = new SingleListTable(familyList.getFamily(index).getGene(0));
		leftSinTab.getSelectionModel().addListSelectionListener(
			new ListSelectionListener(){
				   public void valueChanged(ListSelectionEvent e) {
					   if (e.getValueIsAdjusting()) { return; }
						invokeSingleListChangeLeft(
							leftSinTab.getSelectedColumn(),
							leftSinTab.getSelectedRow()
						);
				   }
			}			
		);
		leftSinTab.getColumnModel().addColumnModelListener(
			new TableColumnModelListener(){
				   public void columnAdded(TableColumnModelEvent e) {}
				   public void columnRemoved(TableColumnModelEvent e) {}
				   public void columnMoved(TableColumnModelEvent e) {}
				   public void columnMarginChanged(ChangeEvent e) {}
				   public void columnSelectionChanged(ListSelectionEvent e) {
					   if (e.getValueIsAdjusting()) { return; }
						invokeSingleListChangeLeft(
							leftSinTab.getSelectedColumn(),
							leftSinTab.getSelectedRow()
						);
				   }
			}
		);

		// Right-hand hit table, wired the same way as the left one but routed to
		// invokeSingleListChangeRight.
		rightSinTab = new SingleListTable(familyList.getFamily(index).getGene(0));
		rightSinTab.getSelectionModel().addListSelectionListener(
			new ListSelectionListener(){
				   public void valueChanged(ListSelectionEvent e) {
					   if (e.getValueIsAdjusting()) { return; }
						invokeSingleListChangeRight(
							rightSinTab.getSelectedColumn(),
							rightSinTab.getSelectedRow()
						);
				   }
			}			
		);
		rightSinTab.getColumnModel().addColumnModelListener(
			new TableColumnModelListener(){
				   public void columnAdded(TableColumnModelEvent e) {}
				   public void columnRemoved(TableColumnModelEvent e) {}
				   public void columnMoved(TableColumnModelEvent e) {}
				   public void columnMarginChanged(ChangeEvent e) {}
				   public void columnSelectionChanged(ListSelectionEvent e) {
					   if (e.getValueIsAdjusting()) { return; }
						invokeSingleListChangeRight(
							rightSinTab.getSelectedColumn(),
							rightSinTab.getSelectedRow()
						);							
				   }
			}
		);
	
		
		// Annotation rows are indexed like the genes of the drawer's family. A row number is
		// therefore passed straight to setSelected and getGene.
		leftAnnoTab = new AnnotationAndSelectTable(familyList.getFamily(index),leftDrawer);
		leftAnnoTab.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (e.getValueIsAdjusting()) { return; }
	 		    	ListSelectionModel lsm =
	 		    		(ListSelectionModel)e.getSource();
		  			int minIndex = lsm.getMinSelectionIndex();
				
					// Forces a single-row selection before acting on it, as the family tables do.
					leftAnnoTab.changeSelection(minIndex,0,false,false);
					if (minIndex >=0){
						leftDrawer.setSelected(minIndex);
						// Clears any hit highlight so the drawer shows only the newly selected
						// gene.
						leftDrawer.removeHighLighted();
						leftDrawer.repaint();
						leftSinTab.setData(leftAnnoTab.selectedFamily.getGene(lsm.getMinSelectionIndex()));					
					}
				}
			}
		);

		rightAnnoTab = new AnnotationAndSelectTable(familyList.getFamily(index),rightDrawer);
		rightAnnoTab.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (e.getValueIsAdjusting()) { return; }
	 		    	ListSelectionModel lsm =
	 		    		(ListSelectionModel)e.getSource();
	 				int minIndex = lsm.getMinSelectionIndex();
				
					rightAnnoTab.changeSelection(minIndex,0,false,false);
					if (minIndex >=0){
						rightDrawer.setSelected(minIndex);
						rightDrawer.removeHighLighted();
						rightDrawer.repaint();
						rightSinTab.setData(rightAnnoTab.selectedFamily.getGene(lsm.getMinSelectionIndex()));					
					}
				}
			}
		);
				
		// The north area holds the two family tables above the two drawers, with the button column
		// between the drawers. The center area holds the hit and annotation tables of both sides.
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		
		JScrollPane leftFamScroll = new JScrollPane(leftFamTab);
		leftFamScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		leftFamScroll.setPreferredSize(new Dimension(500,150));

		JScrollPane rightFamScroll = new JScrollPane(rightFamTab);
		rightFamScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		rightFamScroll.setPreferredSize(new Dimension(500,150));

		JScrollPane leftSinScroll = new JScrollPane(leftSinTab);
		leftSinScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		leftSinScroll.setPreferredSize(new Dimension(500,100));

		JScrollPane rightSinScroll = new JScrollPane(rightSinTab);
		rightSinScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		rightSinScroll.setPreferredSize(new Dimension(500,100));

		JScrollPane leftAnnoScroll = new JScrollPane(leftAnnoTab);
		leftAnnoScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		leftAnnoScroll.setPreferredSize(new Dimension(500,100));

		JScrollPane rightAnnoScroll = new JScrollPane(rightAnnoTab);
		rightAnnoScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		rightAnnoScroll.setPreferredSize(new Dimension(500,100));
		
		JPanel rightDrawerPanel = new JPanel();
		rightDrawerPanel.setLayout(new FlowLayout());
		rightDrawerPanel.add(rightDrawer);
		JScrollPane rightDrawerScroll = new JScrollPane(rightDrawerPanel);
		
		JPanel leftDrawerPanel = new JPanel();
		leftDrawerPanel.setLayout(new FlowLayout());
		leftDrawerPanel.add(leftDrawer);
		JScrollPane leftDrawerScroll = new JScrollPane(leftDrawerPanel);
		
		JPanel buttonColumn = new JPanel();
		// One column with any number of rows. The blank label adds a spacer between merge and the
		// per-side buttons.
		buttonColumn.setLayout(new GridLayout(0,1));
		JPanel leftToNewPanel = new JPanel();
		leftToNewPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		leftToNewPanel.add(leftToNewCluster);
		JPanel toRightPanel = new JPanel();
		toRightPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		toRightPanel.add(toRightCluster);
		JPanel mergePanel = new JPanel();
		mergePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		mergePanel.add(merge);
		JPanel rightToNewPanel = new JPanel();
		rightToNewPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		rightToNewPanel.add(rightToNewCluster);
		JPanel toLeftPanel = new JPanel();
		toLeftPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		toLeftPanel.add(toLeftCluster);
		JPanel applyPanel = new JPanel();
		applyPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		applyPanel.add(apply);

		buttonColumn.add(mergePanel);
		buttonColumn.add(new JLabel(" "));
		buttonColumn.add(leftToNewPanel);
		buttonColumn.add(toRightPanel);
		buttonColumn.add(rightToNewPanel);
		buttonColumn.add(toLeftPanel);
		buttonColumn.add(applyPanel);

		buttonColumn.setPreferredSize(new Dimension(100,400));
		buttonColumn.setMinimumSize(new Dimension(100,400));
	
		leftToNewCluster.addActionListener(this);
		rightToNewCluster.addActionListener(this);
		toRightCluster.addActionListener(this);
		toLeftCluster.addActionListener(this);
		merge.addActionListener(this);
		apply.addActionListener(this);
		
		JPanel leftTablesPanel = new JPanel();
		JPanel rightTablesPanel = new JPanel();
		
		leftTablesPanel.setLayout(new GridLayout (0,1));
		rightTablesPanel.setLayout(new GridLayout (0,1));
		leftTablesPanel.add(leftSinScroll);
		rightTablesPanel.add(rightSinScroll);
		leftTablesPanel.add(leftAnnoScroll);
		rightTablesPanel.add(rightAnnoScroll);
		
		JPanel tablesPanel = new JPanel();
		tablesPanel.setLayout(new GridLayout (1,0));
		// Under GridLayout the BorderLayout constraint has no effect, so the panels simply fill
		// the cells left to right.
		tablesPanel.add(leftTablesPanel,BorderLayout.SOUTH);
		tablesPanel.add(rightTablesPanel,BorderLayout.SOUTH);
		
		JPanel familyTablesPanel = new JPanel();
		familyTablesPanel.setLayout(new GridLayout (1,0));
		familyTablesPanel.add(leftFamScroll,BorderLayout.NORTH);
		familyTablesPanel.add(rightFamScroll,BorderLayout.NORTH);
		
		JPanel centerPanel = new JPanel();
		centerPanel.setLayout (new BorderLayout ());
		centerPanel.add(familyTablesPanel,BorderLayout.NORTH);
		centerPanel.add(leftDrawerScroll,BorderLayout.WEST);
		centerPanel.add(buttonColumn, BorderLayout.CENTER);
		centerPanel.add(rightDrawerScroll,BorderLayout.EAST);
		
		c.add(centerPanel,BorderLayout.NORTH);
		c.add(tablesPanel,BorderLayout.CENTER);
		
		// The window's close button does nothing; in this code only the Ok branch disposes the
		// dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setTitle("EditViewer");
		pack();
		show();
		// Runs after show, once all tables exist. Selecting the row fires each family listener,
		// which loads that side's tables.
		leftDrawer.setActive(familyList.getFamily(index));
		leftFamTab.changeSelection(index,0,false,false);
		rightDrawer.setActive(familyList.getFamily(index));
		rightFamTab.changeSelection(index,0,false,false);
	}
	
	/**
	 * Handles clicks only from the two drawers. A single click selects the gene under the pointer
	 * and syncs that side's hit table and annotation row. Any higher click count calls doTransfer
	 * at the point instead.
	 */
	public void mouseReleased(MouseEvent e){
		if (e.getSource() == leftDrawer || e.getSource() == rightDrawer){
			ClusterDrawer source = (ClusterDrawer) e.getSource();
			if (e.getClickCount() <=1 ){
				source.setSelected(e.getX(),e.getY());
				if (source == rightDrawer){
					// getSelected is read after setSelected, so the index reflects the click just
					// handled.
					rightSinTab.setData(rSelected.getGene(rightDrawer.getSelected()));
					rightAnnoTab.changeSelection(rightDrawer.getSelected(),0,false,false);
				}
				else{
					leftSinTab.setData(lSelected.getGene(leftDrawer.getSelected()));
					leftAnnoTab.changeSelection(leftDrawer.getSelected(),0,false,false);
				}
			}
			else{
				source.doTransfer(e.getX(),e.getY());
			}
			// Both annotation tables are repainted whichever drawer was clicked.
			source.repaint();
			rightAnnoTab.repaint();
			leftAnnoTab.repaint();
		}
	}

	public void mousePressed(MouseEvent e){};
	public void mouseEntered(MouseEvent e){};
	public void mouseExited(MouseEvent e){};
	public void mouseClicked(MouseEvent e){};
	
	/**
	 * Buttons are checked in separate if blocks, each comparing the event source by reference; at
	 * most one matches per event.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == apply){
			parent.family = familyList;
			// The parent adopts this dialog's list object itself, and reduceRange is applied to it
			// before the parent table is refilled.
			parent.family.reduceRange();
			parent.familyTable.setData(parent.family);
			// The parent's active family becomes the one selected in the left family table, at the
			// same row.
			int lIndex = leftFamTab.getSelectedRow();
			GeneFamily active = leftFamTab.families.getFamily(lIndex);
			parent.clusterDrawer.setActive(active);
			parent.annotationTable.setData(active);
			parent.familyTable.changeSelection(lIndex,0,false,false);
			parent.clusterDrawer.restartPaint();
			dispose();
		}
		// Runs only when the sides show different families. Every gene from the left drawer's full
		// list is moved into the right family. Each gene's geneFamily field is repointed so it
		// stays consistent with membership.
		if (e.getSource() == merge && lSelected != rSelected){
			int lIndex = leftFamTab.getSelectedRow();
			
			GeneList gl = leftDrawer.getFullList();
			for (int i=0;i<gl.length();i++){
				Gene g = gl.getGene(i);
				lSelected.removeGene(g);
				g.geneFamily = rSelected;
				rSelected.addUnsortedGene(g);
			}
			rSelected.calcGenePositions();
			rSelected.updateBlastHitSorting();
			
			//add changed right family.
			familyList.removeFamily(lSelected);
			familyList.removeFamily(rSelected);
			int index = familyList.insertFamily(rSelected);
			// The left family is no longer in the list, so the left side falls to the row now at
			// lIndex. If the merged family landed at or before that row, everything shifted by
			// one. Example: lIndex 3 with the merged family inserted at 1 gives 2, and the result
			// is clamped to 0.
			if (index <= lIndex) lIndex--;
			if (lIndex<0) lIndex=0;
			lSelected = familyList.getFamily(lIndex);
			leftFamTab.setData(familyList,lIndex);
			rightFamTab.setData(familyList,index);
		}
		// Moves the genes marked in the left drawer into a brand-new family, which becomes the
		// right side's family. The previous right family stays in the list untouched.
		if (e.getSource() == leftToNewCluster){
			int lIndex = leftFamTab.getSelectedRow();	
			GeneList tSet = leftDrawer.getTransferList();
			if (tSet.length() > 0){
				GeneFamily newF = new GeneFamily();
				for (int i=0;i<tSet.length();i++){
					Gene g = tSet.getGene(i);
					lSelected.removeGene(g);
					g.geneFamily = newF;
					newF.addUnsortedGene(g);
				}
				newF.calcGenePositions();
				newF.updateBlastHitSorting();
				rSelected = newF;
				// The left family is taken out and reinserted only if genes remain, so an emptied
				// family leaves the list.
				familyList.removeFamily(lSelected);
				int ind = familyList.insertFamily(rSelected);
				
				if (lSelected.size()>0){
					lSelected.updateBlastHitSorting();
					lSelected.calcGenePositions();
					lIndex = familyList.insertFamily(lSelected);
					// If the shrunken left family is inserted at or before the new family, the new
					// family moves down one row. Example: new family at 2, left reinserted at 1,
					// so ind becomes 3.
					if (lIndex<=ind) ind++;
				}
				else
					if (lIndex>=familyList.length()) lIndex = familyList.length()-1;
				
				rightFamTab.setData(familyList,ind);
				leftFamTab.setData(familyList,lIndex);
				
			}
		}
		// Mirror of the left-to-new action: marked right genes form a new family shown on the
		// left, and the right family is reinserted only if it is not empty.
		if (e.getSource() == rightToNewCluster){
			int rIndex = rightFamTab.getSelectedRow();	
			GeneList tSet = rightDrawer.getTransferList();
			if (tSet.length() > 0){
				GeneFamily newF = new GeneFamily();
				for (int i=0;i<tSet.length();i++){
					Gene g = tSet.getGene(i);
					rSelected.removeGene(g);
					g.geneFamily = newF;
					newF.addUnsortedGene(g);
				}
				newF.calcGenePositions();
				newF.updateBlastHitSorting();
				lSelected = newF;
				familyList.removeFamily(rSelected);
				int ind = familyList.insertFamily(lSelected);
				
				if (rSelected.size()>0){
					rSelected.updateBlastHitSorting();
					rSelected.calcGenePositions();
					rIndex = familyList.insertFamily(rSelected);
					if (rIndex<=ind) ind++;
				}
				else
					if (rIndex>=familyList.length()) rIndex = familyList.length()-1;

				leftFamTab.setData(familyList,ind);
				rightFamTab.setData(familyList,rIndex);

			}
		}
		// Moves the genes marked in the left drawer into the right family, only when the sides
		// differ. Both families are removed so each can be reinserted at the row insertFamily
		// chooses.
		if (e.getSource() == toRightCluster){
			int lIndex = leftFamTab.getSelectedRow();
			int rIndex = rightFamTab.getSelectedRow();
			GeneList tSet = leftDrawer.getTransferList();
			if (tSet.length() > 0 && lSelected!=rSelected){
				for (int i=0;i<tSet.length();i++){
					Gene g = tSet.getGene(i);
					lSelected.removeGene(g);
					g.geneFamily = rSelected;
					rSelected.addUnsortedGene(g);
				}
				rSelected.calcGenePositions();
				rSelected.updateBlastHitSorting();
				
				familyList.removeFamily(lSelected);
				familyList.removeFamily(rSelected);
				int ind = familyList.insertFamily(rSelected);
							
				if (lSelected.size()>0){
					lSelected.updateBlastHitSorting();
					lSelected.calcGenePositions();
					lIndex = familyList.insertFamily(lSelected);
					if (lIndex<=ind) ind++;
				}
				else{
					// With the left family gone, its row is estimated from the old indices.
					// Removing the right family first shifts a later left row down, and the
					// reinserted right family shifts it up if it landed at or before it; the
					// result is then clamped. Example with six families, lIndex 5, rIndex 2 and
					// ind 4: 5 becomes 4, then 5, then is clamped to 4.
					if (lIndex>rIndex) lIndex--;
					if (ind<=lIndex) lIndex++;
					if (lIndex>=familyList.length()) lIndex =familyList.length()-1;
					if (lIndex<0) lIndex = 0;
				}
				rightFamTab.setData(familyList,ind);
				leftFamTab.setData(familyList,lIndex);
			}
		}
		// Mirror of toRight: marked right genes move into the left family, and the right row is
		// adjusted the same way if the right family empties.
		if (e.getSource() == toLeftCluster){
			int lIndex = leftFamTab.getSelectedRow();
			int rIndex = rightFamTab.getSelectedRow();
			GeneList tSet = rightDrawer.getTransferList();
			if (tSet.length() > 0 && lSelected!=rSelected){
				for (int i=0;i<tSet.length();i++){
					Gene g = tSet.getGene(i);
					rSelected.removeGene(g);
					g.geneFamily = lSelected;
					lSelected.addUnsortedGene(g);
				}
				lSelected.calcGenePositions();
				lSelected.updateBlastHitSorting();
				familyList.removeFamily(lSelected);
				familyList.removeFamily(rSelected);
				int ind = familyList.insertFamily(lSelected);
				
				if (rSelected.size()>0){
					rSelected.updateBlastHitSorting();
					rSelected.calcGenePositions();
					rIndex = familyList.insertFamily(rSelected);
					if (rIndex<=ind) ind++;
				}
				else{
					if (rIndex>lIndex) rIndex--;
					if (ind<=rIndex) rIndex++;
					if (rIndex>=familyList.length()) rIndex =familyList.length()-1;
					if (rIndex<0) rIndex = 0;				
				}
				leftFamTab.setData(familyList,ind);
				rightFamTab.setData(familyList,rIndex);
			}
		}

	}
	
	/**
	 * col and row are -1 when the hit table has no selection, and nothing happens then. Any column
	 * but 7 highlights the hit in the left drawer. Column 1 also looks up the hit's target gene in
	 * the right drawer's family and, if found, selects it there and syncs the right tables. A
	 * result of -1 means the gene is not in that family.
	 */
	public void invokeSingleListChangeLeft(int col, int row) {
	  	if (col >= 0 && row >= 0){
			if (col != 7){
				leftDrawer.highLight(leftSinTab.blastHits.getHit(row));
				if (col == 1){
					int index = rightDrawer.data.whereIs(leftSinTab.blastHits.getHit(row).to);
					if (index != -1){
						rightDrawer.setSelected(index);
						rightDrawer.removeHighLighted();
						rightDrawer.repaint();
						rightSinTab.setData(rightAnnoTab.selectedFamily.getGene(index));						
						rightAnnoTab.changeSelection(index,0,false,false);

					}
				}
			}
			else{
				// column 7 shows the hit's family on the other side
				int fsIndex = familyList.whereIs(leftSinTab.blastHits.getHit(row).to.geneFamily.myID);
				// Selecting the row in the right family table fires its listener, which reloads
				// the right hit and annotation tables for that family.
				rightDrawer.setActive(familyList.getFamily(fsIndex));
				rightFamTab.changeSelection(fsIndex,0,false,false);
			}
		}
	}
	
	/**
	 * Mirror of invokeSingleListChangeLeft: acts on the right hit table, highlights in the right
	 * drawer and jumps within or switches the left side.
	 */
	public void invokeSingleListChangeRight(int col, int row) {
		if (col>=0 && row >= 0){
			if (col !=7){
				rightDrawer.highLight(rightSinTab.blastHits.getHit(row));
				if (col == 1){
					int index = leftDrawer.data.whereIs(rightSinTab.blastHits.getHit(row).to);
					if (index != -1){
						leftDrawer.setSelected(index);
						leftDrawer.removeHighLighted();
						leftDrawer.repaint();
						leftSinTab.setData(leftAnnoTab.selectedFamily.getGene(index));						
						leftAnnoTab.changeSelection(index,0,false,false);
					}					
				}
			}
			else{
				int fsIndex = familyList.whereIs(rightSinTab.blastHits.getHit(row).to.geneFamily.myID);
				leftDrawer.setActive(familyList.getFamily(fsIndex));
				leftFamTab.changeSelection(fsIndex,0,false,false);
			}
		}
	}


	/**
	 * Returns the list object this dialog edits in place.
	 */
	public FamilyList getList(){return familyList;}
	public boolean isModified(){return listChanged;};
	
}
