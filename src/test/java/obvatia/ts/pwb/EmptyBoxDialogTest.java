/*
 * Builds the outscan-sort app as SORTER with batch 4000 placed in the shared PWBSettings.batch. It
 * then constructs the box dialog for box 3, with client and delivery note 4002, on the event
 * thread. The table is checked before the dialog is shown. After the "Empty box" click, the server
 * and the reports folder are polled for the result.
 */
package obvatia.ts.pwb;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.Client;
import obvatia.bl.pwb.ClientDeliveryNote;

/**
 * A client's box at the outscan sort (no program opens it: tested directly): the products still missing are
 * listed, and emptying the box prints its load and counts the delivery note emptied.
 */
public class EmptyBoxDialogTest
{
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  @Test
  public void emptyingTheBoxPrintsItsLoadAndCountsTheNoteEmptied() throws Exception
  {
    TestSession.loggedIn("SORTER");
    // The one-element array lets the lambda hand the dialog back to the test thread, since a
    // lambda can capture only effectively final locals.
    EmptyBoxDialog[] dlg = new EmptyBoxDialog[1];
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        TSAppOutscanSort app = new TSAppOutscanSort(null);
        // PWBSettings.batch is static, so it is set before complete() and keeps its value for
        // later tests unless they replace it.
        PWBSettings.batch = TSAppOutscanSortTest.load(4000, Batch.class);
        app.complete();
        dlg[0] = new EmptyBoxDialog(null, app, 3, TSAppOutscanSortTest.load(4002, Client.class),
            TSAppOutscanSortTest.load(4002, ClientDeliveryNote.class));
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    });
    JTable table = SwingProbe.find(dlg[0], JTable.class).get(0);
    // Exactly one product is still missing from the box, with Trousers in column 2.
    assertEquals(1, table.getRowCount());
    assertEquals("Trousers", table.getValueAt(0, 2));
    SwingUtilities.invokeLater(() -> dlg[0].setVisible(true));
    SwingProbe.waitForWindow(EmptyBoxDialog.class);
    for (AbstractButton b : SwingProbe.find(dlg[0], AbstractButton.class))
      if (String.valueOf(b.getText()).contains("Empty box"))
        SwingProbe.click(b);
    File report = new File(System.getProperty("abs.home"), "reports");
    // Polls up to 50 times at 100 ms until the note's emptied count leaves 0; after that it must
    // be exactly 1, with one BoxLoad report file.
    for (int i = 0; i < 50 && TSAppOutscanSortTest.load(4002, ClientDeliveryNote.class).getEmptied() == 0; i++)
      Thread.sleep(100);
    assertEquals(1, TSAppOutscanSortTest.load(4002, ClientDeliveryNote.class).getEmptied());
    assertEquals(1, report.list((d, name) -> name.endsWith("BoxLoad.rpt.txt")).length);
  }
}
