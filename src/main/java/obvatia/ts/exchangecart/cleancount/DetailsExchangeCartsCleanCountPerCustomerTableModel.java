package obvatia.ts.exchangecart.cleancount;

import obvatia.ts.exchangecart.ExchangeCartTableModel;

/** Rows of the exchange carts of a customer at the clean return. */
public class DetailsExchangeCartsCleanCountPerCustomerTableModel extends ExchangeCartTableModel
{
  private static final long serialVersionUID = 1L;
}
