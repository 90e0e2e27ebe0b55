/*
 * Lists the turnover groups that belong to a given tax group. The box starts empty and is filled
 * only by refresh, which loads every turnover group from the billing manager and keeps the
 * matching ones on the client. The model is kept in a field so refresh can replace its rows.
 */
package obvatia.forms.billing;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.TurnoverGroup;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;

/** A combo box of the turnover groups of a tax group. */
public class TurnoverGroupComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private final POCodeMLDescriptionTableModel model;

  private TurnoverGroupComboBox(DTODialogInfo dialogInfo, POCodeMLDescriptionTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static TurnoverGroupComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new TurnoverGroupComboBox(dialogInfo, new POCodeMLDescriptionTableModel());
  }

  /** Lists the turnover groups of the tax group (-1: all turnover groups; 0: no tax group, none). */
  public void refresh(long taxGroupID)
  {
    List<TurnoverGroup> groups = new ArrayList<TurnoverGroup>();
    try
    {
      // Every turnover group is fetched and the filtering happens here. -1 keeps them all. Any
      // other ID keeps only groups whose tax group has that ID, so groups without a tax group are
      // dropped unless -1 is given.
      for (TurnoverGroup g : ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).genericGetAll(null, TurnoverGroup.class))
        if (taxGroupID == -1 || (g.getTaxGroup() != null && g.getTaxGroup().getID() == taxGroupID))
          groups.add(g);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    // This runs after a failure too, so the old list is replaced by whatever was gathered before
    // the error, possibly nothing.
    model.setDataArray(groups);
  }
}
