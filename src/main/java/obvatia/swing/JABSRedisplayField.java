package obvatia.swing;

import javax.swing.JTextField;

/** A read-only field that shows a value, or a code with its description. */
public class JABSRedisplayField extends JTextField
{
  private static final long serialVersionUID = 1L;

  public JABSRedisplayField()
  {
    setEditable(false);
    setFocusable(false);
  }

  /** Shows "code - description", or whichever of the two there is. */
  public void setText(String code, String description)
  {
    if (code == null || code.length() == 0)
      setText(description);
    else if (description == null || description.length() == 0)
      setText(code);
    else
      setText(code + " - " + description);
  }

  public void clearField()
  {
    setText(null);
  }
}
