package obvatia.bl.customer;

import java.sql.Date;
import java.util.List;

/** An object with prices of one or more kinds (1 wash, 2 rent ...), each kind a history of prices by start date. */
public interface IPriceParent
{
  Date getDateActive();

  Date getDateInactive();

  /** The price of the kind valid today, or null. */
  GenericPrice getCurrentPrice(int type);

  List<GenericPrice> getAllPrices(int type);

  void setAllPrices(int type, List<GenericPrice> prices);
}
