package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/**
 * A location (row and position) of a sort device used in a session: the client whose items it holds,
 * how many, and its status (0 used, 1 full).
 */
public class LTXSortSessionLocation extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private LTXSortSession session;
  private String rowCode;
  private String positionCode;
  private int status;
  private Client client;
  private String room;
  private ClientDeliveryNote clientDeliveryNote;
  private int numberOfItems;

  public LTXSortSession getSession()
  {
    return session;
  }

  public String getRowCode()
  {
    return rowCode;
  }

  public String getPositionCode()
  {
    return positionCode;
  }

  public int getStatus()
  {
    return status;
  }

  public Client getClient()
  {
    return client;
  }

  public String getRoom()
  {
    return room;
  }

  public ClientDeliveryNote getClientDeliveryNote()
  {
    return clientDeliveryNote;
  }

  public int getNumberOfItems()
  {
    return numberOfItems;
  }
}
