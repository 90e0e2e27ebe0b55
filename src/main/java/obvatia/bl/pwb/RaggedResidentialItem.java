package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

/** A client's item taken out of circulation (ragged), by its former ID code. */
public class RaggedResidentialItem extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String idCode;
  private Client client;

  public RaggedResidentialItem()
  {
  }

  public RaggedResidentialItem(String idCode, Client client)
  {
    this.idCode = idCode;
    this.client = client;
  }

  public String getIdCode()
  {
    return idCode;
  }
}
