package obvatia.ts.exchangecart.manualcount;

import obvatia.ts.exchangecart.ExchangeCartTableModel;

/** Rows of the exchange carts of a customer and day. */
public class DetailsExchangeCartsPerCustomerTableModel extends ExchangeCartTableModel
{
  private static final long serialVersionUID = 1L;
}
