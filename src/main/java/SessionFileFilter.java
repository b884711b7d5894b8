/**
 * Shows directories and .sdf files in a file chooser.
 */
public class SessionFileFilter extends ExtensionFileFilter {
  public SessionFileFilter() {
    // The chooser lists this as "Session files (*.sdf)", the same label the .gcs filter uses.
    super(".sdf", "Session files");
  }
}
