/*
 * Parses a tab-separated gene table file into an array of Sequence objects and reports its
 * progress through the Trackable methods, so a progress monitor can poll it while it runs. The
 * constructor records the file length as the progress maximum. start runs readStrings, which adds
 * each line's length to progress and fills output; get returns that array afterwards. Each block
 * in the file is two non-empty header lines followed by one row per gene, and it ends at a blank
 * line or at the end of the file. abs and geneText are static helpers that use no instance state.
 */
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

public class GCDataParser implements Trackable {
  private File dataFile;
  /**
   * Characters consumed so far by readStrings; readLine drops line terminators, so after the whole
   * file is read this stays below max by the terminators' byte count.
   */
  private int progress = 0;
  /**
   * File length in bytes, taken once in the constructor; stays 0 when opening or measuring fails,
   * since the IOException is swallowed there.
   */
  private int max = 0;
  private boolean abort = false;
  private String status =  new String("initializing");
  /**
   * Result of the last readStrings; null until it has gathered its sequences.
   */
  private Sequence[] output;

  public GCDataParser(File file) {
     dataFile = file;
     RandomAccessFile temp;
     try {
        temp = new RandomAccessFile(file, "r");
        max = (int) temp.length();
        temp.close();
     } catch (IOException e) {}
  }

  /**
     * Reads in data from a formatted string file and loads the Sequences
     * into the output array. Files whose name ends in "cog" use a shorter
     * line format.
     */
  public void readStrings() throws IOException {
    String line;
    Vector sequences, familyVector, strandsVector, categoryVector,
           cdsVector, annotationVector, geneNameVector, trembleVector;
    sequences = new Vector();
    familyVector = new Vector();
    strandsVector = new Vector();
    categoryVector = new Vector();
    cdsVector = new Vector();
    annotationVector = new Vector();
    geneNameVector = new Vector();
    trembleVector = new Vector();
    // Every per-gene vector starts with a placeholder at index 0 (0 or an empty string), so gene i
    // of a block lands at index i of the arrays handed to Sequence.
    strandsVector.add(new Integer(0));
    familyVector.add(new Integer(0));
    categoryVector.add(new String(""));
    cdsVector.add(new String(""));
    annotationVector.add(new String(""));
    geneNameVector.add(new String(""));
    trembleVector.add(new String(""));
    RandomAccessFile dataFileRead;
    int pos;
    int pos2;
    // state 0 reads a block's header lines and state 1 its gene rows; p counts the non-empty
    // header lines seen in the current block.
    int state = 0;
    int p = 0;
    String genomeName  = new String("");
    String category;
    boolean parseError = false;
    status = new String("Reading File");
    dataFileRead = new RandomAccessFile(dataFile, "r");

    // Compares the last three characters of the name; a name shorter than three characters makes
    // substring throw StringIndexOutOfBoundsException.
    boolean cog = dataFile.getName()
      .substring(dataFile.getName().length()-3,dataFile.getName().length())
      .equals("cog");

    while ( ( (line = dataFileRead.readLine()) != null) && !parseError) {
      switch (state) {
      case 0:
        if (line.length() > 0) {
          pos = line.indexOf(',');
          // Only the first non-empty header line feeds the genome name: the part before its first
          // comma, or the whole line, plus a trailing space; the second header line is counted but
          // discarded. Example: "E. coli K12, complete" gives "E. coli K12 ".
          if (p == 0) {
            if (pos != -1) {
              genomeName += line.substring(0, pos) + " ";
            }
            else {
              genomeName += line +" ";
            }
          } //end p == 0
          ++p;
        } //end len > 0
        // Checked on every line, blank ones included, but p only grows on non-empty lines, so
        // blank lines between the header lines are skipped.
        if (p == 2) {
          state = 1;
        }
        break;

      case 1:
        if (line.length() > 0) {
          pos = 0;
          pos2 = 0;
          int family;
          // parse the tab-separated fields
          if (cog) {
            // Each scan stops just past a tab, so substring(pos2, pos - 1) is the field without
            // its tab and pos2 = pos starts the next field; a row with too few tabs makes charAt
            // throw StringIndexOutOfBoundsException, and a non-numeric family makes parseInt throw
            // NumberFormatException, both leaving readStrings.
            while (line.charAt(pos++) != '\t') {}
            family = Integer.parseInt(line.substring(pos2, pos - 1));
            pos2 = pos;
            while (line.charAt(pos++) != '\t') {}
            // Strand field: exactly "-" stores -1, anything else stores 0.
            int neg = 0;
            if (line.substring(pos2, pos - 1).equals("-")) {
              neg = -1;
            }
            pos2 = pos;
            while (line.charAt(pos++) != '\t') {}
            category = line.substring(pos2, pos - 1);
            pos2 = pos;
            while (line.charAt(pos++) != '\t') {}
            String cdsName;
            cdsName = line.substring(pos2, pos - 1);
            pos2 = pos;
            // In this format the annotation is everything after the fourth tab, so it may end in
            // stray tabs or line-break characters; geneName and trembleID stay empty.
            String annotation = line.substring(pos2, line.length());
            String geneName = "";
            String trembleID = "";

            // strip trailing tabs and line breaks
            if (annotation.length() >= 1) {
              char last = annotation.charAt(annotation.length() - 1);
              while (last == '\t' || last == '\n' || last == '\r') {
                // An annotation made only of such characters is cut down to one character and then
                // replaced by a single space rather than an empty string. Example: "\t\t" becomes
                // " ".
                if (annotation.length() == 1) {
                  annotation = " ";
                  break;
                }
                annotation = annotation.substring(0, annotation.length() - 1);
                last = annotation.charAt(annotation.length() - 1);
              }
            }

            // Copy data to Vectors
            familyVector.add(new Integer(family));
            strandsVector.add(new Integer(neg));
            categoryVector.add(new String(category));
            cdsVector.add(new String(cdsName));
            annotationVector.add(new String(annotation));
            geneNameVector.add(new String(geneName));
            trembleVector.add(new String(trembleID));
          }

          else {
            // Seven fields: family, strand, category, cdsName, annotation and geneName each end at
            // a tab, and trembleID is the rest of the line.
            while (line.charAt(pos++) != '\t') {}
            family = Integer.parseInt(line.substring(pos2, pos - 1));
            pos2 = pos;
            while (line.charAt(pos++) != '\t') {}
            int neg = 0;
            if (line.substring(pos2, pos - 1).equals("-")) {
              neg = -1;
            }
            pos2 = pos;
            while (line.charAt(pos++) != '\t') {}
            category = line.substring(pos2, pos - 1);
            pos2 = pos;
            while (line.charAt(pos++) != '\t') {}
            String cdsName;
            cdsName = line.substring(pos2, pos - 1);

            pos2 = pos;
            while (line.charAt(pos++) != '\t') {}
            String annotation;
            annotation = line.substring(pos2, pos - 1);

            pos2 = pos;
            while (line.charAt(pos++) != '\t') {}
            String geneName;
            geneName = line.substring(pos2, pos - 1);
            pos2 = pos;
            String trembleID;
            trembleID = line.substring(pos2, line.length());

            // Copy data to Vectors
            familyVector.add(new Integer(family));
            strandsVector.add(new Integer(neg));
            categoryVector.add(new String(category));
            cdsVector.add(new String(cdsName));
            annotationVector.add(new String(annotation));
            geneNameVector.add(new String(geneName));
            trembleVector.add(new String(trembleID));
          }
          // end else


        } //end if line.len > 0

        else {
          // A blank line closes the block with one more zero or empty entry after the last gene,
          // so a block with 3 genes yields arrays of length 5: placeholder, 3 genes, closing
          // entry.
          familyVector.add(new Integer(0));
          strandsVector.add(new Integer(0));
          categoryVector.add(new String(""));
          cdsVector.add(new String(""));
          annotationVector.add(new String(""));
          geneNameVector.add(new String(""));
          trembleVector.add(new String(""));

          sequences.add(new Sequence(intsOf(familyVector),
                                     intsOf(strandsVector),
                                     new String(genomeName),
                                     stringsOf(categoryVector),
                                     stringsOf(cdsVector),
                                     stringsOf(annotationVector),
                                     stringsOf(geneNameVector),
                                     stringsOf(trembleVector)
                ));

          // Clear Vectors
          familyVector.clear();
          strandsVector.clear();
          categoryVector.clear();
          cdsVector.clear();
          annotationVector.clear();
          geneNameVector.clear();
          trembleVector.clear();
          familyVector.add(new Integer(0));
          strandsVector.add(new Integer(0));
          categoryVector.add(new String(""));
          cdsVector.add(new String(""));
          annotationVector.add(new String(""));
          geneNameVector.add(new String(""));
          trembleVector.add(new String(""));
          state=0;
          p=0;
          genomeName = "";
        } // end else -- reading joined cluster is done

        break;
      //end state 1
      } //end switch
          // Counted after every line, blank and header lines included.
          progress+=line.length();
        } //end while

  // Clean up
  dataFileRead.close();
  // A file that ends without a closing blank line still yields its last sequence; the closing
  // zero entry marks its end (Sequence reads the other fields only up to the last gene).
  if (state == 1) {
    familyVector.add(new Integer(0));
    sequences.add(new Sequence(intsOf(familyVector),
                               intsOf(strandsVector),
                               new String(genomeName),
                               stringsOf(categoryVector),
                               stringsOf(cdsVector),
                               stringsOf(annotationVector),
                               stringsOf(geneNameVector),
                               stringsOf(trembleVector)
    ));
  }

  if (parseError) {
    throw new IOException("Parsing failed");
  }
    // output is assigned before the count check, so get() still returns the sequences found when
    // the fewer-than-two exception is thrown.
    output = new Sequence[sequences.size()];
    for (int i = 0; i < output.length; i++) {
      output[i] = (Sequence) sequences.elementAt(i);
    }
    if (output.length < 2) {
      throw new IOException("Less than two Sequences found");
    }
}

  //End function readStrings()

  public static int[] intsOf(Vector v) {
    // Unboxes each element in order; an element that is not an Integer makes the cast throw
    // ClassCastException.
    int[] output = new int[v.size()];
    for (int i = 0; i < v.size(); i++) {
      output[i] = ( (Integer) v.elementAt(i)).intValue();
    }
    return output;
  }

  public static String[] stringsOf(Vector v) {
    // Copies the elements in order; an element that is not a String makes the cast throw
    // ClassCastException.
    String[] output = new String[v.size()];
    for (int i = 0; i < v.size(); i++) {
      output[i] = (String) v.elementAt(i);
    }
    return output;
  }

  public static int abs(int i) {
    // Integer.MIN_VALUE has no positive counterpart, so negating it overflows and it is returned
    // unchanged.
    return (i < 0 ? -i : i);
  }

  /**
   * This method converts a String into a numerical ID, taken from
   * the first run of digits in it; 0 if there is none.
   */
  public static int geneText(String name) {
     int geneNumb = 0;
     int i = 0;
     boolean active = true;
     int start = 0;
     int len = 0;
     boolean digits = false;
     // Each pass either advances i or stops; start marks the first digit and len is the exclusive
     // end index of the digit run. Example: "abc123de45" sets start 3 and len 4, then 5 and 6,
     // stops at "d" and parses "123" as 123.
     while ( (i < name.length()) && active) {
        if (Character.isDigit(name.charAt(i)) && !digits) {
           start = i;
           len = i + 1;
           digits = true;
           i++;
        }
        else if (!Character.isDigit(name.charAt(i)) && digits) {
           active = false;
        }
        else if (Character.isDigit(name.charAt(i)) && digits) {
           len++;
           i++;
        }
        else if (!Character.isDigit(name.charAt(i)) && !digits) {
           i++;
        }
     }

     // With no digits, start and len are both 0, so the empty substring makes parseInt throw and
     // the catch leaves 0; a digit run too large for an int also yields 0.
     try {
        geneNumb = Integer.parseInt(name.substring(start, len));

     } catch (Exception e) {}

     return geneNumb;

  }

  public int getCurrent() {
        return progress;
     }

     public String getStatus() {
        return status;
     }


  public int getMinimum() {
    return 0;
  }

  public int getMaximum() {
    return this.max;
  }

  /**
   * Runs the whole parse on the calling thread; any exception from readStrings reaches the caller
   * unchanged.
   */
  public void start() throws Throwable {
    abort = false;
    readStrings();
  }

  /**
   * Does nothing, so a running readStrings continues to the end of the file.
   */
  public void stop() {
  }

  public Sequence[] get() {
    return output;
  }

}
