package obvatia.ts.UI;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.scan.JIDCodeField;
import obvatia.ts.TSSettings;
import obvatia.ts.newts.TSSettingsNewTS;

/**
 * ID-code field of the new-style scan screens: the barcode readers and Enter scan the code; the screen shows the
 * errors of a scan itself.
 */
public class JIDCodeFieldUI extends JIDCodeField
{
  private static final long serialVersionUID = 1L;

  public JIDCodeFieldUI(DTODialogInfo dialogInfo, int columns)
  {
    super(dialogInfo);
    setColumns(columns);
    setShowErrorMsg(false);
  }

  /** Whether the code has the length of the configuration. */
  public boolean doesMatchConfiguration(UniqueIdConfiguration configuration, String idCode)
  {
    return configuration.getLength() == idCode.length();
  }

  public void setFocused(boolean focused)
  {
    setBackground(focused ? TSSettings.TEXTFIELD_TS_SELECTED_COLOR : TSSettingsNewTS.COLOR_FIELD_ENABLED);
  }

  public void clearField()
  {
    setText("");
  }
}
