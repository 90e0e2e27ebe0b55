package obvatia.ts;

import javax.swing.JTextField;

/**
 * Text field of the touchscreen screens: large font.
 */
public class TextFieldTS extends JTextField
{
  public TextFieldTS()
  {
    setFont(TSSettings.TEXT_FIELD_FONT);
  }
}
