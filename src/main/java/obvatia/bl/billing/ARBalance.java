package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/** A closed balance of a customer's AR transactions: a transaction in it can no longer change. */
public class ARBalance extends PersistentObject
{
  private static final long serialVersionUID = 1L;
}
