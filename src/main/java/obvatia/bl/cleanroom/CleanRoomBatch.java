package obvatia.bl.cleanroom;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.MachineCompartment;

/** A clean-room wash batch: its number, status (0 open ... 10 cancelled) and the machine compartment it washes in. */
public class CleanRoomBatch extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long cleanRoomBatchNumber;
  private int batchStatus;
  private MachineCompartment machineCompartment;

  public long getCleanRoomBatchNumber()
  {
    return cleanRoomBatchNumber;
  }

  public int getBatchStatus()
  {
    return batchStatus;
  }

  public MachineCompartment getMachineCompartment()
  {
    return machineCompartment;
  }
}
