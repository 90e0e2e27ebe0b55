/*
 * Builds a status-control screen with a workstation filter above two tabbed tables, one for tubs
 * in sorting and one for released tubs. Only the visible tab is refreshed: switching tabs or
 * changing the selected workstation calls refreshSelectedTable, which picks the table by tab
 * index. The sorting table is refreshed once while the widgets are built, since mapObjectToScreen
 * does nothing here. The filter combo is enabled only while the checkbox is ticked.
 */
package obvatia.forms.scan.tubsorting;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.forms.applicationaccess.WorkstationComboBox;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class JSortTubStatusControlPresentation extends JABSPresentationObject {
  
  /**
   * Index of the sorting tab, which is added first in jbInit; any other index is treated as the
   * released tab.
   */
  private static final int TAB_SORTING_TABLE = 0;
  
  private transient ABSResourceBundle res;
  private JABSCheckBox cbOnlyForWorkstation;
  private WorkstationComboBox workstationComboBox;
  private SortTubSortingTable sortTubSortingTable;
  private SortTubReleasedTable sortTubReleasedTable;
  private JTabbedPane tabbedPane;

  public JSortTubStatusControlPresentation(DTODialogInfo dlgInfo) {
    super(dlgInfo);
  }

  private void initialize() {
    res = ABSResourceBundle.getBundle("SortTubStatusControl_Res");
    cbOnlyForWorkstation = new JABSCheckBox(res.getString("cbOnlyForWorkstation"));
    cbOnlyForWorkstation.addPropertyChangeListener("selectedItem", e -> refreshWorkstationComboBox());
    
    workstationComboBox = WorkstationComboBox.createComboBox(getDialogInfo());
    workstationComboBox.setPreferredSize(ABSGridBagPanel.MEDIUM_2_FIELD);
    workstationComboBox.setEnabled(false);
    // The lambda reads tabbedPane only when it fires, so it relies on jbInit creating the tab pane
    // right after initialize returns.
    workstationComboBox.addItemListener(e -> refreshSelectedTable(tabbedPane));
    
    sortTubSortingTable = new SortTubSortingTable(this);
    sortTubSortingTable.actionRefresh();
    sortTubReleasedTable = new SortTubReleasedTable(this);
  }

  /**
   * Ticking the checkbox enables the combo and reloads its sort-tub workstations; unticking
   * disables and clears it.
   */
  private void refreshWorkstationComboBox() {
    workstationComboBox.setEnabled(cbOnlyForWorkstation.isSelected());
    if (cbOnlyForWorkstation.isSelected()) {
      workstationComboBox.refreshForSortTub();
    } else {
      workstationComboBox.clearField();
    }
  }

  @Override
  protected void jbInit() {
    initialize();
    
    JPanel northPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    northPanel.add(cbOnlyForWorkstation);
    northPanel.add(workstationComboBox);
    
    tabbedPane = new JTabbedPane();
    tabbedPane.addTab(res.getString("tabSorting"), sortTubSortingTable);
    tabbedPane.addTab(res.getString("tabReleased"), sortTubReleasedTable);
    tabbedPane.addChangeListener(e -> refreshSelectedTable((JTabbedPane) e.getSource()));
    
    setLayout(new BorderLayout());
    add(northPanel, BorderLayout.NORTH);
    add(tabbedPane, BorderLayout.CENTER);
  }

  private void refreshSelectedTable(JTabbedPane source) {
    if (source.getSelectedIndex() == TAB_SORTING_TABLE) {
      sortTubSortingTable.actionRefresh();
    } else {
      sortTubReleasedTable.actionRefresh();
    }
  }

  /**
   * Ignoring enable requests keeps the filter and tables usable whatever state the framework
   * passes down.
   */
  @Override
  public void setEnabled(boolean b) {
    // do nothing - just override super
  }

  @Override
  protected void mapObjectToScreen(PersistentObject po) {
    // do nothing: initialize() calls actionRefresh() on active table (= sortTubSortingTable) directly
  }

  @Override
  protected void mapScreenToObject(PersistentObject po) {
    // do nothing - nothing to map
  }

  /**
   * Returns -1 when no workstation is selected, for example after the checkbox is unticked and the
   * combo cleared.
   */
  public long getWorkstationID() {
    return workstationComboBox.getSelectedItem() != null 
        ? ((Workstation) workstationComboBox.getSelectedItem()).getID() 
        : -1;
  }

}
