package obvatia.swing;

import javax.swing.JTextField;

/** Text field of the ABS forms for a text value. */
public class JABSStringTextField extends JTextField
{
  private static final long serialVersionUID = 1L;
}
