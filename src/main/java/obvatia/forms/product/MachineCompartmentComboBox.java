/*
 * Fills a combo box with the machine compartments of one washing process, loaded from the product
 * manager. The private constructor and the factory give the combo box and this class the same
 * model, so refresh changes what the list shows.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.MachineCompartment;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of the machine compartments that wash with a washing process. */
public class MachineCompartmentComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private final POCodeMLDescriptionTableModel model;

  private MachineCompartmentComboBox(DTODialogInfo dialogInfo, POCodeMLDescriptionTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static MachineCompartmentComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new MachineCompartmentComboBox(dialogInfo, new POCodeMLDescriptionTableModel());
  }

  /** Offers the compartments of the washing process. */
  public void refresh(long washingProcessID)
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      // The filter compares the compartment's washingProcessID with the given ID; the numeric
      // operator arguments are passed as they stand.
      sc.addCondition("washingProcessID", 1, Long.valueOf(washingProcessID), 9);
      model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc,
          MachineCompartment.class));
    }
    catch (Exception ex)
    {
      // On failure the handler reports the error and the model keeps the entries it had before.
      ExceptionHandler.handle(ex);
    }
  }
}
