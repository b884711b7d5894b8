/**
 * Shows directories and .csd files in a file chooser.
 */
public class ClusteredSequenceDataFilter extends ExtensionFileFilter {
  public ClusteredSequenceDataFilter() {
    // The chooser lists this filter as "Clustered sequence data (*.csd)".
    super(".csd", "Clustered sequence data");
  }
}
