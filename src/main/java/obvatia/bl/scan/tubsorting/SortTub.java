/*
 * A tub at a sorting workstation, with its number, status, sorting rule, weight and the entries of
 * the items in it. The item count is not stored but is the size of the contents list. getContents
 * returns that list itself, so callers change the tub's contents through it, and the count
 * follows. The weight is set separately and is not computed from the contents.
 */
package obvatia.bl.scan.tubsorting;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;

/** A tub at a sorting workstation: status 0 new, 1 sorting in use, 2 in use for items without sorting rule. */
public class SortTub extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Workstation workstation;
  private int tubNumber;
  /**
   * The setter takes any int; no status value is checked.
   */
  private int status;
  private SortingRule sortingRule;
  /**
   * Set through setWeight only; adding or removing contents does not change it.
   */
  private double weight;
  /**
   * Starts empty, so a new tub has 0 items and getContents never returns null for it.
   */
  private List<SortTubDetailsContentDTO> contents = new ArrayList<SortTubDetailsContentDTO>();

  public Workstation getWorkstation()
  {
    return workstation;
  }

  public void setWorkstation(Workstation workstation)
  {
    this.workstation = workstation;
  }

  public int getTubNumber()
  {
    return tubNumber;
  }

  public void setTubNumber(int tubNumber)
  {
    this.tubNumber = tubNumber;
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public SortingRule getSortingRule()
  {
    return sortingRule;
  }

  public void setSortingRule(SortingRule sortingRule)
  {
    this.sortingRule = sortingRule;
  }

  /**
   * Counts the contents list, e.g. 3 after three entries are added through getContents, and 2
   * after one is removed.
   */
  public int getNumberOfItems()
  {
    return contents.size();
  }

  public double getWeight()
  {
    return weight;
  }

  public void setWeight(double weight)
  {
    this.weight = weight;
  }

  /** The items in the tub. */
  public List<SortTubDetailsContentDTO> getContents()
  {
    return contents;
  }
}
