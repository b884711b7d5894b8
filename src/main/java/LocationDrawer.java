/*
 * Draws one sequence as a vertical strip of genes, one row per position from start to end
 * inclusive. setData must be called before painting, because paint reads the stored sequence array
 * and range. Each row shows its position number, a gene arrow whose direction follows the
 * sequence's negative flag with the element label inside, and text fields beside and below.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 *
 * This component provides graphics for location view.
 * 
 */
public class LocationDrawer extends JPanel{
    
    private int startNr;
    private int endNr;
    private int sequenceNr;
    private Sequence[] sequences;
    /**
     * When true, each gene takes its colour index from the sequence's getColor; otherwise every
     * gene uses colour 26.
     */
    private boolean isLocation;
    private int length;
    
    /**
     * Each row occupies zAbstand plus zHoehe, which is 52 pixels; the other values set the x
     * positions of the arrow parts.
     */
    public final int nameOffset = 40;
    public final int geneBreite = 50;
    public final int zHoehe = 17;
    public final int zAbstand = 35;
    public final int pfeilBreite = 10;
   
    
    /** Sets the data to draw and repaints the component. */
    public void setData(int index, int start, int end, boolean loc, Sequence[] input) {
        this.sequenceNr = index;
        this.startNr = start;
        this.endNr = end;
        this.isLocation = loc;
        this.sequences = input;
        // Both ends are inclusive, so start 3 and end 7 give 5 rows.
        this.length = end - start + 1;
        repaint();
    }
    
   public Dimension getPreferredSize() {
       // Height grows with the row count, so 5 rows need 260 pixels.
       return new Dimension(500,length*(zAbstand+zHoehe));
   }

    public void paint(Graphics g) {
       setBackground(Color.white);        
       super.paintComponent(g);
       for(int k=0; k<length; k++) {
           g.setColor(Color.black);
           g.drawString(""+(k+startNr)+":", 3, (zAbstand+zHoehe)*k+13);
           // k+startNr must be a valid index into every per-gene array of the selected sequence.
           boolean rightToLeft = sequences[sequenceNr].negative[k+startNr];
           //draw gene
           if(isLocation) {
               g.setColor(GCColor.getGeneColor(sequences[sequenceNr].getColor(k+startNr)));
           } else {
               // 26 is the default gene color
               g.setColor(GCColor.getGeneColor(26));
           }
           // The body spans x 50 to 80 and is 15 pixels tall, one pixel inside the 17-pixel band.
           g.fillRect(geneBreite, (zAbstand+zHoehe)*k+1, geneBreite-20, zHoehe-2);
           
           // For a left-pointing gene, the triangle tip at x 41 meets the body at x 50, and a
           // 9-pixel stub at x 80 closes the right end.
           if(rightToLeft) {
               int[] xPos=new int[3];
               int[] yPos=new int[3];
               xPos[0] = geneBreite-9; xPos[1] = geneBreite; xPos[2] = geneBreite; 
               yPos[0] = (zAbstand+zHoehe)*k+8; yPos[1] = (zAbstand+zHoehe)*k; yPos[2] = (zAbstand+zHoehe)*k+16; 
               g.fillPolygon(xPos,yPos,3);
               g.fillRect(2*nameOffset,(zAbstand+zHoehe)*k+1,nameOffset-31,zHoehe-2);
               
               if(isLocation) {
                   g.setColor(GCColor.getTextColor(sequences[sequenceNr].getColor(k+startNr)));
               } else {
                   g.setColor(GCColor.getTextColor(26));
               }
               g.drawString(""+sequences[sequenceNr].elem[k+startNr]
               ,geneBreite-1,(zAbstand+zHoehe)*k+13);
           } else {
               int[] xPos=new int[3];
               int[] yPos=new int[3];
               // This mirrors the left-pointing case: the stub sits at x 41 and the triangle runs
               // from x 80 to its tip at x 90.
               xPos[0] = nameOffset+geneBreite; xPos[1] = 2*nameOffset; xPos[2] = 2*nameOffset; 
               yPos[0] = (zAbstand+zHoehe)*k+8; yPos[1] = (zAbstand+zHoehe)*k; yPos[2] = (zAbstand+zHoehe)*k+16; 
               
               g.fillPolygon(xPos,yPos,3);
               g.fillRect(nameOffset+1,(zAbstand+zHoehe)*k+1
                       ,nameOffset-31,zHoehe-2);
               if(isLocation) {
                   g.setColor(GCColor.getTextColor(sequences[sequenceNr].getColor(k+startNr)));
               } else {
                   g.setColor(GCColor.getTextColor(26));
               }
               g.drawString(""+sequences[sequenceNr].elem[k+startNr],nameOffset+3,(zAbstand+zHoehe)*k+13);
           }
           
           g.setColor(Color.black);
           g.drawString(""+sequences[sequenceNr].annotation[k+startNr],112,(zAbstand+zHoehe)*k+13);
           g.drawString(""+sequences[sequenceNr].code[k+startNr],3,(zAbstand+zHoehe)*k+32);
           g.drawString(""+sequences[sequenceNr].gene[k+startNr],nameOffset,(zAbstand+zHoehe)*k+32);
           g.drawString(""+sequences[sequenceNr].geneName[k+startNr],112,(zAbstand+zHoehe)*k+32);
           g.drawString(""+sequences[sequenceNr].trembleID[k+startNr],194,(zAbstand+zHoehe)*k+32);
       }
    }
}
