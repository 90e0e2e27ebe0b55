package obvatia.forms.scan;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.ReplacementRenewal;
import obvatia.bl.garment.Wearer;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.Modification;
import obvatia.bl.scan.AutomaticFlag;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.RaggedItem;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dto.garment.DTOWearerProduct;
import obvatia.dto.garment.DTOWoReplacement;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.garment.GenerateWorkOrderForm;
import obvatia.forms.garment.IReplacementRenewal;
import obvatia.forms.garment.PlantLossQuantityForm;
import obvatia.forms.garment.ReplaceThread;
import obvatia.models.scan.GarmentsPerWearerTableModel;
import obvatia.models.scan.MultipleFlagCellRenderer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.IForcedRefreshTable;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.MoveUniqueItemsAction;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;
import obvatia.util.IndexValidator;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Grid of JGarmentsPerWearer ( a "data grid" type of presentation object )
 * Used to display the garments that belong to the current employment of a wearer.
 */
public class GarmentPerWearerTable extends JABSTablePanel implements IForcedRefreshTable, IReplacementRenewal
{
    // general space separator
    private static final String SPACE = " ";
    
    // resources bundle
    private transient ABSResourceBundle res;

    // resource bundle for the Wearer presentation object ( part of GarmentsPerWearer )
    private transient ABSResourceBundle res1;

    // radio button group for deciding which garments to show - items in circulation / items put to rag
    private ABSRBBtnGroup rbShowFilter;

    // check box instructing the refresh of the grid - show/hide unique items
    private JABSCheckBox cbUnique;

    // check box instructing the refresh of the grid - show/hide generic items
    private JABSCheckBox cbNonUnique;
    
    // check box instructing the refresh of the grid - show/hide items from all employment
    private JABSCheckBox cbOnlyThisEmployment;              
    
    // item description ArrayList
    private ArrayList data;
    
    // employment number
    private short employmentNr;

    // Array of employment data
    private ArrayList[] emplData;
    
    // number of employments existing
    private int nrEmpl;     

    // the current wearer inventory (from Wearer inventory table)
    private WearerInventory wi;

    // dialog for generating workorder 
    private GenerateWorkOrderForm dialogGenerateWorkOrder;
    
    // dialog for plant loss
    private PlantLossQuantityForm plantLossQuantityForm;

    // max nbr of days without last scan in the back of grid
    private int settingMarkLastScanDate;

    // move button
    private JABSButton btnMove;

    private JABSButton btnPlantLoss;
    
    private long lastCountNonUnique;
    
    private boolean hasBatchJob;
    
    private int sysSettingCheckWoReplacement;
    
    private boolean allowFreeInventorySetting;
    
    private int allowReplaceFreeInventorySetting;
    
    private boolean isDefaultAllowReplaceFreeInventorySetting;

    private boolean isShowInGridChanged;

    private MoveUniqueItemsAction actionMove;
    
    private boolean hasAUSCustom;

    private JABSPresentationObject parentDataEntryForm;
    /**
     * constructor of GarmentsPerWearerTable instances
     * @param parentDataEntryForm the parent JABSPresentationObject instance ( the Garments Per Wearer presentation object )
     */
    public GarmentPerWearerTable(JABSPresentationObject parentDataEntryForm)
    {
        // The fields filled by the overridden getButtonsToolBarSpecial and createHeaderPanel have
        // no initializers. Values they receive from overridden methods during this super call are
        // therefore kept. An initializer on any of them would reset it after super returns.
        super(parentDataEntryForm.getDialogInfo(),false,98,false,true,true,true);

        // res must already hold the bundle here. It is assigned only in getButtonsToolBarSpecial,
        // createHeaderPanel and the ShowFilterRBBtnGroup constructor.
        setTitle(res.getString("titleGarments"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setParentPresentationObject(parentDataEntryForm);

        btnModify.setIcon(ABSIconProvider.getInstance().getImageIcon ( "/obvatia/icons/details.gif" ) );
        btnModify.setText(res.getString("btnModify_Text"));
        btnModify.setToolTipText(res.getString("btnModify_Text") + "(F2)");
        
        if (ABSSettings.isShowToolbarText()) {
       	 btnModify.setABSText();
        }
        
        // Every selection change refreshes the buttons and notifies the parent form.
        this.getTable().getSelectionModel().addListSelectionListener(e -> GarmentPerWearerTable.this.actionSelectionChanged());

        titleLabel.setVisible(false);
        this.parentDataEntryForm = parentDataEntryForm;
        resetLastCountNonUnique();
        readSystemSettings();
        // This runs last because it reads rbShowFilter and the check boxes. With the filter on "in
        // circulation" and both boxes already selected, it changes no state.
        fireShowFilterSelected();
    }

    /**
     * Gets the system settings needed for replace item
     */
    private void readSystemSettings() {
        hasBatchJob = ProxyAppServer.getInstance().hasModule(ABSModules.BATCHJOB);
        sysSettingCheckWoReplacement = ProxyAppServer.getInstance().getIntegerSettingValue("CHECKWOREPLACEMENT");
        allowFreeInventorySetting = ProxyAppServer.getInstance().getBooleanSettingValue(ABSSettings.getCurrentBusinessUnit().getPlant(), "ALLOWFREEINVENTORY");
        allowReplaceFreeInventorySetting = ProxyAppServer.getInstance().getIntegerSettingValue(ABSSettings.getCurrentBusinessUnit().getPlant(), "ALLOWREPLACEFREEINVENTORY");
        isDefaultAllowReplaceFreeInventorySetting = ProxyAppServer.getInstance().isSettingUsedAsDefault("ALLOWREPLACEFREEINVENTORY");
        hasAUSCustom = ProxyAppServer.getInstance().hasModule(ABSModules.AUSCUSTOM);
    }

    /**
     * Creates the additional toolbar buttons
     * @return ArrayList with the additional JABSButton instances
     */

    @Override
	protected ArrayList<JABSButton> getButtonsToolBarSpecial() {
    	
    	// load the resources bundle
       res = ABSResourceBundle.getBundle ("GarmentsPerWearer_Res");

       // create a move button
        btnMove = new JABSButton( true );
        btnMove.setText( res.getString("btnMove_Text") );
        btnMove.setToolTipText( res.getString("btnMove_ToolTipText") );
        btnMove.setTABTraverseable(false);
        btnMove.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveStop.gif"));
        
        actionMove = new MoveUniqueItemsAction(getDialogInfo()) {

            @Override
            protected ArrayList<Object> getItemsToMove()
            {
                ArrayList<Object> list = new ArrayList<Object>();
                for (int i = 0; i < table.getSelectedRowCount(); i++)
                {
                    // Each selected view row is mapped to its model row before the object is read.
                    list.add(tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRows()[i])));
                }
                return list;
            }

            @Override
            public void refreshAfterMove()
            {
                GarmentPerWearerTable.this.populate();
            }

            @Override
            public Frame getCurrentFr()
            {
                return GarmentPerWearerTable.this.getParentFrame();
            }
        };

        btnMove.addActionListener(actionMove);

        // Create the Plant loss button
       btnPlantLoss = new JABSButton( true );
       btnPlantLoss.setText(res.getString("btnPlantLoss"));
       btnPlantLoss.setToolTipText( res.getString("btnPlantLoss_ToolTipText") );
       btnPlantLoss.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Delete.gif"));
       btnPlantLoss.setTABTraverseable(false);
       btnPlantLoss.addActionListener(e -> actionPlantLoss());

       ArrayList<JABSButton> listToolBar	= new ArrayList<JABSButton>();
       listToolBar.add(btnMove);
      
      listToolBar.add(btnPlantLoss);
      return listToolBar;
    } // end of getButtonsToolBarSpecial method


    // refresh the state of the toolbar buttons
    @Override
    protected void refreshToolbar()
    {
        super.refreshToolbar();

        this.btnModify.setEnabled( checkConditionsBtnModify() ) ;
        // This is only a coarse check on the row count. actionSelectionChanged narrows it once a
        // row is selected.
        this.btnMove.setEnabled(tableModel.getRowCount() > 0);
       
        // The button is shown whenever the AUS module is present and a wearer inventory is set. It
        // is enabled only with full access (level 0), compareSQLDates of the inactive date against
        // today positive, and both maximum and circulating inventory non-zero.
        btnPlantLoss.setVisible(hasAUSCustom && wi!=null);
        btnPlantLoss.setEnabled(hasAUSCustom && getAccessLevel() == 0 && wi!=null && ABSDateUtils.compareSQLDates(wi.getDateInActive(), Date.valueOf(LocalDate.now())) > 0
                                && wi.getMaxInventory() !=0 && wi.getCircInventory() !=0);
        
    } // end of refreshToolbar method


    /**
     * Tells if the "modify" button is enabled.<br>
     * It is enabled only if a non unique item is not selected and only if the selected row exists
     * in table model
     * @return call result( true if the "modify" button is enabled, false otherwise)
     */
    private boolean checkConditionsBtnModify()
    {
        final int noOfSelectedRows = this.getTable().getSelectedRows().length ;

        final int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());

        // The button is enabled only for exactly one selected row whose object exists and is not a
        // NonUniqueItem.
        return ( noOfSelectedRows == 1 ) &&
               ( this.getTableModel().getObjectAt(row) != null ) &&
               ( this.getTableModel().getObjectAt(row).getClass() != NonUniqueItem.class ) ;

    } // end of checkConditionsBtnModify method

    /**
     * event handler raised when the selected garment is changed<br>
     * Notifies the parent presentation object and changes enabled status on
     * toolbar buttons
     */
    public void actionSelectionChanged()
    {

        final boolean isFullAccess = getAccessLevel() == 0 ;

        final int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());

        // With nothing selected, the parent is not notified and the button states stay as they
        // were.
        if (row < 0)
        {
            return ;
        } // if

        // refresh the modify button
        this.btnModify.setEnabled( checkConditionsBtnModify() ) ;

        if (this.getParentPresentationObject() instanceof JGarmentsPerWearer)
        {  // owner presentation form is JGarmentsPerWearer - the notification event handler
           // should change the garments details accordingly
            ((JGarmentsPerWearer)this.getParentPresentationObject()).actionGarmentsSelectionChanged() ;

        } // if

        // Move needs full access, the "in circulation" view, unique items or "only this
        // employment" checked, and no NonUniqueItem in the selection.
        this.btnMove.setEnabled((isFullAccess) && (rbShowFilter.getSelectedValue() == ShowFilterRBBtnGroup.SHOW_IN_CIRCULATION)
                                && (cbUnique.isSelected() || cbOnlyThisEmployment.isSelected())
                                && areLinesSelectedForMoveAction());

    } // end of actionSelectionChanged method

    /**
     * Determines if the selected lines form the grid allow the Move action
     * @return true if move action is allowed, false otherwise
     */
    private boolean areLinesSelectedForMoveAction()
    {
        int noOfSelectedRows = table.getSelectedRows().length;
        if (noOfSelectedRows <= 0)
            return false;
        int[] selectedRows = table.getSelectedRows();
        int i = 0;
        boolean ok = true;
        while (ok && i < noOfSelectedRows)
        {
            int row = table.convertViewRowToModelRow(selectedRows[i++]);
            Object obj = tableModel.getObjectAt(row);
            // This compares the exact class, so only NonUniqueItem rows block the move.
            if (obj.getClass() == NonUniqueItem.class)
                ok = false;
        }
        return ok;
    }

    /**
     * opens the dialog for the selected row ( item description is the "not empty" row ) instance<br>
     * @param modeArgument int option on the operation mode ( not relevant )
     * @exception Exception generic exception handler
     */

    @Override
	protected void openDialogFromExistingRow(int modeArgument) throws Exception {
		// modeArgument is ignored, and mode 3 is always passed on.
		final int mode = 3;
		if (dataEntryDialog == null) {
			dataEntryDialog = createDataEntryDialog();
		}
		final int row = getTable().convertViewRowToModelRow(getTable().getSelectedRow());

		// An empty grid or no selection also goes to super. Only a selected NonUniqueItem row gets
		// the warning instead.
		if (row < 0 || tableModel.getRowCount() <= 0 || getTableModel().getObjectAt(row) == null
				|| getTableModel().getObjectAt(row).getClass() != NonUniqueItem.class) {
			super.openDialogFromExistingRow(mode);
			
		} else {
			JOptionPane.showMessageDialog(this, res.getString("msgNon_uniqueitems"),
					res.getString("msgWarning"), JOptionPane.WARNING_MESSAGE);
		} // else
	} // end of openDialogFromExistingRow method

    /**
     * Creates the header panel of the jpo - put in it the show filter radio buttons and the unique / non-unique check boxes
     */
    @Override
    protected void createHeaderPanel()
    {
        // load the resources bundle
        res = ABSResourceBundle.getBundle("GarmentsPerWearer_Res");
        res1 = ABSResourceBundle.getBundle("Wearer_Res");

        headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        JLabel lblShowInGrid = new JLabel();
        lblShowInGrid.setText(res.getString("lblShowInGrid"));

        rbShowFilter = new ShowFilterRBBtnGroup().createABSRBBtnGroup();
        rbShowFilter.setSelectedValue(ShowFilterRBBtnGroup.SHOW_IN_CIRCULATION);
        rbShowFilter.addPropertyChangeListener(new ShowFilterChangeListener());

        cbUnique = new JABSCheckBox ();
        cbUnique.setText(res.getString("cbUnique_Text"));
        cbUnique.setSelected(true);
        cbUnique.addItemListener(new MyItemListener());

        cbNonUnique = new JABSCheckBox();
        cbNonUnique.setText(res.getString("cbNonUnique_Text"));
        cbNonUnique.setSelected(true);
        cbNonUnique.addItemListener(new MyItemListener());

        cbOnlyThisEmployment = new JABSCheckBox();
        cbOnlyThisEmployment.setText(res.getString("cbOnlyThisEmployment_Text"));
        cbOnlyThisEmployment.setSelected(true);
        cbOnlyThisEmployment.addItemListener(new MyItemListener());

        headerPanel.add(lblShowInGrid);
        headerPanel.add(rbShowFilter.getRBButton(ShowFilterRBBtnGroup.SHOW_IN_CIRCULATION));
        headerPanel.add(rbShowFilter.getRBButton(ShowFilterRBBtnGroup.SHOW_RAGS));
        headerPanel.add(this.cbUnique);
        headerPanel.add(this.cbNonUnique);
        headerPanel.add(cbOnlyThisEmployment);

    } // end of createHeaderPanel method

    /**
     * Deleting is a no-op, so garments cannot be removed from this grid.
     */
    @Override
	public void deleteRecord(final long id) throws Exception {
		// we are not allowing this operation
	}

    /**
     * Gets all the garments ( unique and non unique ) in the current employment
     * and from all employments if option is selected
     * @param  conditions   SelectionCriteria - the specific SQL condition for the data
     * @return  collection    ArrayList containing instances of
     * UniqueItemNonPool or NonUniqueItem type or generic description lines.
     * Each generic description line means a non unique items set
     */
    @Override
    public Collection getCollection(SelectionCriteria conditions)
    {
        data = new ArrayList();
        Wearer wearer = (Wearer) this.getParentObject();

        if (conditions == null) {
            conditions = new SelectionCriteria();
        }

        conditions.addCondition("wearerID", 1, Long.valueOf(wearer.getID()), 9);
        // add also the current selected wearerInventory criteria
        conditions.addCondition("wearerInventoryID", 1, ((wi != null) ? Long.valueOf(wi.getID()) : Long.valueOf(-1L)), 9);
        conditions.addCondition("productID", 1, (wi != null) ? Long.valueOf(wi.getProduct().getID()) : Long.valueOf(-1L), 9);
        conditions.addCondition("sizeID", 1, (wi != null) ? Long.valueOf(wi.getSizeDefinition().getID()) : Long.valueOf(-1L), 9);

        try {
            if (cbOnlyThisEmployment.isSelected() == false) {
                // There is one server call per employment, 1 to nrEmpl. Each list is also kept in
                // emplData for populateEmployment. emplData has 5 slots, so nrEmpl above 5 would
                // run past its end.
                for (int i=1; i<= nrEmpl; i++) {
                    // The condition is added and removed in the same iteration, so each call
                    // filters on exactly one employment number.
                    conditions.addCondition("employmentNr", 1, Short.valueOf( (short)i), 9);
                    ArrayList listItems = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getGarmentsPerWearer(conditions,
                                  rbShowFilter.getSelectedValue()==ShowFilterRBBtnGroup.SHOW_IN_CIRCULATION,cbUnique.isSelected(),cbNonUnique.isSelected());
                    data.addAll(listItems);
                    emplData[i-1]=listItems;
                    conditions.removeCondition("employmentNr", 1, Short.valueOf( (short)i), 9);
                }
            } // if
            else {
                final boolean getUniqueItems =  cbUnique.isSelected(); 
                final boolean getNonUniqueItems = cbNonUnique.isSelected();
                // A fetch counts as unpaged when it asks for rows 0 to Integer.MAX_VALUE. Only
                // paged fetches that show both kinds are split below. Every other fetch takes
                // everything in one call.
                final boolean getCountItems = (conditions.getBeginRow() == 0) && (conditions.getEndRow() == Integer.MAX_VALUE);
                final long howMany = getHowMany();
                conditions.addCondition("employmentNr", 1, Short.valueOf(employmentNr), 9);
                // In a paged fetch showing both kinds, unique items fill the page first and
                // non-unique items top it up. Example: howMany 50 with 20 unique items returned
                // leaves 30 non-unique items to ask for.
                if (getUniqueItems && getNonUniqueItems && !getCountItems) {
                    ArrayList uniqueItems = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getGarmentsPerWearer(conditions, rbShowFilter.getSelectedValue() == ShowFilterRBBtnGroup.SHOW_IN_CIRCULATION,
                                                              getUniqueItems, false);
                    // Zero means the unique items alone filled the page. A value equal to howMany
                    // means no unique item came back, so the whole page is non-unique.
                    long howManyNonUniqueToGet = howMany - uniqueItems.size();
                    if (howManyNonUniqueToGet == 0) {
                        data.addAll(uniqueItems);
                    } else if (howManyNonUniqueToGet == howMany) {
                        // lastCountNonUnique counts the non-unique rows already handed out, so the
                        // range continues after them. Example: with 100 already shown and howMany
                        // 50, rows 101 to 150 are asked for.
                        conditions.setBeginRow(lastCountNonUnique + 1);
                        conditions.setEndRow(lastCountNonUnique + howMany);
                        ArrayList nonUniqueItems = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).
                                                   getGarmentsPerWearer(conditions, rbShowFilter.getSelectedValue() == ShowFilterRBBtnGroup.SHOW_IN_CIRCULATION,
                                                           false, getNonUniqueItems);
                        data.addAll(nonUniqueItems);
                        // This keeps growing with every page. It goes back to 0 on check box
                        // changes, refresh, column changes and before a replace, so the next fill
                        // starts from the first non-unique row.
                        lastCountNonUnique += nonUniqueItems.size();
                    } else {
                        data.addAll(uniqueItems);
                        conditions.setBeginRow(lastCountNonUnique + 1);
                        conditions.setEndRow(howManyNonUniqueToGet);
                        ArrayList nonUniqueItems = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).
                                                   getGarmentsPerWearer(conditions, rbShowFilter.getSelectedValue() == ShowFilterRBBtnGroup.SHOW_IN_CIRCULATION,
                                                           false, getNonUniqueItems);
                        data.addAll(nonUniqueItems);
                        lastCountNonUnique += nonUniqueItems.size();
                    }
                } else {
                    data = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getGarmentsPerWearer(conditions, rbShowFilter.getSelectedValue() == ShowFilterRBBtnGroup.SHOW_IN_CIRCULATION,
                                           getUniqueItems, getNonUniqueItems);
                }
                conditions.removeCondition("employmentNr", 1, Short.valueOf( (short)0), 9);

            }
        } // try
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        } // catch

        return data;

    } // end of getCollection method


    /**
     * Factory method for data entry dialog
     * @return DataEntryFormIC new unique item dialog
     * @throws Exception allows any exception to be thrown
     */
    @Override
	protected DataEntryFormIC createDataEntryDialog() throws Exception
    {

        return new GarmentsDialog(getDialogInfo(),getAccessLevel(),tableModel);

    } // end of createDataEntryDialog method


    /**
     * Factory method for IABSTableModel
     * @return IABSTableModel new instance of GarmentsPerWearerTableModel
     */
    @Override
 	protected IABSTableModel initTableModel()
    {
        // create the table model
        return new GarmentsPerWearerTableModel();

    } // end of initTableModel method

    /**
     * Factory method for TableColumnModel
     * @return TableColumnModel
     */
    @Override
    protected TableColumnModel initTableColumnModel()
    {
        final TableColumnModel tcm = new DefaultTableColumnModel();

        // 1st column  width for ID code
        tcm.addColumn (new TableColumn (0, 75));

        // 2nd column extended with for description ( description of product)
        tcm.addColumn (new TableColumn (1, 150));

        // 3d column normal width for size
        tcm.addColumn (new TableColumn (2,65));

        // 4th column width for serial number
        tcm.addColumn (new TableColumn (3, 85));

        // 5th column  width for first scan date
        tcm.addColumn (new TableColumn (4, 85));

        // 6th column extended width for  inventory point
        tcm.addColumn (new TableColumn (5, 100));

        // 7th column normal width for modification
        TableColumn modifCol = new TableColumn (6, 85);
        tcm.addColumn (modifCol);

        // 8th column normal width for flags
        TableColumn flagsCol = new TableColumn (7,85);
        tcm.addColumn (flagsCol);
      	        
        // 9th column width for customer
        TableColumn customerCol = new TableColumn (12,85);
        tcm.addColumn (customerCol);

        // 10th column
        TableColumn wearerTForCol = new TableColumn (13,85);
        tcm.addColumn (wearerTForCol);

        // 11th column for wearer group
        TableColumn wearerGroupCol = new TableColumn (14,85);
        tcm.addColumn (wearerGroupCol);

        return tcm;

    } // end of initTableColumnModel method


    //	 configure the columns behavior ( custom renderer for different types of columns )
    @Override
    protected void configureTable()
    {

        // set the custom renderer for Modification column
        table.setCellRenderer(6, new ModificationCellRenderer());

        // set the custom renderer for Flags column
        table.setCellRenderer(7, new MultipleFlagCellRenderer());
        
        table.setIndexValidator(new MyIndexValidator());

        // mark the last scan date in red colour when it is older than the setting MARKLASTSCANDATE
        this.settingMarkLastScanDate = ProxyAppServer.getInstance().getIntegerSettingValue("MARKLASTSCANDATE");
        // The renderer is installed only for a positive setting. With 0 or less, last scan dates
        // are never coloured.
        if (this.settingMarkLastScanDate > 0) {
        	table.setCellRenderer(17, new LastScanCellRenderer());
        }
        
        // set the custom renderer for ID code column
        table.setCellRenderer(0, new IdCodeCellRenderer());
        
        // set the default sort criteria
        table.addSortCriteria(1, true, false);  // sort by description
        // Description is the first sort key and first scan date the second.
        table.addSortCriteria(4, true, true);  // sort by first scan date
        table.sort();

        // allow multi-row selecting
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    } // end of configureTable method

    
    /**
     * Not allow for selection the rows belonging to the generic garments
     */
    private class MyIndexValidator implements IndexValidator {

		@Override
		public boolean validate(int index) {
			// Rows whose class is NonUniqueItem, or a supertype of it, are refused for selection,
			// so generic lines cannot be picked.
			boolean bOk = !(GarmentPerWearerTable.this.tableModel.getObjectAt(index).getClass().isAssignableFrom(NonUniqueItem.class));

			return bOk;
		}

    }

    /**
     * Custom cell renderer for the modification column . It will display
     * a tool tip text with all the modifications details if there are more then one
     */
    private class ModificationCellRenderer extends DefaultTableCellRenderer {
            public Component getTableCellRendererComponent(JTable table,
                                                           Object value,
                                                           boolean isSelected,
                                                           boolean hasFocus,
                                                           int row, int col){
                 // no value - standard renderer without tool tip
                 if (value == null){
                   // One renderer instance paints every cell of the column, so the tool tip is
                   // cleared here. Otherwise the last multi-modification tool tip would stick to
                   // later cells.
                   Component comp = super.getTableCellRendererComponent(table,null,isSelected,hasFocus,row,col);
                   this.setToolTipText(null);
                   return comp;
                 }

                 // A list value means several modifications. The cell shows the "Multiple1" text
                 // in angle brackets, and the tool tip lists code and description per
                 // modification. setText runs after super, so it replaces the text super derived
                 // from the list.
                 if (value.getClass() == ArrayList.class){
                     Component comp = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);
                     // determine all the modifications details and build up the tool tip text in html format
                     StringBuilder tooltipText = new StringBuilder("<HTML><head><title></title>" +
                         "<style type=\"text/css\"><!-- td { font-size : 10pt;"+"font-family :  " +
                              ABSSettings.getABSFontName() + ";"+"}//--></style></head><body>" +
                              "   <table border=\"0\" width=\"100%\"><tr><td>" + res.getString("lblModification") + SPACE + "</td><td>" +
                              res.getString("lblDescription") + "</td></tr>");

                     Iterator it = ((ArrayList)value).iterator();
                     while (it.hasNext()) {
                         Modification modif = (Modification)it.next();
                         if (modif != null) {
                               tooltipText.append("<tr>" + "\t"+ "<td>");
                               tooltipText.append(modif.getCode());
                               
                               // A modification with no description in the current language gets
                               // only its code cell.
                               if (modif.getDescription(ABSSettings.getCurrentLanguage()) != null) {
                                     tooltipText.append("</td><td>");
                                     tooltipText.append(modif.getDescription(ABSSettings.getCurrentLanguage()).getDescription());
                               }// if modif.getDescription
                               tooltipText.append("</td></tr>");
                         } // if modif
                    }
                    tooltipText.append("</table></body></html>");
                     this.setToolTipText(tooltipText.toString());
                     this.setText("<" + res.getString("Multiple1") + ">" );
                     return comp;
                 } //if object is instance of ArrayList

                 Component comp = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);
                 this.setToolTipText(null);
                 return comp;

                } // end of getTableCellRendererComponent method

    } // end of ModificationCellRenderer inner class


    /**
     * Shows the garments previously fetched for the current employment
     */
    public void populateEmployment() {
        if (cbOnlyThisEmployment.isSelected()) {
            // memorize the data previously created
            this.data = emplData[employmentNr-1];
            populate(null) ;
        }

    }

    /**
     * Utility refresh method<br>
     * Gets all the unique items visible in the grid
     */
    public void populate()
    {
        // clear the grid and the data kept per employment
        this.tableModel.removeAllRows();
        // Cached lists are dropped on every repopulate. Slot i holds employment i+1.
        emplData = new ArrayList[5];
        for(int i=0; i<5; i++) {
            emplData[i] = null;
        }

        final Wearer wearer = (Wearer) this.getParentObject();
        // A wearer that is missing or has no positive id causes no server call. The grid stays
        // empty and one employment is assumed.
        if ((wearer == null) || (wearer.getID() <= 0))
        {
           //default number of employments
           setNumberOfEmployments(1);
        }
        else
        {
            // do populate with null in order to use the default conditions
            populate(null);
        }
    }  // end of populate method

    /**
     * Custom extended data entry dialog for Unique item data entry
     * with redefined actionDestroy() method, in order to
     * close in an elegant way the connections with the comports.
     */
    private class GarmentsDialog extends JDataEntryDialog
    {

        public GarmentsDialog(DTODialogInfo pInfo,int accessLevel,IABSTableModel myModel) throws Exception {

            super(pInfo,accessLevel,myModel);

            // set the title for the form
            setTitleForm(GarmentPerWearerTable.this.res.getString("titleGarment"));
        }
        /**
         * Overridden method in order to close comports for porthandhelds proper and for scanners.
         *
         * @return  boolean true if dialog to be destroyed
         */
        @Override
		public boolean actionDestroy()
        {
        	((JUniqueItem)absPresentationObject).closeComports();
        	return super.actionDestroy();

        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
           JUniqueItem jUniqueItem = new JUniqueItem(getDialogInfo(), true);
           jUniqueItem.createUserInstructionsDlg(this,false);
           return jUniqueItem;
        }

        @Override
 		protected boolean isParentInModifyMode()
        {
        	boolean parentInModifyMode = true;
            if (this.tablePanel.getParentPresentationObject()!=null) {
            	// Modes 2 and 3 count as modify. Without a parent presentation object, modify mode
            	// is assumed.
            	parentInModifyMode = (this.tablePanel.getParentPresentationObject().getMode() == 2) ||
            			              (this.tablePanel.getParentPresentationObject().getMode() == 3) ;
            }

        	return parentInModifyMode;

        }

        /**
         * Overridden method in order to reset the show filter and the
         * "Only this Employment" check box when the Garment dialog is closed
         *
         * @return  boolean
         */
        @Override
        public boolean actionClose() {
            boolean actionClose = super.actionClose();
            // The filter state and the employment check box are reapplied once the garment dialog
            // closes.
            fireShowFilterSelected();
            setEnabledOnlyThisEmployment();
            return actionClose;
        }

    } // end of GarmentsDialog inner inner class


    /**
     * Method used for checking on the number of employments of a certain wearer.
     * If the wearer has only one employment, the verification button "Only this Employment"
     * is disabled
     */

    private void setEnabledOnlyThisEmployment() {
        // The check box is disabled only for exactly one employment.
        cbOnlyThisEmployment.setEnabled(nrEmpl!= 1);
    }

    /**
     * Inner class extending the radio button group model
     * with two possible values ( single instances ) - used as show filter
     *
     */
    protected class ShowFilterRBBtnGroup extends ABSRBBtnGroupModel
    {

         final static int SHOW_IN_CIRCULATION = 1 ;
         final static int SHOW_RAGS = 2 ;

        /**
         * constructor of ShowFilterRBBtnGroup instances
         */
        ShowFilterRBBtnGroup()
        {

            // labels loaded from resources bundle
            if (GarmentPerWearerTable.this.res == null) {
                // The bundle is loaded here when the group is created before res has been set.
                GarmentPerWearerTable.this.res = ABSResourceBundle.getBundle("GarmentsPerWearer_Res");
            }

            this.configureABSRBBtnGroup(new String[]{GarmentPerWearerTable.this.res.getString("Show_In_Circulation"),GarmentPerWearerTable.this.res.getString("Show_Rags")});

        } // end of constructor

    } // end of ShowFilterRBBtnGroup inner class


    /**
     * Change listener for the show filter radio button group.
     *
     */
    private class ShowFilterChangeListener implements PropertyChangeListener
    {

        /**
         * Refreshes the content of the dialog when user changes the value of the show filter radio button group
         * @param evt PropertyChangeEvent
         */
        @Override
		public void propertyChange(final PropertyChangeEvent evt)
        {
            if (evt.getSource() == rbShowFilter)
            {
            	// The flag stops MyItemListener from repopulating for each check box that
            	// fireShowFilterSelected toggles. The grid is then filled only once, two lines
            	// below.
            	GarmentPerWearerTable.this.isShowInGridChanged = true;
            	GarmentPerWearerTable.this.fireShowFilterSelected();
                GarmentPerWearerTable.this.populate() ;
                // The flag is cleared after the fill so that later check box clicks repopulate
                // again.
                GarmentPerWearerTable.this.isShowInGridChanged = false;
            } // if

        } // end of propertyChange method

    } // end of ShowFilterChangeListener inner class

    /**
     * Inner class extending ItemListener.
     * It is notified  when the state of one of the check boxes is changed.
     */

    private class MyItemListener implements ItemListener
    {
        /**
         * tells that the state of a check box is changed
         * @param ie ItemEvent instance be created when a state of a selectable object has changed.
         */
        @Override
		public void itemStateChanged(final ItemEvent ie)
        {
        	// Paging restarts even when the populate below is suppressed during a show-filter
        	// change.
        	GarmentPerWearerTable.this.resetLastCountNonUnique();
            if (!GarmentPerWearerTable.this.isShowInGridChanged)
            	GarmentPerWearerTable.this.populate();

        } // end of itemStateChanged method

    } // end of MyItemListener inner class

    /**
     * Returns all capitals information that has to be displayed in header on print grid
     * @return displayed grid capitals
     */
    @Override
    public ArrayList getHeaderForPrint()
    {
        ArrayList<ABSPrintGridHeaderRow> header = new ArrayList<ABSPrintGridHeaderRow>();
        Wearer wearer = (Wearer) getParentObject();
        header.add(new ABSPrintGridHeaderRow(res.getString("lblCustomer"),String.valueOf(wearer.getCustomer().getNumber()),wearer.getCustomer().getName()));
        header.add(new ABSPrintGridHeaderRow(res.getString("lblWearer"),String.valueOf(wearer.getWearerNumber()),wearer.getFullName()));
        return header;
    } // end of getHeaderForPrint method

    @Override
	public JFrame getParentFrame() {
    	JFrame frame = super.getParentFrame();
    	if (frame == null) {
    		// This never returns null. Without a parent frame, a new unowned frame is returned.
    		return new JFrame();
    	} else {
    		return frame;
    	}
    }

	/**
	 * @param employmentNr the employmentNr to set
	 */
	public void setEmploymentNr(short employmentNr) {
		this.employmentNr = employmentNr;
	}

	/**
	 * @param nrEmpl the nrEmpl to set
	 */
	public void setNumberOfEmployments(int nrEmpl) {
		this.nrEmpl = nrEmpl;
		setEnabledOnlyThisEmployment();
	}

    /**
     * Performs a default refresh for the grid
     */
    @Override
    public void actionRefreshGrid()
    {
        if (!actionsBeforeRefresh())
            return;
        resetLastCountNonUnique();
        populate();
        actionsAfterRefresh();
    }

    /**
     * @param wi the wearerInventory to set
     */
    public void setWearerInventory(WearerInventory wi) {
        this.wi = wi;
    }

    /**
     * Creates object of DTOWearerProduct type
     * @param obj object instance of NonUniqueItem or UniqueItemNonPool type to get
     * WearerProduct from
     * @return DTOWearerProduct instance
     */
    public static DTOWearerProduct createDtoWearerProduct(Object obj)
    {
        // Anything that is not a NonUniqueItem is cast to UniqueItemNonPool. The non-unique path
        // needs a finishing method, while the unique path uses -1 when there is none.
        DTOWearerProduct dto = null;
        if (obj instanceof NonUniqueItem)
        {
            NonUniqueItem n = (NonUniqueItem) obj;
            dto = new DTOWearerProduct(n.getWearerInventory().getWearerEmployment().getID(),
                                       n.getWearerInventory().getProduct().getID(),
                                       n.getWearerInventory().getSizeDefinition().getID(),
                                       n.getWearerInventory().getFinishingMethod().getID());
        }
        else
        {
            UniqueItemNonPool u = (UniqueItemNonPool) obj;
            dto = new DTOWearerProduct(u.getWearerEmployment().getID(), u.getProduct().getID(), u.getSizeDefinition().getID(),
            		u.getFinishingMethod() == null ? -1 : u.getFinishingMethod().getID());
        }
        return dto;
    }

    /**
     * Checks all the selected items in the grid and opens the work order dialog for the replacement.<br>
     * Unique items already replaced stop the replacement.
     * @return boolean  whether all checks for replace action passed
     */
    protected boolean actionReplace()
    {
        int noOfSelectedRows = table.getSelectedRows().length;
        int[] selectedRows = table.getSelectedRows();
        int i = 0;
        // The outstanding work order check runs only with the batch job module present and
        // CHECKWOREPLACEMENT equal to 1.
        boolean bnlCheckBeforeReplace = hasBatchJob && sysSettingCheckWoReplacement == 1;
        List<DTOWearerProduct> wearerProductList = new ArrayList<DTOWearerProduct>();
        ArrayList wearerInventories = new ArrayList();        
        boolean foundReplaced = false, foundCustomerOwnedItem = false, foundLeaseItem = false, foundFreeOfChargeItem = false, foundCustomerInactive = false, foundWearerQuit = false, foundWearerInventoryQuit = false;
        long activeProductListPerCustomerID = -1;
        String startDateWearerQuit = null;
        String startDateWearerInventoryQuit = null;
        try
        {
            Wearer wearer = (Wearer) getParentObject();

            if (wearer != null)
            {
                Flag wearerFlag = wearer.getFlag();
                if (wearerFlag != null)
                {
                    AutomaticFlag automaticFlag = (AutomaticFlag) ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getAutomaticFlagForFlagID(wearerFlag.getID());
                    Flag flag = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).getAutomaticFlag(8);

                    // The wearer counts as quit only when its flag resolves to the same flag as
                    // automatic flag 8.
                    if (automaticFlag != null && flag != null && automaticFlag.getFlag().getID() == flag.getID())
                    {
                        foundWearerQuit = true;
                        startDateWearerQuit = wearer.getDateInactive().toString();
                        // Only the text before the first space is kept, which drops a time part
                        // from the inactive date.
                        if (startDateWearerQuit.contains(SPACE))
                        {
                            startDateWearerQuit = startDateWearerQuit.substring(0, startDateWearerQuit.indexOf(SPACE));
                        }
                    }
                }
            }
        }
        catch (Exception exception)
        {
            // Any failure in the lookup is treated as "not quit".
            foundWearerQuit = false;
        }

        while (i < noOfSelectedRows)
        {
            int row = table.convertViewRowToModelRow(selectedRows[i++]);
            final Object obj = tableModel.getObjectAt(row);

            // Ragged rows add nothing to the checks, the wearer inventories or the wearer product
            // list.
            if (obj.getClass() != RaggedItem.class)
            { // ragged items are skipped
                if (obj.getClass() == NonUniqueItem.class)
                {
                    // Each wearer inventory is passed once to the work order dialog, however many
                    // of its items are selected.
                    if (! wearerInventories.contains(((NonUniqueItem)obj).getWearerInventory()))
                        wearerInventories.add(((NonUniqueItem)obj).getWearerInventory());
                    if (((NonUniqueItem)obj).getReplacementWorkOrderLine() != null)
                    { // non unique garment already replaced
                        foundReplaced = true;
                    }
                    try
                    {
                        foundCustomerInactive = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).existsAutomaticFlagForNonUnique(18,
                                                                                                                            ((NonUniqueItem)obj).getID());
                    }
                    catch (Exception e)
                    {
                        foundCustomerInactive = false;
                    }
                }
                else
                {
                    if (! wearerInventories.contains(((UniqueItemNonPool)obj).getWearerInventory()))
                        wearerInventories.add(((UniqueItemNonPool)obj).getWearerInventory());
                    if (((UniqueItemNonPool)obj).getReplacementWorkOrderLine() != null)
                    { // uniqueItem replaced
                        foundReplaced = true;
                        // One already replaced unique item is enough to refuse, so the remaining
                        // rows are not checked.
                        break;
                    }
                    if (((UniqueItemNonPool) obj).isCustomerOwned())
                    {
                        foundCustomerOwnedItem = true;
                    }
                    if (!((UniqueItemNonPool) obj).isCustomerOwned() && ((UniqueItemNonPool) obj).getLeaseWeeks() != null)
                    {
                        foundLeaseItem = true;
                    }
                    // Free-of-charge is looked up only until one is found, and only when
                    // ALLOWFREEINVENTORY is on and ALLOWREPLACEFREEINVENTORY is 1. A failed lookup
                    // counts as not free.
                    if(!foundFreeOfChargeItem && allowFreeInventorySetting && allowReplaceFreeInventorySetting == 1) 
                    {
                        try
                        {
                            foundFreeOfChargeItem = "Y".equals(ProxyAppServer.getInstance().getHelperMgr(getDialogInfo()).getObjectByCode ("UNIQUEITEMNONPOOL",
                                                                         "FREEEXTRAGARMENT", 1, new String[]{"UNIQUEITEM_ID"},new Long[]{((UniqueItemNonPool)obj).getID()}));
                        }
                        catch (Exception e)
                        { // nothing to do here
                        }
                    }
                    try
                    {
                        foundCustomerInactive = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).
                        	existsAutomaticFlagForUnique(18, ((UniqueItemNonPool)obj).getID());
                   }
                    catch (Exception e)
                    {
                        foundCustomerInactive = false;
                    }
                }
                if(bnlCheckBeforeReplace)
                {
                    wearerProductList.add(createDtoWearerProduct(obj));
                }

                try
                {
                    foundWearerInventoryQuit = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).existsAutomaticFlagForUnique(24,
                            ((UniqueItemNonPool)obj).getID());
                    startDateWearerInventoryQuit = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).getStartDateForUniqueItemAutomaticFlag(24,
                            ((UniqueItemNonPool)obj).getID());
                    if (startDateWearerInventoryQuit.contains(SPACE))
                    {
                        startDateWearerInventoryQuit = startDateWearerInventoryQuit.substring(0, startDateWearerInventoryQuit.indexOf(SPACE));
                    }
                }
                catch (Exception exception)
                {
                    foundWearerInventoryQuit = false ;
                }

                // check active product list per customer on each selection
                try
                {
                    if (obj instanceof UniqueItemNonPool)
                    {
                        // A missing finishing method is passed as -1, the same convention as
                        // createDtoWearerProduct.
                        activeProductListPerCustomerID = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getPlpcId(((Wearer)getParentObject()).getCustomer().getID(), ((UniqueItemNonPool)obj).getProduct().getID(),
                                ((UniqueItemNonPool)obj).getSizeDefinition().getID(),
                                ((UniqueItemNonPool)obj).getFinishingMethod() == null ? -1 : ((UniqueItemNonPool)obj).getFinishingMethod().getID());
                    }
                    else if (obj instanceof NonUniqueItem)
                    {
                        // A NonUniqueItem without a wearer inventory leaves the id from the
                        // previous row unchanged.
                        if (((NonUniqueItem)obj).getWearerInventory()!=null) {
                            activeProductListPerCustomerID = ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).getPlpcId(
                                    ((Wearer)getParentObject()).getCustomer().getID(), ((NonUniqueItem)obj).getWearerInventory().getProduct().getID(),
                                    ((NonUniqueItem)obj).getWearerInventory().getSizeDefinition().getID(), ((NonUniqueItem)obj).getWearerInventory().getFinishingMethod().getID());
                        }
                    }
                }
                catch (Exception exception)
                {
                    // A failed lookup leaves -1, which makes the replacement be refused further
                    // down.
                    activeProductListPerCustomerID = -1;
                }
            }
        } // while

        // An already replaced item refuses at once, before any of the questions below.
        if (foundReplaced)
        {
            JOptionPane.showMessageDialog(this,res.getString("msgAlreadyReplaced")) ;
            return false;
        }
        if (foundCustomerOwnedItem)
        {
            int ret = JOptionPane.showConfirmDialog(this, res1.getString("msgCustomerOwnedItems"), res1.getString("Warning"), JOptionPane.OK_CANCEL_OPTION);
            // Only Cancel aborts. Closing the dialog returns CLOSED_OPTION and carries on as OK,
            // and the same holds for the following confirmations.
            if (ret == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }

        // The lease warning is skipped when the customer-owned warning was already shown.
        if (foundLeaseItem && !foundCustomerOwnedItem)
        {
            int ret = JOptionPane.showConfirmDialog(this, res1.getString("msgLeaseItems"), res1.getString("Warning"), JOptionPane.OK_CANCEL_OPTION);
            if (ret == JOptionPane.CANCEL_OPTION)
                return false;
        }

        if (foundCustomerInactive)
        {
            int ret = JOptionPane.showConfirmDialog(this, res1.getString("msgCustomerInactive"), res1.getString("Warning"), JOptionPane.OK_CANCEL_OPTION);
            if (ret == JOptionPane.CANCEL_OPTION)
                return false;
        }

        if (foundWearerQuit)
        {
            String pattern = res1.getString("msgWearerQuit");
            MessageFormat messageFormat = new MessageFormat("");
            messageFormat.applyPattern(pattern);
            // The pattern receives the date as its first argument, and the "are you sure" text is
            // appended after a space.
            String message = messageFormat.format(new String[]{startDateWearerQuit}) + " " + res1.getString("msgAreYouSureReplace");
            int ret = JOptionPane.showConfirmDialog(this, message, res1.getString("Warning"), JOptionPane.OK_CANCEL_OPTION);
            if (ret == JOptionPane.CANCEL_OPTION)
                return false;
        }
        
        if (foundWearerInventoryQuit)
        {
            String pattern = res1.getString("msgWearerInventoryQuit");
            MessageFormat messageFormat = new MessageFormat("");
            messageFormat.applyPattern(pattern);
            String message = messageFormat.format(new String[]{startDateWearerInventoryQuit}) + " " + res1.getString("msgAreYouSureReplace");
            int ret = JOptionPane.showConfirmDialog(this, message, res1.getString("Warning"), JOptionPane.OK_CANCEL_OPTION);
            if (ret == JOptionPane.CANCEL_OPTION)
                return false;
        }

        // The id comes from the last checked row. It also stays -1 when no non-ragged row was
        // selected, so that case is refused too.
        if (activeProductListPerCustomerID <= 0)
        { // exists only on non-active product list per customer
            JOptionPane.showMessageDialog(this,res.getString("msgCheckForInactivePLPC"),res.getString("msgWarning"),JOptionPane.WARNING_MESSAGE) ;
            return false;
        }

        if(bnlCheckBeforeReplace && wearerProductList != null && !wearerProductList.isEmpty())
        {
            boolean b = false;
            try
            {
                b = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).existsNotCompletedWorkOrders(wearerProductList);
            }
            catch (Exception ex)
            {
                ExceptionHandler.handle(ex);
            }

            if(b)
            {
                int ret = JOptionPane.showConfirmDialog(this,res1.getString("msgOutstandingWorkOrders1") + "\n" +
                    res1.getString("msgOutstandingWorkOrders2"),res1.getString("Warning"),JOptionPane.YES_NO_OPTION);

                // Unlike the earlier confirmations, closing this dialog counts as No.
                if (ret == JOptionPane.NO_OPTION || ret == JOptionPane.CLOSED_OPTION)
                {
                    return false;
                }
            }
        }

        try
        {
            // Any previous work order dialog is disposed, so only one is ever open.
            if (dialogGenerateWorkOrder != null)
            {
                dialogGenerateWorkOrder.dispose();
            }
            boolean generateFreeInventory = false;
            boolean allowFreeInventory = false;
            // Free inventory is offered only when both settings allow it and a free-of-charge item
            // was found. It is preselected when ALLOWREPLACEFREEINVENTORY is used as default.
            if (allowFreeInventorySetting && foundFreeOfChargeItem && allowReplaceFreeInventorySetting == 1)
            {
                allowFreeInventory = true;
                generateFreeInventory = isDefaultAllowReplaceFreeInventorySetting;
            }

            dialogGenerateWorkOrder = new GenerateWorkOrderForm(getDialogInfo(), getParentFrame(),null,null,true,generateFreeInventory,allowFreeInventory,
                                      false,false,null,wearerInventories,false,false,null,true,false, true, true);
            // getSelectedRow returns the first selected row. Its object is passed on, and it is
            // null when nothing is selected.
            int selectedRow = getTable().getSelectedRow();
            Object obj = null;
            if (selectedRow >= 0) {
                obj = getTableModel().getObjectAt(getTable().convertViewRowToModelRow(selectedRow));
            }
            dialogGenerateWorkOrder.setReplacementRenewal(this,((Wearer)getParentObject()).getCustomer(),(Wearer)getParentObject(),obj,"GarmentsPerWearer");

            // the wearer employment  must be taken from the current garment ( the selected row in the grid )
            // not = the current employment number
            JABSPresentationObject poGarmentsPerWearer = (JABSPresentationObject) getParentPresentationObject();
            // This is the employment of the garment current in the parent form, not employmentNr.
            if (poGarmentsPerWearer instanceof JGarmentsPerWearer &&
                ((JGarmentsPerWearer)poGarmentsPerWearer).getCurrentUniqueItem() instanceof UniqueItemNonPool) {
                dialogGenerateWorkOrder.setAttributesForRequestedDate(((UniqueItemNonPool)((JGarmentsPerWearer)poGarmentsPerWearer).getCurrentUniqueItem()).getWearerEmployment());
            }
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
        
        return true;

    } // end of actionReplace method

    /**
     * Gets all the selected items in the grid and starts the replacement thread.
     * @param dto DTOWoReplacement
     */
    public void startReplace(final DTOWoReplacement dto)
    {
        try
        {
            ArrayList<ReplacementRenewal> selections = new ArrayList<ReplacementRenewal>();
            Wearer wearer = (Wearer) getParentObject();
            int noOfSelectedRows = table.getSelectedRows().length;
            int[] selectedRows = table.getSelectedRows();
            int i = 0;
            BusinessUnit bu = null;
            // Rows are grouped into one ReplacementRenewal per employment sequence number, product
            // and size. Example: two shirts of one size in employment 1 plus one pair of trousers
            // give two entries, the first holding two unique ids.
            while (i < noOfSelectedRows)
            {
                int row = table.convertViewRowToModelRow(selectedRows[i++]);
                Object obj = tableModel.getObjectAt(row);
                ReplacementRenewal rr = null;
                // Only the exact class UniqueItemNonPool takes this branch. Every other row is
                // handled as a NonUniqueItem.
                if (obj.getClass() == UniqueItemNonPool.class)
                {
                   UniqueItemNonPool uinp = (UniqueItemNonPool)obj;
                   // bu ends up as the business unit of the last unique item. It stays null when
                   // only non-unique items are selected.
                   bu = uinp.getBusinessUnit();
                   //check if a ReplacementRenewal with the current employmentNr and productID exists in 'selections'list
                   rr = getExistingReplacementRenewal(selections,uinp.getWearerEmployment().getSequenceNumber(),uinp.getProduct().getID(), uinp.getSizeDefinition().getID() );
                   if (rr == null)
                   {
                       // create a new replacement renewal
                      rr = new ReplacementRenewal();
                      rr.setWearerEmployment(uinp.getWearerEmployment());
                      rr.getWearerEmployment().setWearer(wearer);
                      rr.setEmploymentNr(uinp.getWearerEmployment().getSequenceNumber());
                      rr.setProduct(uinp.getProduct());
                      rr.setStartDate(dto.getOrderedDate());
                      rr.setSize(uinp.getSizeDefinition());
                      // A unique item without a wearer inventory gets -1 as its id.
                      rr.setWearerInventoryId(uinp.getWearerInventory() != null ? uinp.getWearerInventory().getID() : -1);
                      selections.add(rr);
                   }
                   rr.addUniqueID(uinp.getID());
                }
                else
                {
                    NonUniqueItem nui = (NonUniqueItem)obj;
                    //check if a ReplacementRenewal with the current employmentNr and productID exists in 'selections'list
                   rr = getExistingReplacementRenewal(selections,nui.getWearerInventory().getWearerEmployment().getSequenceNumber(),nui.getWearerInventory().getProduct().getID(), nui.getWearerInventory().getSizeDefinition().getID());
                   if (rr == null)
                   {
                       // create a new replacement renewal
                      rr = new ReplacementRenewal();
                      rr.setWearerEmployment(nui.getWearerInventory().getWearerEmployment());
                      rr.getWearerEmployment().setWearer(wearer);
                      rr.setEmploymentNr(nui.getWearerInventory().getWearerEmployment().getSequenceNumber());
                      rr.setProduct(nui.getWearerInventory().getProduct());
                      rr.setSize(nui.getWearerInventory().getSizeDefinition());
                      rr.setWearerInventoryId(nui.getWearerInventory() != null ? nui.getWearerInventory().getID() : -1);
                      selections.add(rr);
                   }
                   rr.addNonUniqueID(nui.getID());
                } // else
            } // while
            dto.setCustomerID(((Wearer)getParentObject()).getCustomer().getID());
            dto.setSelections(selections);
            dto.setBusinessUnit(bu);
            // Paging is reset here so that the populate after the thread starts from the first
            // non-unique row.
            resetLastCountNonUnique();
            ReplaceThread thr = new ReplaceThread(getDialogInfo(), dto)
            {
                @Override
				public void processFinished()
                {
                    // The grid is refilled from the server when the replacement thread finishes.
                    GarmentPerWearerTable.this.populate();
                    super.processFinished();
                }
            };
            thr.start();
        }
        catch (Exception e)
        {
            ExceptionHandler.handle(e);
        }
    } // end of startReplace method

    

	private void resetLastCountNonUnique() {
		lastCountNonUnique = 0;
	}

	/**
     * Gets an existing instance previously created and filled with other garments
     * with same employmentNr, same productID and same sizeID, if present
     * @param selections ArrayList
     * @param employmentNr int
     * @param productID long
     * @param sizeID long
     * @return ReplacementRenewal
     */
    private ReplacementRenewal getExistingReplacementRenewal(ArrayList<ReplacementRenewal> selections, int employmentNr, long productID, long sizeID) {
        if (selections.isEmpty()) {
            return null;
        }
        Iterator<ReplacementRenewal> it = selections.iterator();
        while (it.hasNext()) {
            ReplacementRenewal rr = it.next();
            if (rr.getEmploymentNr() == employmentNr &&
                rr.getProduct().getID() == productID &&
                rr.getSize().getID() == sizeID) {
                return rr;
            }

        }
        return null;
    }

    /**
     * Overrides the superclass method, in order to finish jobs
     */
    @Override
    public boolean actionDestroy(boolean poolJPO)
    {

        // Open dialogs are disposed and the move listener removed before the panel is destroyed.
        if (dialogGenerateWorkOrder != null)
        {
            dialogGenerateWorkOrder.dispose() ;
            dialogGenerateWorkOrder=null;
        }

        if(actionMove != null)
           btnMove.removeActionListener(actionMove);
        if (plantLossQuantityForm != null)
        {
           plantLossQuantityForm.dispose() ;
           plantLossQuantityForm = null;
        }
        return super.actionDestroy(poolJPO);

    } // end of actionDestroy

    /**
     * Custom cell renderer for the last scan column . It displays the date in red once the number of days
     * since the last scan reaches the "MARKLASTSCANDATE" setting
     */
    private class LastScanCellRenderer extends DefaultTableCellRenderer {
        @Override
		public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int col){
           if (value == null){
              return super.getTableCellRendererComponent(table,null,isSelected,hasFocus,row,col);
           }

           // we calculate the no of days from the last scan date until now.
            int noDays = ABSDateUtils.getNoDaysInBetween(new Date(((Timestamp)value).getTime()),new Date(System.currentTimeMillis()));
            // Example: with MARKLASTSCANDATE 30, a scan 30 or more days ago shows red and one 29
            // days ago does not.
            if (noDays >= settingMarkLastScanDate)
            {
                setForeground(ABSStyleProperties.NEW_RED_COLOR);
            }
            else
            {
                // no "warning" - the selection foreground if the row is selected,
                // black color in other case
                 setForeground(isSelected ? table.getSelectionForeground() : Color.black);
            }

            return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);

       } // end of getTableCellRendererComponent method

    } // end of LastScanCellRenderer inner class

    @Override
    public void actionsAfterShowColumns()
    {
    	resetLastCountNonUnique();
        populate();
    }

    protected void fireShowFilterSelected()
    {
        // The rags view clears and locks both check boxes, and "in circulation" selects and
        // unlocks them. Each actual state change fires MyItemListener.
        boolean selected = (rbShowFilter.getSelectedValue() == ShowFilterRBBtnGroup.SHOW_IN_CIRCULATION);
        cbUnique.setEnabled(selected);
        cbUnique.setSelected(selected);
        cbNonUnique.setEnabled(selected);
        cbNonUnique.setSelected(selected);
    }

    @Override
	public void fillDTO(DTOWoReplacement dto)
    {
        // This dialog code never rags garments after replacement and sets no rag reason code.
        dto.setDlgCode("GarmentsPerWearer");
        dto.setCreateFinishedThread(true);
        dto.setRagAfterReplacement(false);
        dto.setRagReasonCode(null);
    }

    @Override
	public void setUniqueItem(UniqueItem uinp)
    {
        // nothing to do here
    }

    /**
     * Custom cell renderer for the ID code column . It will display
     * the status for not in store unique items.
     */
    private class IdCodeCellRenderer extends DefaultTableCellRenderer 
    {
        @Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
        	if (value == null)
        		return super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, col);
        	
            // Column 0 values are expected to be Strings. Another type fails this cast.
            final String idCode = (String) value;

            if(!idCode.isEmpty()) 
            {
            	setIdCodeColor(table, isSelected, idCode);
            }

            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
        }

        /**
         * Determine the color for the ID Codes from the grid:
         *  - unique items with a known status other than 20 are displayed in gray
         *  - the color for the other items is the normal one
         *
         * @param table - the grid
         * @param isSelected - the selection flag
         * @param idCode - the uniqueItem identifier code
         */
		private void setIdCodeColor(JTable table, boolean isSelected, final String idCode)
		{
			final long uniqueItemId;

			uniqueItemId = getUniqueItemId(idCode);
			
			// Both lookups return 0 or an empty string when they fail. An unknown code then leaves
			// the foreground as it is.
			if(uniqueItemId>0)
            {
				final String statusDescription = getUniqueItemStatusDescription(uniqueItemId);
				
				// A known status other than "20" shows gray. An empty status, which is also what a
				// failed lookup gives, keeps the normal colour.
				if(!statusDescription.isEmpty() && !"20".equals(statusDescription)) 
				{
					setForeground(Color.GRAY);
				}
				else
				{
					setForeground(isSelected ? table.getSelectionForeground() : Color.BLACK);
				}
				
            }
		}

		private String getUniqueItemStatusDescription(final long uniqueItemId)
		{
			String statusDescription = "";
			try 
			{
				statusDescription = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getStatusForUniqueItem(uniqueItemId);
			} 
			catch(ServerArchipelException e) 
			{
				ExceptionHandler.handleWithLogOnly(e, "");
			}
			return statusDescription;
		}

		private long getUniqueItemId(final String idCode)
		{
			long uniqueItemId = 0;
			try
			{
				uniqueItemId = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getUniqueItemID(idCode);
			}
			catch(ServerArchipelException e) 
			{
				ExceptionHandler.handleWithLogOnly(e, "");
			}
			return uniqueItemId;
		}
    } 
    
    private void actionPlantLoss()
    {
        final String ssReasonCodeForPlantLoss = ProxyAppServer.getInstance().getStringSettingValue("REASONCODEFORPLANTLOSS");
        ReasonCode reasonCode = null;
        try
        {
            reasonCode = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).getReasonCodeForCode(ssReasonCodeForPlantLoss);
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }

        // An empty REASONCODEFORPLANTLOSS setting or a code with no reason code found shows the
        // error and stops.
        if (ssReasonCodeForPlantLoss.isEmpty() || reasonCode == null)
        {
            JOptionPane.showMessageDialog(getParent(),res.getString("msgNoReasonCodePlantLossDefined"),res1.getString("Error"),JOptionPane.ERROR_MESSAGE);
            return;
        }

        // An incomplete wearer inventory ends the action without any message.
        if ((wi == null) || (wi.getWearerEmployment() == null) || (wi.getWearerEmployment().getWearer()==null) ||
        		(wi.getProduct() == null) || (wi.getSizeDefinition() == null) || (wi.getFinishingMethod() == null))
        {
            return;
        }
        final Wearer wearer = (Wearer) getParentObject();

        // set customer from the current wearer
        wi.getWearerEmployment().getWearer().setCustomer(wearer.getCustomer());

        int sumOfQtyFromOpenWO = 0;

        try
        {
            sumOfQtyFromOpenWO = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).getSumOfQtyFromOpenWorkOrders(wi.getWearerEmployment().getID(), wi.getProduct().getID(),
                                                                                                                            wi.getSizeDefinition().getID(),
                                                                                                                            wi.getFinishingMethod().getID());
        }
        catch (Exception ex)
        {
            ExceptionHandler.handle(ex);
        }

        // With no open work orders, the form opens without asking. A failed lookup also leaves 0
        // and goes straight on.
        boolean buttonPressed = (sumOfQtyFromOpenWO == 0);

        if (sumOfQtyFromOpenWO > 0)
        {
            int ret = JOptionPane.showConfirmDialog(getParent(),(MessageFormat.format(res.getString("msgWoInProgress"),sumOfQtyFromOpenWO)),
                                                    res1.getString("Warning"),JOptionPane.YES_NO_OPTION);
            buttonPressed = (ret == JOptionPane.YES_OPTION);
        }

        if (buttonPressed)
        {
            // Any previous form is disposed, so only one is ever open.
            if (plantLossQuantityForm != null)
            {
                plantLossQuantityForm.dispose();
                plantLossQuantityForm = null;
            }

            plantLossQuantityForm = new PlantLossQuantityForm(getDialogInfo(),wi,parentDataEntryForm.getParentFrame());
            // The form is modal, so this call returns only after it is closed.
            plantLossQuantityForm.setModal(true);
            plantLossQuantityForm.setVisible(true);
        }

    } // end of actionPlantLoss

} // end of GarmentPerWearerTable class
