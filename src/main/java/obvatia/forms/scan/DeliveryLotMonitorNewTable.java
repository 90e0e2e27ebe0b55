/*
 * Lists new delivery lots and lets the user initialize the selected one on the application server.
 * On success it reloads this table and the parent monitor's initialized and outscanned tables,
 * because the lot moves between them. It then selects the first remaining row and prints the
 * garment collection list in the background. The toolbar button's enabled state follows the
 * selection, via valueChanged.
 */
package obvatia.forms.scan;

import obvatia.bl.scan.DeliveryLoad;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.scan.DeliveryLotMonitorNewTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DeliveryLotMonitorNewTable extends DeliveryLotMonitorGenericTable implements
        ListSelectionListener {

    //**************************************************************************
    // Members
    //**************************************************************************

    private JABSButton btnInitialize;

    //**************************************************************************
    // Constructor
    //**************************************************************************

    public DeliveryLotMonitorNewTable(JABSPresentationObject parentDataEntryForm) {
        super(parentDataEntryForm);
        // Inherited status filter for this table; the initialized-lots table uses 2.
        neededDeliveryLoadStatus = 1;
    }

    //**************************************************************************
    // Methods
    //**************************************************************************

    @Override
    protected ArrayList<JABSButton> getButtonsToolBarSpecial() {
        super.getButtonsToolBarSpecial();
        ArrayList<JABSButton> listToolBar = new ArrayList<JABSButton>();

        this.btnInitialize = new JABSButton(true);
        this.btnInitialize.setText(res.getString("btnInitialize"));
        this.btnInitialize.setTABTraverseable(false);
        this.btnInitialize.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/next.gif"));
        // Enabled only when canEnable() holds and at least one row is selected; valueChanged
        // re-applies the same rule.
        this.btnInitialize.setEnabled(canEnable() && table.getSelectedRows().length > 0);
        this.btnInitialize.addActionListener(e -> actionInitialize());
        listToolBar.add(this.btnInitialize);

        return listToolBar;
    }

    private void actionInitialize() {
        // The lot is captured before populate(), so its ID stays usable for printing after the
        // refresh removes it from this table.
        DeliveryLoad currentDeliveryLoad = (DeliveryLoad) this.getSelectedObject();
        if (currentDeliveryLoad != null) {
            try {
                // Only ServerArchipelException is caught, and it skips everything after this call.
                // A failed initialization therefore shows an error dialog, with no refresh and no
                // print.
                ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
                        .callInitializeDeliveryLoad(currentDeliveryLoad.getID());

                JOptionPane.showMessageDialog(this,
                        res.getString("msgInitializationWithSuccess"),
                        res.getString("msgInfo"),
                        JOptionPane.INFORMATION_MESSAGE);

                // Refreshes all three lists in turn, casting the parent to JDeliveryLotMonitor;
                // the lot has left this table and now belongs in the others.
                populate();
                ((JDeliveryLotMonitor) getParentPresentationObject())
                        .getInitializedDeliveryLots().populate();
                ((JDeliveryLotMonitor) getParentPresentationObject())
                        .getOutscanedDeliveryLots().populate();
                tableRequestFocus();

                // Print report after successful initialization
                new PrintReportGarmentCollectionListThread(getDialogInfo(),
                        currentDeliveryLoad.getID()).start();

            } catch (ServerArchipelException exc) {
                ExceptionHandler.handleWithDialog(exc,
                        res.getString("msgErrorWhileCallingInitializeLoad"));
            }
        } else {
            // With no selection, only a warning is shown and the server is not called.
            JOptionPane.showMessageDialog(this, res.getString("msgDeliveryLotNotSelected"),
                    res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
        }
    }
    
    @Override
    protected IABSTableModel initTableModel() {
        return new DeliveryLotMonitorNewTableModel();
    }

    private void tableRequestFocus() {
        // the table may be empty after the last new lot was initialized
        if (table.getRowCount() > 0) {
            // Selects the top row, for example row 0 of 3 remaining lots; JTable rejects this
            // interval when the table has no rows.
            table.setRowSelectionInterval(0, 0);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Assumes the button already exists, so getButtonsToolBarSpecial must run before selection
        // events arrive.
        this.btnInitialize.setEnabled(canEnable() && table.getSelectedRows().length > 0);
    }

}
