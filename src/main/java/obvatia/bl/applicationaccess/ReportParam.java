package obvatia.bl.applicationaccess;

import java.io.Serializable;

/** A parameter of a report run: the record to print, the copy number and a text value. */
public class ReportParam implements Serializable
{
  private static final long serialVersionUID = 1L;

  private long longValue;
  private int copyNumber;
  private String stringValue;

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
}
