package obvatia.forms.delivery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextField;

import obvatia.swing.ABSDataEntryField;

/** The delivery date of a note (yyyy-MM-dd). */
public class DeliveryDateField extends JTextField implements ABSDataEntryField
{
  private static final long serialVersionUID = 1L;

  private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

  public DeliveryDateField()
  {
    super(8);
    format.setLenient(false);
  }

  /** The date entered, or null. */
  public Date getDate()
  {
    try
    {
      return format.parse(getText().trim());
    }
    catch (ParseException ex)
    {
      return null;
    }
  }

  public java.sql.Date getSQLDate()
  {
    Date date = getDate();
    return date == null ? null : new java.sql.Date(date.getTime());
  }

  public void setDate(Date date)
  {
    setText(date == null ? "" : format.format(date));
  }

  /** A new note is delivered from today on. */
  public void initializeDeliveryCalendarCache()
  {
    setDate(new Date());
  }

  /** The plain field keeps no customer department or distribution point. */
  public void resetCustomerDepartmentAndDistributionPoint()
  {
  }

  @Override
  public boolean isNotNull()
  {
    return true;
  }

  @Override
  public boolean isFilled()
  {
    return getDate() != null;
  }
}
