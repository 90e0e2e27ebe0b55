/*
 * Holds one product line of a soil count: the product, size and finishing method being counted,
 * the counts entered since the last processing and the processed totals. The no-argument
 * constructor sets the ID to -1. The three-argument constructor leaves the ID alone and sets
 * counted and abused to -999, the marker for a value not entered. The back-reference to the owning
 * soil count is transient, so after deserialization setSoilCount must be called again.
 * delayedEvenExchange and unrelatedLoan have setters but no getters here.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product line of a soil count: the counts entered since the last processing (count keypad, heavy soil, clean
 * return; -999 = none) and the processed totals (counted, heavy soil, clean return); dbFlag 'I' new, 'U' changed.
 */
public class SoilCountLine extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so it is dropped when the line is serialized and stays null after deserialization
   * until setSoilCount is called again.
   */
  private transient SoilCount soilCount;
  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  /**
   * -999 means no keypad count has been entered since the last processing, which keeps a real
   * count of 0 distinct from "none".
   */
  private int countKeyPad = -999;
  private int countHeavySoil;
  private int countCleanReturn;
  /**
   * Starts at -999 so a line whose processed count is 0 can be told apart from one never counted.
   */
  private int counted = -999;
  private int heavySoil;
  private int cleanReturn;
  private int delayedEvenExchange;
  private Boolean unrelatedLoan;

  public SoilCountLine()
  {
    // Only the ID is set here, so countKeyPad and counted keep their -999 initializers while
    // abused stays at 0, not -999.
    setID(-1);
  }

  public void setSoilCount(SoilCount soilCount)
  {
    this.soilCount = soilCount;
  }

  public Product getProduct()
  {
    return product;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public void setSizeDefinition(SizeDefinition sizeDefinition)
  {
    this.sizeDefinition = sizeDefinition;
  }

  public FinishingMethod getFinishingMethod()
  {
    return finishingMethod;
  }

  public void setFinishingMethod(FinishingMethod finishingMethod)
  {
    this.finishingMethod = finishingMethod;
  }

  public int getCountKeyPad()
  {
    return countKeyPad;
  }

  public void setCountKeyPad(int countKeyPad)
  {
    this.countKeyPad = countKeyPad;
  }

  public int getCountHeavySoil()
  {
    return countHeavySoil;
  }

  public void setCountHeavySoil(int countHeavySoil)
  {
    this.countHeavySoil = countHeavySoil;
  }

  public int getCountCleanReturn()
  {
    return countCleanReturn;
  }

  public void setCountCleanReturn(int countCleanReturn)
  {
    this.countCleanReturn = countCleanReturn;
  }

  public int getCounted()
  {
    return counted;
  }

  public void setCounted(int counted)
  {
    this.counted = counted;
  }

  public int getHeavySoil()
  {
    return heavySoil;
  }

  public void setHeavySoil(int heavySoil)
  {
    this.heavySoil = heavySoil;
  }

  public int getCleanReturn()
  {
    return cleanReturn;
  }

  public void setCleanReturn(int cleanReturn)
  {
    this.cleanReturn = cleanReturn;
  }

  public void setDelayedEvenExchange(int delayedEvenExchange)
  {
    this.delayedEvenExchange = delayedEvenExchange;
  }

  public void setUnrelatedLoan(Boolean unrelatedLoan)
  {
    this.unrelatedLoan = unrelatedLoan;
  }

  /**
   * Has no initializer, so it is 0 after the no-argument constructor but -999 after the
   * three-argument one.
   */
  private int abused;

  /** A line not counted yet. */
  public SoilCountLine(Product product, SizeDefinition sizeDefinition, FinishingMethod finishingMethod)
  {
    this.product = product;
    this.sizeDefinition = sizeDefinition;
    this.finishingMethod = finishingMethod;
    // Repeats the field initializer; the constructor does not set the ID, so it keeps
    // PersistentObject's starting value.
    counted = -999;
    abused = -999;
  }

  public int getAbused()
  {
    return abused;
  }

  public void setAbused(int abused)
  {
    this.abused = abused;
  }
}
