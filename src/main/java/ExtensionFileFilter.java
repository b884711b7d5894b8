import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files with one extension.
 */
public class ExtensionFileFilter extends FileFilter {
  private final String extension;
  private final String description;

  public ExtensionFileFilter(String extension, String description) {
    this.extension = extension;
    // E.g. ".png" and "PNG images" give "PNG images (*.png)".
    this.description = description + " (*" + extension + ")";
  }

  public boolean accept(File f) {
    // The match is case-sensitive, so a file named X.PNG is not shown.
    return f.isDirectory() || f.getName().endsWith(extension);
  }

  public String getDescription() {
    return description;
  }
}
