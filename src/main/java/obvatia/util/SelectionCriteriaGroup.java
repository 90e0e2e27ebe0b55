package obvatia.util;

/** Selection criteria made of other criteria, joined by AND or OR. */
public class SelectionCriteriaGroup extends SelectionCriteria
{
  private static final long serialVersionUID = 1L;

  private final int connector;
  private final SelectionCriteria[] criteria;

  public SelectionCriteriaGroup(int connector, SelectionCriteria[] criteria)
  {
    this.connector = connector;
    this.criteria = criteria;
  }

  public int getConnector()
  {
    return connector;
  }

  public SelectionCriteria[] getCriteria()
  {
    return criteria;
  }
}
