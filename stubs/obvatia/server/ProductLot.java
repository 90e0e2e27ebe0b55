package obvatia.server;

import obvatia.bl.PersistentObject;

/**
 * Stand-in for the application server: a lot of a product and size (its lot number and the quantity it holds) that
 * OR packs take non-unique items of.
 */
public class ProductLot extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  long productID;
  long sizeDefinitionID;
  String lotNumber;
  int quantity;
}
