import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This Class is responsible for painting on a given Canvas the clusters.
 */
public class ClusterDrawer extends JPanel {
    public GeneFamily data;
    // Abmasse der Zeichenflaeche
    private int maxX = 500;
    private int maxY = 500;
    public int vOffset = 0;
    private int selected; // das ist die Nummer des aktiven Gens, nicht die position im Kreis (Abstand)!
    private BlastHit highLighted;
    private GeneList selectedForTransfer; // das sind die selektierten Gene fuer den Transfer
    /**
     * Indexed by gene position in data and sized only in setActive. It must have been set through
     * setActive before doTransfer is called.
     */
    public boolean[] selectedGenes;
    public boolean allowPaint = true;   // wird auf false gesetzt, wenn keine Gene geladen sind.
    private boolean color = true;
    /**
     * While true, the next update rebuilds the off-screen image from the panel's current size.
     * setActive sets it again; a resize also rebuilds the image.
     */
    boolean firstTime = true;

    BufferedImage bi;
    Graphics2D big;
    int x, y;
    Rectangle area;

    //  Um den/die Graphen passt ein Quadrat mit Kantenlaenge maxX, dabei genug Platz fuer
    // die Gensymbole freilassen (frame).
    private final int frame = 40;

    // setzt die Höhe fuer die paintNice Rechtecke fest. recW wird erst zur Laufzeit bestimmt.
    private final int recH = 14;

    private int recW = 50;

    // LineColor(s), fuer die Blast Hits
    private final Color lineNormal = new Color(70, 70, 70);
    private final Color lineStrongHit = new Color(255, 255, 0); // yellow
    private final Color lineWeekHit = new Color(0, 200, 255); // blue
    private final Color lineVeryStrongHit = new Color(255, 125, 0);
    private final Color highLightedHit = Color.green;
    // RectColor für Gene-Knoten, Index ist der Status des Gens
    private final Color[] rectangleColor = {new Color(230, 230, 230), lineStrongHit, lineWeekHit,
                                            lineVeryStrongHit};

    private final Color backgroundColor = new Color(255, 255, 255);

    public ClusterDrawer() {
        highLighted = null;
        data = null;
        allowPaint = false;
        selected = 0;
        setBackground(backgroundColor);
        this.selectedForTransfer = new GeneList();
    }

    public ClusterDrawer(GeneFamily par) {
        highLighted = null;
        data = par;
        setPoints();
        selected = 0;
        setBackground(backgroundColor);
        this.selectedForTransfer = new GeneList();
    }

    public ClusterDrawer(GeneFamily par, int maximum) {
        maxX = maximum;
        maxY = maximum;
        highLighted = null;
        data = par;
        setPoints();
        selected = 0;
        setBackground(backgroundColor);
        this.selectedForTransfer = new GeneList();
    }

    public void setVerticalOffset(int par) {
        // The vertical space grows by the offset on both sides; setPoints subtracts 2 * vOffset
        // again, so the ellipse height stays the same and it moves down by vOffset.
        maxY += 2 * (par);
        vOffset = par;
    }

    public void setActive(GeneFamily par) {
        this.selectedForTransfer.clear();
        firstTime = true;
        highLighted = null;
        data = par;
        if (par != null) {
            this.selectedGenes = new boolean[data.size()];
        }

        setPoints();
        selected = 0;
        if (par != null) {
            allowPaint = true;
        }
        else {
            allowPaint = false;
        }
        repaint();
    }

    // Bestimmt aus der Klickposition das Gen auf dem Kreis und schaltet seine Auswahl fuer den Transfer um.
    public int doTransfer(int posInX, int posInY) {
        int nr = 0;
        double winkelRel ;
        double winkelByInverseSIN = 0.0;
        double winkelBySIN = 0.0;
        double sinusWinkel = 0.0;
        double abstand = 0.0;
        // winkelRel: 360 / AnzahlDerGene --> Winkel zwischen zwei Knoten
        winkelRel = 360.0 / data.size();
        abstand = Math.sqrt(Math.pow((posInX - (maxX / 2 + frame)), 2) + Math.pow((posInY
                - (  maxY / 2 + frame)), 2));
        sinusWinkel = (posInY - (maxY / 2 + frame)) / abstand;
        winkelByInverseSIN = Math.asin(sinusWinkel) * (180 / Math.PI);
        // links der Kreismitte liegt der Winkel auf der anderen Haelfte
        if ((posInX - (maxX / 2 + frame)) < 0) {
            winkelBySIN = 270.0 + winkelByInverseSIN;
        }
        else {
            winkelBySIN = 90.0 - winkelByInverseSIN;
        }
        // Counts whole node steps. The remainder above half a step then rounds up to the next
        // node.
        while (winkelBySIN > winkelRel) {
            winkelBySIN = winkelBySIN - winkelRel;
            nr++;
        }
        if (winkelBySIN > winkelRel / 2.0) {
            nr++;
        }

        // nach dem letzten Knoten kommt wieder der erste
        if (nr == data.size()) {
            nr = 0;

        }

        // The toggle flag and the transfer list membership are flipped together so they stay in
        // agreement.
        selectedGenes[nr] = ! selectedGenes[nr];
        if (this.selectedForTransfer.contains(this.data.getGene(nr))) {
            this.removeFromTransferList(this.data.getGene(nr));
        }
        else {
            this.addToTransfer(this.data.getGene(nr));
        }
        return nr;
    }

    public void doTransfer(int geneNr) {
        selectedGenes[geneNr] = ! selectedGenes[geneNr];
        // Gen in die Transferliste aufnehmen oder daraus entfernen
        if (this.selectedForTransfer.contains(this.data.getGene(geneNr))) {
            this.removeFromTransferList(this.data.getGene(geneNr));
        }
        else {
            this.addToTransfer(this.data.getGene(geneNr));
        }
    }

    public void addToTransfer(Gene g) {
        selectedForTransfer.addGene(g);
    }

    public void removeFromTransferList(Gene g) {
        selectedForTransfer.removeGene(g);
    }

    public GeneList getTransferList() {
        return this.selectedForTransfer;
    }

    public GeneList getFullList() {
        // Replaces the transfer list with a new list holding every gene. The old list object is no
        // longer updated.
        this.selectedForTransfer = new GeneList();
        for (int i = 0; i < this.data.size(); i++) {
            this.addToTransfer(this.data.getGene(i));
        }
        return this.selectedForTransfer;
    }

    public void changeColor() {
        color = !color;
        repaint();
    }

    public boolean getColor() {
        return color;
    }

    public void highLight(BlastHit par) {
        // Only hits within a single family are highlighted; a cross-family hit clears the current
        // highlight.
        if (par.from.geneFamily.myID != par.to.geneFamily.myID) {
            this.highLighted = null;
        }
        else {
            if (par != this.highLighted) {
                this.highLighted = par;
            }
        }
        repaint();
    }

    public void removeHighLighted() {
        this.highLighted = null;
    }

    /*
    *  Die Methode setSelected(int , int) bestimmt aus der Klickposition das Gen auf dem Kreis,
    *  das farbig hervorgehoben wird.
    * */
    public void setSelected(int posInX, int posInY) {
        int nr = 0;
        double winkelRel = 0;
        double winkelByInverseSIN = 0.0;
        double winkelBySIN = 0.0;
        double sinusWinkel = 0.0;
        double abstand = 0.0;
        if (data != null) { // nur falls Gene vorhanden sind
            // winkelRel: 360 / AnzahlDerGene --> Winkel zwischen zwei Knoten
            winkelRel = 360.0 / data.size();
            abstand = Math.sqrt(Math.pow((posInX - (maxX / 2 + frame)), 2) + Math.pow((posInY
                                        - ( maxY / 2 + frame)), 2));
            sinusWinkel = (posInY - (maxY / 2 + frame)) / abstand;
            winkelByInverseSIN = Math.asin(sinusWinkel) * (180 / Math.PI);
            // links der Kreismitte liegt der Winkel auf der anderen Haelfte
            if ((posInX - (maxX / 2 + frame)) < 0) {
                winkelBySIN = 270.0 + winkelByInverseSIN;
            }
            else {
                winkelBySIN = 90.0 - winkelByInverseSIN;
            }
            while (winkelBySIN > winkelRel) {
                winkelBySIN = winkelBySIN - winkelRel;
                nr++;
            }
            if (winkelBySIN > winkelRel / 2.0) {
                nr++;
            }

            // nach dem letzten Knoten kommt wieder der erste
            if (nr == data.size()) {
                nr = 0;
            }
            selected = nr;
        }
    }

    public void stopPaint() {
        allowPaint = false;
    }

    public void restartPaint() {
        allowPaint = true;
    }

    // Zugriffsmethoden
    public void setSelected(int par) {
        selected = par;
    }

    public int getSelected() {
        return selected;
    }

    public Dimension getPreferredSize() {
        return (new Dimension(maxX + 2 * frame, maxY + 2 * frame));
    }

    // Verteilt die Gene gleichmaessig auf einer Ellipse.
    public void setPoints() {
        if (data != null) {
            float winkelAby2;
            for (int i = 0; i < data.size(); i++) {
                // For example, gene i of n sits at angle 2πi/n. x uses sin and y uses cos, so gene
                // 0 is at the bottom center.
                winkelAby2 = 2 * (float) Math.PI * ((float) i / data.size());
                // x und y getrennt, damit auch eine Ellipse statt eines Kreises moeglich ist
                data.getGene(i).x = (int) (maxX / 2 * Math.sin(winkelAby2)) + maxX / 2 + frame;
                data.getGene(i).y = (int) ((maxY - 2 * vOffset) / 2 * Math.cos(winkelAby2))
                                        + (maxY - 2 * vOffset) / 2 + frame + vOffset;
            }
        }
    }

    public void screenShot(File f, String type) {
        try {
            // bi exists only after the first paint, so a screenshot taken earlier goes to the
            // error dialog, as does a type that no writer takes.
            if (!ImageIO.write(bi, type, f)) throw new java.io.IOException("No writer for " + type);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "" + e.getMessage(), "Screen shot error",
                                            JOptionPane.ERROR_MESSAGE);
        }
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        this.update(g);
    }

    public void update(Graphics imagePanel) {
        Graphics2D g2 = (Graphics2D) imagePanel;

        Dimension d = getSize(); // Abmaße des Panels
        final int w = d.width;
        final int h = d.height;

        if (firstTime || w != area.width || h != area.height) {
            bi = (BufferedImage) createImage(w, h);
            big = bi.createGraphics();
            // Glaettung nur bei wenigen Genen
            if (this.allowPaint && data.size() < 20) {
                big.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                            RenderingHints.VALUE_ANTIALIAS_ON);
            }

            area = new Rectangle(d);
            firstTime = false;
        }

        big.setColor(Color.white);
        big.fill(new Rectangle2D.Double(0, 0, area.width, area.height));

        if (allowPaint) {
            paintNice(big);
        }

        g2.drawImage(bi, 0, 0, this);

    } // update

    public void paintNice(Graphics2D g) {
        // Breite der Gensymbole haengt von der maximalen Laenge der Gennamen ab
        recW = 50 + (FindFamily.MAX_TAG - 2) * 7;
        if (allowPaint) {
            // alle signifikanten Kanten innerhalb der Familie in der normalen Farbe zeichnen
            g.setColor(lineNormal);
            g.setStroke(new BasicStroke(1.0f));
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < data.getGene(i).blastHits.length(); j++) {
                    BlastHit hit = data.getGene(i).blastHits.getHit(j);
                    if ((hit.isSignificant())) {
                        if (hit.to.geneFamily == data) {
                            Line2D.Double line = new Line2D.Double(hit.from.x, hit.from.y,
                                                                        hit.to.x, hit.to.y);
                            g.draw(line);
                        }
                    }
                }
            }

        }

        // This and the later node loop dereference data without checking allowPaint, so paintNice
        // must only be called when data is set.
        if (color && data.getGene(selected) != null) { // falls Gene vorhanden zum selektieren!
            // Kanten des selektierten Gens nach Signifikanz faerben und den Status der Zielgene setzen
            for (int i = ( data.getGene(selected).blastHits.length() - 1); i >= 0; i--) {
                BlastHit hit = data.getGene(selected).blastHits.getHit(i);
                if (hit.to.geneFamily == data) { // nur wenn zur gleichen Familie
                    if (hit.isHighSignificant()) {
                        hit.to.status = 3;
                        g.setColor(lineVeryStrongHit);
                        coloredLine(hit, g);
                    }
                    else if (hit.isSignificant()) {
                        hit.to.status = 1;
                        g.setColor(lineStrongHit);
                        coloredLine(hit, g);
                    }
                    else {
                        hit.to.status = 2;
                        g.setColor(lineWeekHit);
                        coloredLine(hit, g);
                    }
                }
            }
        }

        if (this.highLighted != null) {
            BlastHit hit = this.highLighted;
            g.setColor(highLightedHit);
            coloredLine(hit, g);
        }
        for (int i = 0; i < data.size(); i++) {
            g.setColor(rectangleColor[data.getGene(i).status]);
            g.fill(new Rectangle2D.Double((data.getGene(i).x - recW / 2), (data.getGene(i).y
                                            - (recH / 2)), recW, recH));
            g.setColor(Color.black);
            g.drawString(data.getGene(i).toString(), ((data.getGene(i).x - (recW / 2 - 1))),
                            (data.getGene(i).y + 4));
            // Reset after drawing so the status colors apply only to the current selection on the
            // next paint.
            data.getGene(i).status = 0;

        }

        // Selektiertes Gen noch einmal in Gruen neu zeichnen
        if (color && data.getGene(selected) != null) {
            g.setColor(new Color(0, 255, 0));
            g.fill(new Rectangle2D.Double((data.getGene(selected).x - recW / 2), (data
                    .getGene(selected).y - (recH / 2)), recW, recH));
            g.setColor(Color.black);
            g.drawString(data.getGene(selected).toString(),
                (data.getGene(selected).x - (recW / 2 - 1)), (data.getGene(selected).y + 4));
        }

        // Gene fuer den Transfer hervorheben
        for (int i = 0; i < this.selectedForTransfer.length(); i++) {
            Gene p = this.selectedForTransfer.getGene(i);
            g.setColor(new Color(200, 0, 200));
            g.fill(new Rectangle2D.Double((p.x - recW / 2), (p.y - (recH / 2)), recW, recH));
            g.setColor(Color.black);
            g.drawString(p.toString(), (p.x - (recW / 2 - 1)), (p.y + 4));
        }

    }

    public void coloredLine(BlastHit par, Graphics2D g) {
        // zeichnet die Kante mit dickem Strich in der aktuell gesetzten Farbe
        g.setStroke(new BasicStroke(3.0f));

        Line2D.Double line = new Line2D.Double(par.from.x, par.from.y, par.to.x, par.to.y);
        g.draw(line);
    }
}
