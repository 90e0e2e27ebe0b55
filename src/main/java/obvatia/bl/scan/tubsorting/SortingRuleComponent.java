/*
 * One condition of a sorting rule: the sortField code chooses what is compared, the referenced
 * object is named by its ID, number and name, and a weight condition adds a limit and a tolerance.
 * It is a plain mutable holder with a getter and a setter for each field and no checks.
 */
package obvatia.bl.scan.tubsorting;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A condition of a sorting rule (its ID is the rule's): the field (1 washing process ... 11 weight limit) and the
 * value it asks for.
 */
public class SortingRuleComponent extends PersistentObject implements IPOChild
{
  private static final long serialVersionUID = 1L;

  /**
   * The setter takes any int; values outside the codes in the class comment are not rejected.
   */
  private int sortField;
  /**
   * Primitive longs, so an unset reference reads as 0.
   */
  private long referenceID;
  private long referenceNumber;
  private String referenceName;
  /**
   * Boxed Doubles, so null (not set) is distinct from 0.0; unboxing null into a double throws
   * NullPointerException.
   */
  private Double weightLimit;
  private Double tolerance;

  public int getSortField()
  {
    return sortField;
  }

  public void setSortField(int sortField)
  {
    this.sortField = sortField;
  }

  public long getReferenceID()
  {
    return referenceID;
  }

  public void setReferenceID(long referenceID)
  {
    this.referenceID = referenceID;
  }

  public long getReferenceNumber()
  {
    return referenceNumber;
  }

  public void setReferenceNumber(long referenceNumber)
  {
    this.referenceNumber = referenceNumber;
  }

  public String getReferenceName()
  {
    return referenceName;
  }

  public void setReferenceName(String referenceName)
  {
    this.referenceName = referenceName;
  }

  public Double getWeightLimit()
  {
    return weightLimit;
  }

  public void setWeightLimit(Double weightLimit)
  {
    this.weightLimit = weightLimit;
  }

  public Double getTolerance()
  {
    return tolerance;
  }

  public void setTolerance(Double tolerance)
  {
    this.tolerance = tolerance;
  }
}
