/**
 * Shows directories and .txt files in a file chooser.
 */
public class GenomeListFilter extends ExtensionFileFilter {
  public GenomeListFilter() {
    // The chooser lists this filter as "Genome lists (*.txt)".
    super(".txt", "Genome lists");
  }
}
