/*
 * Lists fabrics from the product manager in a combo box, narrowed by whether each fabric is used
 * for emblems. The factory creates the box empty. refreshForEmblem or refreshAndExcludeForEmblem
 * must run to fill it, and each call replaces the whole list.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Fabric;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of fabrics: code and description. */
public class FabricComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  /**
   * Kept as a typed field so refresh can set the list without casting getModel.
   */
  private final POCodeMLDescriptionTableModel model;

  private FabricComboBox(DTODialogInfo dialogInfo, POCodeMLDescriptionTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static FabricComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new FabricComboBox(dialogInfo, new POCodeMLDescriptionTableModel());
  }

  /** Lists the fabrics not used for emblems. */
  public void refreshAndExcludeForEmblem()
  {
    SelectionCriteria sc = new SelectionCriteria();
    // Matches only fabrics whose usedForEmblem is "N"; refreshForEmblem uses "Y" instead.
    sc.addCondition("usedForEmblem", 1, "N", 9);
    refresh(sc);
  }

  /** Lists the objects meeting the criteria (null: all). */
  private void refresh(SelectionCriteria sc)
  {
    try
    {
      // The list is replaced only on success. On a server error the handler is called and the old
      // list stays.
      model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, Fabric.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }


  /** The fabrics of emblems. */
  public void refreshForEmblem()
  {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("usedForEmblem", 1, "Y", 9);
    refresh(sc);
  }

}
