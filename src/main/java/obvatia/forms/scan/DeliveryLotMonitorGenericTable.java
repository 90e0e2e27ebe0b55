/*
 * Shows, read-only, the delivery loads whose status equals neededDeliveryLoadStatus; the grid asks
 * getCollection for its rows. The grid registers itself as a listener on its own selection, and
 * the empty valueChanged here is what subclasses override. The resource bundle is loaded only when
 * the toolbar asks for its special buttons.
 */
package obvatia.forms.scan;

import obvatia.bl.scan.DeliveryLoad;
import obvatia.models.scan.DeliveryLotMonitorInitializedTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Read-only grid of the delivery loads in one status (neededDeliveryLoadStatus) of the delivery-lot monitor. */
public class DeliveryLotMonitorGenericTable extends JABSTablePanel implements ListSelectionListener
{
  protected transient ABSResourceBundle res;
  /**
   * Not set in this class; it must hold the wanted status before the grid loads, because
   * getCollection filters by it.
   */
  protected int neededDeliveryLoadStatus;

  public DeliveryLotMonitorGenericTable(JABSPresentationObject parentDataEntryForm)
  {
    super(parentDataEntryForm.getDialogInfo(), false, 32);
    setParentPresentationObject(parentDataEntryForm);
    // Passing this means selection changes call valueChanged, which subclasses override.
    table.getSelectionModel().addListSelectionListener(this);
  }

  /** The subclasses enable their buttons for the selection. */
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
  }

  @Override
  protected ArrayList<JABSButton> getButtonsToolBarSpecial()
  {
    // The bundle is loaded here and nowhere else in this class, so res stays null until the
    // toolbar has been built.
    res = ABSResourceBundle.getBundle("DeliveryLotMonitor_Res");
    return new ArrayList<JABSButton>();
  }

  @Override
  public Collection<DeliveryLoad> getCollection(SelectionCriteria conditions) throws Exception
  {
    // The status condition is added to the caller's criteria object itself, so those criteria keep
    // it afterwards.
    conditions.addCondition("status", 1, Integer.valueOf(neededDeliveryLoadStatus), 9);
    return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericGetAll(conditions, DeliveryLoad.class);
  }

  @Override
  protected IABSTableModel initTableModel()
  {
    return new DeliveryLotMonitorInitializedTableModel();
  }

  @Override
  protected DataEntryFormIC createDataEntryDialog() throws Exception
  {
    return null;
  }

  @Override
  public void deleteRecord(long id) throws Exception
  {
  }
}
