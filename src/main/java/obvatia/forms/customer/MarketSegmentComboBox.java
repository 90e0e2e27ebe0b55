package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.MarketSegment;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of market segments: code and description. */
public class MarketSegmentComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private final POCodeMLDescriptionTableModel model;

  private MarketSegmentComboBox(DTODialogInfo dialogInfo, POCodeMLDescriptionTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static MarketSegmentComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new MarketSegmentComboBox(dialogInfo, new POCodeMLDescriptionTableModel());
  }

  /** Lists the market segments, only the active ones when asked. */
  public void refresh(boolean onlyActive)
  {
    SelectionCriteria sc = new SelectionCriteria();
    if (onlyActive)
      sc.addCondition("ACTIVE", 1, Boolean.TRUE, 9);
    refresh(sc);
  }

  /** Lists the objects meeting the criteria (null: all). */
  private void refresh(SelectionCriteria sc)
  {
    try
    {
      model.setDataArray(ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, MarketSegment.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
