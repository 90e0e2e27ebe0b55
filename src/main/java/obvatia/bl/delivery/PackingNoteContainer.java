/*
 * Holds one weighed bag or container of a packing note as a bag tag, weight and weighing category,
 * plus the ID of its note. Only the weight and the note ID can change after construction; the tag
 * and category come from the three-argument constructor or stay null.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.WeighingCategory;

/** A weighed bag or container of a delivery note: its bag tag, weight and weighing category. */
public class PackingNoteContainer extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String bagTag;
  private double weight;
  private WeighingCategory weighingCategory;

  public PackingNoteContainer()
  {
  }

  public PackingNoteContainer(String bagTag, double weight, WeighingCategory weighingCategory)
  {
    this.bagTag = bagTag;
    this.weight = weight;
    this.weighingCategory = weighingCategory;
  }

  public String getBagTag()
  {
    return bagTag;
  }

  public double getWeight()
  {
    return weight;
  }

  public void setWeight(double weight)
  {
    this.weight = weight;
  }

  public WeighingCategory getWeighingCategory()
  {
    return weighingCategory;
  }

  /**
   * Links to the note by ID alone; PackingNote's container list and this ID are not kept in step
   * here.
   */
  private long packingNoteID;

  public long getPackingNoteID()
  {
    return packingNoteID;
  }

  public void setPackingNoteID(long packingNoteID)
  {
    this.packingNoteID = packingNoteID;
  }
}
