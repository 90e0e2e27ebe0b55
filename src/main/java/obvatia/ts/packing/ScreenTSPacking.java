/*
 * Shows the packing notes of the workstation's plant department and lets a user pack one by
 * scanning its container. Both setInitialMode and the closing of the scan dialog call
 * loadPackingNotes, which asks the delivery manager for all packing notes with that department id.
 * Logout shows screen 1.
 */
package obvatia.ts.packing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.JBasePanelNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Touchscreen packing (screen 2): the packing notes of the workstation's plant department; a selected note is packed
 * by scanning its container (ScanContainerDlg).
 */
public class ScreenTSPacking extends JBasePanelNewTS
{
  private PackingTable packingTable;
  private ButtonTSUI btnScanContainer;
  private ButtonTSUI btnLogout;

  public ScreenTSPacking(DTODialogInfo dialogInfo, Frame parentFrame)
  {
    super(dialogInfo, parentFrame);
    res = ABSResourceBundle.getBundle("TSPacking_Res");
    JLabel lblTitle = new JLabel(res.getString("lblFormTitle"));
    lblTitle.setFont(TSSettingsUI.TITLE_FONT);
    JPanel north = new JPanel(new BorderLayout());
    north.add(lblTitle, BorderLayout.WEST);
    setNorthToolbar(north);
    packingTable = new PackingTable(getDialogInfo());
    setContentNorth(packingTable);
    btnScanContainer = new ButtonTSUI(res.getString("btnScanContainer"), true);
    btnLogout = new ButtonTSUI(res.getString("btnLogout"), true);
    btnScanContainer.addActionListener(this);
    btnLogout.addActionListener(this);
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(btnScanContainer);
    south.add(btnLogout);
    setSouthToolbar(south);
  }

  @Override
  public void setInitialMode()
  {
    super.setInitialMode();
    loadPackingNotes();
  }

  private void loadPackingNotes()
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      // Only one condition is added: PLANT_DEPARTMENT_ID equal to the workstation's department id.
      // If getPlantDepartment returns null, the NullPointerException is caught below and shown in
      // a dialog.
      sc.addCondition("PLANT_DEPARTMENT_ID", SelectionCriteria.EQUAL,
          Long.valueOf(ABSSettings.getWorkstationSettings().getPlantDepartment().getID()), SelectionCriteria.AND);
      packingTable.setPackingItems(ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo())
          .genericGetAll(sc, PackingNote.class));
      packingTable.populate(null);
    }
    catch (Exception ex)
    {
      // On failure the error is shown in a dialog, and the table keeps its previous rows.
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
    }
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnScanContainer)
    {
      // The selected view row is mapped to a model row, as the table can be sorted; without a
      // selection no dialog is built.
      int row = packingTable.table.convertViewRowToModelRow(packingTable.table.getSelectedRow());
      if (row < 0)
      {
        return;
      }
      ScanContainerDlg dlg = new ScanContainerDlg(getDialogInfo(), getParentFrame(),
          (PackingNote) packingTable.tableModel.getObjectAt(row));
      // Each close of the dialog, reported by windowClosed once it is disposed, reloads the notes,
      // so the table shows them as they are after the scan.
      dlg.addWindowListener(new WindowAdapter()
      {
        public void windowClosed(WindowEvent we)
        {
          loadPackingNotes();
        }
      });
    }
    else if (e.getSource() == btnLogout)
    {
      // Logout shows screen 1 of the frame.
      showScreen(1);
    }
  }
}
