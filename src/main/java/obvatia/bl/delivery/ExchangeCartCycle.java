/*
 * Records one product, size and finishing method line of an exchange cart with three counts:
 * expected, calculated scanned in and counted in. Only the last two counts have setters, so the
 * cart, product, size, finishing method, expected count and unique-coding flag are read-only
 * through this class.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A product line of an exchange cart's cycle: the quantities expected, scanned in and counted in. */
public class ExchangeCartCycle extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private ExchangeCart exchangeCart;
  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  private int expected;
  /**
   * Has a setter, unlike expected, so it can be worked out and written back after the line exists;
   * nothing here derives it from countedIn or expected.
   */
  private int calculatedScannedIn;
  private int countedIn;
  private boolean codeUniquely;

  public ExchangeCart getExchangeCart()
  {
    return exchangeCart;
  }

  public Product getProduct()
  {
    return product;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public int getExpected()
  {
    return expected;
  }

  public int getCalculatedScannedIn()
  {
    return calculatedScannedIn;
  }

  public int getCountedIn()
  {
    return countedIn;
  }

  public void setCountedIn(int countedIn)
  {
    this.countedIn = countedIn;
  }

  public boolean isCodeUniquely()
  {
    return codeUniquely;
  }


  public void setCalculatedScannedIn(int calculatedScannedIn)
  {
    this.calculatedScannedIn = calculatedScannedIn;
  }

  public FinishingMethod getFinishingMethod()
  {
    return finishingMethod;
  }
}
