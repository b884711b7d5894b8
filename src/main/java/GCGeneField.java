/*
 * Text field for gene search input whose document keeps only digits, spaces, "-", "[", "]" and
 * ","; any other characters are dropped as text is inserted, typed or pasted.
 */
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class GCGeneField extends JTextField {

  public GCGeneField(int columns) {
    super(columns);
  }

  /*
   * Made public so that other classes can fire this field's action.
   */
  public void fireActionPerformed()
  {
    super.fireActionPerformed();
  }

  public void clear()
  {
    // Swaps in a new empty filtering document instead of emptying the old one, so listeners
    // attached to the old document no longer receive its events.
    setDocument( new GeneSearchDocument());
  }

  protected Document createDefaultModel()
  {
    // JTextField calls this while it is being constructed, so the field filters input from the
    // start.
    return new GeneSearchDocument();
  }

  static class GeneSearchDocument extends PlainDocument
  {
    public void insertString(int offset, String str, AttributeSet attr)
      throws BadLocationException
    {
        if (str == null) {
            return;
        }
        // validate input
        StringBuffer buffer = new StringBuffer(str);
        // Walks backwards so that deleteCharAt never shifts characters not yet checked. Example:
        // "ab12-x" is inserted as "12-".
        for (int i = buffer.length()-1; i >= 0; --i) {
          switch (buffer.charAt(i)) {
            case '0': case '1': case '2': case '3': case '4':
            case '5': case '6': case '7': case '8': case '9':
            case ' ': case '-': case '[': case ']': case ',':
              break;
            default:
              buffer.deleteCharAt(i);
          }
        }
        super.insertString(offset, buffer.toString(), attr);

    } //End insertString method
  } //End class GeneSearchDocument

} //End class GCGeneField
