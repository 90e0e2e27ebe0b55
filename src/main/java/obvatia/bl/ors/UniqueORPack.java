/*
 * An assembled OR pack: the order-line row it was made for, the workstation, the assembly time and
 * the chosen content alternatives.
 */
package obvatia.bl.ors;

import java.sql.Timestamp;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.dto.ors.DTOAssemblePacks;

/** An assembled OR pack of an order line, with the alternatives chosen for its contents. */
public class UniqueORPack extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private DTOAssemblePacks orderLine;
  private long workstationID;
  private Timestamp assembleTimestamp;
  private List<PackContentsAlternative> alternatives;

  public UniqueORPack()
  {
  }

  /**
   * Stamps the assembly time from the current clock; the no-argument constructor leaves it and
   * every other field at its default.
   */
  public UniqueORPack(DTOAssemblePacks orderLine, long workstationID, List<PackContentsAlternative> alternatives)
  {
    this.orderLine = orderLine;
    this.workstationID = workstationID;
    // The list is stored as given, not copied, so later changes to it by the caller show up here.
    this.alternatives = alternatives;
    assembleTimestamp = new Timestamp(System.currentTimeMillis());
  }

  public DTOAssemblePacks getOrderLine()
  {
    return orderLine;
  }

  public long getWorkstationID()
  {
    return workstationID;
  }

  public Timestamp getAssembleTimestamp()
  {
    return assembleTimestamp;
  }
}
