/*
 * Builds a combo box of all emblem fonts, loaded once from the product manager when the factory
 * method runs. There is no refresh method, so the list stays fixed for the life of the box.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.EmblemFont;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.util.ExceptionHandler;

/** A combo box of the fonts of emblem letterings. */
public class EmblemFontComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  /**
   * Private, so the box is only made through createComboBox with its fonts loaded.
   */
  private EmblemFontComboBox(DTODialogInfo dialogInfo, ABSCodeDescriptionTableModel model)
  {
    super(dialogInfo, model);
  }

  public static EmblemFontComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    ABSCodeDescriptionTableModel model = new ABSCodeDescriptionTableModel();
    try
    {
      model.setDataArray(ProxyAppServer.getInstance().getProductMgr(dialogInfo).genericGetAll(null, EmblemFont.class));
    }
    catch (Exception ex)
    {
      // On a server error the box is still returned, with an empty list.
      ExceptionHandler.handle(ex);
    }
    return new EmblemFontComboBox(dialogInfo, model);
  }
}
