package obvatia.bl.customer;

import java.util.ArrayList;

/** An object with prices of several types (a price field shows one type). */
public interface IPriceParent
{
  GenericPrice getCurrentPrice(int type);

  ArrayList<GenericPrice> getAllPrices(int type);
}
