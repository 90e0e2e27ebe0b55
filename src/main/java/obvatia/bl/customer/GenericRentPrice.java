package obvatia.bl.customer;

import obvatia.bl.product.SizeBillingGroup;

/**
 * A rent price: per type of rent (2 changes per week, 4 frequency), the changes per week (-1: any), the invoice
 * frequency (10 weekly, 40 four-weekly, 110 monthly) and a coefficient (0: the customer's contract coefficient).
 */
public class GenericRentPrice extends GenericPrice
{
  private static final long serialVersionUID = 1L;

  private Double coefficient = 0.0;
  private int typeOfRent;
  private int changesPerWeek;
  private int invoiceFrequencyNumber;
  private SizeBillingGroup sizeBillingGroup;

  public Double getCoefficient()
  {
    return coefficient;
  }

  public void setCoefficient(Double coefficient)
  {
    this.coefficient = coefficient;
  }

  public int getTypeOfRent()
  {
    return typeOfRent;
  }

  public int getChangesPerWeek()
  {
    return changesPerWeek;
  }

  public void setChangesPerWeek(int changesPerWeek)
  {
    this.changesPerWeek = changesPerWeek;
  }

  public int getInvoiceFrequencyNumber()
  {
    return invoiceFrequencyNumber;
  }

  public void setInvoiceFrequencyNumber(int invoiceFrequencyNumber)
  {
    this.invoiceFrequencyNumber = invoiceFrequencyNumber;
  }

  public SizeBillingGroup getSizeBillingGroup()
  {
    return sizeBillingGroup;
  }
}
