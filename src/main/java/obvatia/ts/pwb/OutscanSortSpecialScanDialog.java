/*
 * Shows a modal warning dialog that lists special scans per customer in a three-column table, with
 * OK, Details and Print buttons. The constructor reads the strings and sets the title and icon,
 * then calls jbInit to build the header, table and button panels, and finally places the dialog
 * over the given frame. Callers fill the table through populate, which replaces the model's rows.
 * Print builds a report preview on a separate thread, picking the language from the current user
 * or the plant and passing the current batch id.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Language;
import obvatia.forms.JABSDialog;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.ScrollTablePaneTS;
import obvatia.ts.TableTS;
import obvatia.ts.pwb.model.SpecialScansPerCustomerTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class OutscanSortSpecialScanDialog extends JABSDialog
{
    /**
     * Fields are initialized in the order they are declared, so this bundle is ready before the
     * button fields below read their captions from it.
     */
    private transient ABSResourceBundle res= ABSResourceBundle.getBundle("TSPWB_Res");
    private JABSFaddingLabel titleLabel = new JABSFaddingLabel();
    private String titleForm;
    protected JLabel lblSpecialScan;
    private TableTS customerTable;
    private IABSTableModel tableModel;
    private JButton jButtonOK = new JButton(res.getString("btnOK"));
    private JButton jButtonDetails = new JButton(res.getString("btnDetails"));
    private JButton jButtonPrint = new JButton(res.getString("btnPrint"));
    private static final java.lang.String REPORT_NAME = "MissingProducts.rpt";
    protected Frame tsParent;
    
    /**
     * ctor
     * */
    public OutscanSortSpecialScanDialog(DTODialogInfo dialogInfo, Frame f)
    {
        super( dialogInfo );

        // titleForm must be set before jbInit runs, because jbInit copies it into titleLabel and
        // the window title.
        titleForm = res.getString("Warning");
        tsParent = f;

        //init title and icon
        setTitle(res.getString("titleOutscanSortSpecialScan"));
        setIconImage(ABSIconProvider.getInstance().getImage("/obvatia/icons/abstitle.gif"));
        setModal(true);
        
        // The layout is packed before positioning, so setLocationRelativeTo can center the dialog
        // using its final size.
        jbInit();
        setLocationRelativeTo(f);
    }

    /**
     * Builds the dialog layout
     * */
    public void jbInit()
    {
        ImageIcon iconOK = ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Ok.gif");
        ImageIcon iconDetails = ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/details.gif");
        ImageIcon iconPrint = ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Print.gif");
        // The model comes from an overridable factory and is kept in a field, because populate
        // later writes rows into this same instance.
        tableModel = createTableModel();
        customerTable = new TableTS(
                tableModel, 
                createTableColumnModel());
        ImageIcon warning = ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Warning.gif");
        lblSpecialScan = new JLabel();
        lblSpecialScan.setText(res.getString("lblSpecialScan"));
        lblSpecialScan.setFont(UIManager.getFont("ABSTitleLabel.font"));
        // The bold variant is derived from the look-and-feel title font that the previous line
        // set, so the label keeps that font's family and size.
        lblSpecialScan.setFont(lblSpecialScan.getFont().deriveFont(Font.BOLD));
        
        titleLabel.setText(titleForm);
        titleLabel.setFont(UIManager.getFont("ABSTitleLabel.font"));
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JLabel lblWarning = new JLabel();
        lblWarning.setIcon(warning);
        ABSGridBagPanel gridBagPanelWarning = new ABSGridBagPanel(getDialogInfo());
        gridBagPanelWarning.addFilledComponent(titleLabel,1,1,2,1,GridBagConstraints.HORIZONTAL);
        gridBagPanelWarning.addComponent(lblWarning,2,1);
        gridBagPanelWarning.addFilledComponent(lblSpecialScan,2,2,2,1,GridBagConstraints.HORIZONTAL);
        ABSGridBagPanel gridBagPanelTable = new ABSGridBagPanel(getDialogInfo());
        ScrollTablePaneTS scrollPane = new ScrollTablePaneTS(customerTable);
        gridBagPanelTable.addFilledComponent(scrollPane,1,2,4,1,GridBagConstraints.HORIZONTAL);
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        JPanel panelButtons =new JPanel();
        panelButtons.setLayout(new GridLayout(1, 0, 15, 15));
        jButtonOK.setIcon(iconOK);
        // OK only closes the dialog; it does not act on the table contents.
        jButtonOK.addActionListener(e -> dispose());
        
        jButtonDetails.setIcon(iconDetails);
        jButtonDetails.addActionListener(e -> {
            // The details dialog gets a null parent and is switched to its special-scan tab before
            // it is shown.
            CompletenessDialog dlg = new CompletenessDialog(getDialogInfo(), null);
            dlg.setSelectedSpecialScanTab();
            dlg.setVisible(true);
        });
        
        jButtonPrint.addActionListener(e -> {
            // Each click starts a new thread, so the server lookup and report preparation run off
            // the Swing event thread.
            new ReportDetails().start();
        });
        jButtonPrint.setIcon(iconPrint);
        
        panelButtons.add(jButtonOK);
        panelButtons.add(jButtonDetails);
        panelButtons.add(jButtonPrint);
        southPanel.add(panelButtons);

        //added to form
        setLayout(new BorderLayout());
        add(gridBagPanelWarning,BorderLayout.NORTH);
        add(gridBagPanelTable,BorderLayout.CENTER);
        add(southPanel,BorderLayout.SOUTH);

        // This runs after the constructor's setTitle call, so the window shows the Warning text.
        setTitle(titleForm);
        setResizable(true);
        pack();
    }

    protected IABSTableModel createTableModel()
    {
        return new SpecialScansPerCustomerTableModel();
    }

    protected TableColumnModel createTableColumnModel()
    {
        // Each TableColumn(modelIndex, width) binds model columns 0, 1 and 2 with preferred widths
        // of 140, 300 and 70 pixels.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn( 0, 140));
        tcm.addColumn(new TableColumn( 1, 300));
        tcm.addColumn(new TableColumn( 2, 70));

        return tcm;
    }

    public void populate(ArrayList data)
    {
        // Rows are replaced with the given list. The first row is selected only when rows exist,
        // because interval 0..0 would be out of range on an empty table.
        tableModel.setDataArray(data);
        if (tableModel.getRowCount() > 0)
            customerTable.setRowSelectionInterval(0,0);
    }

    private class ReportDetails extends Thread
    {
        ReportDetails()
        {
        }

        @Override
        public void run()
        {
            try
            {
                ReportEngineNew ren = new ReportEngineNew(REPORT_NAME);
                // Each branch sets the language. The user's language is used when it has translate
                // description set, otherwise the plant language. The result is then reloaded by
                // its ID to get its code.
                Language language = null;
                //check user language
                if (ABSSettings.getCurrentLanguage().isTranslateDescription())
                    language = ABSSettings.getCurrentLanguage();
                else
                    language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();
                //load to get code
                language = (Language) (Object) (ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo())).genericLoad(((Language) language).getID(),
                        Language.class);
                //set parameters
                ren.setParameter("{?PARAM_LANGUAGECODE}", ((Language)language).getCode());
                // Reads the batch ID from the shared PWBSettings.batch, so a batch must be set
                // before Print is pressed.
                ren.setParameter("{?PARAM_BATCH_ID}", String.valueOf(PWBSettings.batch.getID()));
                // The presort number is passed as the string "-1".
                ren.setParameter("{?PARAM_PRESORTNUMBER}", String.valueOf(-1));

                //print report
                PrintingEngineManager.getInstance().printPreview(ren);
            }
            catch (Exception e)
            {
                // Any failure, whether in the language load, the parameters or the preview, is
                // passed to ExceptionHandler, and no preview opens.
                ExceptionHandler.handle(e);
            }
        }
    }
}
