package obvatia.server;

import java.util.ArrayList;
import java.util.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ClientDeliveryNoteLine;

/**
 * Stand-in's record of a labelled residential item in a batch: its ID code, client, the batch it was
 * received in, the client delivery note and line it is on, whether it was scanned out, the delivery date
 * of its note and the flags put on it.
 */
public class ResidentialItem extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String idCode;
  private Client client;
  private Batch batch;
  private ClientDeliveryNote clientDeliveryNote;
  private ClientDeliveryNoteLine line;
  private boolean scannedOut;
  private Date deliveryDate;
  private ArrayList<Flag> flags = new ArrayList<Flag>();

  public String getIdCode()
  {
    return idCode;
  }

  public Client getClient()
  {
    return client;
  }

  public Batch getBatch()
  {
    return batch;
  }

  public ClientDeliveryNote getClientDeliveryNote()
  {
    return clientDeliveryNote;
  }

  public ClientDeliveryNoteLine getLine()
  {
    return line;
  }

  public boolean isScannedOut()
  {
    return scannedOut;
  }

  public void setScannedOut(boolean scannedOut)
  {
    this.scannedOut = scannedOut;
  }

  public Date getDeliveryDate()
  {
    return deliveryDate;
  }

  public void setDeliveryDate(Date deliveryDate)
  {
    this.deliveryDate = deliveryDate;
  }

  public ArrayList<Flag> getFlags()
  {
    return flags;
  }
}
