package obvatia.bl.scan.tubsorting;

import obvatia.bl.PersistentObject;

/** A condition of a sorting rule: the field (1 washing process ... 11 weight limit) and the value it asks for. */
public class SortingRuleComponent extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int sortField;
  private long referenceID;
  private Double weightLimit;

  public int getSortField()
  {
    return sortField;
  }

  public long getReferenceID()
  {
    return referenceID;
  }

  public Double getWeightLimit()
  {
    return weightLimit;
  }
}
