/*
 * Shows JCompliancyTemplate for a stored compliancy template and works on its
 * ContractAttributeTable. One test adds an attribute through JAddCompliancyTemplateLines, sees it
 * as a suggested line, stores the template and counts the lines on the server. The other test
 * changes a line's rule through the modify dialog and then deletes the line. The template and
 * table members are set by open and used by the other helpers.
 */
package obvatia.forms.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.CompliancyTemplate;
import obvatia.forms.contract.ContractAttributeTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSRadioButton;
import obvatia.swing.JABSTable;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSOKButton;

/** The contract attributes of a compliancy template: adding attributes, changing a line's rule, removing a line. */
public class ContractAttributeTableTest
{
  private JCompliancyTemplate template;
  private ContractAttributeTable table;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** The compliancy-template form (missing) shows JCompliancyTemplate with a stored template. */
  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    CompliancyTemplate ct = ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(12510, CompliancyTemplate.class);
    SwingUtilities.invokeAndWait(() -> {
      template = new JCompliancyTemplate(new DTODialogInfo("CompliancyTemplate", "Compliancy templates", "", false));
      template.setCurrentObject(ct);
      JFrame frame = new JFrame();
      frame.getContentPane().add(template);
      frame.pack();
      frame.setVisible(true);
    });
    // The grid of the template form, found by type once the form is built.
    table = SwingProbe.find(template, ContractAttributeTable.class).get(0);
  }

  /**
   * Matches text or tooltip, so buttons labelled only by a tooltip are found too.
   */
  private static void click(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
      {
        SwingProbe.click(b);
        return;
      }
    throw new AssertionError(text);
  }

  private void selectRow(int row) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> table.getTable().setRowSelectionInterval(row, row));
  }

  @Test
  public void addedAttributesGetSuggestedLinesThatTheTemplateStores() throws Exception
  {
    open();
    // The stored template starts with one line, whose column 2 reads Compliant.
    assertEquals("Compliant", table.getTableModel().getValueAt(0, 2));
    click(table, "Add");
    JAddCompliancyTemplateLines add = SwingProbe.waitForWindow(JAddCompliancyTemplateLines.class);
    JABSTable available = SwingProbe.find(add, JABSTable.class).get(0);
    // Two attributes are offered; the first is moved across with > and confirmed.
    assertEquals(2, available.getRowCount());
    SwingUtilities.invokeAndWait(() -> available.setRowSelectionInterval(0, 0));
    click(add, ">");
    click(add, "OK");
    for (int i = 0; i < 50 && table.getTableModel().getRowCount() < 2; i++)
      Thread.sleep(100);
    assertEquals("DELIVERY_GROUP", table.getTableModel().getValueAt(1, 0));
    // A newly added attribute starts as Suggested.
    assertEquals("Suggested", table.getTableModel().getValueAt(1, 2));
    assertTrue(template.isSomethingChanged());
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        // Copies the screen into the template before store writes it; both calls run on the event
        // thread.
        template.mapScreenToObject(template.getCurrentObject());
        template.store();
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    });
    // The server now lists two lines for the template: the old one and DELIVERY_GROUP.
    assertEquals(2, ProxyAppServer.getInstance().getCustomerMgr(null).getCompliancyTemplateLines(12510).size());
  }

  @Test
  public void aLineTakesItsNewRuleAndCanBeRemoved() throws Exception
  {
    open();
    // Opening alone leaves the form unchanged.
    assertFalse(template.isSomethingChanged());
    selectRow(0);
    click(table, "Modify");
    JDataEntryDialog modify = SwingProbe.waitForWindow(JDataEntryDialog.class);
    // The third radio button matches the line's current rule, Compliant; clicking the second one
    // gives Overrulable.
    assertTrue(SwingProbe.find(modify, JABSRadioButton.class).get(2).isSelected());
    SwingProbe.click(SwingProbe.find(modify, JABSRadioButton.class).get(1));
    SwingProbe.click(SwingProbe.find(modify, JABSOKButton.class).get(0));
    for (int i = 0; i < 50 && modify.isShowing(); i++)
      Thread.sleep(100);
    assertEquals("Overrulable", table.getTableModel().getValueAt(0, 2));
    assertTrue(template.isSomethingChanged());

    selectRow(0);
    click(table, "Delete");
    // Closes the message the delete shows, then flushes the event queue before the row count is
    // read.
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(0, table.getTableModel().getRowCount());
  }
}
