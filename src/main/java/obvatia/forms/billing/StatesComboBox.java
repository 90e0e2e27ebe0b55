/*
 * Builds a combo box of active states. The factory reads the states from the billing manager with
 * no criteria, keeps those marked active and hands them to the private constructor in a
 * code/description table model. As a result, instances can be obtained only through the factory.
 */
package obvatia.forms.billing;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.States;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

/** A combo box of states. */
public class StatesComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private StatesComboBox(DTODialogInfo dialogInfo, POCodeMLDescriptionTableModel model)
  {
    super(dialogInfo, model);
  }

  /** A combo box of the active states. */
  public static StatesComboBox createActiveStatesComboBox(DTODialogInfo dialogInfo)
  {
    POCodeMLDescriptionTableModel model = new POCodeMLDescriptionTableModel();
    List<States> active = new ArrayList<States>();
    try
    {
      for (States s : ProxyAppServer.getInstance().getBillingMgr(dialogInfo).genericGetAll(null, States.class))
        if (s.isActive())
          active.add(s);
    }
    catch (Exception ex)
    {
      // If reading fails, the error is reported and the combo box is still built from the states
      // gathered so far, possibly none.
      ExceptionHandler.handle(ex);
    }
    model.setDataArray(active);
    return new StatesComboBox(dialogInfo, model);
  }
}
