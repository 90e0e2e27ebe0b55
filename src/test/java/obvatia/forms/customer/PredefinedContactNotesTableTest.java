/*
 * Drives the predefined contact notes table through real Swing windows and checks both what the
 * grid shows and what the customer manager then stores. Each test logs in, builds the table in a
 * frame through open, clicks toolbar buttons found by tooltip or text, and answers the dialogs or
 * messages that follow. The table field is set by open and read by select and the tests, so open
 * must run first in every test. closeWindows disposes every window after each test so that no
 * dialog carries over into the next.
 */
package obvatia.forms.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.CustomerMgr;
import obvatia.bl.customer.PredefinedContactNotes;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSAvailableOptions;
import obvatia.swing.JABSDescriptionField;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSOKButton;

/** Predefined contact notes: add, modify, reorder, delete, the plants of a note, and the rules behind them. */
public class PredefinedContactNotesTableTest
{
  /**
   * Set inside the invokeAndWait block in open and read from the test thread afterwards, which
   * works because invokeAndWait returns only after the block has run.
   */
  private PredefinedContactNotesTable table;

  @After
  public void closeWindows() throws Exception
  {
    // Disposing on the event thread keeps teardown in step with any Swing work the test has
    // already queued.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * The flag becomes the last DTODialogInfo argument; readOnlyAccessAllowsNoChanges passes true
   * and expects Add, Delete and Up to be disabled.
   */
  private void open(boolean readOnly) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      table = new PredefinedContactNotesTable(new DTODialogInfo("PredefinedContactNotes", "Predefined contact notes",
          PredefinedContactNotesTable.class.getName(), readOnly), null);
      // The table gets its own frame, which closeWindows later disposes along with any dialogs
      // opened from it.
      JFrame frame = new JFrame();
      frame.getContentPane().add(table);
      frame.pack();
      frame.setVisible(true);
    });
  }

  /**
   * Every store check goes through this manager, so the assertions read what the server holds
   * rather than what the grid displays.
   */
  private static CustomerMgr mgr()
  {
    return ProxyAppServer.getInstance().getCustomerMgr(null);
  }

  private static List<PredefinedContactNotes> stored() throws Exception
  {
    // Tests index this list by position and compare it with grid rows, so they rely on it coming
    // back in sequence order; after Down, "Call back" moves from index 0 to 1.
    return mgr().genericGetAll(null, PredefinedContactNotes.class);
  }

  private static String text(PredefinedContactNotes note)
  {
    return note.getDescription(ABSSettings.getCurrentLanguage()).getDescription();
  }

  /**
   * Matches the visible text as well as the tooltip because some toolbar buttons show their text.
   * The first match in SwingProbe.find order wins, and no match fails the test with the label in
   * the message.
   */
  private static AbstractButton button(Container c, String toolTip)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (toolTip.equals(b.getToolTipText()) || toolTip.equals(b.getText()))
        return b;
    throw new AssertionError("No button " + toolTip);
  }

  private void select(int row) throws Exception
  {
    // Both ends of the interval are the same row, giving a single selection; the selected row
    // decides which buttons are enabled, for example Up is disabled on row 0.
    SwingUtilities.invokeAndWait(() -> table.getTable().setRowSelectionInterval(row, row));
  }

  /** Clicks OK in the window and waits until it is closed and the event that opened it has ended. */
  private static void ok(Window w) throws Exception
  {
    SwingProbe.click(SwingProbe.find(w, JABSOKButton.class).get(0));
    // Polls up to 100 times at 50 ms, about five seconds; if the window is still showing after
    // that, the loop simply ends and later assertions report the failure.
    for (int i = 0; i < 100 && w.isShowing(); i++)
      Thread.sleep(50);
    // An empty invokeAndWait returns only after every event queued before it, so the OK handler's
    // work is finished before the caller asserts.
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static void setDescription(Window dialog, String text) throws Exception
  {
    // Only the first description field found in the dialog is set.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(dialog, JABSDescriptionField.class).get(0).setText(text));
  }

  @Test
  public void toolbarButtonsWhoseIconFileIsMissingShowTheirText() throws Exception
  {
    open(false);
    assertEquals("Add", button(table, "Add").getText());
    assertEquals("Refresh", button(table, "Refresh").getText());
  }

  @Test
  public void addModifyReorderAndDelete() throws Exception
  {
    open(false);
    // Two notes exist at the start, so the added one lands at row index 2 with sequence number 3,
    // one past the last.
    assertEquals(2, table.getTableModel().getRowCount());

    SwingProbe.click(button(table, "Add"));
    Window dialog = SwingProbe.waitForWindow(PredefinedContactNotesTable.PredefinedContactNotesDialog.class);
    // For a note not yet stored, the first redisplay field is empty.
    assertEquals("", SwingProbe.find(dialog, JABSRedisplayField.class).get(0).getText());
    setDescription(dialog, "Return the bags");
    ok(dialog);
    assertEquals(3, table.getTableModel().getRowCount());
    assertEquals("Return the bags", table.getTableModel().getValueAt(2, 0));
    assertEquals(3, stored().get(2).getSequenceNumber());

    select(0);
    SwingProbe.click(button(table, "Modify"));
    dialog = SwingProbe.waitForWindow(PredefinedContactNotesTable.PredefinedContactNotesDialog.class);
    setDescription(dialog, "Call back");
    ok(dialog);
    // Loads ID 10020, the note in row 0, to confirm that the change reached the server and not
    // only the grid.
    assertEquals("Call back", text(mgr().genericLoad(10020, PredefinedContactNotes.class)));

    select(0);
    SwingProbe.click(button(table, "Down"));
    // Lets the work queued by the Down click finish before the model is read.
    SwingUtilities.invokeAndWait(() -> { });
    // After Down the former second note is in row 0, and the selection follows the moved note to
    // row 1.
    assertEquals("Delivery complaint", table.getTableModel().getValueAt(0, 0));
    assertEquals("Call back", text(stored().get(1)));
    assertEquals(1, table.getTable().getSelectedRow());
    SwingProbe.click(button(table, "Up"));
    SwingUtilities.invokeAndWait(() -> { });
    // Up restores the original order in the store.
    assertEquals("Call back", text(stored().get(0)));

    select(2);
    SwingProbe.click(button(table, "Delete"));
    // Closing the message that Delete shows is enough for the note to be removed, as both counts
    // below confirm.
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(2, table.getTableModel().getRowCount());
    assertEquals(2, stored().size());
  }

  @Test
  public void plantsOfANoteAreChosenFromAllPlants() throws Exception
  {
    open(false);
    select(1);
    SwingProbe.click(button(table, "Modify"));
    Window dialog = SwingProbe.waitForWindow(PredefinedContactNotesTable.PredefinedContactNotesDialog.class);
    PlantPredefinedContactNotesTabel plants = SwingProbe.find(dialog, PlantPredefinedContactNotesTabel.class).get(0);
    // Note 10021, in row 1, starts with one plant.
    assertEquals("NORTH", plants.getTableModel().getValueAt(0, 0));

    SwingProbe.click(button(plants, "Add"));
    Window chooser = SwingProbe.waitForWindow(JABSAvailableOptions.class);
    // Clicking >> in the chooser and confirming leaves the note with two plants, both in its grid
    // and in the store.
    SwingProbe.click(button(chooser, ">>"));
    ok(chooser);
    assertEquals(2, plants.getTableModel().getRowCount());
    ok(dialog);
    assertEquals(2, mgr().genericLoad(10021, PredefinedContactNotes.class).getPlantPredefinedContactNotes().size());
  }

  @Test
  public void aNoteForSelectedPlantsNeedsAPlant() throws Exception
  {
    open(false);
    select(1);
    SwingProbe.click(button(table, "Modify"));
    Window dialog = SwingProbe.waitForWindow(PredefinedContactNotesTable.PredefinedContactNotesDialog.class);
    PlantPredefinedContactNotesTabel plants = SwingProbe.find(dialog, PlantPredefinedContactNotesTabel.class).get(0);
    // The plants grid has its own selection, separate from the main table's.
    SwingUtilities.invokeAndWait(() -> plants.getTable().setRowSelectionInterval(0, 0));
    SwingProbe.click(button(plants, "Delete"));
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingProbe.click(SwingProbe.find(dialog, JABSOKButton.class).get(0));
    JOptionPane warning = SwingProbe.waitForMessage();
    // With no plant left, OK is refused: the warning shows, the dialog stays open and the stored
    // note keeps its one plant.
    assertEquals("Select at least one plant for the predefined contact note.", warning.getMessage());
    SwingProbe.close(warning);
    assertTrue(dialog.isShowing());
    assertEquals(1, mgr().genericLoad(10021, PredefinedContactNotes.class).getPlantPredefinedContactNotes().size());
  }

  @Test
  public void atMost99NotesAndNoReorderingPastTheEnds() throws Exception
  {
    open(false);
    select(0);
    assertFalse(button(table, "Up").isEnabled());
    assertTrue(button(table, "Down").isEnabled());
    // Creates notes 3 to 99 directly on the server, bringing the total to 99; actionRefresh then
    // reloads the grid.
    for (int i = 3; i <= 99; i++)
    {
      PredefinedContactNotes note = new PredefinedContactNotes();
      note.setSequenceNumber((short) i);
      mgr().genericCreate(note);
    }
    SwingUtilities.invokeAndWait(() -> table.actionRefresh());
    assertEquals(99, table.getTableModel().getRowCount());
    // At 99 notes Add is disabled, Down is disabled on the last row (index 98), and the next
    // unused number is 100.
    assertFalse(button(table, "Add").isEnabled());
    select(98);
    assertFalse(button(table, "Down").isEnabled());
    assertEquals(100, table.getNextUnusedSequenceNumber());
  }

  @Test
  public void readOnlyAccessAllowsNoChanges() throws Exception
  {
    open(true);
    select(1);
    assertFalse(button(table, "Add").isEnabled());
    assertFalse(button(table, "Delete").isEnabled());
    assertFalse(button(table, "Up").isEnabled());
    // Read-only access still lets Modify open a note.
    assertTrue(button(table, "Modify").isEnabled());
  }

  @Test
  public void aNoteDeletedMeanwhileIsReportedNotOpened() throws Exception
  {
    open(false);
    // The note is removed on the server while the grid still lists it, so Modify reports that
    // 10020 no longer exists instead of opening a dialog.
    mgr().genericDelete(10020, PredefinedContactNotes.class);
    select(0);
    SwingProbe.click(button(table, "Modify"));
    assertTrue(String.valueOf(SwingProbe.waitForMessage().getMessage()).contains("10020 does not exist"));
  }
}
