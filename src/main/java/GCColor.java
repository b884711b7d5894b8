/*
 * Looks up a fill color and a matching text color for a gene cluster index. Each table is built on
 * the first call of its getter and marked as built by initC or initT. Indices 0 to 25 have entries
 * of their own, every index of 26 or more shares entry 26 (light gray), and negative indices give
 * black. Text entries are black or white, chosen by index: white for the dark fills 5 to 13, 24
 * and 25, black for the rest.
 */
import java.awt.Color;

public class GCColor
  {
  /**
   * These arrays stay null until the matching getter has been called once, so direct reads before
   * then see null.
   */
  public static Color[] geneColor;
  public static Color[] textColor;
   public static boolean initC = false;
   public static boolean initT = false;

  /** get the color used for gene clusters to display in the GUI **/
   public static Color getGeneColor(int idx)
    {
    // The table is built only once; later calls find initC true and skip straight to the lookup.
    if ( initC == false )
      {
      geneColor = new Color[27];
      geneColor[0] = new Color ( 0,     255, 255);   // cyan
      geneColor[1] = new Color ( 255,   0,   0);     // red
      geneColor[2] = new Color ( 255,   255, 0);     // yellow
      geneColor[3] = new Color ( 255,   0,   255);   // magenta
      geneColor[4] = new Color ( 0,     255, 0);     // green
      geneColor[5] = new Color ( 0,     0,   255);   // blue
      geneColor[6] = new Color ( 0,     0,   0);     // black
      geneColor[7] = new Color ( 0,     0,   100);
      geneColor[8] = new Color ( 0,     100, 0);
      geneColor[9] = new Color ( 100,   0,   0);
      geneColor[10] = new Color ( 0,     100, 100);
      geneColor[11] = new Color ( 100,   0,   100);
      geneColor[12] = new Color ( 100,   100, 0);
      geneColor[13] = new Color ( 100,   100, 100);
      geneColor[14] = new Color ( 255,   255, 150);
      geneColor[15] = new Color ( 255,   150, 255);
      geneColor[16] = new Color ( 150,   255, 255);
      geneColor[17] = new Color ( 255,   150, 150);
      geneColor[18] = new Color ( 150,   255, 150);
      geneColor[19] = new Color ( 150,   150, 255);  
      geneColor[20] = new Color ( 255,   128, 0);     // orange
      geneColor[21] = new Color ( 255,   0,   128);   // magenta
      geneColor[22] = new Color ( 0,     255, 128);     // green
      geneColor[23] = new Color ( 128,   255, 0);     // green      
      geneColor[24] = new Color ( 100,   0,   200);   // blue
      geneColor[25] = new Color ( 0,     100, 200);     //  blue
      geneColor[26] = new Color ( 220,   220, 220);  // gray
      initC = true;
      }
    
    // For example, index 3 gives magenta (255, 0, 255), while index 40 falls through to entry 26,
    // gray (220, 220, 220).
    if (idx < 0 )
      {
      return Color.black;
      }
    else if ( idx < 26 )
      return geneColor[idx];
    else
      return geneColor[26];
    }
  
  /** get the text color used on gene clusters to display in the GUI **/
  public static Color getTextColor(int idx)
    {
    // Built lazily like the fill table, with its own initT flag, so either getter can be called
    // first.
    if ( initT == false )
      {
      textColor = new Color[27];
      textColor[0] = new Color ( 0, 0, 0);
      textColor[1] = new Color ( 0, 0, 0);
      textColor[2] = new Color ( 0, 0, 0);
      textColor[3] = new Color ( 0, 0, 0);
      textColor[4] = new Color ( 0, 0, 0);
      textColor[5] = new Color ( 255, 255, 255);
      textColor[6] = new Color ( 255, 255, 255);
      textColor[7] = new Color ( 255, 255, 255);
      textColor[8] = new Color ( 255, 255, 255);
      textColor[9] = new Color ( 255, 255, 255);
      textColor[10] = new Color ( 255, 255, 255);
      textColor[11] = new Color ( 255, 255, 255);
      textColor[12] = new Color ( 255, 255, 255);
      textColor[13] = new Color ( 255, 255, 255);
      textColor[14] = new Color ( 0, 0, 0);
      textColor[15] = new Color ( 0, 0, 0);
      textColor[16] = new Color ( 0, 0, 0);
      textColor[17] = new Color ( 0, 0, 0);
      textColor[18] = new Color ( 0, 0, 0);
      textColor[19] = new Color ( 0, 0, 0);
      textColor[20] = new Color ( 0, 0, 0);
      textColor[21] = new Color ( 0, 0, 0);
      textColor[22] = new Color ( 0, 0, 0);
      textColor[23] = new Color ( 0, 0, 0);
      textColor[24] = new Color ( 255, 255, 255);
      textColor[25] = new Color ( 255, 255, 255);
      textColor[26] = new Color ( 0, 0, 0);
      initT = true;
      }
    
    // The index mapping matches getGeneColor, so the same idx gives a fill and its text color; for
    // example, 6 gives white text on black.
    if ( idx < 0 )
      return Color.black;
    else if ( idx < 26 )
      return textColor[idx];
    else
      return textColor[26];
    }
  
  }
