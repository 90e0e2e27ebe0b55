package obvatia.forms.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
import obvatia.bl.scan.NonUniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.button.JABSOKButton;
import obvatia.swing.table.IABSTableModel;

/** The garments of a wearer (sample wearer 15800) and making its non-unique items unique. */
public class GarmentPerWearerTableTest
{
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
    WearerEmployment employment = ProxyAppServer.getInstance().getGarmentMgr(INFO).genericLoad(15801, WearerEmployment.class);
    SwingUtilities.invokeAndWait(() -> {
      form = new JGarmentsPerWearer(INFO, employment);
      JFrame frame = new JFrame();
      frame.add(form);
      frame.pack();
      frame.setVisible(true);
    });
    return form.getGarmentsTable().getTableModel();
  }

  private static List<Object> idCodes(IABSTableModel model)
  {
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
    assertEquals(2, codes.stream().filter(""::equals).count());
    assertEquals("Work trousers", model.getValueAt(0, 1));
  }

  /** Opens make-unique for the first non-unique row, enters the ID code and presses OK. */
  private MakeUnique makeFirstNonUniqueUnique(IABSTableModel model, String idCode) throws Exception
  {
    Map<Integer, NonUniqueItem> selected = new LinkedHashMap<Integer, NonUniqueItem>();
    for (int row = 0; row < model.getRowCount() && selected.isEmpty(); row++)
      if (model.getObjectAt(row) instanceof NonUniqueItem)
        selected.put(Integer.valueOf(row), (NonUniqueItem) model.getObjectAt(row));
    SwingUtilities.invokeLater(() -> new MakeUnique(INFO, (JFrame) SwingUtilities.getWindowAncestor(form), form, null, null,
        selected.entrySet().iterator(), false, true));
    MakeUnique dialog = SwingProbe.waitForWindow(MakeUnique.class);
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(dialog.getContentPane(), JTextField.class).get(0).setText(idCode));
    SwingProbe.click(SwingProbe.find(dialog.getContentPane(), JABSOKButton.class).get(0));
    return dialog;
  }

  private static void waitUntilClosed(Window w) throws Exception
  {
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
    assertEquals(2, idCodes(model).stream().filter(""::equals).count());
  }
}
