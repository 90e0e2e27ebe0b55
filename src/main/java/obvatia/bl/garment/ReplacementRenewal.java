/*
 * Collects, for one wearer employment, product and size, the IDs of the garments picked for
 * replacement, kept in two lists that callers fill one ID at a time. The employment, product,
 * size, employment number, inventory ID and start date are plain values held beside those lists.
 */
package obvatia.bl.garment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** The garments of one employment, product and size chosen for replacement, by their unique and non-unique IDs. */
public class ReplacementRenewal implements Serializable
{
  private static final long serialVersionUID = 1L;
  private WearerEmployment wearerEmployment;
  /**
   * Held apart from wearerEmployment, and nothing here keeps the two in step.
   */
  private int employmentNr;
  private Product product;
  private SizeDefinition size;
  private long wearerInventoryId;
  private Date startDate;
  /**
   * Both ID lists are final and created empty, so they are never null; their getters return the
   * lists themselves, so a caller's changes through them show up in this object.
   */
  private final List<Long> uniqueIDs = new ArrayList<Long>();
  private final List<Long> nonUniqueIDs = new ArrayList<Long>();

  public WearerEmployment getWearerEmployment()
  {
    return wearerEmployment;
  }

  public void setWearerEmployment(WearerEmployment wearerEmployment)
  {
    this.wearerEmployment = wearerEmployment;
  }

  public int getEmploymentNr()
  {
    return employmentNr;
  }

  public void setEmploymentNr(int employmentNr)
  {
    this.employmentNr = employmentNr;
  }

  public Product getProduct()
  {
    return product;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }

  public SizeDefinition getSize()
  {
    return size;
  }

  public void setSize(SizeDefinition size)
  {
    this.size = size;
  }

  public void setWearerInventoryId(long wearerInventoryId)
  {
    this.wearerInventoryId = wearerInventoryId;
  }

  public void setStartDate(Date startDate)
  {
    this.startDate = startDate;
  }

  public void addUniqueID(long id)
  {
    // Long.valueOf boxes the ID; the list keeps the adding order and accepts the same ID twice.
    uniqueIDs.add(Long.valueOf(id));
  }

  public void addNonUniqueID(long id)
  {
    nonUniqueIDs.add(Long.valueOf(id));
  }

  public long getWearerInventoryId()
  {
    return wearerInventoryId;
  }

  public List<Long> getUniqueIDs()
  {
    return uniqueIDs;
  }

  public List<Long> getNonUniqueIDs()
  {
    return nonUniqueIDs;
  }
}
