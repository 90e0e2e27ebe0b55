/*
 * Shows delivery lots in three stacked tables, one each for new, initialized and outscanned
 * delivery loads, all built, titled and filled once in jbInit. The new and initialized tables have
 * their own table classes, while the outscanned table is a generic table narrowed to one load
 * status by setting its field. Each table is filled by its own populate call, and two of them can
 * be reached from outside through the getters.
 */
package obvatia.forms.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

import java.awt.GridLayout;

/** Delivery-lot monitor: the new, the initialized and the outscanned delivery loads. */
public class JDeliveryLotMonitor extends JABSPresentationObject
{
  private DeliveryLotMonitorNewTable newDeliveryLots;
  private DeliveryLotMonitorInitializedTable initializedDeliveryLots;
  private DeliveryLotMonitorGenericTable outscanedDeliveryLots;

  public JDeliveryLotMonitor(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  @Override
  protected void jbInit()
  {
    ABSResourceBundle res = ABSResourceBundle.getBundle("DeliveryLotMonitor_Res");
    newDeliveryLots = new DeliveryLotMonitorNewTable(this);
    newDeliveryLots.setTitle(res.getString("titleNew"));
    initializedDeliveryLots = new DeliveryLotMonitorInitializedTable(this);
    initializedDeliveryLots.setTitle(res.getString("titleInitialized"));
    outscanedDeliveryLots = new DeliveryLotMonitorGenericTable(this);
    // The generic table is given the load status it needs (3) here, before it is populated below,
    // so its first fill already uses this status.
    outscanedDeliveryLots.neededDeliveryLoadStatus = 3;
    outscanedDeliveryLots.setTitle(res.getString("titleOutscanned"));
    // Three rows in one column: the tables are added in the order new, initialized, outscanned and
    // share the height equally.
    setLayout(new GridLayout(3, 1));
    add(newDeliveryLots);
    add(initializedDeliveryLots);
    add(outscanedDeliveryLots);
    // The tables are filled only after they are titled and added to the layout.
    newDeliveryLots.populate();
    initializedDeliveryLots.populate();
    outscanedDeliveryLots.populate();
  }

  public DeliveryLotMonitorInitializedTable getInitializedDeliveryLots()
  {
    return initializedDeliveryLots;
  }

  public DeliveryLotMonitorGenericTable getOutscanedDeliveryLots()
  {
    return outscanedDeliveryLots;
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po)
  {
  }

  @Override
  protected void mapScreenToObject(PersistentObject po)
  {
  }

  @Override
  public PersistentObject load(long id) throws Exception
  {
    return null;
  }

  @Override
  public void create() throws Exception
  {
  }

  @Override
  public void store() throws Exception
  {
  }

  @Override
  public void remove() throws Exception
  {
  }
}
