/*
 * Pairs two date fields as a from/to range, reading and writing their text and checking whether
 * the start date lies after the end date.
 */
package obvatia.swing.button;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSDateField;

/** A from / to range of dates. */
public class JABSFromToDateField extends JABSFromToComponent<JABSDateField>
{
  public JABSFromToDateField(DTODialogInfo dialogInfo, String labelText)
  {
    super(dialogInfo, labelText, new JABSDateField(), new JABSDateField());
  }

  @Override
  protected String getText(JABSDateField component)
  {
    return component.getText();
  }

  @Override
  protected void setText(JABSDateField component, String text)
  {
    component.setText(text);
  }

  @Override
  protected boolean isFromAfterTo()
  {
    // Only two filled dates can be out of order: an empty side gives false, and equal days are not
    // after each other, so a one-day range passes.
    return getFrom() != null && getTo() != null && getFrom().after(getTo());
  }

  public java.sql.Date getFrom()
  {
    return getFromComponent().getSQLDate();
  }

  public java.sql.Date getTo()
  {
    return getToComponent().getSQLDate();
  }
}
