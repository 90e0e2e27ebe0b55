/*
 * Shows the contents of one sort tub in a dialog. The constructor loads the SortTub_Res bundle,
 * builds the widgets and lays them out: a fading title at the top, a grid with the tub and rule
 * fields above a contents table, and a close button at the bottom. It then copies the DTO's tub
 * number, rule description and content list onto the screen and packs the dialog. The table is an
 * anonymous SortTubDetailsContentTable that narrows the visible columns, and the only action is
 * closing the dialog.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortTubContentDetailsDTO;
import obvatia.forms.JABSDialog;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SortTubContentDialog extends JABSDialog {

    private transient ABSResourceBundle res;

    private JLabel lblSortTub;
    private JABSRedisplayField txtSortTub;
    private JLabel lblSortRule;
    private JABSRedisplayField txtSortRule;
    private JABSOKButton btnClose;
    private SortTubDetailsContentTable sortTubDetailsContentTable;

    private SortTubContentDetailsDTO sortTubContentDetailsDTO;

    public SortTubContentDialog(DTODialogInfo dialogInfo, Frame frame, SortTubContentDetailsDTO sortTubContentDetailsDTO) {
        super(dialogInfo, frame, true);

        res = ABSResourceBundle.getBundle("SortTub_Res");
        setTitle(res.getString("titleSortTubContents"));

        this.sortTubContentDetailsDTO = sortTubContentDetailsDTO;

        // The order matters: initComponents reads res, initializeMainPanel adds the fields that
        // initComponents creates, and mapObjectToScreen writes into them. pack must come last so
        // the dialog sizes to the finished layout, and centring on frame uses that size.
        initComponents();
        initializeMainPanel();
        mapObjectToScreen();
        pack();
        setLocationRelativeTo(frame);
    }

    public void initializeMainPanel() {
        getContentPane().add(new JABSFaddingLabel(res.getString("titleSortTubContents")), BorderLayout.NORTH);

        int row = 1;

        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());

        gridBagPanel.addComponent(lblSortTub, row, 1);
        // row++ is a post-increment, so the label and its field share row 1 and the rule pair
        // lands on row 2; the table then takes row 3.
        gridBagPanel.addComponent(txtSortTub, row++, 2, 3, 1);

        gridBagPanel.addComponent(lblSortRule, row, 1);
        gridBagPanel.addComponent(txtSortRule, row++, 2, 3, 1);

        gridBagPanel.addFilledComponent(sortTubDetailsContentTable, row, 1, 4, 1, 2);

        getContentPane().add(gridBagPanel, BorderLayout.CENTER);

        JPanel southPanel = new JPanel();
        southPanel.add(btnClose);

        getContentPane().add(southPanel, BorderLayout.SOUTH);
    }

    private void initComponents() {
        lblSortTub = new JLabel(res.getString("lblSortTub"));
        txtSortTub = new JABSRedisplayField();
        txtSortTub.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        lblSortTub.setLabelFor(txtSortTub);

        lblSortRule = new JLabel(res.getString("lblSortRule"));
        txtSortRule = new JABSRedisplayField();
        txtSortRule.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
        lblSortRule.setLabelFor(txtSortRule);

        // This dialog shows only a subset of the table model's columns
        sortTubDetailsContentTable = new SortTubDetailsContentTable(getDialogInfo()) {
            @Override
            protected TableColumnModel initTableColumnModel() {
                TableColumnModel tcm = new DefaultTableColumnModel();
                // Each TableColumn pairs a model index with a preferred width, so model columns 0,
                // 4 and 8 appear in that order at 150, 200 and 100 pixels.
                tcm.addColumn(new TableColumn(0, 150));
                tcm.addColumn(new TableColumn(4, 200));
                tcm.addColumn(new TableColumn(8, 100));
                return tcm;
            }
        };

        btnClose = new JABSOKButton();
        btnClose.setText(res.getString("btnClose"));
        // Closing only disposes the dialog; no data is written back.
        btnClose.addActionListener((e) -> {
            dispose();
        });
    }

    private void mapObjectToScreen() {
        // A null DTO fails here with a NullPointerException, since the constructor stores it
        // without checking.
        txtSortTub.setText(String.valueOf(sortTubContentDetailsDTO.getTubNumber()));
        txtSortRule.setText(sortTubContentDetailsDTO.getSortingRuleDescription());
        sortTubDetailsContentTable.populate(sortTubContentDetailsDTO.getSortTubDetailsContentDTOList());
    }

}
