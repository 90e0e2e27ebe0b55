/*
 * Lets a user count the items of the current client delivery note, held in
 * PWBSettings.clientDeliveryNote, line by line. setInitialMode reloads that note from the PWB
 * manager and fills the table with its lines. A number typed on the keypad becomes the in or out
 * count of the selected line, depending on mode, and Ok saves the whole note back. Counting is off
 * when there is no note, when the reload fails or when the Dezactivate parameter is true. Both Ok
 * and Back end on the client selection screen, in the mode that matches the count.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.ClientDeliveryNote;
import obvatia.bl.pwb.ClientDeliveryNoteLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.ABSTableSorter;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.DialogErrorTS;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.ScreenTS;
import obvatia.ts.ScrollTablePaneTS;
import obvatia.ts.TableTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Count of the items without label, screen 5: the counted quantity per line of the client delivery
 * note is typed on the keypad; mode 1 or 2 counts in, mode 3 counts out; Dezactivate ends the count.
 */
public class CountProductsScreen extends ScreenTS
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
  private LinesModel tableModel = new LinesModel();
  private TableTS table;
  /** The counting table, as the end of the batch disables it. */
  TableTS tabPanel;
  private ActionTS actionBack;
  private JPanel panelKeypad = new JPanel();
  private KeypadNumeric keypad;
  private TableColumn columnSequence;
  private ActionTS actionSave;
  /**
   * Keypad input, the Ok action, the table and the keypad all work only while this is true;
   * setInitialMode decides it again each time the screen is shown.
   */
  private boolean counting;

  public CountProductsScreen(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    setTitle(res.getString("titleCountProducts"));
    TableColumnModel tcm = new DefaultTableColumnModel();
    // Column 0 is kept in a field so that setShowSequence can hide it by width; each TableColumn
    // takes a model index and an initial width in pixels.
    columnSequence = new TableColumn(0, 50);
    tcm.addColumn(columnSequence);
    tcm.addColumn(new TableColumn(1, 250));
    tcm.addColumn(new TableColumn(2, 100));
    tcm.addColumn(new TableColumn(3, 150));
    tcm.addColumn(new TableColumn(4, 80));
    tcm.addColumn(new TableColumn(5, 80));
    table = new TableTS(tableModel, tcm);
    tabPanel = table;
    setLayout(new BorderLayout());
    add(new ScrollTablePaneTS(table), BorderLayout.CENTER);
    add(panelKeypad, BorderLayout.EAST);
  }

  /** Whether the sequence number of the lines is shown. */
  public void setShowSequence(boolean showSequence)
  {
    // The minimum width drops to 0 first so that a maximum of 0 can take effect. Hiding keeps the
    // column and only narrows it to nothing; showing it again allows any width, with 50 preferred.
    columnSequence.setMinWidth(0);
    columnSequence.setMaxWidth(showSequence ? Integer.MAX_VALUE : 0);
    columnSequence.setPreferredWidth(showSequence ? 50 : 0);
  }

  public void setInitialMode()
  {
    ClientDeliveryNote cdn = PWBSettings.clientDeliveryNote;
    // params and mode come from the base screen. For example, with a note present and params
    // holding Dezactivate as true, counting is false and the lines are shown read-only.
    counting = cdn != null && (params == null || !Boolean.TRUE.equals(params.get("Dezactivate")));
    if (cdn != null)
    {
      try
      {
        // The note is reloaded by id so that the counts start from the server's copy. The shared
        // PWBSettings field is replaced with it, and this is the object ActionSave later sends
        // back.
        cdn = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericLoad(cdn.getID(),
            ClientDeliveryNote.class);
        PWBSettings.clientDeliveryNote = cdn;
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        // A failed reload keeps the old note object for the table but turns counting off.
        counting = false;
      }
    }
    // The lines are copied into a new list, so the table never changes the note's own collection.
    // Each row is still the same line object, however, so the counts typed in change the note
    // itself.
    tableModel.setDataArray(cdn == null || cdn.getClientDeliveryNoteLines() == null ? new ArrayList()
        : new ArrayList(cdn.getClientDeliveryNoteLines()));
    table.setEnabled(counting);
    // actionSave is created in createToolBar, so the toolbar must have been built before the first
    // setInitialMode.
    actionSave.setEnabled(counting);
    // The keypad exists only after addKeyadNumeric has been called, hence the null check.
    if (keypad != null)
    {
      keypad.setEnabled(counting);
    }
    if (counting && tableModel.getRowCount() > 0)
    {
      // Selecting the first view row lets the first typed number go straight to a line without a
      // tap.
      table.setRowSelectionInterval(0, 0);
    }
  }

  public void addKeyadNumeric(KeypadNumeric keypad)
  {
    this.keypad = keypad;
    panelKeypad.add(keypad);
    keypad.setType(3);
    // revalidate makes the east panel lay itself out again with the newly added keypad.
    revalidate();
  }

  public void removeKeyadNumeric(KeypadNumeric keypad)
  {
    // This only takes the keypad off the panel; the keypad field still points at it, so
    // setInitialMode goes on enabling or disabling it.
    panelKeypad.remove(keypad);
  }

  /** The typed quantity is the count of the selected line. */
  public void keypadTextEntered(String keypadText)
  {
    int row = table.getSelectedRow();
    if (!counting || row == -1)
    {
      return;
    }
    try
    {
      // The text must be a whole number, with surrounding spaces allowed: " 12 " counts 12, while
      // "12.5" or an empty entry shows msgWrongQty and changes nothing.
      int count = Integer.parseInt(keypadText.trim());
      // The selected row is a view row of the sorter, so it is mapped to a model row first;
      // without this, a sorted table would count the wrong line.
      int modelRow = ((ABSTableSorter) table.getModel()).getModelRow(row);
      ClientDeliveryNoteLine line = (ClientDeliveryNoteLine) tableModel.getObjectAt(modelRow);
      // Mode 3 writes the out count and every other mode writes the in count, matching what column
      // 4 shows.
      if (mode == 3)
      {
        line.setQtyCountedOut(count);
      }
      else
      {
        line.setQtyCountedIn(count);
      }
      // Firing the update for that one model row makes the table show the new count.
      tableModel.fireTableRowsUpdated(modelRow, modelRow);
    }
    catch (NumberFormatException ex)
    {
      DialogErrorTS.getInstance().showDialogError(getDialogInfo(), SwingUtilities.getWindowAncestor(this),
          res.getString("msgWrongQty"));
    }
  }

  protected Box createToolBar()
  {
    actionSave = new ActionSave(getDialogInfo());
    ButtonTS btnSave = new ButtonTS();
    btnSave.setAction(actionSave);
    ButtonTS btnBack = new ButtonTS();
    actionBack = new ActionBack(getDialogInfo());
    btnBack.setAction(actionBack);
    // The panel is one row of five equal cells with gaps of 4 and 1 pixels. Save sits in the first
    // cell and Back in the last, with three glue components filling the cells between them.
    JPanel panel = new JPanel(new GridLayout(1, 5, 4, 1));
    panel.add(btnSave);
    panel.add(Box.createHorizontalGlue());
    panel.add(Box.createHorizontalGlue());
    panel.add(Box.createHorizontalGlue());
    panel.add(btnBack);
    Box toolBarPanel = Box.createHorizontalBox();
    toolBarPanel.add(panel);
    // The rigid area is 55 pixels high, which keeps the toolbar at least that tall.
    toolBarPanel.add(Box.createRigidArea(new Dimension(1, 55)));
    return toolBarPanel;
  }

  /** Enables or disables the screen's buttons while the batch is closed and printed. */
  public void enableAllButtons(boolean enabled)
  {
    // Save is enabled only while counting is on, so enableAllButtons(true) does not turn it on for
    // a read-only count.
    actionSave.setEnabled(enabled && counting);
    actionBack.setEnabled(enabled);
  }

  /** The client selection the count came from, for the next client. */
  private void showClientSelection()
  {
    // Mode 3 returns in MODE_COUNT_OUTSCAN and mode 2 in MODE_COUNT_BULK; any other mode, 1
    // included, returns in MODE_NEXT_SOIL_REC. Every case goes to screen 2.
    getTSParent().showScreen(2, mode == 3 ? ScreenSelectClient.MODE_COUNT_OUTSCAN
        : mode == 2 ? ScreenSelectClient.MODE_COUNT_BULK : ScreenSelectClient.MODE_NEXT_SOIL_REC);
  }

  /** Stores the counts with the client delivery note. */
  private class ActionSave extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionSave(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("Ok"), 0, "/obvatia/ts/icons/Ok.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      try
      {
        // Sends the whole shared note, with the counts the keypad wrote into its lines; the screen
        // changes only after a successful update.
        ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
            .updateClientDeliveryNote(PWBSettings.clientDeliveryNote);
        showClientSelection();
      }
      catch (Exception ex)
      {
        // Any failure, whatever its cause, shows the msgCDNLocked text, and the screen stays as it
        // is.
        ExceptionHandler.handleWithDialog(ex, res.getString("msgCDNLocked"));
      }
    }
  }

  private class ActionBack extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionBack(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("btnCancel_Text"), 0, "/obvatia/ts/icons/Cancel.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      // Back leaves without saving. The typed counts remain only in the local note object, and the
      // next setInitialMode replaces that object with the server's copy.
      showClientSelection();
    }
  }

  /** Rows: sequence, product, size, finishing method, counted, scanned (in or out as the mode says). */
  private class LinesModel extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    private final String[] columns = { "colSequence", "colProduct", "colSize", "colFinishingMethod", "colCounted",
        "colScanned" };

    public int getColumnCount()
    {
      return columns.length;
    }

    public String getColumnName(int column)
    {
      return res.getString(columns[column]);
    }

    public Class<?> getColumnClass(int column)
    {
      // Columns 0, 4 and 5 report Integer and columns 1 to 3 report String, which tells the table
      // which columns hold numbers.
      return column == 0 || column > 3 ? Integer.class : String.class;
    }

    public Object getValueAt(int row, int column)
    {
      ClientDeliveryNoteLine line = (ClientDeliveryNoteLine) getObjectAt(row);
      switch (column)
      {
        case 0:
          // The sequence is the model row plus one and is not stored, so model row 0 shows 1.
          return Integer.valueOf(row + 1);
        case 1:
          return line.getProductDescription();
        case 2:
          return line.getSizeDescription();
        case 3:
          return line.getFinishingMethod() == null ? null : line.getFinishingMethod().getDescription();
        case 4:
          // The count and scan columns read the out quantities in mode 3 and the in quantities
          // otherwise, so the same table serves both directions.
          return Integer.valueOf(mode == 3 ? line.getQtyCountedOut() : line.getQtyCountedIn());
        default:
          return Integer.valueOf(mode == 3 ? line.getQtyScannedOut() : line.getQtyScannedIn());
      }
    }
  }
}
