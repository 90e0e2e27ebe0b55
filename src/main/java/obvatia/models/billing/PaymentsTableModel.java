package obvatia.models.billing;

/** Payments (credit AR transactions) of a customer: date, remittance, payment type, remark, type, amount, unapplied, currency, delivered to. */
public class PaymentsTableModel extends AllTransactionsTableModel
{
  private static final long serialVersionUID = 1L;

  public PaymentsTableModel()
  {
    values = new int[] { 1, 4, 13, 8, 3, 6, OPEN, 11, 10 };
    keys = new String[] { "colDate", "colRemittance", "colPaymentType", "colRemark", "colType", "colAmount", "colUnapplied",
        "colCurrency", "colDeliveredTo" };
  }
}
