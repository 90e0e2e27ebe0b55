/*
 * Shows the presort batches of the batch held in PWBSettings.batch in a modal table, with the
 * batch's year, week and production code above it and a close button below. The constructor first
 * builds the layout in jbInit, which also stores the batch, and only then calls populateTable,
 * because the server query needs that batch's ID. populateTable loads the rows into the table
 * model and then selects the row whose ID matches the presort batch the server reports as current.
 * MyTableCellRenderer reads the same table model to paint closed presort batches red.
 */
package obvatia.ts.pwb;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.PresortBatch;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.ScrollTablePaneTS;
import obvatia.ts.TSSettings;
import obvatia.ts.TableCellRendererTS;
import obvatia.ts.TableTS;
import obvatia.ts.TextFieldTS;
import obvatia.ts.pwb.model.BatchDetailsTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BatchDetailsDialog extends JABSDialog
{
    /**
     * Resource bundle for every label and message text; it is transient, so it is not part of the
     * dialog's serialized state.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
    
    private TableTS batchDetailsTable;    
    private IABSTableModel tableModel;
    private TableColumnModel tableColumnModel;
    
    private Batch batch;
    
    /**
     * Created during field initialization, after res is set above it, so the bundle lookup for its
     * caption already works.
     */
    private JButton jButtonClose = new JButton(res.getString("btnClose"));


    public BatchDetailsDialog(DTODialogInfo dialogInfo, JDialog parent)
    {    
        super(dialogInfo, parent);      
        jbInit();
        setModal(true);
        setTitle(res.getString("View_Batch_Details"));
        populateTable();
        pack();
        ABSTSApplication.centerApplication(this);
    }

    private void jbInit()
    {              
        JABSFaddingLabel title = new JABSFaddingLabel();
        title.setText(res.getString("titleBatchDetails"));
        title.setFont(TSSettings.TEXT_FIELD_FONT);
        JLabel lblYearWeek = new JLabel();
        lblYearWeek.setText(res.getString("lblYearWeek_Text_closeBatch"));
        lblYearWeek.setFont(TSSettings.BUTTON_BIG_FONT);
        TextFieldTS txtYear = new TextFieldTS();
        txtYear.setPreferredSize(new Dimension(60, 30));
        TextFieldTS txtWeek = new TextFieldTS();
        txtWeek.setPreferredSize(ABSGridBagPanel.TINY_2_FIELD);
        // This second call replaces the TINY_2_FIELD size set just before, so the week field ends
        // up 40 by 30.
        txtWeek.setPreferredSize(new Dimension(40, 30));
        JLabel lblBatch = new JLabel();
        lblBatch.setText(res.getString("lblBatch_Text_closeBatch"));
        lblBatch.setFont(TSSettings.BUTTON_BIG_FONT);
        TextFieldTS txtBatch = new TextFieldTS();
        txtBatch.setPreferredSize(new Dimension(100, 30));
        // The production code field is display-only; its background is set below from the batch
        // colour.
        txtBatch.setEditable(false);;
        
        ImageIcon iconClose = ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Ok.gif");
        jButtonClose.setIcon(iconClose);
        // Closing just disposes the dialog; nothing is saved.
        jButtonClose.addActionListener(e -> dispose());
        
        batchDetailsTable = new TableTS(createTableModel(), createTableColumnModel());        
        
        // PWBSettings.batch must already be set when the dialog is built, since its year, week,
        // code and colour are read immediately below and its ID is used later by populateTable.
        batch = PWBSettings.batch;
        
        txtYear.setText("" + batch.getYear());
        txtWeek.setText("" + batch.getWeek());
        txtBatch.setText(batch.getBatchProductionCode(PWBSettings.BATCH_USAGE));
        // The batch colour's screen colour is a hex string, converted to a Color for the field
        // background.
        txtBatch.setBackground(ABSStringUtils.getColorFromHexaValue(batch.getBatchColor().getScreenColor()));
        
        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());        
        gridBagPanel.addFilledComponent(title, 1, 1, 4, 1, 2);
        gridBagPanel.addFilledComponent(lblYearWeek, 2, 1, 1, 1, 2);
        gridBagPanel.addFilledComponent(txtYear, 2, 2, 1, 1, 2);
        gridBagPanel.addFilledComponent(txtWeek, 2, 3, 1, 1, 2);       
        gridBagPanel.addFilledComponent(lblBatch, 3, 1, 1, 1, 2);
        gridBagPanel.addFilledComponent(txtBatch, 3, 2, 1, 1, 2);
           
        ABSGridBagPanel gridBagPanelTable = new ABSGridBagPanel(getDialogInfo());        
        ScrollTablePaneTS scrollPane = new ScrollTablePaneTS(batchDetailsTable);
        gridBagPanelTable.addFilledComponent(scrollPane, 1, 2, 4, 1, 2);
        
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));        
        southPanel.add(jButtonClose);

        // The model index of view column 0 is used to pick the column that gets the red-marking
        // renderer.
        int viewCol = batchDetailsTable.convertColumnIndexToModel(0);
        batchDetailsTable.getColumnModel().getColumn(viewCol).setCellRenderer(new MyTableCellRenderer());        
        setLayout(new BorderLayout());
        add(gridBagPanel, BorderLayout.NORTH);
        add(gridBagPanelTable, BorderLayout.CENTER);
        add(southPanel, BorderLayout.SOUTH);
        setResizable(true);
    }
   
   
    protected TableColumnModel createTableColumnModel()
    {
        tableColumnModel = new DefaultTableColumnModel();
        int idx = 0;
        // Three columns bound to model indices 0, 1 and 2; the post-increment means the third
        // column reuses idx without advancing it, giving widths 70, 120 and 70.
        tableColumnModel.addColumn(new TableColumn(idx++, 70));
        tableColumnModel.addColumn(new TableColumn(idx++, 120));
        tableColumnModel.addColumn(new TableColumn(idx, 70));
        return tableColumnModel;
    }

    protected IABSTableModel createTableModel()
    {
        // The model is kept in a field because populateTable and the renderer read rows and IDs
        // from it.
        tableModel = new BatchDetailsTableModel();
        return tableModel;
    }

    @SuppressWarnings("rawtypes")
    protected ArrayList getDataArrayForSelection() throws Exception
    {
        // Asks the application server for the presort batch rows of the stored batch's ID;
        // exceptions pass to populateTable.
        return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getPresortBatchDetails(batch.getID());
    }

    @SuppressWarnings("rawtypes")
    public void populateTable()
    {
        try
        {
            // The wait cursor stays on through both server calls and is reset in finally, even
            // when a call fails.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));            
            ArrayList data = getDataArrayForSelection();
            tableModel.setDataArray(data);
            // A result of zero or less means no current presort batch, and no row is selected.
            long currentPresortBatchID = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getUniquePresortBatch(PWBSettings.batch.getID(), PWBSettings.presortNumber);
            if (currentPresortBatchID > 0)
            {
                int row = 0;
                int nrRows = batchDetailsTable.getRowCount();
               
                // select the row of the current presort batch
                for (int i = 0; i < nrRows; i++)
                {
                    if (tableModel.getRowID(i) == currentPresortBatchID)
                    {
                        row = batchDetailsTable.convertModelRowToViewRow(i);
                        break;
                    }
                }                
                // When no row ID matches, row stays 0, so the first view row is selected.
                batchDetailsTable.setRowSelectionInterval(row, row);               
            }
        } catch (ServerArchipelException sae) {
            // Server errors are reported with an empty extra message, other exceptions with their
            // own message.
            ExceptionHandler.handleWithDialog(sae, "");
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }
   
    public class MyTableCellRenderer extends TableCellRendererTS
    { 
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {      
            // Null cells get the default rendering and skip the closed-batch check, which needs a
            // row object.
            if (value == null)
            {
                Component comp = super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, col);
                return comp;
            }
                       
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);            
            // Selected rows keep the selection colours, so the red marking only shows on
            // unselected rows.
            if (isSelected) {                
                return c;
            }        
            
            
            PresortBatch presortBatch = (PresortBatch) tableModel.getObjectAt(row);
            if (presortBatch.isClosed())
            {
                // Red marks a closed presort batch; the colour is set on this renderer before c is
                // returned.
                setBackground(Color.RED);
            }
            return c;  
        }
    } 
}
