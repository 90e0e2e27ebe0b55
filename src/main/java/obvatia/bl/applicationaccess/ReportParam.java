/*
 * Carries one input row of a report run; a list of these goes to createReportParams of
 * ApplicationAccessMgr, which returns the run's ID. The class has setters but no getters, and a
 * field that was never set keeps 0, 0.0 or null.
 */
package obvatia.bl.applicationaccess;

import java.io.Serializable;

/** A parameter of a report run: the record to print, the copy number and a text value. */
public class ReportParam implements Serializable
{
  /**
   * Serialized forms are read back only while this value is unchanged; a different value makes
   * streams written with 1 fail to deserialize.
   */
  private static final long serialVersionUID = 1L;

  private long longValue;
  private int copyNumber;
  private String stringValue;
  private long numberValue;
  private long number1Value;
  private double number4Value;
  private java.sql.Date dateValue1;
  private double number2Value;
  private double number3Value;
  private java.sql.Date dateValue5;

  public ReportParam()
  {
  }

  /**
   * Sets only the record ID; the copy number stays 0 and the text stays null until their setters
   * run.
   */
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

  public void setNumber1Value(long number1Value)
  {
    this.number1Value = number1Value;
  }

  public void setNumber4Value(double number4Value)
  {
    this.number4Value = number4Value;
  }

  public void setDateValue1(java.sql.Date dateValue1)
  {
    this.dateValue1 = dateValue1;
  }
}
