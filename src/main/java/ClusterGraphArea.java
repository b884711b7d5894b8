import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Main panel drawing a joined gene cluster, one row per sequence.
 */
public class ClusterGraphArea extends JPanel implements MouseMotionListener, MouseListener{

    public int rightEnd;
    // joined cluster data to be drawn
    public JoinedCluster data = null;
    // corresponding sequences
    public Sequence[] seq = null;
    
    
    // helper. Stores size of drawing of a single cell
    public final int geneBreite   =50;
    public final int pfeilBreite  = 9;
    public final int zAbstand     = 6;
    public final int zHoehe       = 17;
    
    // number of empty pixel between sequences
    public final int space     =1;
    // top offset
    public int vOffset = zAbstand;
    // indicates whether we should draw COG / KEGG codes
    public boolean cogText;
    
    
    // maximal width in cells (actually the number of
    // cells that are stored in paintField array)
    public int maxPos =0;
    // the distance used to draw the left name column
    // see calcOffset below
    public int nameOffset;
    // number of the center gene to be drawn
    public int centerGene = 0;
    // indicates whether we should draw this cluster data at all
    boolean draw = false;
    // indicates whether we have assigned a center gene in centerGene
    boolean center = false;
    
    // object creating the paint field; the paint field array
    // is also used for computing mouse events
    DrawField drawField;
    DrawElement[][] paintField;
    
    // image used for saving the screen to file
    BufferedImage img;
    public String ending;
    public File outFile;
    // indicates whether we should save the screen into file
    boolean screenShot=false;
    // text font and font used for gap lengths
    Font textFont,gapFont;
            
    public ClusterGraphArea(JoinedCluster data, Sequence [] seq, boolean cogText, JFrame parent){
        this.cogText=cogText;
        this.data = data;
        this.seq = seq;
        this.parent = parent;
        
        addMouseMotionListener(this);
        addMouseListener(this);
        
        nameOffset=calcOffset();
        drawable();
        // Without data or sequences no drawField exists, and setWidth then reads data directly.
        if(draw){
            drawField = new DrawField(centerGene, data, seq);
            paintField = drawField.getField();
        }
        
        setWidth();
    }
    
    
    // open lists of dialogs: we need this hack to be able to close them easily if we change the data set
    Vector dialogList = new Vector();
    /**
     * Dialogs are only disposed here; the list keeps them until each window is closed.
     */
    public void closeAllDialogs(){
        for(int i=0;i<dialogList.size();i++){
            ((JDialog)dialogList.elementAt(i)).dispose();
        }
    }
    
    // computes whether we can draw the data set utilizing the parameters passed to the component at the start
    private void drawable(){
        draw = (data!=null)&&(seq!=null);
    }
    
    
    // pass in gene no to be centered in the middle of the window
    public void center(int no){
        center=true;
        centerGene=no;
        drawField = new DrawField(centerGene, data, seq);
        paintField = drawField.getField();
        
        setWidth();
        repaint();
    }
    
    // compute maximal width of data set
    public void setWidth(){
        // With no drawField the width is the longest spanning sequence laid out in full: location
        // lengths j-i+1 plus one cell between locations, e.g. 3..5 and 8..9 gives 3+1+2=6.
        if(drawField!=null)
            maxPos=drawField.getWidth();
        else{
            maxPos=0;
            // draw this for all seq's on _full length_
            for(int i=0;i<data.k;i++){
                int aktPos;
                if(data.spanSeq[i]){
                    aktPos=0;

                    for(int g=0;g<data.sortedLocation[i].size();g++){
                        aktPos =  aktPos + ( data.sortedLocation[i].getLocation(g).j - data.sortedLocation[i].getLocation(g).i + 1);
                        if(g<data.sortedLocation[i].size()-1)
                            aktPos++;
                    }
                    maxPos = Math.max(aktPos,maxPos);
                }
            }
        }
    }
    
    // calculate distance to be used for the left name column
    private int calcOffset(){
        int maxLen=0;
        for(int i=0;i<seq.length;i++){
            maxLen=Math.max(maxLen, seq[i].name.length());
        }
        // Roughly 7 pixels per character of the longest name, never more than 200 pixels.
        return Math.min(200,7*maxLen);
    }
    
    // notice a new data set
    public void setData(JoinedCluster data){
        centerGene = 0;
        center = false;
        maxPos=0;
        this.data=data;
        draw=false;
        
        // Gene colours are given as each gene's index in overallGenes, so equal families in
        // different sequences share a colour.
        if(data.overallGenes.size()>0){
            for(int i=0;i<data.k;i++){
                for(int g=0;g<data.sortedLocation[i].size();g++){
                    for(int j=data.sortedLocation[i].getLocation(g).i;j<=data.sortedLocation[i].getLocation(g).j;j++){
                        seq[i].setColor(j,getPosInList(seq[i].elem[j]));
                    }
                }
            }
        }
        
        nameOffset=calcOffset();
        drawable();
        if(draw){
            drawField = new DrawField(centerGene, data, seq);
            paintField = drawField.getField();
        }
        
        setWidth();
        repaint();
    }
    
    // tell Swing our size
    public Dimension getPreferredSize(){
        // Height uses data.spanSeqSize rows of zHoehe+zAbstand (17+6=23) pixels, so 3 spanning
        // sequences need 3*23+6=75 pixels; width is maxPos cells of 50 pixels plus the name
        // column.
        return new Dimension(maxPos*geneBreite+nameOffset, data.spanSeqSize*(zHoehe+zAbstand) + vOffset);
    }
    
    // draw it!
    public  void paint(Graphics g) {
        // The fonts are taken from the first Graphics seen, so the gap font is the on-screen font
        // made plain italic.
        if(textFont==null){
            textFont = g.getFont();
            gapFont = textFont.deriveFont(Font.PLAIN|Font.ITALIC);
        }
        
        // In screenshot mode the whole area is drawn into an image of preferred size, not just the
        // visible part, then written to outFile and redrawn on screen.
        if(screenShot){
            // paint off-screen and save result
            // then set screenShot to false again and repaint on screen
            img=new BufferedImage(maxPos*geneBreite+nameOffset, data.spanSeqSize*(zHoehe+zAbstand) + vOffset, BufferedImage.TYPE_INT_BGR);
            g=img.createGraphics();
            g.setColor(Color.white);
            g.fillRect(0,0,maxPos*geneBreite+nameOffset, data.spanSeqSize*(zHoehe+zAbstand) + vOffset);
        }
        else{
            setBackground(Color.white);
            super.paintComponent(g);
        }
        if(!draw){
            return;
        }
        
        for(int i=0;i<paintField.length;i++){
            // get sequence no.
            int indSeq = drawField.seqAt(i);
            // see if its orientation was changed (then paint background in different color)
            boolean changeOri = drawField.getChangeOri(indSeq);
            // draw string before first gene
            g.setColor(Color.black);
           
            // The name baseline sits 2 pixels above the row bottom; rows start at vOffset and
            // repeat every 23 pixels.
            g.drawString(seq[indSeq].shortName, 5, vOffset + i*(zHoehe+zAbstand)+zHoehe-2);
            
            for(int j=0;j<paintField[i].length;j++){
                DrawElement akt = paintField[i][j];
                if(akt.empty){
                    
                }
                else if(akt.gap){
                    // The gap label counts genes start..end inclusive, so start 4 and end 9 shows
                    // "6".
                    int no = akt.end-akt.start+1;
                    // Shorter numbers get 4 pixels of indent per missing digit, so 1 to 3 digit
                    // counts sit further right than 4 digit ones.
                    int xoff=0;
                    if(no<1000)
                        xoff+=4;
                    if(no<100)
                        xoff+=4;
                    if(no<10)
                        xoff+=4;

                    // paint background in different color indicating changed orientation
                    if(changeOri){
                        g.setColor(new Color(255,255,180));
                        g.fillRect(nameOffset+j*geneBreite,vOffset + i*(zHoehe+zAbstand),geneBreite,zHoehe);
                    }
                    g.setColor(Color.blue);
                    g.setFont( gapFont );
                    g.drawString( ""+no , nameOffset+xoff+j*geneBreite+pfeilBreite, vOffset + i*(zHoehe+zAbstand) + zHoehe - 4);
                    g.setFont(textFont);
                   
                }
                else{
                    // The drawn direction is the gene strand flipped again when the element itself
                    // is marked negative, so a reversed cluster shows every arrow turned around.
                    boolean negativeOri=seq[indSeq].negative[akt.pos];
                    if(akt.negativeOrientation){
                        negativeOri=!negativeOri;
                    }

                    // paint background in different color indicating changed orientation
                    if(changeOri){
                        g.setColor(new Color(255,255,180));
                        g.fillRect(nameOffset+j*geneBreite,vOffset + i*(zHoehe+zAbstand),geneBreite,zHoehe);
                    }
                    // compute polygons for arrows
                    g.setColor(GCColor.getGeneColor(seq[indSeq].getColor(akt.pos)));
                    // The body fills the cell between the two arrow parts: 50-2*9-2 = 30 pixels
                    // wide, starting 10 pixels into the cell.
                    g.fillRect(j*geneBreite + nameOffset+1+pfeilBreite, vOffset + i*(zHoehe+zAbstand),geneBreite-2*pfeilBreite-2, zHoehe);
                    if(negativeOri){ 
                        // Arrow points left: triangle at the cell start, square end of pfeilBreite
                        // at the right, and the text shifted 5 pixels right to clear the tip.
                        int x[] = new int[3],y[] = new int[3];
                        x[0]=j*geneBreite + nameOffset+1;
                        x[1]=j*geneBreite + nameOffset+pfeilBreite-1+1;
                        x[2]=j*geneBreite + nameOffset+pfeilBreite-1+1;
                        y[0]=vOffset+i*(zHoehe+zAbstand) + (zHoehe/2);
                        y[1]=vOffset+i*(zHoehe+zAbstand);
                        y[2]=vOffset+i*(zHoehe+zAbstand) + zHoehe-1;
                        g.drawPolygon(x,y,3);
                        g.fillPolygon(x,y,3);
                        g.fillRect(j*geneBreite + nameOffset+geneBreite-pfeilBreite-1, vOffset + i*(zHoehe+zAbstand),pfeilBreite, zHoehe);
                        g.setColor(GCColor.getTextColor(seq[indSeq].getColor(akt.pos)));
                        if(cogText)
                            g.drawString(""+seq[indSeq].code[akt.pos]+"."+seq[indSeq].elem[akt.pos],j*geneBreite + nameOffset+3+5, vOffset + i*(zHoehe+zAbstand)+zHoehe-4 );
                        else
                            g.drawString(""+seq[indSeq].elem[akt.pos],j*geneBreite + nameOffset+3+5, vOffset + i*(zHoehe+zAbstand)+zHoehe-4 );
                    }
                    else{
                        // Arrow points right: square end at the cell start, triangle tip reaching
                        // the second last pixel of the cell.
                        int x[] = new int[3],y[] = new int[3];
                        x[0]=j*geneBreite + nameOffset+geneBreite-1-1;
                        x[1]=j*geneBreite + nameOffset+geneBreite-pfeilBreite-1;
                        x[2]=j*geneBreite + nameOffset+geneBreite-pfeilBreite-1;
                        y[0]=vOffset+i*(zHoehe+zAbstand) + zHoehe/2;
                        y[1]=vOffset+i*(zHoehe+zAbstand);
                        y[2]=vOffset+i*(zHoehe+zAbstand) + zHoehe-1;
                        g.drawPolygon(x,y,3);
                        g.fillPolygon(x,y,3);
                        g.fillRect(j*geneBreite + nameOffset+1, vOffset + i*(zHoehe+zAbstand),pfeilBreite, zHoehe);
                        g.setColor(GCColor.getTextColor(seq[indSeq].getColor(akt.pos)));
                        if(cogText)
                            g.drawString(""+seq[indSeq].code[akt.pos]+"."+seq[indSeq].elem[akt.pos],j*geneBreite + nameOffset+3, vOffset + i*(zHoehe+zAbstand)+zHoehe-4 );
                        else
                            g.drawString(""+seq[indSeq].elem[akt.pos],j*geneBreite + nameOffset+3, vOffset + i*(zHoehe+zAbstand)+zHoehe-4 );
                    }
                }
            }
        }
        if(screenShot){
            try{
                ImageIO.write(img,ending,outFile);
            }
            catch(Exception e){
                JOptionPane.showMessageDialog(this, ""+e.getMessage(),"Screen shot error",JOptionPane.ERROR_MESSAGE);
            }
            // The flag is cleared before repaint so the next paint goes to the screen again;
            // without this every paint would rewrite the file.
            screenShot=false;
            repaint();
        }
    }
    
    /**
     * Linear search for the index of gene family i in data.overallGenes; it does not stop if i is
     * not in the list.
     */
    public int getPosInList(int i){
        int a=0;
        while(i!=data.overallGenes.elementAt(a)) a++;
        return a;
    }

    /***************************************************************************
     *
     *  Everything concerning events
     *
     **************************************************************************/
    JFrame parent;
    public void mouseMoved(MouseEvent e){
        setToolTipText(getToolTipString(e.getX(),e.getY()));
    }
    public String getToolTipString(int x, int y){
        // Row from y; subtracting half the top offset moves each row boundary 3 pixels up, into
        // the gap above it.
        int posY = (y-vOffset/2) / (zHoehe+zAbstand);
        // Adding one cell width before dividing keeps x left of the name column from rounding to
        // cell 0; those positions become -1 and are rejected below.
        int posX = Math.max((geneBreite+(x-nameOffset)) / geneBreite , 0) - 1;
        
        if((posY >-1)&&(posY < data.spanSeqSize)&&draw){
            if((posX >= 0)&&(posX < drawField.getWidth())){
                DrawElement akt = paintField[posY][posX];

                if( akt.empty){
                    return "";
                }
                else if(akt.gap){
                    return "";
                }
                else{
                    String name;
                    int no;
                    no = akt.pos;
                    name = seq[drawField.seqAt( posY)].gene[no];

                    return "No. "+akt.pos+", "+name+", ''"+seq[drawField.seqAt( posY)].annotation[no]+"''";
                }
            }
        }
        return "";
    }
    
    // left click on a gene shows its location, right click centers the view on this gene;
    // any click on a gap shows the genes of the gap
    public void mousePressed(MouseEvent e){
    }
    public void mouseReleased(MouseEvent e){
        // Same row and column mapping as the tooltip, so clicks and tooltips hit the same cell.
        int posY = (e.getY()-vOffset/2) / (zHoehe+zAbstand);
        int posX = Math.max((geneBreite+(e.getX()-nameOffset)) / geneBreite , 0) - 1 ;
        
        if((posY >-1)&&(posY < data.spanSeqSize)&&draw){
            if((posX >= 0)&&(posX < drawField.getWidth())){
                DrawElement akt = paintField[posY][posX];

                if(akt.empty){
                }
                else if(akt.gap){
                    createAnnotationDialog( akt.seq, akt.start, akt.end, false);
                }
                else{
                // Modifiers are compared for equality, so a click held with a modifier key matches
                // neither button.
                if(e.getModifiers() == MouseEvent.BUTTON1_MASK)
                    createAnnotationDialog(akt.seq,data.sortedLocation[akt.seq].getLocation(akt.loc).i,data.sortedLocation[akt.seq].getLocation(akt.loc).j,true);
                if(e.getModifiers() == MouseEvent.BUTTON3_MASK)
                    ((GCGeneCluster)parent).centerGeneView(""+seq[akt.seq].elem[akt.pos]);
                }
            }
        }
    }
    
    public void mouseDragged(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}
    public void mouseClicked(MouseEvent e){}
    
    // compute sequence no. from cluster no. ('clusterNr' no. of 'span' sequence)
    public int calcSeq(int clusterNr){
        boolean[] spanSeq=data.spanSeq;
        int j=0,g=-1;
        while((j<spanSeq.length)&&(clusterNr!=g)){
            if(spanSeq[j]){
                g++;
            }
            if(clusterNr!=g)
                j++;
        }
        if(g==clusterNr)
            return j;
        return -1;
    }
    
    // open a dialog showing the genes start..end of sequence seqNr
    public void createAnnotationDialog(int seqNr, int start, int end, boolean rightMouse){
        JDialog newDialog = new JDialog( parent, false);
        Container cp = newDialog.getContentPane();
        cp.setLayout( new BorderLayout() );

        LocationDrawer ld = new LocationDrawer();
        ld.setData( seqNr, start, end, rightMouse, seq);

        JScrollPane sp = new JScrollPane(ld);
        sp.setPreferredSize( new Dimension(350, Math.min(500, (int)ld.getPreferredSize().getHeight()+20)) );
        
        cp.add( sp, BorderLayout.CENTER);
        
        newDialog.addWindowListener(new DialogWindowListener( this) );
        
        newDialog.setTitle(""+seq[seqNr].name+" Genes "+start+" to "+end);
        newDialog.pack();
        newDialog.setLocation( parent.getX() + 8, parent.getY()+120 + GCResultViewer.dialogOffset);
        GCResultViewer.dialogOffset+=20;
        if( GCResultViewer.dialogOffset >130 ) GCResultViewer.dialogOffset = 0;
        newDialog.show();
        dialogList.add(newDialog);
    }
}
