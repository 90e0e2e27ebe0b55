package obvatia.forms.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WorkOrder;
import obvatia.forms.garment.GenerateWorkOrderForm;
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.swing.table.IABSTableModel;

/** The garments of a wearer (sample wearer 15800): making its non-unique items unique, moving and replacing them. */
public class GarmentPerWearerTableTest
{
  /**
   * One dialog info serves the form, the dialogs it opens and the manager calls.
   */
  private static final DTODialogInfo INFO = new DTODialogInfo("GarmentsPerWearer", "Garments per wearer", "", false);
  private JGarmentsPerWearer form;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private IABSTableModel openGarments() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // Employment 15801 of the sample wearer is the one the form lists the garments of.
    WearerEmployment employment = ProxyAppServer.getInstance().getGarmentMgr(INFO).genericLoad(15801, WearerEmployment.class);
    SwingUtilities.invokeAndWait(() -> {
      form = new JGarmentsPerWearer(INFO, employment);
      JFrame frame = new JFrame();
      frame.add(form);
      frame.pack();
      frame.setVisible(true);
    });
    // The model is returned after the frame shows, and the tests read it from their own thread.
    return form.getGarmentsTable().getTableModel();
  }

  private static List<Object> idCodes(IABSTableModel model)
  {
    // Column 0 holds the ID code, which is an empty string for non-unique items.
    List<Object> codes = new ArrayList<Object>();
    for (int row = 0; row < model.getRowCount(); row++)
      codes.add(model.getValueAt(row, 0));
    return codes;
  }

  /** The unique and non-unique items in circulation of the wearer's employment; not its rags, not other wearers'. */
  @Test
  public void theGridListsTheWearersGarments() throws Exception
  {
    IABSTableModel model = openGarments();
    List<Object> codes = idCodes(model);
    assertEquals(3, codes.size());
    assertTrue(codes.contains("GPW0001"));
    // Two non-unique items and one unique item.
    assertEquals(2, codes.stream().filter(""::equals).count());
    assertEquals("Work trousers", model.getValueAt(0, 1));
  }

  /** Opens make-unique for the first non-unique row, enters the ID code and presses OK. */
  private MakeUnique makeFirstNonUniqueUnique(IABSTableModel model, String idCode) throws Exception
  {
    // Only the first non-unique row is put in, keyed by its row number. MakeUnique takes the
    // entries as an iterator.
    Map<Integer, NonUniqueItem> selected = new LinkedHashMap<Integer, NonUniqueItem>();
    for (int row = 0; row < model.getRowCount() && selected.isEmpty(); row++)
      if (model.getObjectAt(row) instanceof NonUniqueItem)
        selected.put(Integer.valueOf(row), (NonUniqueItem) model.getObjectAt(row));
    // Opened with invokeLater so that a modal dialog shown from the constructor cannot block the
    // test thread.
    SwingUtilities.invokeLater(() -> new MakeUnique(INFO, (JFrame) SwingUtilities.getWindowAncestor(form), form, null, null,
        selected.entrySet().iterator(), false, true));
    MakeUnique dialog = SwingProbe.waitForWindow(MakeUnique.class);
    // The first text field of the content pane takes the ID code.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(dialog.getContentPane(), JTextField.class).get(0).setText(idCode));
    SwingProbe.click(SwingProbe.find(dialog.getContentPane(), JABSOKButton.class).get(0));
    return dialog;
  }

  private static void waitUntilClosed(Window w) throws Exception
  {
    // Waits up to about 5 seconds, then drains the event queue so the grid reflects the result.
    for (int i = 0; i < 100 && w.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** The selected non-unique item gets the scanned ID code: the grid then shows it as a unique item. */
  @Test
  public void makeUniqueGivesTheSelectedItemTheIDCode() throws Exception
  {
    IABSTableModel model = openGarments();
    waitUntilClosed(makeFirstNonUniqueUnique(model, "GPW0002"));

    List<Object> codes = idCodes(model);
    assertTrue(codes.contains("GPW0002"));
    // One empty code is left, so only the selected item became unique.
    assertEquals(1, codes.stream().filter(""::equals).count());
    long id = ProxyAppServer.getInstance().getScanMgr(INFO).getUniqueItemID("GPW0002");
    UniqueItemNonPool item = (UniqueItemNonPool) model.getObjectAt(codes.indexOf("GPW0002"));
    assertEquals(id, item.getID());
    assertEquals(15803, item.getWearerInventory().getID());
  }

  /** An ID code in use already is refused: the item stays non-unique. */
  @Test
  public void anIDCodeInUseIsRefused() throws Exception
  {
    IABSTableModel model = openGarments();
    MakeUnique dialog = makeFirstNonUniqueUnique(model, "GPW0001");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("Failed to make the item unique", message.getMessage());
    SwingProbe.close(message);
    waitUntilClosed(dialog);
    // After the refusal, both non-unique rows remain.
    assertEquals(2, idCodes(model).stream().filter(""::equals).count());
  }

  private static void waitFor(Callable<Boolean> condition) throws Exception
  {
    // Polls up to about 5 seconds (100 × 50 ms), then drains the event queue so the grid's own
    // update is done.
    for (int i = 0; i < 100 && !condition.call(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Selects the grid row of the ID code and clicks the form's button with the text. */
  private void selectAndClick(IABSTableModel model, String idCode, String buttonText) throws Exception
  {
    // The model row is converted to a view row because the grid's view order can differ from its
    // model.
    SwingUtilities.invokeAndWait(() -> form.getGarmentsTable().getTable().changeSelection(
        form.getGarmentsTable().getTable().convertModelRowToViewRow(idCodes(model).indexOf(idCode)), 0, false, false));
    // The form's first JABSButton with exactly this text is clicked. get() throws if there is
    // none.
    SwingProbe.click(SwingProbe.find(form, JABSButton.class).stream().filter(b -> buttonText.equals(b.getText()))
        .findFirst().get());
  }

  /** Move: enters the wearer number in the question that follows. */
  private void move(IABSTableModel model, String idCode, String wearerNumber) throws Exception
  {
    selectAndClick(model, idCode, "Move");
    JOptionPane question = SwingProbe.waitForMessage();
    // The wearer number goes into the question's text field before the pane is closed.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(question, JTextField.class).get(0).setText(wearerNumber));
    SwingProbe.close(question);
  }

  /** The moved item goes to the other wearer's (number 59) inventory line of its product and size. */
  @Test
  public void moveGivesTheSelectedItemToTheOtherWearer() throws Exception
  {
    IABSTableModel model = openGarments();
    move(model, "GPW0001", "59");
    // The moved item must leave this wearer's grid.
    waitFor(() -> !idCodes(model).contains("GPW0001"));
    assertFalse(idCodes(model).contains("GPW0001"));
    UniqueItemNonPool item = ProxyAppServer.getInstance().getScanMgr(INFO).genericLoad(15804, UniqueItemNonPool.class);
    assertEquals(20002, item.getWearerInventory().getID());
    assertEquals(20001, item.getWearerEmployment().getID());
  }

  /** A wearer number the customer has no wearer of is refused: the item stays. */
  @Test
  public void aMoveToAnUnknownWearerIsRefused() throws Exception
  {
    IABSTableModel model = openGarments();
    move(model, "GPW0001", "99");
    JOptionPane message = SwingProbe.waitForMessage();
    // The refusal names the wearer number and the customer, and the item stays in the grid.
    assertEquals("No wearer 99 of customer 1300", message.getMessage());
    SwingProbe.close(message);
    assertTrue(idCodes(model).contains("GPW0001"));
  }

  /** Replace, then OK on the work order form; returns the work orders then stored. */
  private List<WorkOrder> replace(IABSTableModel model, String idCode) throws Exception
  {
    // The count taken before the click lets the test wait until the new work order is stored.
    int before = ProxyAppServer.getInstance().getGarmentMgr(INFO).genericGetAll(null, WorkOrder.class).size();
    selectAndClick(model, idCode, "Replace");
    GenerateWorkOrderForm generate = SwingProbe.waitForWindow(GenerateWorkOrderForm.class);
    SwingProbe.click(SwingProbe.find(generate.getContentPane(), JABSOKButton.class).get(0));
    waitFor(() -> ProxyAppServer.getInstance().getGarmentMgr(INFO).genericGetAll(null, WorkOrder.class).size() > before);
    return ProxyAppServer.getInstance().getGarmentMgr(INFO).genericGetAll(null, WorkOrder.class);
  }

  /** The selected item is ordered on a work order of the customer, whose line it is then replaced by. */
  @Test
  public void replaceOrdersTheSelectedItemOnAWorkOrder() throws Exception
  {
    List<WorkOrder> orders = replace(openGarments(), "GPW0001");
    // The new work order is the last one listed.
    WorkOrder wo = orders.get(orders.size() - 1);
    assertEquals(13001, wo.getCustomer().getID());
    assertEquals(1, wo.getLines().size());
    assertEquals("TROUS", wo.getLines().get(0).getProduct().getCode());
    assertEquals(1, wo.getLines().get(0).getQuantityOrdered());
    assertEquals(15803, wo.getLines().get(0).getWearerInventory().getID());
    UniqueItemNonPool item = ProxyAppServer.getInstance().getScanMgr(INFO).genericLoad(15804, UniqueItemNonPool.class);
    assertEquals(15803, item.getReplacementWorkOrderLine().getWearerInventory().getID());
    assertEquals("TROUS", item.getReplacementWorkOrderLine().getProduct().getCode());
  }

  /** An item replaced already is not replaced again. */
  @Test
  public void aReplacedItemIsNotReplacedAgain() throws Exception
  {
    IABSTableModel model = openGarments();
    // The second Replace is refused before any work order is made, so the count stays the same.
    int orders = replace(model, "GPW0001").size();
    selectAndClick(model, "GPW0001", "Replace");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("A selected garment is replaced already.", message.getMessage());
    SwingProbe.close(message);
    assertEquals(orders, ProxyAppServer.getInstance().getGarmentMgr(INFO).genericGetAll(null, WorkOrder.class).size());
  }
}
