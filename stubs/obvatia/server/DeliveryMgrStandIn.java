package obvatia.server;

import java.util.List;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.PackingNote;
import obvatia.exceptions.ServerArchipelException;

/**
 * Stand-in for the application server's delivery manager.
 */
public class DeliveryMgrStandIn extends StandInMgr
{
  public DeliveryMgrStandIn(DataStore store)
  {
    super(store);
  }

  public Container getContainer(String idCode)
  {
    for (Container c : store.getAll(Container.class, null))
      if (idCode != null && idCode.equals(c.getIdCode()))
        return c;
    return null;
  }

  /** Packs the stored packing note (and the further ones) in the container. */
  public void updateContainersForMultiReadPackingNotes(long containerID, PackingNote packingNote,
      List<PackingNote> packingNotes) throws ServerArchipelException
  {
    Container container = (Container) genericLoad(containerID, Container.class);
    ((PackingNote) genericLoad(packingNote.getID(), PackingNote.class)).setContainer(container);
    if (packingNotes != null)
      for (PackingNote pn : packingNotes)
        ((PackingNote) genericLoad(pn.getID(), PackingNote.class)).setContainer(container);
  }
}
