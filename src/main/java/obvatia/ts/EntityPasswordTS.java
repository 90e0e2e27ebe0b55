/*
 * An entity field whose plain text component is swapped for a password field with the same length
 * limit.
 */
package obvatia.ts;

import obvatia.bl.applicationaccess.DTODialogInfo;

import javax.swing.JPasswordField;

/**
 * Entity field for a password: its text is not shown.
 */
public class EntityPasswordTS extends EntityFileldTS
{
  public EntityPasswordTS(DTODialogInfo dialogInfo, String label, int len)
  {
    super(dialogInfo, label, len);
    // Must follow super, which built the plain field; size, font and colour are set again because
    // they belonged to the replaced component.
    txtEntity = new JPasswordField(TextFieldTS.limitedDocument(len), null, 0);
    txtEntity.setPreferredSize(TSSettings.MIN_TEXT_FIELD_SIZE);
    txtEntity.setFont(TSSettings.TEXT_FIELD_FONT);
    txtEntity.setBackground(TSSettings.TEXTFIELD_TS_UNSELECTED_COLOR);
  }

  public String getPassword()
  {
    // The password arrives as a char array and is turned into a String.
    return new String(((JPasswordField) txtEntity).getPassword());
  }
}
