package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrderLine;

/** A garment of a wearer's inventory line that carries no code of its own. */
public class NonUniqueItem extends PersistentObject
{
  private static final long serialVersionUID = 1L;
  private WearerInventory wearerInventory;
  private WorkOrderLine replacementWorkOrderLine;

  public WearerInventory getWearerInventory()
  {
    return wearerInventory;
  }

  public WorkOrderLine getReplacementWorkOrderLine()
  {
    return replacementWorkOrderLine;
  }

  public void setReplacementWorkOrderLine(WorkOrderLine replacementWorkOrderLine)
  {
    this.replacementWorkOrderLine = replacementWorkOrderLine;
  }
}
