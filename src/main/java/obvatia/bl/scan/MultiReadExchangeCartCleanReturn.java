/*
 * Holds one row of the list ScanMgr.getMultiReadExchangeCartCleanReturnCollection returns for a
 * batch, as plain get/set fields. Identity rests on product, size and finishing method alone, so a
 * row can be found or deduplicated in hash-based collections while its counts change.
 */
package obvatia.bl.scan;

import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** A product (size, finishing method) of an exchange cart at the clean return: its par, how many are scanned, and its product-list entry at the distribution point. */
public class MultiReadExchangeCartCleanReturn implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  private Product product;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  private int par;
  private int scanned;
  private long productListPerDistributionPoint;
  private boolean codeUniquely;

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

  public int getPar()
  {
    return par;
  }

  public void setPar(int par)
  {
    this.par = par;
  }

  public int getScanned()
  {
    return scanned;
  }

  public void setScanned(int scanned)
  {
    this.scanned = scanned;
  }

  public long getProductListPerDistributionPoint()
  {
    return productListPerDistributionPoint;
  }

  public void setProductListPerDistributionPoint(long productListPerDistributionPoint)
  {
    this.productListPerDistributionPoint = productListPerDistributionPoint;
  }

  public boolean isCodeUniquely()
  {
    return codeUniquely;
  }

  public void setCodeUniquely(boolean codeUniquely)
  {
    this.codeUniquely = codeUniquely;
  }

  /** One product, size and finishing method is one entry. */
  public boolean equals(Object o)
  {
    // instanceof is false for null, so equals(null) returns false; an instance of a subclass can
    // still compare equal.
    if (!(o instanceof MultiReadExchangeCartCleanReturn))
      return false;
    MultiReadExchangeCartCleanReturn other = (MultiReadExchangeCartCleanReturn) o;
    // Objects.equals counts two nulls as equal, and par, scanned, productListPerDistributionPoint
    // and codeUniquely are ignored. Example: two rows with the same product, size and finishing
    // method but scanned 3 and 5 are equal.
    return java.util.Objects.equals(product, other.product) && java.util.Objects.equals(sizeDefinition, other.sizeDefinition)
        && java.util.Objects.equals(finishingMethod, other.finishingMethod);
  }

  public int hashCode()
  {
    // Hashes the same three fields equals compares, so equal rows give equal hash codes; changing
    // one of them with its setter while the row sits in a HashSet or HashMap key leaves it under
    // its old hash.
    return java.util.Objects.hash(product, sizeDefinition, finishingMethod);
  }
}
