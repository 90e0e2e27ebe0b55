/*
 * Shows, for one client's box in the current batch, the products still missing and, when the
 * special residential scans module is available, a second tab of special scans. It also lets the
 * operator print a box-load report for the client delivery note. The overridden DialogFind factory
 * methods build the toolbar, header, tables and column models, and share the module flag and the
 * second table's models through fields. The constructor then fills the header and loads both
 * tables from one server call. The report button starts a background thread that prints, calls the
 * server with the note's ID, notifies registered popup listeners and disables the button, while
 * the dialog disposes itself at once.
 */
package obvatia.ts.pwb;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Language;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonPgDn;
import obvatia.ts.ButtonTS;
import obvatia.ts.DialogFind;
import obvatia.ts.ScrollTablePaneTS;
import obvatia.ts.TSSettings;
import obvatia.ts.TableTS;
import obvatia.ts.TextFieldTS;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class EmptyBoxDialog extends DialogFind
{

    /**
     * createAddHeaderPanel loads this bundle again, because this initializer only runs after the
     * superclass constructor has returned.
     */
    private transient ABSResourceBundle res  = ABSResourceBundle.getBundle( "TSPWB_Res" ); //$NON-NLS-1$
    JLabel lblClient;
    TextFieldTS txtClient;
    JLabel lblBoxNumber;
    TextFieldTS txtBoxNumber;
    TableTS table2;
    /**
     * Assigned only when the module is present, so it is null otherwise. Each use of tableModel2,
     * tableColumnModel2 and table2 is guarded by hasSpecialResidentialScans.
     */
    private transient IABSTableModel tableModel2;
    private transient TableColumnModel tableColumnModel2;

    Batch batch;
    int boxNumber;
    Client client;
    ClientDeliveryNote clientDeliveryNote;
    JTabbedPane tabPanel;

    private ButtonTS reportDetails;

    /**
     * This field has no initializer, so the value written by createPanelToolbar or
     * createTableModel during superclass construction survives. A field initializer would
     * overwrite it once super returns.
     */
    boolean hasSpecialResidentialScans;

    public EmptyBoxDialog(DTODialogInfo dialogInfo, Frame parent, int boxNumber, Client client,
            ClientDeliveryNote clientDeliveryNote)
    {
        // page up, page down and close
        super(dialogInfo, parent, 259);
        setTitle( res.getString( "EmptyBox" ) ); //$NON-NLS-1$
        // Set title that is displayed on top of DialogFind, as set in parent class
        setTitleDialog( res.getString( "EmptyBox" ) ); //$NON-NLS-1$
        // The batch is taken from the shared PWBSettings value at construction, and
        // getDataArrayForSelection reads its ID.
        batch = PWBSettings.batch;
        this.boxNumber = boxNumber;
        this.client = client;
        this.clientDeliveryNote = clientDeliveryNote;
        // With a null client the field stays empty. getDataArrayForSelection still dereferences
        // client, so the resulting exception reaches the generic handler in populateTables.
        if (client != null)
            txtClient.setText(client.getClientNumber() + " | " + client.getName());
        txtBoxNumber.setText("" + boxNumber);
        populateTables();
        // createPanelToolbar creates actionClose disabled. It is enabled here once populateTables
        // has returned, whether or not loading succeeded.
        actionClose.setEnabled(true);
    }

    @Override
    protected JPanel createPanelToolbar(int configuration)
    {

        // The flag is queried both here and in createTableModel, so it is set whichever of the two
        // runs first.
        hasSpecialResidentialScans = ProxyAppServer.getInstance().hasModule(ABSModules.SPECIALRESIDENTIALSCANS);

        JPanel toolbar = new JPanel();
        toolbar.setLayout(new BorderLayout());
        JPanel toolbar1 = new JPanel();
        toolbar1.setLayout(new BoxLayout(toolbar1, BoxLayout.Y_AXIS));
        // The empty CENTER panel takes the spare height, which pushes the buttons in toolbar1 to
        // the bottom of the toolbar.
        toolbar.add(new JPanel(),BorderLayout.CENTER);
        toolbar.add(toolbar1,BorderLayout.SOUTH);

        reportDetails = new ButtonTS();
        
        reportDetails.setPreferredSize(new Dimension( 90, 75));
        
        // The report button is added regardless of the configuration bits.
        ActionTS actionReportDetails = new EmptyBoxAction(getDialogInfo());
        
        reportDetails.setAction(actionReportDetails);
        reportDetails.setIcon(ABSIconProvider.getInstance().getImageIcon(
                "/obvatia/icons/reportcirculatinginventory4.gif")); //$NON-NLS-1$
        toolbar1.add(reportDetails);

        // page up
        if ((configuration & 1) != 0)
        {
            actionPageUp = new ActionPageUp( getDialogInfo());
            actionPageUp.setEnabled(false);
            btnPageUp = new ButtonTS();
            btnPageUp.setAction(actionPageUp);
            toolbar1.add(btnPageUp);
        }

        // The 200-pixel strut separates the page-up button from the page-down button.
        toolbar1.add(Box.createVerticalStrut( 200));

        // page down
        if ((configuration & 2) != 0)
        {
            actionPageDown = new ActionPageDown( getDialogInfo());
            actionPageDown.setEnabled(false);
            btnPageDown = new ButtonPgDn();
            btnPageDown.setAction(actionPageDown);
            toolbar1.add(btnPageDown);
        }

        // sort
        if((configuration & 0x80) != 0)
        {
            actionSort = new ActionSort( getDialogInfo() );
            btnSort= new ButtonTS();
            btnSort.setAction( actionSort );
            toolbar1.add( btnSort );
        }

        // close
        if ((configuration & 0x100) != 0)
        {
            actionClose = new ActionClose( getDialogInfo());
            actionClose.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
                    KeyEvent.VK_ESCAPE, 0, true));
            // The action starts disabled until the constructor enables it. The accelerator fires
            // it when Escape is released, because the third argument selects key release.
            actionClose.setEnabled(false);
            btnClose = new ButtonTS();
            btnClose.setAction(actionClose);
            toolbar1.add(btnClose);
        }
        return toolbar;
    }

    @Override
    protected JComponent createInnerPanel()
    {
        JPanel innerPanel1 = new JPanel();
        innerPanel1.setLayout(new BorderLayout());

        table = new TableTS( tableModel, tableColumnModel);
        ScrollTablePaneTS scrollPane = new ScrollTablePaneTS(table);
        scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
        innerPanel1.add(scrollPane, BorderLayout.CENTER);

        JPanel innerPanel2 = new JPanel();

        // Without the module, innerPanel2 stays empty and is never added to a tab.
        if (hasSpecialResidentialScans)
        {
            innerPanel2.setLayout(new BorderLayout());
            table2 = new TableTS( tableModel2, tableColumnModel2);
            ScrollTablePaneTS scrollPane2 = new ScrollTablePaneTS(table2);
            scrollPane2.getVerticalScrollBar().addAdjustmentListener(this);
            innerPanel2.add(scrollPane2, BorderLayout.CENTER);

        }

        // Tab 0 always holds the missing products and tab 1 exists only with the module.
        // changeTablePage, sort and setSelectedSpecialScanTab rely on these indexes.
        tabPanel = new JTabbedPane();
        tabPanel.addTab(res.getString("Missing_Products"), innerPanel1);  //$NON-NLS-1$
        if (hasSpecialResidentialScans)
        {


            tabPanel.addTab(res.getString("Special_Scans"), innerPanel2);  //$NON-NLS-1$

        }
        tabPanel.setFont(TSSettings.BUTTON_BIG_FONT);

        return tabPanel;
    }

    @Override
    protected JPanel createAddHeaderPanel()
    {
        // Fields with initializers are only set after the superclass constructor returns, so res
        // may still be null when this runs during construction. The bundle is therefore loaded
        // here before use.
        res = ABSResourceBundle.getBundle( "TSPWB_Res" ); //$NON-NLS-1$

        lblClient = new JLabel();
        lblClient.setText( res.getString( "lblClient_Text" ) ); //$NON-NLS-1$
        lblClient.setFont(TSSettings.BUTTON_BIG_FONT);
        txtClient = new TextFieldTS();
        txtClient.setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE_2);
        txtClient.setEditable( false );

        lblBoxNumber = new JLabel();
        lblBoxNumber.setText( res.getString( "lblBoxNumber_Text" ) ); //$NON-NLS-1$
        lblBoxNumber.setFont(TSSettings.BUTTON_BIG_FONT);
        txtBoxNumber = new TextFieldTS();
        txtBoxNumber.setPreferredSize( new Dimension( 70, 30 ) );
        txtBoxNumber.setEditable( false );

        JPanel headerPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );

        headerPanel.add(lblClient);
        headerPanel.add(txtClient);
        headerPanel.add(lblBoxNumber);
        headerPanel.add(txtBoxNumber);
        return headerPanel;
    }

    /**
     * @see DialogFind#createTableModel()
     *
     * @return
     */
    protected IABSTableModel createTableModel()
    {
        // createTableColumnModel and createInnerPanel read the flag and the special scans model
        // set here.
        hasSpecialResidentialScans = ProxyAppServer.getInstance().hasModule(ABSModules.SPECIALRESIDENTIALSCANS);
        if(hasSpecialResidentialScans)
        {
            tableModel2 =new SpecialScansTableModel(true);
        }
        return new MissingProductsTableModel();
    }

    /**
     * @see DialogFind#createTableColumnModel()
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    protected TableColumnModel createTableColumnModel()
    {
        if (hasSpecialResidentialScans)
        {
            // The special scans table has five fixed columns with model indexes 0 to 4 and the
            // given preferred widths.
            tableColumnModel2 =new DefaultTableColumnModel();
            tableColumnModel2.addColumn( new TableColumn(0, 80 ));
            tableColumnModel2.addColumn( new TableColumn(1, 60 ));
            tableColumnModel2.addColumn( new TableColumn(2, 130 ));
            tableColumnModel2.addColumn( new TableColumn(3, 80 ));
            tableColumnModel2.addColumn( new TableColumn(4, 75 ));

        }
        // idx numbers the columns in model order, so each optional column shifts the ones after
        // it. With neither setting there are 5 + 1 + 1 = 7 columns (0 to 6). With both
        // SHOWDELAYCOMPLETENESSCHECK and hasSPECIALRESIDENTIALSCAN there are 5 + 1 + 1 + 1 = 8.
        int idx = 0;
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn( new TableColumn(idx++, 75 ));
        tcm.addColumn( new TableColumn(idx++,  75));
        tcm.addColumn( new TableColumn(idx++, 75 ));
        tcm.addColumn( new TableColumn(idx++, 75 ));
        tcm.addColumn( new TableColumn(idx++, 75 ));

        // Together with the later hasSPECIALRESIDENTIALSCAN check, exactly one extra column is
        // added. It is 75 wide before the delay column without that setting, and 60 wide after it
        // with the setting. Both checks read PWBSettings, not the hasSpecialResidentialScans
        // field.
        if (!PWBSettings.hasSPECIALRESIDENTIALSCAN ) {
            tcm.addColumn( new TableColumn(idx++, 75 ));
        }

        if (PWBSettings.SHOWDELAYCOMPLETENESSCHECK)
        {
            tcm.addColumn( new TableColumn(idx++, 75 ));
        }
        if (PWBSettings.hasSPECIALRESIDENTIALSCAN)
        {
            tcm.addColumn( new TableColumn(idx++, 60 ));
        }
        tcm.addColumn( new TableColumn(idx++, 60 ));

        return tcm;
    }

    /**
     * @see DialogFind#getDataArrayForSelection(SelectionCriteria)
     *
     * @param sc
     * @return
     * @throws Exception
     */
    protected List getDataArrayForSelection(SelectionCriteria sc) throws Exception
    {
        // The selection criteria are ignored, and populateTables passes null. Data is always
        // fetched for the whole batch and this client.
        return ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getDataForCompletnessCheckOutscanSort(
                batch.getID(), client.getID(), -1);
    }

    public void populateTables()
    {
        try
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Element 0 feeds the missing products table and element 1 the special scans table;
            // element 1 is read only with the module. A shorter list throws
            // IndexOutOfBoundsException, which the generic catch below reports.
            List data = getDataArrayForSelection(null);
            //data has to contain 2 elements
            tableModel.setDataArray((ArrayList)data.get(0));
            if (hasSpecialResidentialScans)
            {
                tableModel2.setDataArray((ArrayList)data.get(1));
            }


            if (tableModel.getRowCount() > 0)
            {

                // The first row is preselected, together with the search column when one is set.
                // The same view column index is applied to both tables.
                table.setRowSelectionInterval(0, 0);
                if (searchViewIndex != -1)
                {
                    table.setColumnSelectionInterval( searchViewIndex,
                            searchViewIndex);
                }
            }

            if (hasSpecialResidentialScans)
            {
                if (tableModel2.getRowCount() > 0)
                {
                    table2.setRowSelectionInterval(0, 0);
                    if (searchViewIndex != -1)
                    {
                        table2.setColumnSelectionInterval( searchViewIndex,
                                searchViewIndex);
                    }
                }

            }

        }
        catch (ServerArchipelException sae)
        {
            // Server errors are shown with an empty extra message and other exceptions with their
            // own message. The returns only end the method early, and finally still restores the
            // default cursor.
            ExceptionHandler.handleWithDialog(sae, "");
            return;
        }
        catch (Exception ex)
        {
            ExceptionHandler.handleWithDialog(ex, ex.getMessage());
            return;
        }
        finally
        {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * @see DialogFind#changeTablePage(boolean)
     *
     * @param up
     */
    protected void changeTablePage(boolean up)
    {
        // Index 0 scrolls the missing products table. Any other index can only be the special
        // scans tab, which exists only with the module.
        if (tabPanel.getSelectedIndex()==0)
        {
            table.scrollOnePage(up);
        }
        else
        {
            if (hasSpecialResidentialScans)
            {
                table2.scrollOnePage(up);
            }
        }

    }

    /**
     * @see DialogFind#sort(boolean)
     *
     * @param asc
     */
    public void sort(boolean asc)
    {
        // Without a chosen search column, sorting uses the first visible column.
        if (searchViewIndex == -1)
        {
            searchViewIndex = 0;
        }

        if (tabPanel.getSelectedIndex()==0)
        {
            // The view column is converted to a model index because the two can differ once
            // columns are moved. The table's model must be an ABSTableSorter, otherwise the cast
            // throws ClassCastException.
            int colIndex = table.convertColumnIndexToModel(searchViewIndex);
            ABSTableSorter tableSorter = (ABSTableSorter) table.getModel();
            tableSorter.addSortingColumn( colIndex, asc, false);
            tableSorter.sort();
        }
        else
        {
            if (hasSpecialResidentialScans)
            {
                int colIndex = table2.convertColumnIndexToModel(searchViewIndex);
                ABSTableSorter tableSorter = (ABSTableSorter) table2.getModel();
                tableSorter.addSortingColumn( colIndex, asc, false);
                tableSorter.sort();
            }
        }
    }


    public class EmptyBoxAction extends ActionTS
    {

        public EmptyBoxAction(DTODialogInfo dialogInfo)
        {
            // The HTML wrapper lets the translated label render bold and centered on the large
            // toolbar button.
            super(dialogInfo, "<html><font size = \"4\" face = \"dialog\" ><center><b>" //$NON-NLS-1$
                    + res.getString( "emptyBoxAction")+"</b></center></font></html>", KeyEvent.VK_UNDEFINED, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }

        /* (non-Javadoc)
         * @see ActionTS#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            try
            {
                // The print job runs on its own thread and the dialog is disposed without waiting
                // for it. The thread keeps using this instance's clientDeliveryNote, listeners and
                // reportDetails afterwards.
                new EmptyBox().start();
            }
            catch (RemoteException f)
            {
                ExceptionHandler.handle(f);
            }
            EmptyBoxDialog.this.dispose();
        }
   }

    /**
     * Prints the box-load report, calls the server with the note's ID and notifies listeners, in
     * that order, off the event thread.
     */
    private class EmptyBox extends Thread
    {
        EmptyBox() throws RemoteException
        {
        }

        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        @Override
        public void run()
        {
            try
            {

                ReportEngineNew ren = new ReportEngineNew("BoxLoad.rpt");
                Language language = null;

                // The current language is used when it translates descriptions; otherwise the
                // language of the current business unit's plant is used.
                if(ABSSettings.getCurrentLanguage().isTranslateDescription())
                {
                    language = ABSSettings.getCurrentLanguage();

                }else{

                    language = ABSSettings.getCurrentBusinessUnit().getPlant().getLanguage();

                }
                // The chosen language is reloaded from the server by its ID. Only that ID then
                // goes into the report.
                language = (Language) ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(
                        language.getID(), Language.class);
                // The report receives the delivery note ID, its emptied value and the language ID
                // as string parameters.
                ren.setParameter("{?PARAM_CLIENTDELIVERYNOTE_ID}", String.valueOf(clientDeliveryNote.getID()));
                ren.setParameter("{?PARAM_BOXLOAD}", String.valueOf(clientDeliveryNote.getEmptied()));
                ren.setParameter("{?PARAM_LANGUAGE_ID}", String.valueOf(language.getID()));

                
                System.out.println(clientDeliveryNote.getID() + " " + clientDeliveryNote.getEmptied());
                // The number of copies comes from the report itself.
                PrintingEngineManager.getInstance().doPrintConfigured(ren, ren.getReportFileName(),
                        1, "OutscanSort", false, ren.getNoOfCopies(),
                        ABSSettings.getWorkstationSettings());
                // This runs only after printing returns without an exception. If printing fails,
                // the server call, the listener notification and the button disabling are all
                // skipped.
                ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).updateEmptiedClientDeliveryNote( clientDeliveryNote.getID());
                for (IPopupListener listener : listeners)
                    listener.popupClosedOk();
                // Disabling the button still happens even though the dialog was already disposed
                // by the action.
                reportDetails.setEnabled(false);
            }
            catch (Exception e)
            {
                ExceptionHandler.handle(e);
            }
        }
    }


    public void setSelectedSpecialScanTab()
    {
        if(!hasSpecialResidentialScans)
            return;
        // Index 1 is the special scans tab, which is added only with the module; the guard above
        // prevents an invalid index.
        tabPanel.setSelectedIndex(1);

    }

    public void addPopupListener( IPopupListener listener )
    {
        // Listeners are called only after a successful print and server update, and from the
        // EmptyBox thread rather than the event thread.
        listeners.add( listener );
    }

    protected transient List<IPopupListener> listeners = new ArrayList<IPopupListener>();


}
