/*
 * Tests the dialog that maintains plant departments per customer activity, together with their
 * exceptions per customer department. open loads customer activity 12140 into a minimal
 * presentation object, which the dialog receives as its owner. The dialog is then created on the
 * event thread and picked up with waitForWindow. The dialog holds two grids: selecting a row in
 * the upper one loads its exceptions into the lower one. Afterwards the owner's isSomethingChanged
 * shows whether the dialog marked the activity as changed. An added exception leaves it unmarked,
 * while deleting the last processing row marks it.
 */
package obvatia.forms.plant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerActivities;
import obvatia.bl.customer.PlantDeptPerCustActDept;
import obvatia.forms.customer.JPlantDeptPerCustActDept;
import obvatia.forms.customer.PlantDeptPerCustActDeptTable;
import obvatia.forms.customer.PlantDeptPerCustActTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;

/** Internal processing per customer activity: its plant departments and the exceptions per customer department. */
public class PlantDepartmentsDialogTest
{
  /**
   * Owner handed to the dialog; after the dialog closes, its changed flag tells whether the
   * activity needs saving.
   */
  private JABSPresentationObject customerActivity;
  private PlantDepartmentsDialog dialog;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** The customer-activities presentation (missing) only hands over its current object. */
  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    CustomerActivities ca = ProxyAppServer.getInstance().getCustomerMgr(null).genericLoad(12140, CustomerActivities.class);
    // Every abstract method is left empty or returns null, because the dialog reads only the
    // current object set below.
    SwingUtilities.invokeAndWait(() -> customerActivity = new JABSPresentationObject(null)
    {
      protected void jbInit() {}
      protected void mapObjectToScreen(PersistentObject po) {}
      protected void mapScreenToObject(PersistentObject po) {}
      public PersistentObject load(long id) { return null; }
      public void create() {}
      public void store() {}
      public void remove() {}
    });
    customerActivity.setCurrentObject(ca);
    // Created with invokeLater and then awaited with waitForWindow, so the test thread does not
    // wait on the constructor call itself.
    SwingUtilities.invokeLater(() -> new PlantDepartmentsDialog(customerActivity, false));
    dialog = SwingProbe.waitForWindow(PlantDepartmentsDialog.class);
  }

  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  private PlantDeptPerCustActTable processing()
  {
    // Grid of plant departments that process the activity; each call looks it up again in the
    // dialog.
    return SwingProbe.find(dialog, PlantDeptPerCustActTable.class).get(0);
  }

  private PlantDeptPerCustActDeptTable exceptions()
  {
    // Grid of exceptions per customer department for the processing row selected in the other
    // grid.
    return SwingProbe.find(dialog, PlantDeptPerCustActDeptTable.class).get(0);
  }

  private void closeDialog() throws Exception
  {
    // Leaves through Cancel and waits up to about five seconds for the dialog to close.
    SwingProbe.click(SwingProbe.find(dialog, JABSCancelButton.class).get(0));
    for (int i = 0; i < 50 && dialog.isShowing(); i++)
      Thread.sleep(100);
    assertFalse(dialog.isShowing());
  }

  @Test
  public void aSelectedRowShowsItsExceptionsAndAnAddedExceptionTakesItsKeys() throws Exception
  {
    open();
    List<JABSRedisplayField> header = SwingProbe.find(dialog, JABSRedisplayField.class);
    // The header shows the customer and then the activity, each as code followed by description.
    assertEquals("100 - Hotel Astoria", header.get(0).getText());
    assertEquals("WASH - Washing", header.get(1).getText());
    assertEquals(1, processing().getTableModel().getRowCount());
    // The exception grid stays empty until a processing row is selected, and is then filled with
    // that row's exceptions.
    assertEquals(0, exceptions().getTableModel().getRowCount());
    SwingUtilities.invokeAndWait(() -> processing().getTable().setRowSelectionInterval(0, 0));
    assertEquals("Kitchen", exceptions().getTableModel().getValueAt(0, 1));

    SwingProbe.click(button(exceptions(), "Add"));
    JDataEntryDialog add = SwingProbe.waitForWindow(JDataEntryDialog.class);
    JPlantDeptPerCustActDept po = SwingProbe.find(add, JPlantDeptPerCustActDept.class).get(0);
    List<JABSComboBox> combos = SwingProbe.find(po, JABSComboBox.class);
    // The add dialog shows the description of the selected processing row and offers two choices
    // in each combo.
    assertEquals("Residential laundry", SwingProbe.find(po, JABSRedisplayField.class).get(0).getText());
    assertEquals(2, combos.get(0).getItemCount());
    assertEquals(2, combos.get(1).getItemCount());
    // OK with nothing chosen is refused with this message, and the add dialog stays open.
    SwingProbe.click(SwingProbe.find(add, JABSOKButton.class).get(0));
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Please choose a department and a plant department.", message.getMessage());
    SwingProbe.close(message);
    SwingUtilities.invokeAndWait(() -> {
      // The second customer department and the first plant department are chosen.
      combos.get(0).setSelectedIndex(1);
      combos.get(1).setSelectedIndex(0);
    });
    SwingProbe.click(SwingProbe.find(add, JABSOKButton.class).get(0));
    // Polls until the new exception appears in the grid, waiting up to about five seconds.
    for (int i = 0; i < 50 && exceptions().getTableModel().getRowCount() < 2; i++)
      Thread.sleep(100);
    assertEquals(2, exceptions().getTableModel().getRowCount());
    PlantDeptPerCustActDept added = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericGetAll(null, PlantDeptPerCustActDept.class).get(1);
    // The new exception takes the customer and activity keys from the dialog's owner and selected
    // row, not from anything typed.
    assertEquals(10040, added.getCustomerID());
    assertEquals(12100, added.getActivityID());
    assertEquals("Ward A", added.getDepartment().getDescription());
    assertEquals("Sorting", added.getPlantDepartment().getDescription());
    closeDialog();
    // Adding an exception does not mark the customer activity as changed.
    assertFalse(customerActivity.isSomethingChanged());
  }

  @Test
  public void deletingTheLastProcessingRowBlocksExceptionsAndMarksTheActivityChanged() throws Exception
  {
    open();
    SwingUtilities.invokeAndWait(() -> processing().getTable().setRowSelectionInterval(0, 0));
    // Add on the exception grid is enabled while a processing row is selected.
    assertTrue(button(exceptions(), "Add").isEnabled());
    SwingProbe.click(button(processing(), "Delete"));
    // Closing the message confirms the deletion of the only processing row.
    SwingProbe.close(SwingProbe.waitForMessage());
    for (int i = 0; i < 50 && processing().getTableModel().getRowCount() > 0; i++)
      Thread.sleep(100);
    assertEquals(0, processing().getTableModel().getRowCount());
    // After a refresh there is no processing row left to attach an exception to, so Add is
    // disabled.
    SwingProbe.click(button(exceptions(), "Refresh"));
    SwingUtilities.invokeAndWait(() -> { });
    assertFalse(button(exceptions(), "Add").isEnabled());
    closeDialog();
    // Removing processing rows marks the customer activity as changed, unlike adding an exception.
    assertTrue(customerActivity.isSomethingChanged());
  }
}
