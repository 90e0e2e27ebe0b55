/*
 * Exercises the sort-tub status control form and the details and move / merge / clear dialogs it
 * opens. open() logs in as ADMIN, finds the dialog info whose code is SortTubStatusControl and
 * opens the form through MainFrame.openForm. A test selects a tub in the sorting table by its
 * number on workstation 1 and clicks one of the table's buttons. It then checks the dialog's
 * message and reloads the tub by ID from the scan manager to read its stored state. Every window
 * is disposed after each test.
 */
package obvatia.forms.scan.tubsorting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.forms.MainFrame;
import obvatia.forms.applicationaccess.WorkstationComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JABSTablePanel;

/** Sort-tub status control: tubs in sorting, their details, moving / merging / clearing contents, released tubs. */
public class SortTubStatusControlFormTest
{
  private SortTubStatusControlForm form;
  private SortTubSortingTable sorting;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    DTODialogInfo info = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericGetAll(null, DTODialogInfo.class).stream().filter(d -> "SortTubStatusControl".equals(d.getCode()))
        .findFirst().get();
    // openForm builds Swing components, so it runs on the event thread; the cast expects it to
    // return the form it created.
    SwingUtilities.invokeAndWait(() -> form = (SortTubStatusControlForm) new MainFrame(null).openForm(info));
    // The first SortTubSortingTable in the form is the tubs-in-sorting list that every test uses.
    sorting = SwingProbe.find(form, SortTubSortingTable.class).get(0);
  }

  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  private void select(JABSTablePanel table, int tubNumber) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      // Each view row is converted to its model row, so the right SortTub is read even when the
      // table is sorted. A row matches only when both the tub number and workstation ID 1 match,
      // because tubs of other workstations may carry the same number. Every matching row resets
      // the selection, so the last match wins.
      for (int row = 0; row < table.getTable().getRowCount(); row++)
        if (((SortTub) table.getTableModel().getObjectAt(table.getTable().convertViewRowToModelRow(row)))
            .getTubNumber() == tubNumber && ((SortTub) table.getTableModel().getObjectAt(
                table.getTable().convertViewRowToModelRow(row))).getWorkstation().getID() == 1)
          table.getTable().setRowSelectionInterval(row, row);
    });
  }

  private static SortTub tub(long id) throws Exception
  {
    // Reads the stored tub, not the form's copy; get() throws if no tub has that ID.
    return ProxyAppServer.getInstance().getScanMgr(null).genericGetAll(null, SortTub.class).stream()
        .filter(t -> t.getID() == id).findFirst().get();
  }

  private Window openMoveMergeClear(int tubNumber) throws Exception
  {
    select(sorting, tubNumber);
    SwingProbe.click(button(sorting, "Move / merge / clear contents"));
    return SwingProbe.waitForWindow(SortTubMoveMergeClearDialog.class);
  }

  @Test
  public void contentsMoveToAnEmptyTubAndTheTubShowsItsDetails() throws Exception
  {
    open();
    assertEquals(4, sorting.getTableModel().getRowCount());
    Window dialog = openMoveMergeClear(1);
    SwingProbe.click(button(dialog, "OK"));
    JOptionPane info = SwingProbe.waitForMessage();
    // By default tub 1's contents go to tub 2. IDs 15040, 15041 and 15042 are read in these tests
    // as tubs 1, 2 and 3 of workstation 1, so tub 2 ends up with two items and the emptied tub 1
    // has status 0.
    assertEquals("The contents of tub 1 are moved to tub 2.", info.getMessage());
    SwingProbe.close(info);
    assertEquals(2, tub(15041).getNumberOfItems());
    assertEquals(0, tub(15040).getStatus());

    select(sorting, 2);
    SwingProbe.click(button(sorting, "Modify"));
    Window details = SwingProbe.waitForWindow(SortTubDialog.class);
    SortTubDetailsContentTable contents = SwingProbe.find(details, SortTubDetailsContentTable.class).get(0);
    // The details of tub 2 list the two moved items, the first one with code GOWN0001.
    assertEquals(2, contents.getTableModel().getRowCount());
    assertEquals("GOWN0001", contents.getTableModel().getValueAt(0, 0));
  }

  @Test
  public void aNewTubNumberOpenAtTheWorkstationIsRefused() throws Exception
  {
    open();
    Window dialog = openMoveMergeClear(3);
    SwingUtilities.invokeAndWait(() -> {
      // The radio click and the spin value are set on the event thread. Number 2 is a tub already
      // open at workstation 1, so the move must be refused.
      button(dialog, "To a new tub").doClick();
      SwingProbe.find(dialog, JABSSpinField.class).get(0).setValue(2);
    });
    SwingProbe.click(button(dialog, "OK"));
    JOptionPane warning = SwingProbe.waitForMessage();
    assertEquals("A tub with this number is open at the workstation already.", warning.getMessage());
    SwingProbe.close(warning);
    // After the warning the dialog stays open for another choice, and tub 3 still holds its one
    // item.
    assertTrue(dialog.isShowing());
    assertEquals(1, tub(15042).getNumberOfItems());
  }

  @Test
  public void mergingAndClearingEmptyTheTub() throws Exception
  {
    open();
    Window dialog = openMoveMergeClear(3);
    SwingUtilities.invokeAndWait(() -> {
      button(dialog, "Merge with tub").doClick();
      // The second AvailableTubNumbersComboBox in the dialog is set to its first entry. Tub 1 held
      // two items, so taking tub 3's one item gives it three and leaves tub 3 with none.
      SwingProbe.find(dialog, AvailableTubNumbersComboBox.class).get(1).setSelectedIndex(0);
    });
    SwingProbe.click(button(dialog, "OK"));
    SwingProbe.close(SwingProbe.waitForMessage());
    assertEquals(3, tub(15040).getNumberOfItems());
    assertEquals(0, tub(15042).getNumberOfItems());

    Window clear = openMoveMergeClear(1);
    assertFalse(button(clear, "Merge with tub").isEnabled());
    SwingUtilities.invokeAndWait(() -> button(clear, "Clear contents").doClick());
    SwingProbe.click(button(clear, "OK"));
    assertEquals("The contents of tub 1 are cleared.", SwingProbe.waitForMessage().getMessage());
    assertEquals(0, tub(15040).getNumberOfItems());
  }

  @Test
  public void workstationFilterAndReleasedTubs() throws Exception
  {
    open();
    WorkstationComboBox combo = SwingProbe.find(form, WorkstationComboBox.class).get(0);
    SwingUtilities.invokeAndWait(() -> {
      // Clicking the first checkbox enables the workstation combo, and SORT2 is then chosen by its
      // code; only one tub in sorting remains.
      SwingProbe.find(form, JABSCheckBox.class).get(0).doClick();
      for (int i = 0; i < combo.getItemCount(); i++)
        if ("SORT2".equals(((Workstation) combo.getItemAt(i)).getCode()))
          combo.setSelectedIndex(i);
    });
    assertTrue(combo.isEnabled());
    assertEquals(1, sorting.getTableModel().getRowCount());
    SwingUtilities.invokeAndWait(() -> {
      // Switches to the second tab and clicks the first checkbox again; the released-tubs table
      // then shows one row, with 4 in column 2.
      SwingProbe.find(form, JTabbedPane.class).get(0).setSelectedIndex(1);
      SwingProbe.find(form, JABSCheckBox.class).get(0).doClick();
    });
    SortTubReleasedTable released = SwingProbe.find(form, SortTubReleasedTable.class).get(0);
    assertEquals(1, released.getTableModel().getRowCount());
    assertEquals(4, released.getTableModel().getValueAt(0, 2));
  }
}
