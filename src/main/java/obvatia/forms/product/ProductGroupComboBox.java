/*
 * Fills a combo box with product groups read from the product manager, for a given plant. The
 * factory creates the model and hands it to both the superclass and this class, so the data set in
 * refresh is the data the list shows.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.ProductGroup;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of product groups: code and description. */
public class ProductGroupComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private final POCodeMLDescriptionTableModel model;

  private ProductGroupComboBox(DTODialogInfo dialogInfo, POCodeMLDescriptionTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static ProductGroupComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new ProductGroupComboBox(dialogInfo, new POCodeMLDescriptionTableModel());
  }

  /** Lists the product groups of the plant. */
  public void refreshForPlant(long plantID)
  {
    SelectionCriteria sc = new SelectionCriteria();
    // Filters on the PLANT_ID column with the numeric operator arguments as given; the criteria
    // are then passed to the shared loader.
    sc.addCondition("PLANT_ID", 1, Long.valueOf(plantID), 9);
    refresh(sc);
  }

  /** Lists the objects meeting the criteria (null: all). */
  private void refresh(SelectionCriteria sc)
  {
    try
    {
      // The whole list is replaced in one step; if the call throws, the handler reports it and the
      // model keeps the groups it had before.
      model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, ProductGroup.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
