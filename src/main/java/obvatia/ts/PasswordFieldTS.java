package obvatia.ts;

import javax.swing.JPasswordField;

/** Password field of the touchscreen screens. */
public class PasswordFieldTS extends JPasswordField
{
  private static final long serialVersionUID = 1L;

  public PasswordFieldTS()
  {
    setFont(TSSettings.TEXT_FIELD_FONT);
  }
}
