/*
 * Collects how many expiration stickers to print for 6 and for 12 months and previews
 * ExpirationSticker.rpt for one lot. initializeMainPanel builds the two spin fields and loads the
 * bundle. setInputParameters supplies the lot. actionOk reads both counts and passes them with the
 * lot's data as report parameters.
 */
package obvatia.forms.enhancedcleanroom;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JLabel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.enhancedcleanroom.ExternalSterilizationLot;
import obvatia.forms.ABSSelectionDialog;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSSpinField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/** Prints expiration stickers (ExpirationSticker.rpt) of a lot: how many for 6 and for 12 months of expiration. */
public class PrintExpirationStickersDialog extends ABSSelectionDialog
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res;
  private JABSSpinField sf6Month;
  private JABSSpinField sf12Month;
  private ExternalSterilizationLot lot;

  public PrintExpirationStickersDialog(DTODialogInfo dialogInfo, Frame frame)
  {
    super(dialogInfo, frame);
    setTitle(res.getString("titlePrintExpirationStickers"));
  }

  @Override
  public void initializeMainPanel() throws Exception
  {
    res = ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res");
    mainPanel = new ABSGridBagPanel(getDialogInfo());
    sf6Month = new JABSSpinField();
    // Each count is limited to 0 through 9999, so the report never gets a negative number.
    sf6Month.setMinMaxValues(0, 9999);
    sf6Month.setName("sf6Month");
    sf12Month = new JABSSpinField();
    sf12Month.setMinMaxValues(0, 9999);
    sf12Month.setName("sf12Month");
    mainPanel.addComponent(new JLabel(res.getString("lblNoOfTickets")), 1, 2);
    mainPanel.addComponent(new JLabel(res.getString("lbl6Month")), 2, 1);
    mainPanel.addComponent(sf6Month, 2, 2);
    mainPanel.addComponent(new JLabel(res.getString("lbl12Month")), 3, 1);
    mainPanel.addComponent(sf12Month, 3, 2);
  }

  /** The lot whose stickers are printed, shown near the component. */
  public void setInputParameters(ExternalSterilizationLot lot, Component parent)
  {
    // Must be called before OK. With no lot set, actionOk prints nothing.
    this.lot = lot;
    setLocationRelativeTo(parent);
  }

  /** Previews the stickers (none asked: nothing is printed). */
  @Override
  public boolean actionOk()
  {
    // Returns true without printing when there is no lot, or when both counts are 0. For example,
    // counts 0 and 3 go on to print, and 0 and 0 do not.
    if (lot == null || sf6Month.getIntValue() == 0 && sf12Month.getIntValue() == 0)
      return true;
    try
    {
      ReportEngineNew ren = new ReportEngineNew("ExpirationSticker.rpt");
      // All report parameters are passed as strings. Numbers and the date go through
      // String.valueOf.
      ren.setParameter("{?PARAM_LOT_NR}", String.valueOf(lot.getLotNumber()));
      ren.setParameter("{?PARAM_LOT_EXPIRATION_DATE}", String.valueOf(lot.getSterilizationDate()));
      ren.setParameter("{?PARAM_NR_OF_6_MONTHS}", String.valueOf(sf6Month.getIntValue()));
      ren.setParameter("{?PARAM_NR_OF_12_MONTHS}", String.valueOf(sf12Month.getIntValue()));
      PrintingEngineManager.getInstance().printPreview(ren);
    }
    catch (Exception ex)
    {
      // A failing preview is reported and false is returned instead of true.
      ExceptionHandler.handle(ex);
      return false;
    }
    return true;
  }
}
