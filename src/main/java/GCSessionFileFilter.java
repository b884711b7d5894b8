/**
 * Shows directories and .gcs files in a file chooser.
 */
public class GCSessionFileFilter extends ExtensionFileFilter {
  public GCSessionFileFilter() {
    // The chooser lists this as "Session files (*.gcs)", the same label the .sdf filter uses.
    super(".gcs", "Session files");
  }
}
