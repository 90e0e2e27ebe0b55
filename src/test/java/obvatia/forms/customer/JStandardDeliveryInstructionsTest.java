/*
 * Builds StandardDeliveryAmntDetailsTable for a stored standard delivery line on day 2 and adds an
 * item through its data entry dialog. An amount of 5 is refused with a message ending in 4, and an
 * amount of 4 is accepted. The new row then shows the number 2 and the text Ward C, and Add is
 * disabled.
 */
package obvatia.forms.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.StandardDeliveryLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSTextArea;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSOKButton;

/** The delivery instructions of a standard delivery line's items on a day (the history form that opens them is missing). */
public class JStandardDeliveryInstructionsTest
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
  public void aNewItemTakesTheNextNumberAndNoMoreThanTheDaysAmountIsLeft() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    StandardDeliveryLine line = ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(12701, StandardDeliveryLine.class);
    // Set before the table is built; being static, it stays 2 for the rest of the run.
    JStandardDeliveryHistory.dayNumber = 2;
    StandardDeliveryAmntDetailsTable[] table = new StandardDeliveryAmntDetailsTable[1];
    SwingUtilities.invokeAndWait(() -> {
      table[0] = new StandardDeliveryAmntDetailsTable(new DTODialogInfo("StandardDelivery", "Standard delivery", "", false), line);
      // populate fills the grid with the line's one existing item before the frame shows it.
      table[0].populate();
      JFrame frame = new JFrame();
      frame.getContentPane().add(table[0]);
      frame.pack();
      frame.setVisible(true);
    });
    assertEquals(1, table[0].getTableModel().getRowCount());
    // The table's first JABSButton is Add, as its tooltip confirms.
    JABSButton add = SwingProbe.find(table[0], JABSButton.class).get(0);
    assertEquals("Add", add.getToolTipText());
    SwingProbe.click(add);
    JDataEntryDialog dialog = SwingProbe.waitForWindow(JDataEntryDialog.class);
    List<JABSNumberTextField> fields = SwingProbe.find(dialog, JABSNumberTextField.class);
    // The new item's number field is prefilled with 2, the number after the single existing item.
    assertEquals("2", fields.get(0).getText());
    SwingUtilities.invokeAndWait(() -> {
      fields.get(1).setText("5");
      SwingProbe.find(dialog, JABSTextArea.class).get(0).setText("Ward C");
    });
    SwingProbe.click(SwingProbe.find(dialog, JABSOKButton.class).get(0));
    JOptionPane message = SwingProbe.waitForMessage();
    // Only the end of the message is checked: the 4 still available.
    assertTrue(message.getMessage().toString().endsWith(" 4"));
    SwingProbe.close(message);
    SwingUtilities.invokeAndWait(() -> fields.get(1).setText("4"));
    SwingProbe.click(SwingProbe.find(dialog, JABSOKButton.class).get(0));
    for (int i = 0; i < 50 && dialog.isShowing(); i++)
      Thread.sleep(100);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(2, table[0].getTableModel().getRowCount());
    assertEquals("Ward C", table[0].getTableModel().getValueAt(1, 2));
    // Column 0 holds the new number 2 and column 2 holds the instructions text.
    assertEquals(2, table[0].getTableModel().getValueAt(1, 0));
    // With the 4 that were left now used, Add is disabled.
    assertFalse(add.isEnabled());
  }
}
