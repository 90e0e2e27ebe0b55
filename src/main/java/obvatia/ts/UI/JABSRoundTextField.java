package obvatia.ts.UI;

import obvatia.ts.TSSettings;
import obvatia.ts.newts.TSSettingsNewTS;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/** Text field of the new-style touchscreen screens; shows a code with its description, highlighted while focused. */
public class JABSRoundTextField extends JTextField
{
  private int splitSeparatorWidth = 1;

  /**
   * @param maxLength the longest text the field is meant for; its width is the preferred size its screen sets
   *          (a touchscreen field's width by default)
   */
  public JABSRoundTextField(int maxLength)
  {
    setPreferredSize(TSSettings.MIN_TEXT_FIELD_SIZE);
    setFont(TSSettingsNewTS.FONT_TEXT);
    setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(TSSettingsUI.BORDER_COLOR, 1, true),
        BorderFactory.createEmptyBorder(2, 6, 2, 6)));
  }

  public void setText(String code, String description)
  {
    setText(code, description, true);
  }

  /** Shows "code description"; with separate false only the code when there is no description. */
  public void setText(String code, String description, boolean separate)
  {
    StringBuilder sb = new StringBuilder(code == null ? "" : code);
    if (description != null && !description.isEmpty())
    {
      for (int i = 0; i < splitSeparatorWidth; i++)
      {
        sb.append(' ');
      }
      sb.append(description);
    }
    setText(sb.toString());
  }

  public void setSplitSeparatorWidth(int width)
  {
    splitSeparatorWidth = width;
  }

  public void clearField()
  {
    setText("");
  }

  public void setFocused(boolean focused)
  {
    setBackground(focused ? TSSettings.TEXTFIELD_TS_SELECTED_COLOR : TSSettingsNewTS.COLOR_FIELD_ENABLED);
    if (focused)
    {
      requestFocusInWindow();
    }
  }
}
