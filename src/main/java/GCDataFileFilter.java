/**
 * Shows directories and .cog files in a file chooser.
 */
public class GCDataFileFilter extends ExtensionFileFilter {
  public GCDataFileFilter() {
    // The chooser lists this filter as "Data files (*.cog)".
    super(".cog", "Data files");
  }
}
