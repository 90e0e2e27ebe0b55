/*
 * Holds the header of one multi-read batch. Apart from the sub-batch, its fields have setters but
 * no getters, so this class offers no way to read them back. ScanMgr's multi-read methods refer to
 * a batch only by its ID.
 */
package obvatia.bl.scan;

import java.sql.Timestamp;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.plant.BusinessUnit;

/** A batch of a multi-read station: what one read pass of the reader took, at a workstation. */
public class MultiReadScanBatch extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private BusinessUnit businessUnit;
  private Workstation workstation;
  private Timestamp timestamp;
  private PackingNote packingNote;
  private int subatch;

  public void setBusinessUnit(BusinessUnit businessUnit)
  {
    this.businessUnit = businessUnit;
  }

  public void setWorkstation(Workstation workstation)
  {
    this.workstation = workstation;
  }

  public void setTimestamp(Timestamp timestamp)
  {
    this.timestamp = timestamp;
  }

  public void setPackingNote(PackingNote packingNote)
  {
    this.packingNote = packingNote;
  }

  public int getSubatch()
  {
    return subatch;
  }

  public void setSubatch(int subatch)
  {
    this.subatch = subatch;
  }
}
