package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/** The type of an AR transaction (invoice, payment, credit note ...). */
public class ARTransactionType extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  public ARTransactionType(long id)
  {
    setID(id);
  }
}
