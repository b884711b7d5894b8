/*
 * Holds program-wide settings as static fields (blast-hit thresholds at three levels, file name
 * suffixes, directories and image paths) and starts the viewer. The constructor hands the three
 * threshold triples to BlastHit before it creates a ClusterViewer. Changes to these fields
 * therefore reach BlastHit only if they are made before construction. main starts the program on
 * its own, with asPartOfGecko false.
 */
import java.io.File;

public class FindFamily
  {
  // maximal domain tags for gonnet interface
  public static int MAX_TAG = 2;
  public static int numberOfGenomes = 0;

  // default value for making connection
  public static float  significantPercentIdentity = 50;
  /**
   * Identity values are written on a percent scale (50, 70), while coverage is written as a
   * fraction (0.60, 0.80).
   */
  public static double significantEValue = 0.00001;
  public static float  significantCoverage = 0.60f;
  
  public static float  significantPercentIdentityOrtho = 50;
  public static double significantEValueOrtho = 0.00001;
  public static float  significantCoverageOrtho = 0.60f;

  /**
   * The high level is stricter than the default on all three measures: identity 70 against 50,
   * e-value 1e-15 against 1e-5, coverage 0.80 against 0.60.
   */
  public static float  highSignificantPercentIdentity = 70;
  public static double highSignificantEValue = 0.000000000000001;
  public static float  highSignificantCoverage = 0.80f;

  public static float  orthoRatio = 0.50f;

  
  /* number and names of blastfiles */
  
  // extension of the annotation filenames
  public static String annoSeparator 
    = new String ("_annotation");

  // file type of the annotation files
  public static String annoSeparatorTag
    = new String (".txt");

  /**
   * These suffixes, together with blastSeparatorTag, give the expected name pattern of blast
   * result files.
   */
  public static String blastSeparator 
    = new String ("_vs_All");

  public static String blastSeparatorTag 
    = new String (".blast2p");

  // here that are per default the user directory
  public static String workingDirectory = System.getProperty("user.dir");
  public static String outFileDir       = System.getProperty("user.dir");
  /**
   * Reads the system property whose key is Genomes.csd, so the value is null unless the JVM was
   * started with that property set.
   */
  public static String outFile          = System.getProperty("Genomes.csd");
  
  public static final String NAME    = "GHoStFam";
  /**
   * Relative paths built with the platform separator, so they work on both Windows and Unix style
   * file systems.
   */
  public static final String ICON    = new String ("images"+File.separator+"ghost.png");
  public static final String WELCOME = new String ("images"+File.separator+"ghostfam.png");

  
  /**
   * The order matters: the thresholds are pushed to BlastHit first, so they are in place before
   * ClusterViewer is built.
   */
  public FindFamily (boolean asPartOfGecko)
    {
    // setting for blast links
    BlastHit.setSignificance (significantPercentIdentity,
                              significantEValue,
                              significantCoverage  );

    BlastHit.setOrthoSignificance (significantPercentIdentityOrtho,
                                   significantEValueOrtho,
                                   significantCoverageOrtho  );
    
    BlastHit.setHighSignificance (highSignificantPercentIdentity,
                                  highSignificantEValue,
                                  highSignificantCoverage  );

    // The viewer is not kept in a field; creating it is the whole purpose of this line.
    new ClusterViewer (asPartOfGecko);
    }

  public static void main (String[] args)
    {
    new FindFamily (false);
    }
  }
