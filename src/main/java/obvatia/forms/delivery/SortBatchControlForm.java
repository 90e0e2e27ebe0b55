/*
 * Shows sort batches in a tabbed form with a "new" tab and a "production" tab, each holding a
 * filter panel above its own batch table. The form's presentation object builds both tables, their
 * filters and the tabs. When a table is populated and its filter is not set to all, a CUSTOMER
 * condition for the filter's selected customer is added to the selection criteria. A tab-change
 * listener and mouse listeners on both tables share the two-element mustPopulate flag array: tab
 * changes swap the flags and show the table's counter, and clicking a table with nothing selected
 * under the all filter refreshes it.
 */
package obvatia.forms.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryPanel;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class    SortBatchControlForm
    extends     JDataEntryPanel
    {
    /**
     * Loaded as a field initializer, so it is available once the superclass constructor returns
     * and the title can be read from it.
     */
    private transient   ABSResourceBundle res = ABSResourceBundle.getBundle("SortBatchControl_Res");    

    private SortBatchControlFormPresentationObject presentation;
    
    public SortBatchControlForm(DTODialogInfo dialogInfo, java.awt.Frame f) 
        {
        // Delegates with an access type of 0.
        this(dialogInfo, 0, f);
        }   
    public SortBatchControlForm(DTODialogInfo dialogInfo, int accessType, java.awt.Frame f) 
        {
        super(dialogInfo, accessType, f, "", false);
        setTitle(res.getString("titleSortBatch"));
        // Relies on presentation having been assigned during the superclass constructor; if it
        // were still null this line would throw. Only the new-batches table is given an access
        // level here.
        presentation.sortBatchTableNew.setAccessLevel(0);
        }   
    /**
     * The Enter key does nothing on this form.
     */
    @Override
    protected void actionEnterPressed()
        {
        }
    /**
     * In derivate classes - class Presentation objects  will be created. 
     * @return      JABSPresentationObject
     */
    @Override
    protected JABSPresentationObject createPresentationObject()
        {
        presentation = new SortBatchControlFormPresentationObject(getDialogInfo());
        presentation.setParentPresentationObject(this);
        return presentation;
        }
    @Override
    public void firstKeyFieldGetFocus()
        {
        }
    @Override
    public void enableKeyFields()
        {
        }    
    
    @Override
    public void firstModifiableFieldGetFocus()
        {
        }
    
    /**
     * Owns every widget of the form; none of the persistence hooks below do any work, because the
     * form lists batches and does not edit a single object.
     */
    protected class SortBatchControlFormPresentationObject
        extends     JABSPresentationObject
        {
        protected transient   ABSResourceBundle res ;      
        protected           JTabbedPane mainPanel;
        protected           SortBatchControlTableDetail sortBatchTableNew;
        protected           SortBatchControlTableDetail sortBatchTableProduction;  
        FilterPanel         filterNew;
        FilterPanel         filterProduction; 
        /**
         * One flag per tab, indexed by tab position: 0 is the new tab and 1 is the production tab.
         */
        protected           boolean[] mustPopulate = new boolean[2]; 
      
        
        public SortBatchControlFormPresentationObject(DTODialogInfo dialogInfo)
            {
            super(dialogInfo);
            }
        @Override
        public int getMode()
            {
            return 2;
            }

        @Override
        public void setAccessLevel(int accessLevel)
            {
            // Both filters must already exist, so this needs initialize to have run first;
            // otherwise the search-field calls would hit null.
            super.setAccessLevel(accessLevel);
            filterNew.disableSearchField();
            filterProduction.disableSearchField();
            }
        @Override
        protected void mapObjectToScreen(PersistentObject po) {}
        @Override
        protected void mapScreenToObject(PersistentObject po) {}
        /**
         * No single object is loaded; callers always get null.
         */
        @Override
        public PersistentObject load(long oID) {return null;}
        @Override
        public void          store()    {}
        @Override
        public void          create()   {}
        @Override
        public void          remove()   {}
        /**
         * jbInit() method for this class.
         */  
        protected void initialize()
            {
            // Fills this inner class's own res field, which hides the outer form's field of the
            // same name.
            res = ABSResourceBundle.getBundle("SortBatchControl_Res");  
            // Table index 0, the new batches. Its populate depends on filterNew, which is assigned
            // only after both tables are built, so it must not run before the filters exist.
            sortBatchTableNew       = new SortBatchControlTableDetail(this, 0)
                {
                @Override
                public void populate(SelectionCriteria sc)
                    {
                  if (!filterNew.isAllSelected())
                        {
                        // A null criteria is replaced with an empty one so a customer condition
                        // can be attached to it.
                        if (sc == null)
                            sc = new SelectionCriteria();
                        // A CUSTOMER condition supplied by the caller is left alone. Example: the
                        // caller passes null and the filter has a customer selected, so a new
                        // criteria is created holding that customer's ID. If no customer is
                        // selected, the criteria passes through unchanged.
                        if (sc.getConditionForField("CUSTOMER") == null && filterNew.getSelectedCustomer() != null)
                            {
                            sc.addCondition("CUSTOMER", 1, filterNew.getSelectedCustomer().getID(), 8);
                            }
                        super.populate(sc);
                        }
                    else
                        super.populate(sc);
                    }
                };
            // Table index 1, the production batches, with its own column layout and extra toolbar
            // buttons.
            sortBatchTableProduction= new SortBatchControlTableDetail(this, 1)
                {
                @Override
                protected TableColumnModel initTableColumnModel()
                    {
                    // Columns appear in the order added, each naming a model index and a width.
                    // Model index 14 is shown first, and model indices 6 to 9 are never added, so
                    // they do not appear.
                    TableColumnModel tcm = new DefaultTableColumnModel();
                    tcm.addColumn(new TableColumn(14, 100));
                    tcm.addColumn(new TableColumn(0, 100));
                    tcm.addColumn(new TableColumn(1, 75));
                    tcm.addColumn(new TableColumn(2, 75));
                    tcm.addColumn(new TableColumn(3, 180));
                    tcm.addColumn(new TableColumn(13, 150));
                    tcm.addColumn(new TableColumn(4, 80));
                    tcm.addColumn(new TableColumn(5, 80));
                    tcm.addColumn(new TableColumn(10, 100));
                    tcm.addColumn(new TableColumn(11, 100));
                    tcm.addColumn(new TableColumn(12, 100));

                    return tcm;
                    }
                @Override
                protected  ArrayList getButtonsToolBarSpecial()
                    {
                    // The customer button is always added. The reprocess button is added only when
                    // the system setting allows it.
                    ArrayList listToolBar = new ArrayList();
                    res =ABSResourceBundle.getBundle("SortBatchControl_Res");	
                    btnCustomer = new JABSButton(true);    	
                    btnCustomer.setText(res.getString("btnCustomer"));	
                    btnCustomer.setToolTipText(res.getString("btnCustomer"));	
                    btnCustomer.setTABTraverseable(false);
                    btnCustomer.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/details.gif"));    
                    btnCustomer.addActionListener(e -> actionCustomers());
                    listToolBar.add(btnCustomer);

                    // Reads the system settings on demand so that settingSortBatchInterface holds
                    // a loaded value before it is tested.
                    if (!settingsRead)
                        super.readSystemSettings();

                    // A setting of 0 leaves the toolbar with only the customer button.
                    if (settingSortBatchInterface == 0)
                        return listToolBar;

                    btnReprocess = new JABSButton(true);
                    btnReprocess.setText(res.getString("btnReprocess"));	
                    btnReprocess.setToolTipText(res.getString("btnReprocess"));	
                    btnReprocess.setTABTraverseable(false);
                    btnReprocess.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Process.gif"));    
                    btnReprocess.addActionListener(e -> actionReprocess());
                    listToolBar.add(btnReprocess);

                    return listToolBar;
                    }
                @Override
                public void populate(SelectionCriteria sc)
                    {
                  // Same customer-condition logic as the new table, but driven by
                  // filterProduction.
                  if (!filterProduction.isAllSelected())
                        {
                        if (sc == null)
                            sc = new SelectionCriteria();
                        if (sc.getConditionForField("CUSTOMER") == null && filterProduction.getSelectedCustomer() != null)
                            {
                            sc.addCondition("CUSTOMER", 1, filterProduction.getSelectedCustomer().getID(), 8);
                            }

                        super.populate(sc);
                        }
                    else
                        super.populate(sc);
                    }
                };

            // Each filter is created after its table because the filter is given that table.
            filterNew   = new FilterPanel(getDialogInfo(), sortBatchTableNew);
            filterProduction = new FilterPanel(getDialogInfo(), sortBatchTableProduction);



            setLayout(new BorderLayout());            

            mainPanel = new JTabbedPane();

            // new tab
            ABSGridBagPanel tabNew = new ABSGridBagPanel(getDialogInfo());
            // Filter in the top row, with the table filling the space below it.
            tabNew.addComponent(filterNew, 1,1,4,1);
            tabNew.addFilledComponent(sortBatchTableNew, 2, 1, 6, 9, 1);

            // tab production
            ABSGridBagPanel tabProduction = new ABSGridBagPanel(getDialogInfo());
            tabProduction.addComponent(filterProduction, 1,1,4,1);
            tabProduction.addFilledComponent(sortBatchTableProduction, 2, 1, 6, 9, 1);

            // The order in which tabs are added fixes their indices: 0 for new and 1 for
            // production, matching the switch cases and the mustPopulate slots.
            mainPanel.addTab(res.getString("titleNew"), tabNew);
            mainPanel.addTab(res.getString("titleProduction"), tabProduction);

            ChangeListener changeListener = e ->
                {
                int selectedIndex = ((JTabbedPane)e.getSource()).getSelectedIndex();
                switch (selectedIndex)
                    {
                    case 0:    
                        // If the flag for the tab being shown is set, it is cleared and the other
                        // tab's flag is set. Example: a refresh on the production table leaves the
                        // flags as [false, true]; selecting tab 1 then turns them into [true,
                        // false]. The counter is shown either way.
                        if(mustPopulate[0])
                            {
                            mustPopulate[0] = false;
                            mustPopulate[1] = true;
                            }
                        sortBatchTableNew.displayCounter();
                        break;

                    case 1:
                        if(mustPopulate[1])
                            {
                            mustPopulate[0] = true;
                            mustPopulate[1] = false;
                            }
                        sortBatchTableProduction.displayCounter();
                        break;                    
                    }
                };

            mainPanel.addChangeListener(changeListener);

            add(mainPanel, BorderLayout.CENTER);
            
            // A click on the production table, when its filter is on all and no batch is selected,
            // refreshes the whole table and sets only the production flag.
            sortBatchTableProduction.getTable().addMouseListener(new java.awt.event.MouseAdapter() 
                {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent e) 
                    {
                    if(filterProduction.isAllSelected() && sortBatchTableProduction.getSelectedBatches().isEmpty())
                        {
                        sortBatchTableProduction.refreshAll();
                        mustPopulate[0] = false;
                        mustPopulate[1] = true;
                        }
                    }
                });
            
            // Mirror of the listener above for the new table, setting only the new tab's flag
            // after the refresh.
            sortBatchTableNew.getTable().addMouseListener(new java.awt.event.MouseAdapter() 
                {
                @Override
                public void mouseClicked(java.awt.event.MouseEvent e) 
                    {
                    if(filterNew.isAllSelected() && sortBatchTableNew.getSelectedBatches().isEmpty())
                        {
                        sortBatchTableNew.refreshAll();
                        mustPopulate[0] = true;
                        mustPopulate[1] = false;
                        }
                    }
                });            
            }

        @Override
        protected void jbInit()
            {
            // All widget construction happens in initialize; this hook only calls it.
            initialize();
            }
        }   
    }
