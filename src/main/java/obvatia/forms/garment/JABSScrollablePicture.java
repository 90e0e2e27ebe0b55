package obvatia.forms.garment;

import javax.swing.Icon;
import javax.swing.JLabel;

/** A picture shown at its own size (inside a scroll pane). */
public class JABSScrollablePicture extends JLabel
{
  private static final long serialVersionUID = 1L;

  public JABSScrollablePicture(Icon icon)
  {
    super(icon);
  }
}
