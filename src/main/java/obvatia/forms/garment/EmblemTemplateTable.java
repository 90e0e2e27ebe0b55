/*
 * Lists the emblem templates of the customer chosen in the customer selector. It formats the four
 * amount columns with the decimal places of that customer's currency. populate reloads the
 * currency, and then asks the contract manager whether the customer may only use contract
 * templates. It then queries templates by customer ID, and by active flag when the checkbox is
 * ticked. When the contract module is present, a row selection listener recomputes whether the
 * selected template's compliancy rule blocks editing or deleting. The button states come from full
 * access, the contract-only flag, that compliancy flag and the row count. Deleting first refuses
 * templates whose lines are used by work order lines, then asks the user to confirm.
 */
package obvatia.forms.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.CustomerMasterDetailTable;
import obvatia.models.garment.EmblemTemplateTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTable;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.awt.Frame;
import java.text.NumberFormat;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@SuppressWarnings("rawtypes")
public final class EmblemTemplateTable extends CustomerMasterDetailTable implements ListSelectionListener {
    /**
     * Loaded once in the constructor. It supplies the titles and messages used by this panel, the
     * inner dialog and the renderer.
     */
    private transient ABSResourceBundle resEmblemTemplate;
    /**
     * Number of fraction digits for the amount columns. populate sets it from the customer's
     * currency. It keeps its previous value, initially 0, if the customer has no currency or the
     * currency load fails.
     */
    int decimals;
    /**
     * Read once at construction. Every contract-related check in this class is skipped when it is
     * false.
     */
    boolean hasContractManagement;
    /**
     * True when the contract manager reports that the customer's contract forbids non-contract
     * templates. It disables add, duplicate and delete, but not modify.
     */
    private boolean allowOnlyFromContract;
    /**
     * Recomputed for the selected row on every selection change. It disables modify and delete.
     */
    private boolean isContractCompliancyDisabled;
    /**
     * Setting read once at construction. When true, function-related templates show a text label
     * instead of amounts in model columns 4 and 5.
     */
    private boolean ssUseWearerFunctionSubtype; 

    public EmblemTemplateTable(DTODialogInfo dialogInfo, Frame parent) {
        super(dialogInfo, parent);
        this.resEmblemTemplate = ABSResourceBundle.getBundle("EmblemTemplate_Res");
        setTitle(resEmblemTemplate.getString("titleEmblem_Templates"));
        srfCustomer.setFilterForBusinessUnit(true);
        srfCustomer.setFilterForActive(false);
        srfCustomer.setFilterForFutureActive(true);
        this.ssUseWearerFunctionSubtype = ProxyAppServer.getInstance().getBooleanSettingValue("USEWEARERFUNCTIONSUBTYPE");
        hasContractManagement = ProxyAppServer.getInstance().hasModule(ABSModules.CONTRACTMANAGEMENT);
        // Registering here makes valueChanged run on every selection change. That keeps the modify
        // and delete buttons in step with the selected row.
        table.getSelectionModel().addListSelectionListener(this); 
    }

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Runs first so both button states below use the flag computed for the current row.
		checkContractCompliancyDisabled();
		if (btnModify != null) {
			btnModify.setEnabled(hasFullAccess() && !isContractCompliancyDisabled);
		}
		if (btnDelete != null) {
			btnDelete.setEnabled(hasFullAccess() && !allowOnlyFromContract && !isContractCompliancyDisabled);
		}
	}
	
	private void checkContractCompliancyDisabled() {
		// Reset first. With no selection, no contract module or a null row object, the compliancy
		// rule then blocks nothing.
		isContractCompliancyDisabled = false;
		if (hasContractManagement && table != null && table.getSelectedRow() >= 0) {
			// The view row is converted to a model row, so a sorted table still maps to the right
			// EmblemTemplate.
			EmblemTemplate selectedEmblemTemplateRow = (EmblemTemplate) tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
			if (selectedEmblemTemplateRow != null) {
				isContractCompliancyDisabled = isContractCompliancyDisabled(getDialogInfo(), selectedEmblemTemplateRow);	
			}
		}
	}
	
	/**
	 * Rule 2 always disables editing. Rule 1 disables it only when the current system user is not
	 * in the maintenance group of the template's contract. Any other rule value leaves it enabled.
	 * For example, rule 1 with a user outside the group gives true, and rule 1 with a member gives
	 * false. The group lookup runs whatever the rule is. If it throws ServerArchipelException, the
	 * error is only logged and false is returned.
	 */
	static boolean isContractCompliancyDisabled(DTODialogInfo dialogInfo, EmblemTemplate emblemtemplate) {
		boolean isContractCompliancyDisabled = false;
		try {
			int compliancyRule = emblemtemplate.getContractCompliancyRule();
			boolean isContractMaintainedSystemUser = ProxyAppServer.getInstance().getContractMgr(dialogInfo).isSystemUserInMaintenanceGroup(emblemtemplate.getContractID(), ProxyAppServer.getInstance().getCurrentSysUserID());
			isContractCompliancyDisabled = compliancyRule == 2 || (compliancyRule == 1 && !isContractMaintainedSystemUser);
		} catch (ServerArchipelException e) {
			ExceptionHandler.handleWithLogOnly(e, "");
		}
		return isContractCompliancyDisabled;
	}

    /**
     * Fixes the selector to the given customer and locks it, so the list cannot be switched to
     * another customer.
     */
    public void setCustomer(Customer customer)
    {
        srfCustomer.setPersistentObject(customer);
        srfCustomer.setEnabled( false );
        populate( customer, true );
    }

    @Override
    public boolean isAskPermissionToDelete()
    {
        // Returns false. The yes/no question for this table is asked in actionsBeforeDelete
        // instead.
        return false;
    }

    @Override
	protected boolean actionsBeforeDelete(final Object obj) throws Exception {
		// obj must be an EmblemTemplate. The server is asked whether any of its lines are
		// referenced by work order lines.
		boolean existsEmblemTemplateUsingWorkOrder = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo())
				.hasAnyEmblemTempLinesUsedByWorkOrderLines(((EmblemTemplate) obj).getID());

		if (existsEmblemTemplateUsingWorkOrder) {
			JOptionPane.showMessageDialog(null, resEmblemTemplate.getString("msgCannotDeleteEmblemTemplateUsingWorkOrder"),
					resEmblemTemplate.getString("msgError"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Deletion goes ahead only on YES. Answering NO or closing the dialog returns false.
		return JOptionPane.showConfirmDialog(this, getDeleteErrorMessage(), resEmblemTemplate
						.getString("msgConfirmation"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    @Override
    public void deleteRecord( long id ) throws Exception
    {
        ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).deleteEmblemTemplate( id );
    }

    @Override
    public Collection<EmblemTemplate> getCollection( SelectionCriteria conditions )
    {
        try
        {
            // On any failure the handler reports the exception and null is returned to the caller.
            return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).getAllEmblemTemplates( conditions );
        }
        catch( Exception ex )
        {
        	ExceptionHandler.handle( ex );
            return null;
        }
    }
    
    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception
    {
        // The editing dialog is given this panel's table model.
        return new EmblemTemplateDialog( getDialogInfo(), getAccessLevel(), tableModel);
    }

    protected IABSTableModel initTableModel()
    {
        return new EmblemTemplateTableModel();
    }

    protected TableColumnModel initTableColumnModel()
    {
        // Seven columns, model indices 0 to 6. Columns 3 to 6 get the amount renderer in
        // configureTable.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn( new TableColumn(0,70));
        tcm.addColumn( new TableColumn(1,150));
        tcm.addColumn( new TableColumn(2,70));
        tcm.addColumn( new TableColumn(3,100));
        tcm.addColumn( new TableColumn(4,100));
        tcm.addColumn( new TableColumn(5,100));
        tcm.addColumn( new TableColumn(6,100));

        return tcm;
    }

    protected void configureTable()
    {
        // Each amount column gets its own renderer instance. All of them read the shared decimals
        // field when they paint.
        table.setCellRenderer(3, new AmountCellRenderer() );
        table.setCellRenderer(4, new AmountCellRenderer() );
        table.setCellRenderer( 5, new AmountCellRenderer() );
        table.setCellRenderer( 6, new AmountCellRenderer() );
    }

    @Override
    public void populate()
    {
        // Always repopulates for whichever customer the selector currently holds. A null customer
        // clears the table.
        populate( (Customer)srfCustomer.getPersistentObject(), true );
    }

    
    protected void populate( Customer customer, boolean onlyShowActive)
    {
        if( customer != null )
        {
            if(customer.getCurrency()!=null)
            {
                try
                {
                    // Loads the full Currency by ID and stores it back on the customer, so
                    // decimals comes from the loaded record.
                    Currency currency = (Currency)ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad
                            (   customer.getCurrency().getID(),
                                Currency.class
                            );
                    customer.setCurrency(currency);
                    decimals=customer.getCurrency().getDecimals();
                }
                catch (Exception e)
                {
                	ExceptionHandler.handle(e);
                }
            }

			if (hasContractManagement) {
				// Reset before the call, so a failed server query leaves adding and deleting
				// allowed.
				allowOnlyFromContract = false;
				try {
					allowOnlyFromContract = ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
							.isContractNotAllowNonContractEmbTemp(customer.getID());
				} catch (ServerArchipelException e) {
					ExceptionHandler.handle(e);
				}
				disableButtonsForContract();
			}
            // Makes the customer the parent object, which EmblemTemplateDialog.actionOpen reads
            // back through getParentObject.
            setParentObject( customer );
            SelectionCriteria sc = new SelectionCriteria();
            // Rows are limited to this customer's ID. The active condition is added only while the
            // only-show-active checkbox is ticked.
            sc.addCondition("customer_id", 1,Long.valueOf(customer.getID()),9);
            if( cbOnlyShowActive.isSelected() )
                sc.addCondition("active", 1,Boolean.TRUE,9);

            populate( sc );
        }
        else
        {
            // With no customer, the table is emptied instead of queried.
            tableModel.removeAllRows();
        }

    }
    
	private void disableButtonsForContract() {
		// All four buttons need full access. Add and duplicate also need the customer not to be
		// contract-only. Duplicate, delete and modify also need at least one row. Delete and
		// modify are also blocked by the compliancy flag from the last selection.
		btnAdd.setEnabled(hasFullAccess() && !allowOnlyFromContract);
		btnDuplicate.setEnabled(hasFullAccess() && !allowOnlyFromContract && tableModel.getRowCount() > 0);
		btnDelete.setEnabled(hasFullAccess() && !allowOnlyFromContract && !isContractCompliancyDisabled && tableModel.getRowCount() > 0);
		btnModify.setEnabled(hasFullAccess() && !isContractCompliancyDisabled && tableModel.getRowCount() > 0);
	}

	@Override
	protected boolean doEnableAddButton() {
		boolean result = super.doEnableAddButton();

		if (hasContractManagement) {
			// The base class's decision is kept and further restricted. This can only turn add
			// off, never on.
			result = result && !allowOnlyFromContract;
		}

		return result;
	}

	@Override
	protected void enableDisableToolbarButtons() {
		// The base class sets the states first, and the contract rules then narrow them. When the
		// module is absent the base result stands.
		super.enableDisableToolbarButtons();
		if (hasContractManagement) {
			disableButtonsForContract();
		}
	}
    
    /**
     * Columns 11 and 12 are only shown when contract management is available.
     */
    public boolean isColumnSuposeToShow(int columnIndex) {
    	if (columnIndex == 11 || columnIndex == 12) {
    		return hasContractManagement;
    	} else {
    		// Any column other than 11 and 12 is decided by the base class.
    		return super.isColumnSuposeToShow(columnIndex);
    	}
	}

    /**
     * An inner class, so it can read the outer panel's resource bundle.
     */
    public class EmblemTemplateDialog extends JDataEntryDialog
    {
    	public EmblemTemplateDialog( DTODialogInfo dialogInfo, int accessLevel, IABSTableModel myModel ) throws Exception
        {
            super( dialogInfo, accessLevel, myModel, true );
            setTitleForm(EmblemTemplateTable.this.resEmblemTemplate.getString("titleEmblem_Template"));
            setSuppressUniqueConstrainedExceptionWarning(true);
        }

        protected JABSPresentationObject createPresentationObject()
        {
            return new JEmblemTemplate( getDialogInfo() );
        }

        public synchronized boolean actionOpen(int mode, JABSTablePanel tablePanel,
                JABSPresentationObjectGeneric parentPresentationObject) {
            // For mode 1, a parent customer with contract usage 1 but no linked contract gets an
            // error message, and the dialog does not open. If that server check itself fails, the
            // error is only logged and opening continues.
            if( mode == 1 ){
                Customer customer = (Customer)getParentObject();

                if( customer!=null && customer.getContractUsage() == 1 ){
                    boolean existContractsLinkedToCustomer = false;

                    try {
                        existContractsLinkedToCustomer = 
                            ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
                            .existContractsLinkedToCustomer(customer.getID());
                        if( !existContractsLinkedToCustomer ){
                            JOptionPane.showMessageDialog(this,
                                    EmblemTemplateTable.this.resEmblemTemplate.getString("msgCustomerPredefinedContract"),
                                    EmblemTemplateTable.this.resEmblemTemplate.getString("Warning"),
                                    JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    } catch (ServerArchipelException e) {
                        ExceptionHandler.handleWithLogOnly(e, "");
                    }
                }
            }

            return super.actionOpen(mode, tablePanel, parentPresentationObject);
        }        
        
        @Override
        protected PersistentObject getCurrentPOAfterSave() {
            // After a save, the presentation object's current object is reloaded from the server.
            // A server error is logged and null is returned.
            try {
                return ProxyAppServer.getInstance().getCustomerMgr(
                        getDialogInfo()).genericLoad(absPresentationObject.getCurrentObject());
            } catch (ServerArchipelException e) {
                ExceptionHandler.handleWithLogOnly(e, "");
                return null;
            }
        }
    }
    
    class AmountCellRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
        {
        	// Alignment is set on every call because the same renderer component is reused for
        	// every cell.
        	setHorizontalAlignment( SwingConstants.RIGHT );
        	
            // A null amount shows an empty cell and clears any tooltip left over from an earlier
            // cell.
            if (value == null) {
                Component comp = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col);
                setToolTipText(null);
                return comp;
            }
        	
        	// The function-related label takes precedence and is checked before value is cast to
        	// Double.
        	Component comp = displayMultipleWhenIsFunctionRelated(table, isSelected, hasFocus, row, col);
        	if (comp != null) {
        		return comp;
        	}
        	
            Double amount=(Double)value;

            // A new formatter is built per cell, with equal minimum and maximum fraction digits.
            // With decimals 2, the value 12.5 is shown as 12.50 in the default locale.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setMaximumFractionDigits( decimals );
            numberFormat.setMinimumFractionDigits( decimals );


            return super.getTableCellRendererComponent(table, numberFormat.format( amount.doubleValue() ), isSelected, hasFocus, row, col);

        }

		private Component displayMultipleWhenIsFunctionRelated(JTable table, boolean isSelected, boolean hasFocus,
				int row, int col) {
			if (!ssUseWearerFunctionSubtype) {
				return null;
			}
			
			// Both indices are converted to model space. The label depends on model columns 4 and
			// 5 and on the model row's template, not on view positions.
			int column = ((JABSTable)table).convertColumnIndexToModel(col);
			int modelRow = ((JABSTable)table).convertViewRowToModelRow(row);
			EmblemTemplate emblemTemplate = (EmblemTemplate)getTableModel().getObjectAt(modelRow);
			if (emblemTemplate.isFunctionRelatedTemplate() && (column == 4
					|| column == 5)) {
				// Model columns 4 and 5 of a function-related template show the localized
				// "multiple" text. Columns 3 and 6 still show formatted amounts.
				return super.getTableCellRendererComponent(table, resEmblemTemplate.getString("multiple"), isSelected, hasFocus, row, col);
			}
			return null;
		}
    }

	@Override
	public JFrame getParentFrame() {
		// Callers always receive a frame. When the base class has none, a new JFrame that is never
		// shown is returned.
		JFrame frame = super.getParentFrame();
		if (frame == null) {
			frame = new JFrame();
		}
		return frame;
	}
	
	public void actionRefreshGrid()
	{
		// The refresh stops here when actionsBeforeRefresh returns false, and actionsAfterRefresh
		// is then skipped too.
		if( !actionsBeforeRefresh() )
			return;

		populate();

		actionsAfterRefresh();
	}
}
