/*
 * One numbered detail item under a standard delivery line, carrying a quantity, a day ID and
 * free-text instructions, with a reference back to its line.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A numbered item of a standard delivery line's amount on one day: its quantity and delivery instructions. */
public class StandardDeliveryAmntDetails extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private StandardDeliveryLine standardDeliveryLine;
  /**
   * Numbers the item within its line; this class does not enforce that the number is unique.
   */
  private int itemNumber;
  private int quantity;
  private int dayID;
  private String instructions;

  public StandardDeliveryLine getStandardDeliveryLine()
  {
    return standardDeliveryLine;
  }

  /**
   * Links in this direction only; StandardDeliveryLine's allAmounts list holds AmountPerDay
   * objects, not these details, so nothing is added there.
   */
  public void setStandardDeliveryLine(StandardDeliveryLine standardDeliveryLine)
  {
    this.standardDeliveryLine = standardDeliveryLine;
  }

  public int getItemNumber()
  {
    return itemNumber;
  }

  public void setItemNumber(int itemNumber)
  {
    this.itemNumber = itemNumber;
  }

  public int getQuantity()
  {
    return quantity;
  }

  public void setQuantity(int quantity)
  {
    this.quantity = quantity;
  }

  public int getDayID()
  {
    return dayID;
  }

  public void setDayID(int dayID)
  {
    this.dayID = dayID;
  }

  public String getInstructions()
  {
    return instructions;
  }

  public void setInstructions(String instructions)
  {
    this.instructions = instructions;
  }
}
