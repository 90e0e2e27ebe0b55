/*
 * Carries, for one item of a tub, the ID, number and name of its subcontractor, whether PLPC
 * sterilisation is required, and a sterilization date. Only the date can be set through this
 * class.
 */
package obvatia.bl.scan.tubsorting;

import java.sql.Date;

import obvatia.bl.PersistentObject;

/** An item of a sort tub to release: the subcontractor sterilizing it and the sterilization date chosen. */
public class SortTubContentUniqueItemInfoDTO extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long subcontractorID;
  private int subcontractorNumber;
  private String subcontractorName;
  /**
   * A primitive boolean, so it is false until set.
   */
  private boolean plpcSterilisationRequired;
  /**
   * A java.sql.Date, so it holds a date without time of day.
   */
  private Date sterilizationDate;

  public long getSubcontractorID()
  {
    return subcontractorID;
  }

  public int getSubcontractorNumber()
  {
    return subcontractorNumber;
  }

  public String getSubcontractorName()
  {
    return subcontractorName;
  }

  public boolean isPlpcSterilisationRequired()
  {
    return plpcSterilisationRequired;
  }

  public void setSterilizationDate(Date sterilizationDate)
  {
    this.sterilizationDate = sterilizationDate;
  }
}
