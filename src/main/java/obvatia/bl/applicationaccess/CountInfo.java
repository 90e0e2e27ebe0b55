package obvatia.bl.applicationaccess;

import java.sql.Date;
import obvatia.bl.PersistentObject;

/** Running counts of a workstation: items counted in the current batch and on the count date. */
public class CountInfo extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Date countDate;
  private int batchTotal;
  private long dayTotal;

  public Date getCountDate()
  {
    return countDate;
  }

  public void setCountDate(Date countDate)
  {
    this.countDate = countDate;
  }

  public int getBatchTotal()
  {
    return batchTotal;
  }

  public void setBatchTotal(int batchTotal)
  {
    this.batchTotal = batchTotal;
  }

  public long getDayTotal()
  {
    return dayTotal;
  }

  public void setDayTotal(long dayTotal)
  {
    this.dayTotal = dayTotal;
  }
}
