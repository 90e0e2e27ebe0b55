package obvatia.swing;

import javax.swing.JTextField;

/** Text field of the application's forms. */
public class JABSTextField extends JTextField
{
  private static final long serialVersionUID = 1L;
}
