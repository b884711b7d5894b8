/**
 * Shows directories and .png files in a file chooser.
 */
public class PNGFileFilter extends ExtensionFileFilter {
  public PNGFileFilter() {
    // The chooser lists this filter as "PNG images (*.png)".
    super(".png", "PNG images");
  }
}
