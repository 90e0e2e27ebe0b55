/*
 * Shows a modal touchscreen dialog in which the user finds and picks one object from a table. The
 * constructor asks the subclass for the table model and column model, puts a TableTS built from
 * them in a scroll pane, and builds a vertical toolbar and an optional search field from the bits
 * of the configuration value. populate loads the rows for selection criteria merged with
 * additionalSC. Search and sort work on one column, chosen by clicking among the columns named by
 * setSearchAllowed. Selecting maps the view row through the ABSTableSorter to the model's data
 * array, disposes the dialog and passes the object to each SelectedItemListener.
 */
package obvatia.ts;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.JABSDialog;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.table.ABSTableSorter;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

/**
 * Modal touchscreen find dialog: a table of objects and the buttons of the configuration flags (1/2 page up/down, 4/8
 * up/down, 0x10 search, 0x20 select, 0x40 cancel, 0x80 sort, 0x100 close, 0x200 availability).
 */
public abstract class DialogFind extends JABSDialog implements AdjustmentListener
{
  /**
   * Resource bundle for the texts of the search, sort, close, select and availability buttons.
   */
  private transient ABSResourceBundle resTS = ABSResourceBundle.getBundle("TSGeneral_Res");

  /**
   * Row indexes of this model are model rows; the table's are view rows, which sort and
   * actionSelect map through the ABSTableSorter they cast from table.getModel().
   */
  protected IABSTableModel tableModel;
  protected TableColumnModel tableColumnModel;
  protected TableTS table;
  /** The (view) column searched and sorted on; -1 if none. */
  protected int searchViewIndex = -1;
  /**
   * Criteria appended to the selection of every populate call, so it must be set before populate
   * to take effect.
   */
  protected SelectionCriteria additionalSC;

  /**
   * Null unless configuration bit 1 or 2 is set; adjustmentValueChanged checks for that before
   * enabling them.
   */
  protected ActionTS actionPageUp;
  protected ActionTS actionPageDown;
  protected ActionSort actionSort;
  protected ActionTS actionClose;
  protected ButtonTS btnPageUp;
  protected ButtonTS btnPageDown;
  protected ButtonTS btnSort;
  protected ButtonTS btnClose;

  private JABSFaddingLabel titleLabel;
  private TextFieldTS txtSearch;
  /**
   * Model column indexes open to search and sort by clicking; as a HashSet, search falls back to
   * whichever element it iterates first, not the first one added.
   */
  private Set<Integer> searchColumns = new HashSet<Integer>();
  /**
   * Called in order of registration on each selection; addSelectedItemListener refuses duplicates.
   */
  private transient List<SelectedItemListener> selectedItemListeners = new ArrayList<SelectedItemListener>();

  public DialogFind(DTODialogInfo dialogInfo, Frame parent, int configuration)
  {
    super(dialogInfo, parent);
    titleLabel = new JABSFaddingLabel();
    titleLabel.setFont(TSSettings.TITLE_LABEL_FONT);
    JPanel headerPanel = createAddHeaderPanel();
    // The models must exist before createInnerPanel, which builds the table from them. These hooks
    // run inside this constructor, so a subclass's own field initializers have not run yet when
    // they are called.
    tableModel = createTableModel();
    tableColumnModel = createTableColumnModel();
    JComponent innerPanel = createInnerPanel();
    JPanel toolbar = createPanelToolbar(configuration);
    JPanel footerPanel = createAddFooterPanel();

    JPanel north = new JPanel(new BorderLayout());
    north.add(titleLabel, BorderLayout.NORTH);
    if (headerPanel != null)
    {
      north.add(headerPanel, BorderLayout.CENTER);
    }
    JPanel south = new JPanel(new BorderLayout());
    // The search field exists only with bit 0x10; otherwise txtSearch stays null, and search,
    // which only its two listeners call, never runs.
    if ((configuration & 0x10) != 0)
    {
      south.add(createSearchPanel(), BorderLayout.NORTH);
    }
    if (footerPanel != null)
    {
      south.add(footerPanel, BorderLayout.CENTER);
    }
    getContentPane().setLayout(new BorderLayout(5, 5));
    getContentPane().add(north, BorderLayout.NORTH);
    getContentPane().add(innerPanel, BorderLayout.CENTER);
    getContentPane().add(toolbar, BorderLayout.EAST);
    getContentPane().add(south, BorderLayout.SOUTH);
    // Being modal, setVisible(true) blocks the caller until the dialog is disposed, for example by
    // a selection or close.
    setModal(true);
    setSize(800, 600);
    ABSTSApplication.centerApplication(this);
  }

  /** The objects shown for a selection (with the additional criteria). */
  protected abstract List getDataArrayForSelection(SelectionCriteria sc)
      throws Exception;

  protected abstract IABSTableModel createTableModel();

  protected abstract TableColumnModel createTableColumnModel();

  protected JPanel createAddHeaderPanel()
  {
    return null;
  }

  protected JPanel createAddFooterPanel()
  {
    return null;
  }

  /** The table in its scroll pane; page up / down follow the scroll bar. */
  protected JComponent createInnerPanel()
  {
    // A click on a column named by setSearchAllowed (compared as a model index) makes it the
    // searched column, stored as a view index; a double click also selects the row's object.
    table = new TableTS(tableModel, tableColumnModel);
    table.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e)
      {
        int col = table.columnAtPoint(e.getPoint());
        if (col != -1 && searchColumns.contains(table.convertColumnIndexToModel(col)))
        {
          searchViewIndex = col;
        }
        if (e.getClickCount() == 2)
        {
          actionSelect();
        }
      }
    });
    ScrollTablePaneTS scrollPane = new ScrollTablePaneTS(table);
    // Each scroll bar change enables or disables page up and page down; until the first change
    // both stay disabled as created.
    scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
    return scrollPane;
  }

  /** The toolbar with the buttons of the configuration flags. */
  protected JPanel createPanelToolbar(int configuration)
  {
    JPanel toolbar = new JPanel();
    toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.Y_AXIS));
    // Buttons stack top to bottom in this order, and the glue pushes sort and those after it to
    // the bottom. For example 0x3F (bits 1, 2, 4, 8, 0x10, 0x20) gives page up, row up, row down,
    // page down, then select at the bottom, plus the search field added by the constructor.
    if ((configuration & 1) != 0)
    {
      actionPageUp = new ActionPageUp(getDialogInfo());
      actionPageUp.setEnabled(false);
      btnPageUp = addButton(toolbar, actionPageUp);
    }
    if ((configuration & 4) != 0)
    {
      addButton(toolbar, new ActionRow(getDialogInfo(), 10));
    }
    if ((configuration & 8) != 0)
    {
      addButton(toolbar, new ActionRow(getDialogInfo(), 11));
    }
    if ((configuration & 2) != 0)
    {
      actionPageDown = new ActionPageDown(getDialogInfo());
      actionPageDown.setEnabled(false);
      btnPageDown = addButton(toolbar, actionPageDown);
    }
    toolbar.add(Box.createVerticalGlue());
    if ((configuration & 0x80) != 0)
    {
      actionSort = new ActionSort(getDialogInfo());
      btnSort = addButton(toolbar, actionSort);
    }
    if ((configuration & 0x200) != 0)
    {
      addButton(toolbar, new ActionAvailability(getDialogInfo()));
    }
    if ((configuration & 0x20) != 0)
    {
      addButton(toolbar, new ActionSelect(getDialogInfo()));
    }
    if ((configuration & 0x40) != 0)
    {
      // Cancel is an ActionClose with action type 7: it disposes the dialog like close, and no
      // field keeps it.
      ActionTS actionCancel = new ActionClose(getDialogInfo());
      actionCancel.setActionType(7);
      addButton(toolbar, actionCancel);
    }
    if ((configuration & 0x100) != 0)
    {
      actionClose = new ActionClose(getDialogInfo());
      btnClose = addButton(toolbar, actionClose);
    }
    return toolbar;
  }

  private ButtonTS addButton(JPanel toolbar, ActionTS action)
  {
    ButtonTS button = new ButtonTS();
    button.setAction(action);
    // The maximum size stops BoxLayout from stretching the button; its preferred width can still
    // grow through ButtonTS.getPreferredSize when the text needs it.
    button.setMaximumSize(TSSettings.MIN_BUTTON_SIZE);
    button.setPreferredSize(TSSettings.MIN_BUTTON_SIZE);
    toolbar.add(button);
    return button;
  }

  private JPanel createSearchPanel()
  {
    txtSearch = new TextFieldTS();
    txtSearch.setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE);
    txtSearch.addActionListener(e -> search());
    ButtonTS btnSearch = new ButtonTS(SwingConstants.RIGHT, SwingConstants.CENTER);
    btnSearch.setText(resTS.getString("Search"));
    btnSearch.setIconResource("/obvatia/ts/icons/find.gif");
    btnSearch.addActionListener(e -> search());
    JPanel panel = new JPanel();
    panel.add(txtSearch);
    panel.add(btnSearch);
    return panel;
  }

  /** Selects the first row whose searched column starts with the search text. */
  private void search()
  {
    // Prefix match ignoring case: the text " ab " becomes "ab", which matches a cell "Abbey" but
    // not "Cab".
    String text = txtSearch.getText().trim().toLowerCase();
    int col = searchViewIndex;
    // Without a clicked column, the first search column the set yields is used;
    // convertColumnIndexToView gives -1 when that column is not in the view, and then nothing is
    // searched.
    if (col == -1 && !searchColumns.isEmpty())
    {
      col = table.convertColumnIndexToView(searchColumns.iterator().next());
    }
    if (col == -1 || text.length() == 0)
    {
      return;
    }
    // Rows are scanned in view order, so after a sort the match is the first in sorted order; only
    // that row is selected and scrolled into view.
    for (int row = 0; row < table.getRowCount(); row++)
    {
      Object value = table.getValueAt(row, col);
      if (value != null && value.toString().toLowerCase().startsWith(text))
      {
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, col, true));
        return;
      }
    }
  }

  /** Allows searching on a (model) column. */
  public void setSearchAllowed(int column)
  {
    // Takes a model index; adding the same index again has no effect.
    searchColumns.add(Integer.valueOf(column));
  }

  public void setTitleDialog(String title)
  {
    titleLabel.setText(title);
  }

  public void setAdditionalSC(SelectionCriteria additionalSC)
  {
    this.additionalSC = additionalSC;
  }

  public void addSelectedItemListener(SelectedItemListener listener)
  {
    // Compared with equals, so a listener already registered is not added again.
    if (!selectedItemListeners.contains(listener))
    {
      selectedItemListeners.add(listener);
    }
  }

  /** Loads the objects of the selection (and the additional criteria) into the table. */
  public void populate(SelectionCriteria sc)
  {
    try
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      // A null sc is replaced by a new SelectionCriteria, so additionalSC is still applied.
      SelectionCriteria sc1 = (sc == null ? new SelectionCriteria() : sc).concatWithSC(additionalSC);
      tableModel.setDataArray(getDataArrayForSelection(sc1));
      // The first shown row is selected, and the searched column too when one is set, so select
      // and search can act at once.
      if (tableModel.getRowCount() > 0)
      {
        table.setRowSelectionInterval(0, 0);
        if (searchViewIndex != -1)
        {
          table.setColumnSelectionInterval(searchViewIndex, searchViewIndex);
        }
      }
    }
    catch (ServerArchipelException sae)
    {
      // Server errors are shown with an empty message; any other exception shows its own message.
      ExceptionHandler.handleWithDialog(sae, "");
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
    }
    finally
    {
      // Restores the cursor whether loading succeeded or failed.
      setCursor(Cursor.getDefaultCursor());
    }
  }

  /** Scrolls the table a page. */
  protected void changeTablePage(boolean up)
  {
    table.scrollOnePage(up);
  }

  /** Sorts the table on the searched column (the first if none); the selected row stays selected. */
  public void sort(boolean asc)
  {
    // With no searched column, the first view column becomes it and stays set for later sorts and
    // searches.
    if (searchViewIndex == -1)
    {
      searchViewIndex = 0;
    }
    ABSTableSorter sorter = (ABSTableSorter) table.getModel();
    // The selection is remembered as a model row, because sorting reorders the view rows and the
    // data-changed event the sorter fires can clear the table's selection.
    int selectedRow = table.getSelectedRow();
    int modelRow = selectedRow == -1 ? -1 : sorter.getModelRow(selectedRow);
    // add is false, so this column replaces any earlier sort column.
    sorter.addSortingColumn(table.convertColumnIndexToModel(searchViewIndex), asc, false);
    sorter.sort();
    // Example: view row 2 shows model row 5; after sorting, model row 5 lands at view row 0, which
    // is selected again. Each model row appears once in the sorter, so at most one row matches.
    for (int row = 0; modelRow != -1 && row < sorter.getRowCount(); row++)
    {
      if (sorter.getModelRow(row) == modelRow)
      {
        table.setRowSelectionInterval(row, row);
      }
    }
  }

  /** The availability button's action; subclasses that show the button define it. */
  public void actionAvailability()
  {
  }

  /** Hands the selected object to the listeners and closes the dialog. */
  protected void actionSelect()
  {
    int row = table.getSelectedRow();
    if (row == -1)
    {
      return;
    }
    // The view row maps through the sorter to a model row, which then indexes the model's data
    // array; this needs the array to be in the model's row order.
    Object selected = tableModel.getDataArray().get(((ABSTableSorter) table.getModel()).getModelRow(row));
    dispose();
    SelectedItemEvent event = new SelectedItemEvent(this, selected);
    // Listeners run after dispose, over a copy of the list, so one may add or remove listeners
    // while being called.
    for (SelectedItemListener l : new ArrayList<SelectedItemListener>(selectedItemListeners))
    {
      l.itemSelected(event);
    }
  }

  /** Page up and page down are possible while the scroll bar can move that way. */
  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    Adjustable bar = e.getAdjustable();
    if (actionPageUp != null)
    {
      // Example: minimum 0, maximum 1000, visible 400, value 600: 600 > 0 enables page up, and 600
      // + 400 is not below 1000, so page down is disabled.
      actionPageUp.setEnabled(bar.getValue() > bar.getMinimum());
    }
    if (actionPageDown != null)
    {
      actionPageDown.setEnabled(bar.getValue() + bar.getVisibleAmount() < bar.getMaximum());
    }
  }

  public class ActionPageUp extends ActionTS
  {
    public ActionPageUp(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, 8);
    }

    public void actionPerformed(ActionEvent e)
    {
      changeTablePage(true);
    }
  }

  public class ActionPageDown extends ActionTS
  {
    public ActionPageDown(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, 9);
    }

    public void actionPerformed(ActionEvent e)
    {
      changeTablePage(false);
    }
  }

  /** Sorts ascending, then descending on each press. */
  public class ActionSort extends ActionTS
  {
    /**
     * The order of the next press: true at first and flipped after each sort, which is what isAsc
     * reports.
     */
    private boolean asc = true;

    public ActionSort(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, resTS.getString("Sort"), 0, "/obvatia/ts/icons/Sort.gif");
    }

    public boolean isAsc()
    {
      return asc;
    }

    public void actionPerformed(ActionEvent e)
    {
      sort(asc);
      asc = !asc;
    }
  }

  public class ActionClose extends ActionTS
  {
    public ActionClose(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, resTS.getString("Close"), 0, "/obvatia/ts/icons/Exit.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      dispose();
    }
  }

  private class ActionSelect extends ActionTS
  {
    ActionSelect(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, resTS.getString("Select"), 0, "/obvatia/ts/icons/Ok.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      actionSelect();
    }
  }

  /** Moves the row selection up (type 10) or down (11). */
  private class ActionRow extends ActionTS
  {
    ActionRow(DTODialogInfo dialogInfo, int type)
    {
      super(dialogInfo, type);
    }

    public void actionPerformed(ActionEvent e)
    {
      // With no selection (-1), down selects row 0 and up gives -2, which is ignored; a move past
      // either end is ignored too. The view scrolls to the row's first cell.
      int row = table.getSelectedRow() + (getActionType() == 10 ? -1 : 1);
      if (row >= 0 && row < table.getRowCount())
      {
        table.setRowSelectionInterval(row, row);
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
      }
    }
  }

  private class ActionAvailability extends ActionTS
  {
    ActionAvailability(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, resTS.getString("Availability"), 0, "/obvatia/icons/Print.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      // Calls the overridable hook, which does nothing in this class.
      actionAvailability();
    }
  }
}
