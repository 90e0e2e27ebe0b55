package obvatia.models;

import obvatia.bl.IPOSequence;
import obvatia.swing.table.ABSPOChildTableModel;

/** A table model of objects placed by their sequence numbers, two of which the user can swap. */
public abstract class POSequenceTableModel extends ABSPOChildTableModel
{
  private static final long serialVersionUID = 1L;

  /** Before the sequence numbers of the two objects are swapped (e.g. on the server). */
  public void actionBeforeSeqSwapped(IPOSequence poSeq1, IPOSequence poSeq2)
  {
  }

  /** Swaps the sequence numbers of the objects of the two rows. */
  public void swapSequence(int row1, int row2)
  {
    IPOSequence po1 = (IPOSequence) getObjectAt(row1);
    IPOSequence po2 = (IPOSequence) getObjectAt(row2);
    actionBeforeSeqSwapped(po1, po2);
    short seq = po1.getSequenceNumber();
    po1.setSequenceNumber(po2.getSequenceNumber());
    po2.setSequenceNumber(seq);
    isAnythingEdited = true;
    fireTableDataChanged();
  }

  /** The highest sequence number of the rows plus one (1 for no rows). */
  public short getNextUnusedSequenceNumber()
  {
    short max = 0;
    for (Object o : getDataArray())
      max = (short) Math.max(max, ((IPOSequence) o).getSequenceNumber());
    return (short) (max + 1);
  }
}
