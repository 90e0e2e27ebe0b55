/*
 * Lists delivery lots that have been initialized, with a toolbar button that reprints the garment
 * correction list for the selected lot. The inherited table is filtered by the status value set in
 * the constructor and backed by its own table model. The reprint button is built in the toolbar
 * hook and re-enabled from the selection listener. The report itself is produced on a separate
 * thread, so the UI returns at once.
 */
package obvatia.forms.scan;

import obvatia.bl.scan.DeliveryLoad;
import obvatia.models.scan.DeliveryLotMonitorInitializedTableModel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DeliveryLotMonitorInitializedTable extends DeliveryLotMonitorGenericTable implements
        ListSelectionListener {

    //**************************************************************************
    // Members
    //**************************************************************************

    private JABSButton btnReprintGarmentCorrectionList;

    //**************************************************************************
    // Constructor
    //**************************************************************************

    public DeliveryLotMonitorInitializedTable(JABSPresentationObject parentDataEntryForm) {
        super(parentDataEntryForm);
        // Sets the inherited status filter for this table; the new-lots table sets 1 instead.
        neededDeliveryLoadStatus = 2;
    }

    //**************************************************************************
    // Methods
    //**************************************************************************

    @Override
    protected ArrayList<JABSButton> getButtonsToolBarSpecial() {
        // The base result is discarded; only the button built here goes to the toolbar.
        super.getButtonsToolBarSpecial();
        ArrayList<JABSButton> listToolBar = new ArrayList<JABSButton>();

        this.btnReprintGarmentCorrectionList = new JABSButton(true);
        this.btnReprintGarmentCorrectionList.setText(res.getString("btnReprintGarmentCorrectionList"));
        this.btnReprintGarmentCorrectionList.setTABTraverseable(false);
        this.btnReprintGarmentCorrectionList.setIcon(ABSIconProvider.getInstance()
                .getImageIcon("/obvatia/icons/printreport.gif"));
        // Starts disabled unless a row is already selected, using the same test that valueChanged
        // repeats on each selection change.
        this.btnReprintGarmentCorrectionList
                .setEnabled(canEnable() && table.getSelectedRows().length > 0);
        this.btnReprintGarmentCorrectionList.addActionListener(e -> printReportGarmentCorrectionListAction());
        listToolBar.add(this.btnReprintGarmentCorrectionList);

        return listToolBar;
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new DeliveryLotMonitorInitializedTableModel();
    }

    public void printReportGarmentCorrectionListAction() {
        try {

            // The selected object is cast to DeliveryLoad for its ID, and the print runs on its
            // own thread; any exception from the cast, lookup or thread start goes to
            // ExceptionHandler.
            new PrintReportGarmentCollectionListThread(getDialogInfo(),
                    ((DeliveryLoad) getSelectedObject()).getID()).start();

        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Relies on getButtonsToolBarSpecial having already created the button before any
        // selection event arrives.
        this.btnReprintGarmentCorrectionList.setEnabled(canEnable()
                && table.getSelectedRows().length > 0);
    }

}
