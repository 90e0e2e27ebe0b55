package obvatia.server;

import obvatia.bl.PersistentObject;

/**
 * Stand-in for the application server's record of what cash application applied of a payment: the amount paid on an
 * AR transaction; a reversal links a reversed payment to the debit that charges it again.
 */
public class CashApplication extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long paymentID;
  private long transactionID;
  private double amount;
  private boolean reversal;

  public CashApplication(long paymentID, long transactionID, double amount, boolean reversal)
  {
    this.paymentID = paymentID;
    this.transactionID = transactionID;
    this.amount = amount;
    this.reversal = reversal;
  }

  public long getPaymentID()
  {
    return paymentID;
  }

  public long getTransactionID()
  {
    return transactionID;
  }

  public double getAmount()
  {
    return amount;
  }

  public boolean isReversal()
  {
    return reversal;
  }
}
