/*
 * Writes a synthetic test file of 500 sequences. Each has a header line, a filler line, 1000
 * tab-separated gene lines numbered 1 to 500000 across the whole file, and a blank line.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TestDataGenerator {

	public static void main(String[] args) throws IOException {
		
		int geneCount = 1;
		
		File f = new File("SpeedTest_500_1000.cog");
		OutputStream os = new FileOutputStream(f);
		
		for (int i = 1; i <= 500; i++) {
			os.write(("Sequence_"+i+", 34535 \n").getBytes());
			os.write(("Blabla\n").getBytes());
			for (int j = 1; j <= 1000; j++) {
				os.write((geneCount+"").getBytes());
				// Byte 9 is the tab separating the five fields of a gene line.
				os.write(9);
				os.write("+".getBytes());
				os.write(9);
				os.write("?".getBytes());
				os.write(9);
				os.write(("? "+j).getBytes());
				os.write(9);
				os.write("?\n".getBytes());
				geneCount++;
			}
			os.write("\n".getBytes());
		}
		
		os.close();
		
	}
}
