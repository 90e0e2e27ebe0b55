/*
 * Offers external sterilization lots in a combo box that shows the lot number and the
 * sterilization date. createComboBox is the only way to build one, because it supplies the
 * two-column model the constructor keeps. refresh loads lots for the current business unit with a
 * statusActive condition and replaces the model's rows.
 */
package obvatia.forms.enhancedcleanroom;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A combo box of the active external sterilization lots: lot number and sterilization date. */
public class SterilizationLotComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  private final ABSPOTableModel model;

  /**
   * Private, so every instance gets its model from createComboBox.
   */
  private SterilizationLotComboBox(DTODialogInfo dialogInfo, ABSPOTableModel model)
  {
    super(dialogInfo, model);
    this.model = model;
  }

  public static SterilizationLotComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new SterilizationLotComboBox(dialogInfo, new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      public int getColumnCount()
      {
        return 2;
      }

      public Object getValueAt(int row, int col)
      {
        ExternalSterilizationLot lot = (ExternalSterilizationLot) getObjectAt(row);
        // Column 0 is the lot number, and any other column gives the sterilization date.
        return col == 0 ? lot.getLotNumber() : lot.getSterilizationDate();
      }
    });
  }

  /** Lists the active lots of the business unit the customer's (number) items can be sterilized with. */
  public void refresh(long customerNumber)
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      // The lots are limited to the current business unit from the settings.
      sc.addCondition("businessUnit", 1, ABSSettings.getCurrentBusinessUnit().getID(), 9);
      sc.addCondition("statusActive", 1, 2, 9);
      model.setDataArray(ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericGetAll(sc, ExternalSterilizationLot.class));
    }
    catch (Exception ex)
    {
      // On failure the error is reported and the model keeps its earlier rows.
      ExceptionHandler.handle(ex);
    }
  }
}
