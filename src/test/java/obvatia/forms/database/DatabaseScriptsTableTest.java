/*
 * Exercises the database scripts table for usage 1. open builds and populates the table, selects
 * its first row, clicks a button by tooltip or text, and returns the data-entry dialog that opens.
 * Tests then fill the dialog, press OK and check the stored DatabaseScript records through the
 * application access manager. Covered cases are the trimming of an added script, the refusal of a
 * blank one, and the locked text and execution history of a script that has already run.
 */
package obvatia.forms.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import obvatia.bl.database.DatabaseScript;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTextArea;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSOKButton;

/** Database scripts of a usage: adding one (its text trimmed), the empty-script rule and the execution history. */
public class DatabaseScriptsTableTest
{
  private DatabaseScriptsTable table;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private JDataEntryDialog open(String button) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      // The trailing 1 is the usage; an added script takes it, as getUsage confirms in the add
      // test.
      table = new DatabaseScriptsTable(new DTODialogInfo("DatabaseScripts", "Database scripts",
          DatabaseScriptsTable.class.getName(), false), 1);
      // Population and selection happen in the same event-thread block, so Modify acts on the
      // first stored script; one script exists before each test.
      table.populate();
      table.getTable().setRowSelectionInterval(0, 0);
      JFrame frame = new JFrame();
      frame.getContentPane().add(table);
      frame.pack();
      frame.setVisible(true);
    });
    // Runs on the test thread after the frame is shown, and clicks every button whose tooltip or
    // text matches, not just the first.
    for (AbstractButton b : SwingProbe.find(table, AbstractButton.class))
      if (button.equals(b.getToolTipText()) || button.equals(b.getText()))
        SwingProbe.click(b);
    return SwingProbe.waitForWindow(JDataEntryDialog.class);
  }

  private static void save(JDataEntryDialog dialog)
  {
    SwingProbe.click(SwingProbe.find(dialog, JABSOKButton.class).get(0));
  }

  @Test
  public void anAddedScriptTakesTheUsageAndIsStoredTrimmed() throws Exception
  {
    JDataEntryDialog dialog = open("Add");
    assertEquals("Manual execution", SwingProbe.find(dialog, JABSRedisplayField.class).get(0).getText());
    List<JABSStringTextField> fields = SwingProbe.find(dialog, JABSStringTextField.class);
    JABSTextArea script = SwingProbe.find(dialog, JABSTextArea.class).get(0);
    SwingUtilities.invokeAndWait(() -> {
      fields.get(0).setText("fixprice");
      script.setText("  UPDATE PRICE SET AMOUNT = 1  \n\n   COMMIT ");
    });
    // The code field upper-cases its input and cuts it to six characters, so "fixprice" becomes
    // "FIXPRI".
    assertEquals("FIXPRI", fields.get(0).getText());
    save(dialog);
    // Waits up to 50 times 100 ms, about five seconds, for a second row to appear before reading
    // the store.
    for (int i = 0; i < 50 && table.getTableModel().getRowCount() < 2; i++)
      Thread.sleep(100);
    DatabaseScript added = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericGetAll(null, DatabaseScript.class).get(1);
    assertEquals("FIXPRI", added.getCode());
    assertEquals(1, added.getUsage());
    // Each line loses its leading and trailing spaces and empty lines are dropped, so the padded
    // three-line input is stored as two lines joined by one newline.
    assertEquals("UPDATE PRICE SET AMOUNT = 1\nCOMMIT", added.getScript().toString());
    assertEquals(2, table.getTableModel().getRowCount());
  }

  @Test
  public void anEmptyScriptIsRefused() throws Exception
  {
    JDataEntryDialog dialog = open("Add");
    SwingUtilities.invokeAndWait(() -> {
      SwingProbe.find(dialog, JABSStringTextField.class).get(0).setText("EMPTY");
      // Text made only of spaces and a newline counts as empty: the message appears, nothing is
      // stored, and the count stays at 1.
      SwingProbe.find(dialog, JABSTextArea.class).get(0).setText(" \n ");
    });
    save(dialog);
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Please type the script.", message.getMessage());
    SwingProbe.close(message);
    assertEquals(1, ProxyAppServer.getInstance().getApplicationAccessMgr(null).genericGetAll(null, DatabaseScript.class).size());
  }

  @Test
  public void anExecutedScriptShowsItsHistoryAndCannotBeRewritten() throws Exception
  {
    JDataEntryDialog dialog = open("Modify");
    // A script that has executions has its text area disabled.
    assertFalse(SwingProbe.find(dialog, JABSTextArea.class).get(0).isEnabled());
    DatabaseScriptExecutionTable history = SwingProbe.find(dialog, DatabaseScriptExecutionTable.class).get(0);
    assertEquals(2, history.getTableModel().getRowCount());
    // Column 3 of the history holds a Boolean per execution; here the first row is true and the
    // second false.
    assertEquals(Boolean.TRUE, history.getTableModel().getValueAt(0, 3));
    assertEquals(Boolean.FALSE, history.getTableModel().getValueAt(1, 3));
  }
}
