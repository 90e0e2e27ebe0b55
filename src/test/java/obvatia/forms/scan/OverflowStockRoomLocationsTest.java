/*
 * Logs in as ADMIN, then builds and fills the overflow-locations panel for stockroom 15000 on the
 * Swing event thread, and expects exactly one row, whose first column reads "OV-01".
 */
package obvatia.forms.scan;

import static org.junit.Assert.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.Test;

import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;

/** Overflow locations of a stockroom: only its overflow locations that are not to be made empty. */
public class OverflowStockRoomLocationsTest
{
  @Test
  public void showsTheOverflowLocationsKeptOfTheStockroom() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // The one-element array lets the lambda run on the event thread hand the panel back to the
    // test thread, because a lambda can only capture effectively final locals.
    OverflowStockRoomLocations[] panel = new OverflowStockRoomLocations[1];
    SwingUtilities.invokeAndWait(() -> {
      panel[0] = new OverflowStockRoomLocations(new DTODialogInfo("StockRoom", "Stockrooms",
          OverflowStockRoomLocations.class.getName(), false));
      panel[0].setStockroomID(15000);
      panel[0].populate();
    });
    assertEquals(1, panel[0].getTableModel().getRowCount());
    assertEquals("OV-01", panel[0].getTableModel().getValueAt(0, 0));
  }
}
