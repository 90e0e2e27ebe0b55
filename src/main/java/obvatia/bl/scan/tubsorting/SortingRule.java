package obvatia.bl.scan.tubsorting;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;

/** A rule of the plant that decides which items are sorted into a tub. */
public class SortingRule extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String description;
  private List<SortingRuleComponent> sortingRuleComponentList = new ArrayList<SortingRuleComponent>();

  public String getDescription()
  {
    return description;
  }

  public List<SortingRuleComponent> getSortingRuleComponentList()
  {
    return sortingRuleComponentList;
  }
}
