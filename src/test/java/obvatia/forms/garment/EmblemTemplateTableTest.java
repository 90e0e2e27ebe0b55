/*
 * Tests the emblem templates of one customer in an ADMIN session. open first runs functionRelated,
 * which stores a wearer function with two subtypes, makes template 14910 function-related with its
 * first line on the last subtype, and links the function. It then opens the form from dialog
 * record 10009 and confirms a customer code in its search field. Nested data-entry dialogs are
 * reached through dialog, which finds a showing JDataEntryDialog by the class of its presentation
 * object, and are confirmed with ok. Stored templates and lines are reloaded through the garment
 * manager to check what was saved. The tests cover adding a template and an emblem line, editing a
 * line in the grid, a missing code, and deletes that leave the data as it was.
 */
package obvatia.forms.garment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplateFunction;
import obvatia.bl.garment.EmblemTemplateLine;
import obvatia.bl.garment.GarmentMgr;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.forms.MainFrame;
import obvatia.forms.customer.JABSCustomerSearchField;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.models.garment.EmblemTemplateTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSSpinField;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSOKButton;

/** Emblem templates of a customer opened from the menu: the grid, adding a template, an emblem line of a function. */
public class EmblemTemplateTableTest
{
  private EmblemTemplateTable table;

  @After
  public void closeWindows() throws Exception
  {
    // Disposes every window, nested data-entry dialogs included.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    functionRelated();
    DTODialogInfo record = ProxyAppServer.getInstance().getApplicationAccessMgr(null).genericGetAll(null, DTODialogInfo.class)
        .stream().filter(r -> r.getID() == 10009).findFirst().get();
    SwingUtilities.invokeAndWait(() -> {
      table = (EmblemTemplateTable) new MainFrame(null).openForm(record);
      // The customer code is typed and confirmed on the event dispatch thread right after opening,
      // so the grid holds that customer's templates when open returns.
      JABSCustomerSearchField field = SwingProbe.find(table, JABSCustomerSearchField.class).get(0);
      field.setText("1490");
      field.postActionEvent();
    });
  }

  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  private static JDataEntryDialog dialog(Class<?> poClass) throws Exception
  {
    // Polls all windows up to 100 times with 100 ms pauses, about ten seconds, because the dialog
    // is opened by a click that does not wait for it.
    for (int i = 0; i < 100; i++)
    {
      for (Window w : Window.getWindows())
        if (w instanceof JDataEntryDialog && w.isShowing() && poClass.isInstance(((JDataEntryDialog) w).getPresentationObject()))
          return (JDataEntryDialog) w;
      Thread.sleep(100);
    }
    throw new AssertionError("No dialog of " + poClass.getSimpleName());
  }

  private static void ok(JDataEntryDialog w) throws Exception
  {
    List<JABSOKButton> ok = SwingProbe.find(w, JABSOKButton.class);
    // When the dialog holds several OK buttons, the last one SwingProbe.find lists is clicked.
    SwingProbe.click(ok.get(ok.size() - 1));
    // Waits up to about five seconds for the dialog to close, then flushes the event queue.
    for (int i = 0; i < 100 && w.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static void waitForRows(JABSTablePanel panel, int rows) throws Exception
  {
    for (int i = 0; i < 100 && panel.getTableModel().getRowCount() != rows; i++)
      Thread.sleep(50);
    // Asserts after the polling so that a timeout reports the row count actually reached.
    assertEquals(rows, panel.getTableModel().getRowCount());
  }

  /** Makes the template related to a new function of the customer (subtypes "*" and DAY); its line is for DAY. */
  private static void functionRelated() throws Exception
  {
    GarmentMgr mgr = ProxyAppServer.getInstance().getGarmentMgr(null);
    WearerFunction wf = new WearerFunction();
    // The function belongs to customer 14901 and is stored before its subtypes, which refer to it.
    wf.setCustomer(mgr.genericLoad(14901, Customer.class));
    wf.setCode("WAITER");
    mgr.genericCreate(wf);
    WearerFunctionSubtype subtype = null;
    // After the loop, subtype holds the last one created, DAY, and that is the subtype given to
    // the template's first line.
    for (String code : new String[] { "*", "DAY" })
    {
      subtype = new WearerFunctionSubtype();
      subtype.setWearerFunction(wf);
      subtype.setCode(code);
      mgr.genericCreate(subtype);
    }
    EmblemTemplate et = mgr.genericLoad(14910, EmblemTemplate.class);
    et.setFunctionRelatedTemplate(true);
    et.getAllEmblems().get(0).setWearerFunctionSubtype(subtype);
    // The template and its changed line are stored by separate calls: genericUpdate for the
    // template, then updateEmblemTemplateLine for the line.
    mgr.genericUpdate(et);
    mgr.updateEmblemTemplateLine(et.getAllEmblems().get(0));
    // Links the template to the new function; this link is the single row the template dialog's
    // functions table later shows.
    EmblemTemplateFunction function = new EmblemTemplateFunction();
    function.setEmblemTemplate(et);
    function.setWearerFunction(wf);
    mgr.genericCreate(function);
  }

  private static List<EmblemTemplateLine> linesOf(long templateID) throws Exception
  {
    return ProxyAppServer.getInstance().getGarmentMgr(null).genericGetAll(null, EmblemTemplateLine.class).stream()
        .filter(l -> l.getEmblemTemplate().getID() == templateID).collect(Collectors.toList());
  }

  @Test
  public void templatesOfACustomerAddAndEmblemOfAFunction() throws Exception
  {
    open();
    assertEquals(1, table.getTableModel().getRowCount());
    assertEquals(7.0, table.getTableModel().getValueAt(0, EmblemTemplateTableModel.COLUMN_TOTAL_AMOUNT_EMBLEMS));

    SwingProbe.click(button(table, "Add"));
    JDataEntryDialog add = dialog(JEmblemTemplate.class);
    SwingUtilities.invokeAndWait(() -> {
      List<JTextField> fields = SwingProbe.find(add, JTextField.class);
      // Only editable text fields are kept, so in SwingProbe.find order index 0 takes the code and
      // index 1 the description.
      fields.removeIf(f -> !f.isEditable());
      fields.get(0).setText("kitch");
      fields.get(1).setText("Kitchen");
    });
    ok(add);
    waitForRows(table, 2);
    // The code was typed as kitch and is looked up as KITCH, so the test expects it to be stored
    // in capitals.
    EmblemTemplate added = ProxyAppServer.getInstance().getGarmentMgr(null).getAllEmblemTemplates(null).stream()
        .filter(et -> "KITCH".equals(et.getCode())).findFirst().get();
    assertEquals(14901, added.getCustomer().getID());
    // Price and code-label total were not typed, so these are the values a new template gets.
    assertEquals(10.0, added.getPrepChargePrice().getPrice(), 0.001);
    assertEquals(1.5, added.getTotalAmountCodeLabels(), 0.001);

    SwingUtilities.invokeAndWait(() -> table.getTable().setRowSelectionInterval(0, 0));
    SwingProbe.click(button(table, "Modify"));
    JDataEntryDialog templateDialog = dialog(JEmblemTemplate.class);
    EmblemTemplateWearerFunctionTable functions = SwingProbe.find(templateDialog, EmblemTemplateWearerFunctionTable.class).get(0);
    assertEquals(1, functions.getTableModel().getRowCount());
    EmblemsTable emblems = SwingProbe.find(templateDialog, EmblemsTable.class).get(0);
    SwingProbe.click(button(emblems, "Add"));
    JDataEntryDialog emblemDialog = dialog(JEmblem.class);
    SwingUtilities.invokeAndWait(() -> {
      JABSProductSearchField product = SwingProbe.find(emblemDialog, JABSProductSearchField.class).get(0);
      product.setText("LOGO");
      product.postActionEvent();
      for (JComboBox<?> c : SwingProbe.find(emblemDialog, JComboBox.class))
        if (c instanceof PlacementComboBox)
          c.setSelectedIndex(1);
        else if (c instanceof WearerFunctionComboBox)
          c.setSelectedIndex(0);
      // The subtype combo is set in a second pass, after the placement and function combos,
      // whatever order SwingProbe.find returns them in.
      for (JComboBox<?> c : SwingProbe.find(emblemDialog, JComboBox.class))
        if (c instanceof WearerFunctionSubtypeComboBox)
          c.setSelectedIndex(1);
    });
    ok(emblemDialog);
    List<EmblemTemplateLine> lines = linesOf(14910);
    assertEquals(2, lines.size());
    assertEquals("SLV", lines.get(1).getPlacement().getCode());
    // Subtype index 1 gives DAY on the new line, which is stored as the second line of template
    // 14910.
    assertEquals("DAY", lines.get(1).getWearerFunctionSubtype().getCode());
    assertTrue(lines.get(1).isActive());

    // the line changed, "Only active" off and on: the grid and the template's save keep the changed and the added line
    SwingUtilities.invokeAndWait(() -> emblems.getTable().setRowSelectionInterval(0, 0));
    SwingProbe.click(button(emblems, "Modify"));
    JDataEntryDialog changeDialog = dialog(JEmblem.class);
    SwingUtilities.invokeAndWait(() -> {
      // The description field is found by its current text and the quantity spin field by its
      // accessible name, so neither depends on component order.
      for (JTextField f : SwingProbe.find(changeDialog, JTextField.class))
        if ("Logo".equals(f.getText()))
          f.setText("Logo (back)");
      for (JABSSpinField f : SwingProbe.find(changeDialog, JABSSpinField.class))
        if ("Quantity per garment".equals(f.getAccessibleContext().getAccessibleName()))
          f.setIntValue(3);
    });
    ok(changeDialog);
    JCheckBox onlyActive = SwingProbe.find(emblems, JCheckBox.class).stream()
        .filter(c -> "Only active".equals(c.getText())).findFirst().get();
    SwingUtilities.invokeAndWait(onlyActive::doClick);
    assertEquals(2, emblems.getTableModel().getRowCount());
    SwingUtilities.invokeAndWait(onlyActive::doClick);
    assertEquals(2, emblems.getTableModel().getRowCount());
    assertEquals("Logo (back)", emblems.getTableModel().getValueAt(0, 20));
    assertEquals(3, emblems.getTableModel().getValueAt(0, 3));
    // Confirming the template dialog saves it, and the stored lines must match what the grid
    // showed.
    ok(templateDialog);
    lines = linesOf(14910);
    assertEquals(2, lines.size());
    assertEquals("Logo (back)", lines.get(0).getDescription());
    assertEquals(3, lines.get(0).getQtyPerGarment());
  }

  @Test
  public void aTemplateWithoutCodeIsRefused() throws Exception
  {
    open();
    SwingProbe.click(button(table, "Add"));
    JDataEntryDialog add = dialog(JEmblemTemplate.class);
    SwingUtilities.invokeAndWait(() -> {
      List<JTextField> fields = SwingProbe.find(add, JTextField.class);
      fields.removeIf(f -> !f.isEditable());
      fields.get(1).setText("Kitchen");
    });
    List<JABSOKButton> ok = SwingProbe.find(add, JABSOKButton.class);
    SwingProbe.click(ok.get(ok.size() - 1));
    JOptionPane message = SwingProbe.waitForMessage();
    // A missing code gives this message, and the dialog stays open with nothing stored.
    assertEquals("Code: must be filled in.", message.getMessage());
    SwingProbe.close(message);
    assertTrue(add.isShowing());
    assertEquals(1, ProxyAppServer.getInstance().getGarmentMgr(null).getAllEmblemTemplates(null).size());
  }

  @Test
  public void emblemsAWorkOrderUsesStayAndFunctionTotalsPerSubtype() throws Exception
  {
    open();
    SwingUtilities.invokeAndWait(() -> table.getTable().setRowSelectionInterval(0, 0));
    SwingProbe.click(button(table, "Delete"));
    // Deleting the template only shows a message here; the template count stays at one.
    SwingProbe.close(SwingProbe.waitForMessage());
    assertEquals(1, ProxyAppServer.getInstance().getGarmentMgr(null).getAllEmblemTemplates(null).size());

    SwingProbe.click(button(table, "Modify"));
    JDataEntryDialog templateDialog = dialog(JEmblemTemplate.class);
    EmblemsTable emblems = SwingProbe.find(templateDialog, EmblemsTable.class).get(0);
    SwingUtilities.invokeAndWait(() -> emblems.getTable().setRowSelectionInterval(0, 0));
    SwingProbe.click(button(emblems, "Delete"));
    // Deleting the line likewise leaves one stored line.
    SwingProbe.close(SwingProbe.waitForMessage());
    assertEquals(1, linesOf(14910).size());

    EmblemTemplateWearerFunctionTable functions = SwingProbe.find(templateDialog, EmblemTemplateWearerFunctionTable.class).get(0);
    SwingUtilities.invokeAndWait(() -> functions.getTable().setRowSelectionInterval(0, 0));
    SwingProbe.click(button(functions, "Modify"));
    JDataEntryDialog functionDialog = dialog(JEmblemTemplateWearerFunction.class);
    EmblemTemplateFunctionSubtypeTable subtypes = SwingProbe.find(functionDialog, EmblemTemplateFunctionSubtypeTable.class).get(0);
    // Rows are awaited because the table is read right after the dialog appears.
    waitForRows(subtypes, 2);
    // The two rows are the subtypes created in functionRelated; column 4 holds their totals, 1.5
    // and 8.5.
    assertEquals(1.5, subtypes.getTableModel().getValueAt(0, 4));
    assertEquals(8.5, subtypes.getTableModel().getValueAt(1, 4));
  }
}
