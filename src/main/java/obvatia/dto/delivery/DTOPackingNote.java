package obvatia.dto.delivery;

import java.io.Serializable;

/** A delivery note as lists hand it to the server: its ID, number and customer. */
public class DTOPackingNote implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final long id;
  private final long noteNumber;
  private final String customerName;

  public DTOPackingNote(long id, long noteNumber, String customerName)
  {
    this.id = id;
    this.noteNumber = noteNumber;
    this.customerName = customerName;
  }

  public long getID()
  {
    return id;
  }

  public long getNoteNumber()
  {
    return noteNumber;
  }

  public String getCustomerName()
  {
    return customerName;
  }
}
