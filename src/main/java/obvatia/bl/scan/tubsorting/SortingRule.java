/*
 * A rule of a plant for sorting items into tubs, with a description, a priority and a list of
 * conditions. As an IPOSequence, its sequence number is its priority: getSequenceNumber,
 * setSequenceNumber and getPriority all use the same field, so putting a rule in a new sequence
 * position changes its priority. The conditions list is returned as is, so callers edit it
 * directly.
 */
package obvatia.bl.scan.tubsorting;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.IPOSequence;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/** A rule of the plant that decides which items are sorted into a tub; its priority is its sequence number. */
public class SortingRule extends PersistentObject implements IPOSequence
{
  private static final long serialVersionUID = 1L;

  private String description;
  /**
   * A short, so the priority and sequence number range from -32768 to 32767.
   */
  private short priority;
  private Plant plant;
  /**
   * Starts empty; the getter returns this list itself, not a copy.
   */
  private List<SortingRuleComponent> sortingRuleComponentList = new ArrayList<SortingRuleComponent>();

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public short getPriority()
  {
    return priority;
  }

  public short getSequenceNumber()
  {
    return priority;
  }

  /**
   * Writes the priority field; there is no separate sequence field.
   */
  public void setSequenceNumber(short sequenceNumber)
  {
    priority = sequenceNumber;
  }

  public Plant getPlant()
  {
    return plant;
  }

  public void setPlant(Plant plant)
  {
    this.plant = plant;
  }

  public List<SortingRuleComponent> getSortingRuleComponentList()
  {
    return sortingRuleComponentList;
  }
}
