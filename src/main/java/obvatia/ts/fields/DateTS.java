package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.EntityFileldTS;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * Date field: the date is typed on the keypad as day, month and year digits
 * (ddMMyy or ddMMyyyy).
 */
public class DateTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);

  public DateTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo, 0, false);
    setType(3);
    setName(res.getString("Date"));
  }

  public void setDataObject(Object dataObject)
  {
    txtEntity.setText(dataObject == null ? "" : dateFormat.format((Date) dataObject));
    super.setDataObject(dataObject);
  }

  public void setText(String s) throws Exception
  {
    String text = s == null ? "" : s.trim();
    if (!text.matches("\\d{6}|\\d{8}"))
    {
      throw new IllegalArgumentException(res.getString("Invalid_Date"));
    }
    SimpleDateFormat parser = new SimpleDateFormat(text.length() == 6 ? "ddMMyy" : "ddMMyyyy");
    parser.setLenient(false);
    try
    {
      setDataObject(new Date(parser.parse(text).getTime()));
    }
    catch (java.text.ParseException ex)
    {
      throw new IllegalArgumentException(res.getString("Invalid_Date"), ex);
    }
  }
}
