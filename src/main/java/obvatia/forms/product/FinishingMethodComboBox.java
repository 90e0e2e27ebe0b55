/*
 * Lists finishing methods from the product manager in a combo box. The factory makes the box
 * empty, and the public refresh loads every method because it passes no criteria.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.FinishingMethod;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of finishing methods: code and description. */
public class FinishingMethodComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  /**
   * A typed model is kept so refresh needs no cast of getModel.
   */
  private final POCodeMLDescriptionTableModel model;

  private FinishingMethodComboBox(DTODialogInfo dialogInfo, POCodeMLDescriptionTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static FinishingMethodComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new FinishingMethodComboBox(dialogInfo, new POCodeMLDescriptionTableModel());
  }

  public void refresh()
  {
    refresh(null);
  }

  /** Lists the objects meeting the criteria (null: all). */
  private void refresh(SelectionCriteria sc)
  {
    try
    {
      // On a server error the handler is called and the list shown before stays.
      model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, FinishingMethod.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
