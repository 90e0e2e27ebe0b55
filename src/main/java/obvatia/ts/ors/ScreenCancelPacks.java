/*
 * Lets a touchscreen user cancel packs assembled at this workstation. setInitialMode asks the ORS
 * manager for the workstation's packs to cancel and fills the table. The cancel button maps the
 * selected view row to a model row, asks for confirmation, cancels that pack by its id, and then
 * reloads. Back shows the screen whose id was passed to the constructor.
 */
package obvatia.ts.ors;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.ors.UniqueORPack;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JABSOptionPane;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Cancel packs (screen 5): the packs assembled at this workstation, latest first; a selected one is cancelled after a
 * confirmation. Back returns to the screen that opened it.
 */
public class ScreenCancelPacks extends JBasePanelNewTS
{
  /**
   * This is the id of the screen Back shows. It is fixed at construction, so one instance always
   * returns to the same screen.
   */
  private final int returnScreen;
  private CancelPacksTable cancelPacksTable;
  private ButtonTSUI btnCancelPack;
  private ButtonTSUI btnBack;

  public ScreenCancelPacks(DTODialogInfo dialogInfo, TSAppAssembleORPacks parentFrame, int returnScreen)
  {
    super(dialogInfo, parentFrame);
    // res is a field of the base panel; it must be set here before any text is read from it below.
    res = ABSResourceBundle.getBundle("TSAppAssembleORPacks_Res");
    this.returnScreen = returnScreen;
    JLabel lblTitle = new JLabel(res.getString("lblTitleCancelPacks"));
    lblTitle.setFont(TSSettingsNewTS.TITLE_FONT);
    JPanel north = new JPanel(new BorderLayout());
    north.add(lblTitle, BorderLayout.WEST);
    setNorthToolbar(north);
    cancelPacksTable = new CancelPacksTable(getDialogInfo());
    setContentNorth(cancelPacksTable);
    btnCancelPack = new ButtonTSUI(res.getString("btnCancelPack"), true);
    btnBack = new ButtonTSUI(res.getString("btnBack"), true);
    btnCancelPack.addActionListener(this);
    btnBack.addActionListener(this);
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(btnCancelPack);
    south.add(btnBack);
    setSouthToolbar(south);
  }

  @Override
  public void setInitialMode()
  {
    super.setInitialMode();
    try
    {
      cancelPacksTable.setCancelPacksItems(ProxyAppServer.getInstance().getOrsMgr(getDialogInfo())
          .getPacksToCancel(ABSSettings.getWorkstationSettings().getID()));
      // The table is refilled only after a successful load; a failed load shows the error and
      // leaves the table as it was.
      cancelPacksTable.populate(null);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
    }
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnCancelPack)
    {
      // The table can be sorted, so the view row is mapped to a model row before the pack is read;
      // a row below 0 means nothing is selected.
      int row = cancelPacksTable.table.convertViewRowToModelRow(cancelPacksTable.table.getSelectedRow());
      // The confirmation is only asked when a row is selected, because of the short-circuit; any
      // answer but Yes leaves the pack as it is.
      if (row < 0 || JABSOptionPane.showConfirmDialog(getDialogInfo(), this, res.getString("msgConfirmCancelPack"),
          res.getString("msgWarning"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
      {
        return;
      }
      try
      {
        ProxyAppServer.getInstance().getOrsMgr(getDialogInfo())
            .cancelORPack(((UniqueORPack) cancelPacksTable.tableModel.getObjectAt(row)).getID());
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
      // The list is reloaded after the attempt, whether it succeeded or failed, so the table again
      // shows the server's packs.
      setInitialMode();
    }
    else if (e.getSource() == btnBack)
    {
      showScreen(returnScreen);
    }
  }
}
