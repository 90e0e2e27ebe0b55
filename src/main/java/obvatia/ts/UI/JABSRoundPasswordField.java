/*
 * Password field with a rounded border, offering the same setFocused highlight as
 * JABSRoundTextField.
 */
package obvatia.ts.UI;

import obvatia.ts.TSSettings;
import obvatia.ts.newts.TSSettingsNewTS;

import javax.swing.BorderFactory;
import javax.swing.JPasswordField;

/** Password field of the new-style touchscreen login, highlighted while focused. */
public class JABSRoundPasswordField extends JPasswordField
{
  public JABSRoundPasswordField()
  {
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(TSSettingsUI.BORDER_COLOR, 1, true),
        BorderFactory.createEmptyBorder(2, 6, 2, 6)));
  }

  public String getText()
  {
    // Builds the text from getPassword, so callers can read it like the text fields.
    return new String(getPassword());
  }

  public void setFocused(boolean focused)
  {
    setBackground(focused ? TSSettings.TEXTFIELD_TS_SELECTED_COLOR : TSSettingsNewTS.COLOR_FIELD_ENABLED);
    if (focused)
    {
      // Only focusing takes the keyboard focus; unfocusing just restores the background.
      requestFocusInWindow();
    }
  }
}
