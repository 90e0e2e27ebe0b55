package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A currency. */
public class Currency extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private int invoiceAmountDecimals;

  public String getCode()
  {
    return code;
  }

  /** The decimals of invoice amounts in the currency. */
  public int getInvoiceAmountDecimals()
  {
    return invoiceAmountDecimals;
  }
}
