/*
 * Builds a panel of labelled sliders for clustering parameters: minimal cluster size, k', and the
 * percentage of identical genes needed to join clusters. Each slider's listener clamps its value
 * to a lower bound, and k' also to currentK, then rewrites the slider's label. The constructor
 * adds each listener before it sets the initial value, so the clamps also apply to the values
 * passed in. sliderS decides which label and slider pairs are added; callers read the chosen
 * values from the public sliders.
 */
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GCAlgPane extends JPanel
  {
  /**
   * Alias for this panel, used when the layout and components are set.
   */
  JPanel      algPane = this;

  public JSlider   percentSlider
                    = new JSlider (JSlider.HORIZONTAL,
                                   0, 100, 50);
  public JSlider   kPrimeSlider
                    = new JSlider (JSlider.HORIZONTAL,
                                   0, 10, 5);
  public JSlider   minSizeSlider
                    = new JSlider (JSlider.HORIZONTAL,
                                   0, 30, 15);
  JLabel      percentLabel = new JLabel();
  JLabel      minSizeLabel = new JLabel();
  JLabel      kPrimeLabel  = new JLabel();
  /**
   * Upper bound for k', copied from the constructor argument k and used by the k' listener.
   */
  int         currentK     = 0;

  public GCAlgPane(int minSize, int kPercent, int kPrim, int k, int sliderS)
    {
    currentK = k;
    
    minSizeSlider.setPaintTicks(true);
    minSizeSlider.setPaintTrack(true);
    minSizeSlider.setPaintLabels(true);
    minSizeSlider.setMajorTickSpacing(5);
    minSizeSlider.setMinorTickSpacing(1);
    minSizeSlider.setSnapToTicks(true);
    minSizeSlider.addChangeListener
      (new ChangeListener()
       {
       public void stateChanged(ChangeEvent e)
         {
         // The slider range starts at 0, but values below 1 are pushed back to 1; the setValue
         // here fires one more event, which then passes the check.
         if ( minSizeSlider.getValue() < 1 )
           {
           minSizeSlider.setValue(1);
           }
         minSizeLabel.setText ("minimal cluster-size: "+minSizeSlider.getValue());
         }
       });
    // When minSize equals the current value of 15, no change event fires, so the label is also set
    // directly on the next line.
    minSizeSlider.setValue(minSize);
    minSizeLabel.setText ("minimal cluster-size: "+minSizeSlider.getValue());
    
    // k' slider
    kPrimeSlider.setMaximum(currentK);
    kPrimeSlider.setPaintTicks(true);
    kPrimeSlider.setPaintTrack(true);
    kPrimeSlider.setPaintLabels(true);
    // For k above 10, labels every 5 keep the tick labels readable; for smaller k every value gets
    // a label.
    if (currentK > 10)
      {
      kPrimeSlider.setMajorTickSpacing(5);
      kPrimeSlider.setMinorTickSpacing(1);
      }
    else
      kPrimeSlider.setMajorTickSpacing(1);
    kPrimeSlider.setSnapToTicks(true);
    kPrimeSlider.addChangeListener
      (new ChangeListener()
       {
       public void stateChanged(ChangeEvent e)
         {
         // k' is held within 2 to currentK; for example, with k = 6, an initial kPrim of 1 becomes
         // 2.
         if ( kPrimeSlider.getValue() < 2 )
           {
           kPrimeSlider.setValue(2);
           }
         if ( kPrimeSlider.getValue() > currentK )
           {
           kPrimeSlider.setValue(currentK);
           }
         kPrimeLabel.setText ("with k' = "+kPrimeSlider.getValue());
         }
       });
    // As with the size slider, the label is written again below, in case setValue fires no event.
    kPrimeSlider.setValue(kPrim);
    kPrimeLabel.setText ("with k' = "+kPrimeSlider.getValue());
    
    // identity threshold slider
    percentSlider.setPaintLabels(true);
    percentSlider.setPaintTicks(true);
    percentSlider.setPaintTrack(true);
    percentSlider.setMajorTickSpacing(10);
    percentSlider.setMinorTickSpacing(1);
    percentSlider.setBorder(BorderFactory.createEmptyBorder(0,0,10,10));
    percentSlider.setSnapToTicks(true);
    percentSlider.addChangeListener
      (new ChangeListener()
       {
       public void stateChanged(ChangeEvent e)
         {
         // The percentage may not drop below 1; 0 is pushed back to 1.
         if ( percentSlider.getValue() < 1 )
           {
           percentSlider.setValue(1);
           }
         percentLabel.setText ("join clusters with "+percentSlider.getValue()+"%  identical genes");
         }
       });
    // When kPercent equals the default of 50, no event fires, hence the direct label update that
    // follows.
    percentSlider.setValue(kPercent);
    percentLabel.setText ("join clusters with "+percentSlider.getValue()+"%  identical genes");

    /* algorithmus panel definieren */
    algPane.setLayout(new GridLayout(0,1));
    // 0 adds the size and k' pairs, 1 adds all three pairs, 2 adds only the percent pair; any
    // other value leaves the panel empty.
    switch (sliderS)
      {
      case 0 :    // kPrime
        algPane.add(minSizeLabel);
        algPane.add(minSizeSlider);
        algPane.add(kPrimeLabel);
        algPane.add(kPrimeSlider);
        break;
      case 1 :    // percent
        algPane.add(minSizeLabel);
        algPane.add(minSizeSlider);
        algPane.add(kPrimeLabel);
        algPane.add(kPrimeSlider);
        algPane.add(percentLabel);
        algPane.add(percentSlider);
        break;
      case 2 :    // Global
        algPane.add(percentLabel);
        algPane.add(percentSlider);
        break;
      }
    }
  }
