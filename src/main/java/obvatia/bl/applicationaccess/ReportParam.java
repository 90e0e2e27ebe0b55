package obvatia.bl.applicationaccess;

import java.io.Serializable;

/** A parameter of a report run: the record to print, the copy number and a text value. */
public class ReportParam implements Serializable
{
  private static final long serialVersionUID = 1L;

  private long longValue;
  private int copyNumber;
  private String stringValue;
  private long numberValue;
  private double number2Value;
  private double number3Value;
  private java.sql.Date dateValue5;

  public ReportParam()
  {
  }

  public ReportParam(long longValue)
  {
    this.longValue = longValue;
  }

  public ReportParam(long longValue, int copyNumber, String stringValue)
  {
    this.longValue = longValue;
    this.copyNumber = copyNumber;
    this.stringValue = stringValue;
  }

  public void setCopyNumber(int copyNumber)
  {
    this.copyNumber = copyNumber;
  }

  public void setStringValue(String stringValue)
  {
    this.stringValue = stringValue;
  }

  public void setNumberValue(long numberValue)
  {
    this.numberValue = numberValue;
  }

  public void setNumber2Value(double number2Value)
  {
    this.number2Value = number2Value;
  }

  public void setNumber3Value(double number3Value)
  {
    this.number3Value = number3Value;
  }

  public void setDateValue5(java.sql.Date dateValue5)
  {
    this.dateValue5 = dateValue5;
  }
}
