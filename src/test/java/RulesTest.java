/*
 * Checks single rules mostly without the main window. Sequences come from MainProgramTest.read,
 * which writes a short-format file into this test's folder and parses it; clustering is done by
 * constructing CSSolution, calling start and reading its cluster list. The other tests build
 * genomes, genes, hits and locations directly and compare their fields or toString output, and the
 * last one drives the family tool opened through FamilyToolTest. Every window is disposed after
 * each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rules that the jobs rest on: reading the end of a data file, joining clusters again, averaging
 * the hits of two genes, merging cluster locations and finding a gene by its CDS name.
 */
public class RulesTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @After
  public void close() throws Exception {
    Gui.closeAll();
  }

  @Test
  public void lastGeneOfAFileWithoutClosingBlankLineCounts() throws Throwable {
    Sequence[] seq = MainProgramTest.read(dir, "end.cog", "A:1,2,5", "B:2,1,6", "C:7,2,1");
    // C's last gene line ends the file with no newline, yet C is expected to have length 5 and
    // element 3 equal to 1.
    assertEquals(5, seq[2].length);
    assertEquals(1, seq[2].elem[3]);
    // With a threshold of two sequences, only [1, 2] is expected as a cluster, spanning all three.
    CSSolution solution = new CSSolution(seq, 3, 2, 2);
    solution.start();
    assertEquals(1, solution.cluster.length);
    assertEquals("[1, 2]", solution.cluster.elementAt(0).containedGenes.toString());
    assertEquals(3, solution.cluster.elementAt(0).spanSeqSize);
    // with a threshold of one sequence, intervals found nowhere else are left out
    solution = new CSSolution(seq, 3, 1, 2);
    solution.start();
    assertEquals(1, solution.cluster.length);
    assertEquals("[1, 2]", solution.cluster.elementAt(0).containedGenes.toString());
  }

  @Test
  public void joiningAgainAtAnotherPercentGivesItsOwnResult() throws Throwable {
    CSSolution solution = new CSSolution(MainProgramTest.read(dir, "join.cog", MainProgramTest.JOINING), 3, 2, 2);
    solution.start();
    JoinedClusterList connected = solution.cluster.sort().connect();
    int alone = connected.join(100).length;
    assertEquals(1, connected.join(50).length);
    // The last count must equal the first, so joining at 50 percent leaves the connected list able
    // to give its own 100 percent result again.
    assertEquals(alone, connected.join(100).length);
  }

  @Test
  public void symmetricHitAveragesBothDirectionsForAnyEValue() {
    Genome genome = new Genome("Genome", "GE", "GE", "", 0, 2);
    Gene a = genome.getGene(1), b = genome.getGene(2);
    a.blastHits.addHit(new BlastHit(a, b, 20, 0, 0, 0, 1, 90, 11, 100, 2.0, 0, 0.5f));
    b.blastHits.addHit(new BlastHit(b, a, 30, 0, 0, 0, 21, 110, 1, 80, 8.0, 0, 0.7f));
    // Identity (20+30)/2 = 25 and coverage (0.5+0.7)/2 = 0.6, while e-values 2.0 and 8.0 give 4.0,
    // their geometric mean; each hit keeps its own ranges, 1-90 and 21-110.
    a.blastHits.getHit(0).makeSymmetric();
    BlastHit ab = a.blastHits.getHit(0), ba = b.blastHits.getHit(0);
    assertEquals("25.0 4.0 0.6 1-90 21-110", ab.percentIdentity + " " + (float) ab.eValue + " " + ab.coverage
        + " " + ab.startFrom + "-" + ab.endFrom + " " + ab.startTo + "-" + ab.endTo);
    assertSame(a, ba.to);
    assertEquals(21, ba.startFrom);
  }

  @Test
  public void locationsMergeWhenTheyOverlapOrTouch() {
    SortedLocation locations = new SortedLocation();
    locations.addLocation(8, 9);
    locations.addLocation(1, 2);
    locations.addLocation(5, 5);
    assertEquals("(1,2) (5,5) (8,9)", locations.toString());
    locations.addLocation(3, 4);
    // Adding (3,4) touches both (1,2) and (5,5) and merges all three into (1,5); then (6,8)
    // bridges the gap to (8,9), giving (1,9).
    assertEquals("(1,5) (8,9)", locations.toString());
    locations.addLocation(6, 8);
    assertEquals("(1,9)", locations.toString());
    assertEquals(9, locations.getLocation(0).j);
  }

  @Test
  public void geneSearchFindsFiveDigitGeneNumbers() throws Exception {
    FamilyToolTest tool = new FamilyToolTest();
    ClusterViewer viewer = tool.start();
    Genome genome = new Genome("Large genome", "LG", "LG", "", 0, 12345);
    Gene small = new Gene(genome, 12, "small", true, 300, "c", "small protein");
    Gene large = new Gene(genome, 12345, "large", true, 300, "c", "large protein");
    FamilyList families = new FamilyList();
    for (Gene gene : new Gene[] {small, large}) {
      genome.fillGeneArray(gene);
      gene.geneFamily = new GeneFamily();
      gene.geneFamily.addUnsortedGene(gene);
      families.addFamily(gene.geneFamily);
    }
    // The gene number is padded to four digits after the code, giving LG_0012, while 12345 keeps
    // its five digits as LG12345.
    assertEquals("[LG_0012, LG12345]", "[" + small + ", " + large + "]");
    Gui.run(() -> {
      viewer.genomes = new Genome[] {genome};
      viewer.family = families;
      viewer.familyTable.setData(families);
      viewer.doSearch(1, large.toString());
    });
    JTable table = viewer.familyTable;
    // Rows follow the order in which the families were added, so the large gene is row 1 and the
    // small one row 0.
    assertEquals(1, table.getSelectedRow());
    Gui.run(() -> viewer.doSearch(1, small.toString()));
    assertEquals(0, table.getSelectedRow());
  }
}
