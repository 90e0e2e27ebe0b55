package obvatia.server;

import obvatia.bl.PersistentObject;

/**
 * Stand-in for the application server's record of a clean-room packing note (its ID is the packing note's): the
 * enhanced clean-room batch it packs and the external sterilization lot (-1: none).
 */
public class CleanroomPackingRecord extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long batchID;
  private long externalSterilizationLotID;

  public CleanroomPackingRecord(long packingNoteID, long batchID, long externalSterilizationLotID)
  {
    setID(packingNoteID);
    this.batchID = batchID;
    this.externalSterilizationLotID = externalSterilizationLotID;
  }

  public long getBatchID()
  {
    return batchID;
  }

  public long getExternalSterilizationLotID()
  {
    return externalSterilizationLotID;
  }
}
