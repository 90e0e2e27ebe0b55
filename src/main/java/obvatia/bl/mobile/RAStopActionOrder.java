package obvatia.bl.mobile;

import obvatia.bl.IPOSequence;
import obvatia.bl.PersistentObject;

/** A stop action of the route app (mobile), with a remark, in the order its sequence number gives. */
public class RAStopActionOrder extends PersistentObject implements IPOSequence
{
  private static final long serialVersionUID = 1L;

  private String description;
  private String remark;
  private short sequenceNumber;

  public String getDescription()
  {
    return description;
  }

  public String getRemark()
  {
    return remark;
  }

  public short getSequenceNumber()
  {
    return sequenceNumber;
  }

  public void setSequenceNumber(short sequenceNumber)
  {
    this.sequenceNumber = sequenceNumber;
  }
}
