/**
 * Shows directories and .jpg files in a file chooser.
 */
public class JPGFileFilter extends ExtensionFileFilter {
  public JPGFileFilter() {
    // The chooser lists this filter as "JPG images (*.jpg)".
    super(".jpg", "JPG images");
  }
}
