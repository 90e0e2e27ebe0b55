package obvatia.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/**
 * A grid of business objects with its title, toolbar and header: it loads its rows through getCollection (the
 * server), and adds, modifies, duplicates or shows a row in the data-entry dialog it creates. The button
 * configuration is a mask: 1 add, 2 modify, 4 delete, 8 duplicate, 32 refresh.
 */
public abstract class JABSTablePanel extends JPanel implements TableModelListener
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle tpRes = ABSResourceBundle.getBundle("JABSTablePanel_Res");
  private final DTODialogInfo dialogInfo;
  private final boolean master;
  private final int buttonConfig;
  private int accessLevel;
  private boolean delFromDatabase = true;
  private PersistentObject parentObject;
  private JABSPresentationObjectGeneric parentPresentationObject;
  private SelectionCriteria currentSelectionCriteria;

  protected JABSTablePanel myInstance;
  protected JABSTable table;
  protected IABSTableModel tableModel;
  protected JScrollPane scrollPane;
  protected JABSFaddingLabel titleLabel = new JABSFaddingLabel();
  protected JToolBar toolBar = new JToolBar();
  protected JPanel headerPanel;
  protected JPanel footerPanel;
  protected DataEntryFormIC dataEntryDialog;
  protected JABSButton btnAdd;
  protected JABSButton btnModify;
  protected JABSButton btnDelete;
  protected JABSButton btnDuplicate;
  protected JABSButton btnRefresh;
  /** A button choosing the grid's selection, of the subclasses that have one. */
  protected JABSButton btnChooseSelection;
  private JABSFaddingLabel innerTitleLabel;
  protected Action actionDelete;
  protected JPanel addToolPanel;
  protected final transient org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager.getLogger(getClass());
  private boolean cannotDeleteObject;

  public JABSTablePanel(DTODialogInfo dialogInfo, boolean master, int buttonConfig)
  {
    this(dialogInfo, master, buttonConfig, false, false);
  }

  public JABSTablePanel(DTODialogInfo dialogInfo, boolean master, int buttonConfig, boolean ownCounter)
  {
    this(dialogInfo, master, buttonConfig, ownCounter, false);
  }

  /** A grid whose rows the subclass fills itself (the last flag). */
  public JABSTablePanel(DTODialogInfo dialogInfo, boolean master, int buttonConfig, boolean ownCounter,
      boolean sortOnFirstColumn, boolean populateOnOpen)
  {
    this(dialogInfo, master, buttonConfig, ownCounter, sortOnFirstColumn);
  }

  /** populateOnOpen and fetchOnePage: the subclass fills the grid itself here. */
  public JABSTablePanel(DTODialogInfo dialogInfo, boolean master, int buttonConfig, boolean ownCounter,
      boolean sortOnFirstColumn, boolean populateOnOpen, boolean fetchOnePage)
  {
    this(dialogInfo, master, buttonConfig, ownCounter, sortOnFirstColumn);
  }

  public JABSTablePanel(DTODialogInfo dialogInfo, boolean master, int buttonConfig, boolean ownCounter,
      boolean sortOnFirstColumn, boolean populateOnOpen, boolean fetchOnePage, boolean option)
  {
    this(dialogInfo, master, buttonConfig, ownCounter, sortOnFirstColumn);
  }

  public JABSTablePanel(DTODialogInfo dialogInfo, boolean master, int buttonConfig, boolean ownCounter,
      boolean sortOnFirstColumn)
  {
    super(new BorderLayout());
    // Kept for the inner classes, which need the panel (as the delete question's parent).
    myInstance = this;
    this.dialogInfo = dialogInfo;
    this.master = master;
    this.buttonConfig = buttonConfig;
    // Read-only dialogs give access level 1; 0 is full access.
    accessLevel = dialogInfo != null && dialogInfo.isReadOnly() ? 1 : 0;
    // This and the other hooks called below run inside this constructor, before the subclass's
    // field initializers and constructor body; they cannot rely on subclass fields.
    tableModel = initTableModel();
    table = new JABSTable(tableModel, initTableColumnModel());
    tableModel.addTableModelListener(this);
    // The table's model must then be an ABSTableSorter.
    if (sortOnFirstColumn)
      ((obvatia.swing.table.ABSTableSorter) table.getModel()).addSortingColumn(0, true, false);
    table.getSelectionModel().addListSelectionListener(e -> refreshToolbar());
    table.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // Opens only if Modify is in the button mask; without full access the row is only viewed.
        if (e.getClickCount() == 2 && table.getSelectedRow() >= 0 && (buttonConfig & 2) != 0 && allowModifyOnDoubleClick())
          tryOpenDialog(
              hasFullAccess() ? JABSPresentationObjectGeneric.MODE_MODIFY : JABSPresentationObjectGeneric.MODE_VIEW);
      }
    });
    scrollPane = new JScrollPane(table);
    // Buttons exist before the toolbar is filled and refreshToolbar runs; those left out of the
    // mask are created but never shown.
    createActionsAndButtons();
    createHeaderPanel();
    fillToolBar();
    createAddToolPanel();
    configureTable();
    JPanel north = new JPanel(new BorderLayout());
    north.add(titleLabel, BorderLayout.NORTH);
    north.add(toolBar, BorderLayout.CENTER);
    if (addToolPanel != null)
      north.add(addToolPanel, BorderLayout.EAST);
    if (headerPanel != null)
      north.add(headerPanel, BorderLayout.SOUTH);
    add(north, BorderLayout.NORTH);
    add(scrollPane, BorderLayout.CENTER);
    createFooterPanel();
    if (footerPanel != null)
      add(footerPanel, BorderLayout.SOUTH);
    refreshToolbar();
  }

  public abstract Collection getCollection(SelectionCriteria conditions) throws Exception;

  protected abstract IABSTableModel initTableModel();

  protected abstract DataEntryFormIC createDataEntryDialog() throws Exception;

  public abstract void deleteRecord(long id) throws Exception;

  /** The columns of the grid; null: one per model column. */
  protected TableColumnModel initTableColumnModel()
  {
    return null;
  }

  protected void configureTable()
  {
  }

  protected void createHeaderPanel()
  {
  }

  protected void createFooterPanel()
  {
  }

  /** Buttons the subclass adds to the toolbar after the standard ones. */
  protected ArrayList getButtonsToolBarSpecial()
  {
    return new ArrayList<JABSButton>();
  }

  protected void createActionsAndButtons()
  {
    btnAdd = createButton("Add", "/obvatia/icons/Add.gif", e -> addAction());
    btnModify = createButton("Modify", "/obvatia/icons/Modify.gif", e -> tryOpenDialog(
        hasFullAccess() ? JABSPresentationObjectGeneric.MODE_MODIFY : JABSPresentationObjectGeneric.MODE_VIEW));
    actionDelete = new DeleteAction();
    btnDelete = createButton("Delete", "/obvatia/icons/Delete.gif", actionDelete::actionPerformed);
    btnDuplicate = createButton("Duplicate", "/obvatia/icons/Duplicate.gif",
        e -> tryOpenDialog(JABSPresentationObjectGeneric.MODE_DUPLICATE));
    btnRefresh = createButton("Refresh", "/obvatia/icons/Refresh.gif", e -> actionRefresh());
  }

  /** The toolbar: the standard buttons of the button configuration, then the subclass's. */
  private void fillToolBar()
  {
    // Index i is bit 1 << i; the null keeps 16 unused, so Refresh is 32. Example: 39 shows Add,
    // Modify, Delete and Refresh.
    JABSButton[] standard = { btnAdd, btnModify, btnDelete, btnDuplicate, null, btnRefresh };
    for (int i = 0; i < standard.length; i++)
      if (standard[i] != null && (buttonConfig & (1 << i)) != 0)
        toolBar.add(standard[i]);
    // Each special entry must be a Component.
    for (Object b : getButtonsToolBarSpecial())
      toolBar.add((java.awt.Component) b);
    for (JABSButton b : getButtonsToolBarOthers())
      toolBar.add(b);
  }

  /** Further buttons (mail, print ...) the subclass puts after the special ones. */
  protected ArrayList<JABSButton> getButtonsToolBarOthers()
  {
    return new ArrayList<JABSButton>();
  }

  /** A panel of extra controls (check boxes ...) the subclass puts into addToolPanel, shown right of the toolbar. */
  protected void createAddToolPanel()
  {
  }

  /** The rows (ABSPrintGridHeaderRow) heading a print of the grid. */
  public ArrayList getHeaderForPrint()
  {
    return new ArrayList();
  }

  private JABSButton createButton(String name, String icon, java.awt.event.ActionListener listener)
  {
    JABSButton b = new JABSButton(true);
    b.setIcon(ABSIconProvider.getInstance().getImageIcon(icon));
    b.setText(tpRes.getString("btn" + name));
    b.addActionListener(listener);
    return b;
  }

  protected void addAction()
  {
    try
    {
      if (actionsBeforeAdd())
        openDialog(JABSPresentationObjectGeneric.MODE_ADD);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /** Before a row is added; false stops it. */
  protected boolean actionsBeforeAdd() throws Exception
  {
    return true;
  }

  /** A read-only grid: no adding, deleting or duplicating. */
  protected void adjustToolbarButtons(boolean readOnly)
  {
    if (!readOnly)
      return;
    // Only disables; the next refreshToolbar enables them again by the access level.
    btnAdd.setEnabled(false);
    btnDelete.setEnabled(false);
    btnDuplicate.setEnabled(false);
  }

  /** Enables the buttons for the access level and the selection. */
  protected void refreshToolbar()
  {
    boolean selected = table.getSelectedRow() >= 0;
    btnAdd.setEnabled(hasFullAccess());
    btnModify.setEnabled(selected);
    btnDelete.setEnabled(hasFullAccess() && selected);
    btnDuplicate.setEnabled(hasFullAccess() && selected);
    enableDisableToolbarButtons();
  }

  /** Hook after the standard buttons were enabled: the subclass enables its own. */
  protected void enableDisableToolbarButtons()
  {
  }

  public void populate()
  {
    populate(new SelectionCriteria());
  }

  /** Shows the objects getCollection returns for (a copy of, that it may add to) the criteria. */
  public void populate(SelectionCriteria sc)
  {
    // Kept even if loading fails, so a refresh tries the same criteria again.
    currentSelectionCriteria = sc;
    try
    {
      Collection c = getCollection(sc == null ? null : sc.concatWithSC(null));
      // Copied into a new list; null gives an empty grid. On failure the old rows stay.
      tableModel.setDataArray(c == null ? new ArrayList() : new ArrayList(c));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    refreshToolbar();
  }

  public void populateLastSelectionCriteria()
  {
    // Before any populate, a refresh loads with empty criteria.
    populate(getCurrentSelectionCriteria() == null ? new SelectionCriteria() : getCurrentSelectionCriteria());
  }

  public SelectionCriteria getCurrentSelectionCriteria()
  {
    return currentSelectionCriteria;
  }

  public void actionRefresh()
  {
    actionRefreshGrid();
  }

  public void actionRefreshGrid()
  {
    // A false hook skips loading and the after-refresh hook.
    if (!actionsBeforeRefresh())
      return;
    populateLastSelectionCriteria();
    actionsAfterRefresh();
  }

  protected boolean actionsBeforeRefresh()
  {
    return true;
  }

  protected void actionsAfterRefresh()
  {
  }

  /**
   * Opens the data-entry dialog in the mode (1 add, 2 modify, 3 view, 4 duplicate) for the selected row. The dialog
   * shows after the current event, so that a subclass can still prepare it after this call (a new object's keys).
   */
  protected void openDialog(int mode) throws Exception
  {
    // Presentation objects built without a parent form read the parent object from here; it is
    // cleared in finally, even when creation fails, so no later build sees it.
    JABSPresentationObjectGeneric.parentObjectInBuilding = getParentObject();
    try
    {
      dataEntryDialog = createDataEntryDialog();
    }
    finally
    {
      JABSPresentationObjectGeneric.parentObjectInBuilding = null;
    }
    // A subclass without a dialog opens nothing.
    if (dataEntryDialog == null)
      return;
    dataEntryDialog.setParentObject(getParentObject());
    // The lambda keeps this dialog even if dataEntryDialog is replaced before it runs.
    DataEntryFormIC dialog = dataEntryDialog;
    SwingUtilities.invokeLater(() -> {
      dialogOpened();
      dialog.actionOpen(mode, this, getParentPresentationObject());
      // dialogClosed and notifyChange run once actionOpen returns.
      dialogClosed();
      notifyChange();
    });
  }

  /** Opens the data-entry dialog in the mode for the selected row (modify, view, duplicate). */
  protected void openDialogFromExistingRow(int mode) throws Exception
  {
    openDialog(mode);
  }

  /** Whether a double click opens the selected row. */
  protected boolean allowModifyOnDoubleClick()
  {
    return true;
  }

  /** Before the data-entry dialog shows. */
  public void dialogOpened()
  {
  }

  /** Shows the text in a second title label, above the grid. */
  public void setInnerFaddingLabelText(String text)
  {
    // The first call moves the grid into a panel below the new label; later calls only change the
    // text.
    if (innerTitleLabel == null)
    {
      innerTitleLabel = new JABSFaddingLabel();
      JPanel center = new JPanel(new BorderLayout());
      remove(scrollPane);
      center.add(innerTitleLabel, BorderLayout.NORTH);
      center.add(scrollPane, BorderLayout.CENTER);
      add(center, BorderLayout.CENTER);
    }
    innerTitleLabel.setText(text);
  }

  private void tryOpenDialog(int mode)
  {
    try
    {
      // Modify and view go through the subclass's hook for existing rows; add and duplicate open
      // directly.
      if (mode == JABSPresentationObjectGeneric.MODE_MODIFY || mode == JABSPresentationObjectGeneric.MODE_VIEW)
        openDialogFromExistingRow(mode);
      else
        openDialog(mode);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  /** The business object of a row (the row's object itself). */
  public PersistentObject mapToPersistentObject(Object po)
  {
    return (PersistentObject) po;
  }

  /** Shows the component (totals ...) below the grid, instead of the footer shown. */
  public void addFooter(javax.swing.JComponent footer)
  {
    if (footerPanel != null)
      remove(footerPanel);
    footerPanel = new JPanel(new BorderLayout());
    footerPanel.add(footer, BorderLayout.CENTER);
    add(footerPanel, BorderLayout.SOUTH);
    revalidate();
  }

  /** Shows the component below the grid: beside the footer shown (append), else instead of it. */
  public void addFooter(javax.swing.JComponent footer, boolean append)
  {
    if (!append || footerPanel == null)
    {
      addFooter(footer);
      return;
    }
    // BorderLayout lays out one component per place: a later append takes this one's place.
    footerPanel.add(footer, BorderLayout.EAST);
    revalidate();
  }

  /** The grid loads all its rows at once: there is no load-more button to refresh. */
  public void refreshLoadAllBtn()
  {
  }

  /** The grid has no status bar: its rows are not counted there. */
  public void setDisplayCounterInStatusBar(boolean display)
  {
  }

  /** Closes the data-entry dialog. */
  public boolean actionDestroy()
  {
    // Only the last dialog the grid created is closed.
    if (dataEntryDialog != null)
      dataEntryDialog.actionDestroy();
    return true;
  }

  public boolean actionDestroy(boolean poolJPO)
  {
    return actionDestroy();
  }

  /** Closes what the grid opened (its data-entry dialog); false keeps it open. */
  public boolean actionClose()
  {
    if (dataEntryDialog != null)
      dataEntryDialog.actionDestroy();
    return true;
  }

  /** Opens the data-entry dialog for the selected row, in view mode unless editable. */
  protected void openDialogReadOnly(boolean editable, int mode) throws Exception
  {
    JABSPresentationObjectGeneric.parentObjectInBuilding = getParentObject();
    try
    {
      dataEntryDialog = createDataEntryDialog();
    }
    finally
    {
      JABSPresentationObjectGeneric.parentObjectInBuilding = null;
    }
    if (dataEntryDialog == null)
      return;
    dataEntryDialog.setParentObject(getParentObject());
    DataEntryFormIC dialog = dataEntryDialog;
    SwingUtilities.invokeLater(() -> {
      dialogOpened();
      // Not editable: always view mode, whatever mode is given.
      dialog.actionOpen(editable ? mode : JABSPresentationObjectGeneric.MODE_VIEW, this, getParentPresentationObject());
      dialogClosed();
      notifyChange();
    });
  }

  /** Whether the user may change data with the grid. */
  protected boolean canEnable()
  {
    return hasFullAccess();
  }

  /** Enables the standard buttons: with readOnly only Modify (to view the selected row). */
  protected void adjustToolbarButtons(boolean readOnly, int accessLevel)
  {
    boolean selected = table.getSelectedRow() >= 0;
    // Uses the access level given, not the panel's own.
    btnAdd.setEnabled(!readOnly && accessLevel == 0);
    btnModify.setEnabled(selected);
    btnDelete.setEnabled(!readOnly && accessLevel == 0 && selected);
    btnDuplicate.setEnabled(!readOnly && accessLevel == 0 && selected);
  }

  /** The grid shows its title label only (it has no second one). */
  public void setOneFaddingLabel()
  {
  }

  /** Hook after the user changed the columns shown. */
  public void actionsAfterShowColumns()
  {
  }

  /** The grid's rows may have changed in its data-entry dialog. */
  protected void notifyChange()
  {
  }

  /** After the data-entry dialog: a master grid shows the server's rows again. */
  public void dialogClosed()
  {
    // The refresh comes before the parent's hook, so the parent sees the server's rows.
    if (master)
      actionRefresh();
    if (parentPresentationObject != null)
      parentPresentationObject.childDialogClosed();
    refreshToolbar();
  }

  protected boolean actionsBeforeDelete(Object o) throws Exception
  {
    return true;
  }

  protected void actionsAfterDelete()
  {
  }

  /** Deletes the selected row after the user agreed: on the server, or only from the grid. */
  protected class DeleteAction extends AbstractAction
  {
    private static final long serialVersionUID = 1L;

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // The selection is in view order (sorted); the model is addressed by model row. A negative
      // row means nothing to delete.
      int row = table.convertViewRowToModelRow(table.getSelectedRow());
      try
      {
        if (row < 0 || !actionsBeforeDelete(tableModel.getObjectAt(row)))
          return;
        if (isAskPermissionToDelete() && JOptionPane.showConfirmDialog(myInstance, getDeleteErrorMessage(),
            tpRes.getString("btnDelete"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
          return;
        // Reset before deleteRecord, which sets it when the server refuses, keeping the row.
        cannotDeleteObject = false;
        // Otherwise the row leaves only the grid.
        if (delFromDatabase)
          deleteRecord(tableModel.getRowID(row));
        if (cannotDeleteObject)
          return;
        // Removed only after the server deleted it; on an error or refusal the row stays and the
        // after-delete hook does not run.
        tableModel.removeRow(row);
      }
      catch (Exception ex)
      {
        ExceptionHandler.handle(ex);
        return;
      }
      actionsAfterDelete();
      refreshToolbar();
    }
  }

  /** Drops a cell edit in progress. */
  public void cancelEditing()
  {
    // The value being edited is dropped, not stored.
    if (table.isEditing())
      table.getCellEditor().cancelCellEditing();
  }

  public void setTitle(String title)
  {
    titleLabel.setText(title);
  }

  /** Whether the grid is a form's own (it shows the server's rows again after its dialogs). */
  public boolean isMaster()
  {
    return master;
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  public int getAccessLevel()
  {
    return accessLevel;
  }

  public void setAccessLevel(int accessLevel)
  {
    this.accessLevel = accessLevel;
    refreshToolbar();
  }

  public boolean hasFullAccess()
  {
    // Every level but 0 is read-only.
    return accessLevel == 0;
  }

  /** Set by deleteRecord when the server refused: the row stays. */
  public void setCannotDeleteObject(boolean cannotDeleteObject)
  {
    this.cannotDeleteObject = cannotDeleteObject;
  }

  public void setDelFromDatabase(boolean delFromDatabase)
  {
    this.delFromDatabase = delFromDatabase;
  }

  public JABSTable getTable()
  {
    return table;
  }

  public IABSTableModel getTableModel()
  {
    return tableModel;
  }

  public DataEntryFormIC getDataEntryFormIC()
  {
    return dataEntryDialog;
  }

  /** The object of the selected row, or null. */
  public Object getSelectedObject()
  {
    int row = table.convertViewRowToModelRow(table.getSelectedRow());
    return row < 0 ? null : tableModel.getObjectAt(row);
  }

  public JABSPresentationObjectGeneric getParentPresentationObject()
  {
    return parentPresentationObject;
  }

  public void setParentPresentationObject(JABSPresentationObjectGeneric parentPresentationObject)
  {
    this.parentPresentationObject = parentPresentationObject;
  }

  /** The object of the parent presentation object, else the one set. */
  public PersistentObject getParentObject()
  {
    // The parent presentation object's current object wins over one set here.
    return parentPresentationObject != null ? parentPresentationObject.getCurrentObject() : parentObject;
  }

  public PersistentObject getParentObjectSimple()
  {
    return getParentObject();
  }

  public JABSPresentationObjectGeneric getParentPresentationObjectGeneric()
  {
    return parentPresentationObject;
  }

  public void setParentObject(PersistentObject parentObject)
  {
    this.parentObject = parentObject;
  }

  public JFrame getParentFrame()
  {
    return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
  }

  /** Enables the Add button (while the grid may be changed). */
  public void setEnabledAddButton(boolean enabled)
  {
    // Never enabled beyond the access level.
    btnAdd.setEnabled(enabled && hasFullAccess());
  }

  /** The button (and the key, while the grid's window has the focus) runs the action. */
  protected void linkActionToButton(Action action, JButton button, KeyStroke accelerator)
  {
    // The action's class name is the key binding the accelerator to the action; the listener runs
    // it on a click.
    String actionName = action.getClass().getName();
    button.getInputMap(JButton.WHEN_IN_FOCUSED_WINDOW).put(accelerator, actionName);
    button.getActionMap().put(actionName, action);
    button.addActionListener(action);
  }

  /** Whether deleting asks the user first (false: the subclass asks in actionsBeforeDelete). */
  public boolean isAskPermissionToDelete()
  {
    return true;
  }

  /** The question asked before a row is deleted. */
  protected String getDeleteErrorMessage()
  {
    return tpRes.getString("msgDeleteRecord");
  }

  /** The rows of the table model changed. */
  public void tableChanged(TableModelEvent e)
  {
  }

  /** Empties the grid. */
  public void clearTable()
  {
    tableModel.removeAllRows();
    refreshToolbar();
  }

  /** The rows a page of the grid holds (this grid reads all rows at once). */
  protected long getHowMany()
  {
    // Widened to long; one page holds every row.
    return Integer.MAX_VALUE;
  }
}
