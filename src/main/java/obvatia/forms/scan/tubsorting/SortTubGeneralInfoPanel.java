/*
 * Displays the header details of a sort tub in a grid: workstation, tub number, status and sorting
 * rule. The constructor first creates the labels and fields from the SortTub_Res bundle, then
 * places them on three rows. Callers fill them afterwards through mapObjectToScreen, which turns
 * the numeric status into localized text.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortTubDetailsDTO;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

import javax.swing.JLabel;

public class SortTubGeneralInfoPanel extends ABSGridBagPanel {

    private transient ABSResourceBundle res;
    private JLabel lblWorkstation;
    private JABSRedisplayField txtWorkstation;
    private JLabel lblTubNumber;
    private JABSRedisplayField txtTubNumber;
    private JLabel lblStatus;
    private JABSRedisplayField txtStatus;
    private JLabel lblSortingRule;
    private JABSRedisplayField txtSortingRule;

    public SortTubGeneralInfoPanel(DTODialogInfo dialogInfo) {
        super(dialogInfo);
        // initialize must run before jbInit, since jbInit places the components that initialize
        // creates.
        initialize();
        jbInit();
    }

    private void initialize() {
        res = ABSResourceBundle.getBundle("SortTub_Res");

        lblWorkstation = new JLabel(res.getString("lblWorkstation"));
        txtWorkstation = new JABSRedisplayField();
        txtWorkstation.setPreferredSize(ABSGridBagPanel.LONG_4_FIELD);
        lblWorkstation.setLabelFor(txtWorkstation);

        lblTubNumber = new JLabel(res.getString("lblTubNumber"));
        txtTubNumber = new JABSRedisplayField();
        txtTubNumber.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblTubNumber.setLabelFor(txtTubNumber);

        lblStatus = new JLabel(res.getString("lblStatus"));
        txtStatus = new JABSRedisplayField();
        txtStatus.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        lblStatus.setLabelFor(txtStatus);

        lblSortingRule = new JLabel(res.getString("lblSortingRule"));
        txtSortingRule = new JABSRedisplayField();
        txtSortingRule.setPreferredSize(ABSGridBagPanel.LONG_4_FIELD);
        lblSortingRule.setLabelFor(txtSortingRule);

    }

    private void jbInit() {

        int row = 1;
        addComponent(lblWorkstation, row, 1);
        addComponent(txtWorkstation, row++, 2, 3, 1);

        addComponent(lblTubNumber, row, 1);
        addComponent(txtTubNumber, row, 2);
        addComponent(lblStatus, row, 3);
        // Tub number and status share row 2: the tub field sits in column 2, the status label in
        // column 3, and the status field in column 4 through addFilledComponent. After this call,
        // row moves to 3.
        addFilledComponent(txtStatus, row++, 4);

        addComponent(lblSortingRule, row, 1);
        // Sorting rule is the last row, so row is not advanced.
        addComponent(txtSortingRule, row, 2, 3, 1);

    }

    public void mapObjectToScreen(SortTubDetailsDTO sortTubDetailsDTO) {
        txtWorkstation.setText(sortTubDetailsDTO.getWorkstationCode(), sortTubDetailsDTO.getWorkstationDescription());
        txtTubNumber.setText(String.valueOf(sortTubDetailsDTO.getTubNumber()));
        txtStatus.setText(getSortTubStatusDescription(sortTubDetailsDTO.getStatus()));
        txtSortingRule.setText(sortTubDetailsDTO.getSortingRuleDescription());
    }

    /**
     * Maps status codes 0, 1 and 2 to resource strings; any other value, such as 3 or -1, yields
     * an empty string, so the status field shows blank.
     */
    protected String getSortTubStatusDescription(int status) {
        switch (status) {
            case 0:
                return res.getString("statusNew");
            case 1:
                return res.getString("statusSortingInUse");
            case 2:
                return res.getString("statusInUseForItemsWithoutSortRule");
            default:
                return "";
        }
    }

}
