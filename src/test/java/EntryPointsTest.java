/*
 * Runs two entry points from start to end. The test data generator's main writes a .cog file,
 * which is parsed back with GCDataParser. CSSolutionR runs on small sequence files written by
 * MainProgramTest.read, and its sorted clusters and written report are checked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The entry points besides the two windows: the test data generator and CSSolutionR.
 */
public class EntryPointsTest {

  @Rule
  public TemporaryFolder dir = new TemporaryFolder();

  @Test
  public void testDataGeneratorWritesAReadableDatafile() throws Throwable {
    TestDataGenerator.main(new String[0]);
    // Reads the file that the generator left in the working directory under this name.
    GCDataParser parser = new GCDataParser(new File("SpeedTest_500_1000.cog"));
    parser.start();
    Sequence[] seq = parser.get();
    assertEquals(500, seq.length);
    assertEquals(1002, seq[499].length);
    assertEquals(500000, seq[499].elem[1000]);
    assertEquals("Sequence_500 ", seq[499].name);
  }

  @Test
  public void csSolutionRFindsTheClustersAndWritesItsReport() throws Throwable {
    File report = new File(dir.getRoot(), "report.txt");
    CSSolutionR solution = new CSSolutionR(MainProgramTest.read(dir, "three.cog", MainProgramTest.THREE), 3, 2,
        report.getPath(), 2, true);
    solution.start();
    ClusterList clusters = solution.cluster.sort();
    assertEquals(2, clusters.length);
    assertEquals("[4, 5]", clusters.elementAt(0).containedGenes.toString());
    assertEquals("[1, 2, 3]", clusters.elementAt(1).containedGenes.toString());
    String text = new String(Files.readAllBytes(report.toPath()));
    // The report must hold the first sequence's name line and the listed spans, and it must end
    // with the cluster total.
    assertTrue(text, text.contains("1. :Alpha \n") && text.contains("InBox: 0 *3* S1: (1,3) - S2: (2,4)  - S3: (1,3)")
        && text.endsWith("\ntotal of 4 clusters."));
    // two sequences of 1100 genes that share all of them, in the second odd numbers first
    StringBuilder inOrder = new StringBuilder("A:1"), oddFirst = new StringBuilder("B:1");
    for (int i = 2; i <= 1100; i++) {
      inOrder.append(',').append(i);
      // The second sequence lists the odd numbers first, e.g. i=2 gives 3, i=550 gives 1099, i=551
      // gives 2 and i=1100 gives 1100. B is therefore 1,3,…,1099,2,4,…,1100 and holds each of the
      // 1100 genes once.
      oddFirst.append(',').append(i <= 550 ? 2 * i - 1 : 2 * (i - 550));
    }
    solution = new CSSolutionR(MainProgramTest.read(dir, "long.cog", inOrder.toString(), oddFirst.toString()), 2, 2, 2);
    solution.start();
    clusters = solution.cluster.sort();
    // The last cluster after sorting spans all 1100 genes, even though the two orders place most
    // shared genes far apart.
    assertEquals(1100, clusters.elementAt(clusters.length - 1).containedGenes.size());
  }
}
