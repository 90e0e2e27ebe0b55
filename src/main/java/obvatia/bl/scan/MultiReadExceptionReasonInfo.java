package obvatia.bl.scan;

/** A reason reads of a multi-read batch were rejected, with how many. */
public class MultiReadExceptionReasonInfo implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  private String reasonDescription;
  private int quantity;

  public String getReasonDescription()
  {
    return reasonDescription;
  }

  public void setReasonDescription(String reasonDescription)
  {
    this.reasonDescription = reasonDescription;
  }

  public int getQuantity()
  {
    return quantity;
  }

  public void setQuantity(int quantity)
  {
    this.quantity = quantity;
  }
}
