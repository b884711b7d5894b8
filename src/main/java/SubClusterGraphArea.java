import javax.swing.JFrame;

/**
 * SubclusterGraphArea extends the ClusterGraphArea by giving the opportunity to set a super-JoinedCluster,
 * so that you can view the subclusters of the current joinedCluster individually  
 */
public class SubClusterGraphArea extends ClusterGraphArea {
	
	JoinedCluster upper;
	
	public SubClusterGraphArea(JoinedCluster data, Sequence[] seq,
			boolean cogText, JFrame parent) {
		super(data, seq, cogText, parent);
		upper=data;
		// Nothing is drawn until a sub-cluster is picked with setData or setActive.
		draw=false;
	}
	
	/**
	 * Sets the highest JoinedCluster as well as the default visible JoinedCluster
	 * @param data the super JoinedCluster
	 * @param active selects the first JoinedCluster to view
	 */
	public void setData(JoinedCluster data, int active) {				
		this.upper=data;
		maxPos=0;
		// An active index past the number of sub-clusters turns drawing off instead of failing.
		if (active<data.totalSubCluster()) {
			this.data=data.subClusterAt(active);
			draw=true;
		} else 
			draw=false;
		if (draw) {
			drawField=new DrawField(centerGene, this.data, seq);
			paintField = drawField.getField();
		}
		setWidth();
		repaint();
	}
	
	/**
	 * Selects the next JoinedCluster below the given Super-JoinedCluster
	 * @param i
	 */
	public void setActive(int i) {
		if (upper!=null && i< upper.totalSubCluster()) {
			data=upper.subClusterAt(i);			
			draw=true;
		} else
			draw=false;
		if (draw) {
			drawField=new DrawField(centerGene, data, seq);
			paintField = drawField.getField();
		}
		setWidth();
		repaint();
	}
	
	/**
	 * Uses the current data even when draw is false, so it needs a cluster to have been set.
	 */
	public void center(int i) {
		center=true;
		centerGene=i;
		drawField=new DrawField(centerGene, data, seq);
		paintField = drawField.getField();
		setWidth();
		repaint();	
	}

}
