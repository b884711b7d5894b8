import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Rules that the jobs rest on: reading the end of a data file, merging cluster locations and
 * finding a gene by its CDS name.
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
    MainProgramTest data = new MainProgramTest();
    data.dir = dir;
    GCDataParser parser = new GCDataParser(data.cog("end.cog", "A:1,2,5", "B:2,1,6", "C:7,2,1"));
    parser.start();
    Sequence[] seq = parser.get();
    assertEquals(5, seq[2].length);
    assertEquals(1, seq[2].elem[3]);
    CSSolution solution = new CSSolution(seq, 3, 2, 2);
    solution.start();
    assertEquals(1, solution.cluster.length);
    assertEquals("[1, 2]", solution.cluster.elementAt(0).containedGenes.toString());
    assertEquals(3, solution.cluster.elementAt(0).spanSeqSize);
  }

  @Test
  public void locationsMergeWhenTheyOverlapOrTouch() {
    SortedLocation locations = new SortedLocation();
    locations.addLocation(8, 9);
    locations.addLocation(1, 2);
    locations.addLocation(5, 5);
    assertEquals("(1,2) (5,5) (8,9)", locations.toString());
    locations.addLocation(3, 4);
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
    assertEquals("[LG_0012, LG12345]", "[" + small + ", " + large + "]");
    Gui.run(() -> {
      viewer.genomes = new Genome[] {genome};
      viewer.family = families;
      viewer.familyTable.setData(families);
      viewer.doSearch(1, large.toString());
    });
    JTable table = viewer.familyTable;
    assertEquals(1, table.getSelectedRow());
    Gui.run(() -> viewer.doSearch(1, small.toString()));
    assertEquals(0, table.getSelectedRow());
  }
}
