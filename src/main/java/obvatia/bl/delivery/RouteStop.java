package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/** A stop of a customer on a delivery route. */
public class RouteStop extends PersistentObject
{
  private static final long serialVersionUID = 1L;
}
