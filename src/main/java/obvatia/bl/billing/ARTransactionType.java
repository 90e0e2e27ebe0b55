package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/** The type of an AR transaction (invoice, payment, credit note ...). */
public class ARTransactionType extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int typeNumber;

  public ARTransactionType(long id)
  {
    setID(id);
  }

  /** The number of the type (5: payment). */
  public int getTypeNumber()
  {
    return typeNumber;
  }
}
