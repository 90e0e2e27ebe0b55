package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/** A currency, with the number of decimals of its prices. */
public class Currency extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private int invoiceAmountDecimals;
  private int decimals = 2;

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  /** The decimals of invoice amounts in the currency. */
  public int getInvoiceAmountDecimals()
  {
    return invoiceAmountDecimals;
  }

  public int getDecimals()
  {
    return decimals;
  }
}
