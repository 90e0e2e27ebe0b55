package obvatia.bl.billing;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;

/** The soil count of a consumption point (dip) for a delivery date, here the count of a bag tag's bag contents. */
public class SoilCount extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long bagTagID;
  private long dipID;
  private Date deliveryDate;
  private boolean processed;
  private List<SoilCountLine> soilLines = new ArrayList<SoilCountLine>();

  public long getBagTagID()
  {
    return bagTagID;
  }

  public void setBagTagID(long bagTagID)
  {
    this.bagTagID = bagTagID;
  }

  public long getDipID()
  {
    return dipID;
  }

  public void setDipID(long dipID)
  {
    this.dipID = dipID;
  }

  public Date getDeliveryDate()
  {
    return deliveryDate;
  }

  public void setDeliveryDate(Date deliveryDate)
  {
    this.deliveryDate = deliveryDate;
  }

  public boolean isProcessed()
  {
    return processed;
  }

  public void setProcessed(boolean processed)
  {
    this.processed = processed;
  }

  public List getAllSoilLines()
  {
    return soilLines;
  }
}
