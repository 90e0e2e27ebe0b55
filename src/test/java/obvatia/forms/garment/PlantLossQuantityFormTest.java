package obvatia.forms.garment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.button.JABSOKButton;
import obvatia.swing.button.JABSSaveAndExitButton;

/** Plant loss of a wearer's inventory line: the quantity to replace (at most the inventory) makes a work order. */
public class PlantLossQuantityFormTest
{
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /** The garments-per-wearer form (missing) opens it for the selected inventory line. */
  @Test
  public void aQuantityUpToTheInventoryIsOrderedOnAWorkOrder() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    WearerInventory wi = ProxyAppServer.getInstance().getGarmentMgr(null).genericLoad(14952, WearerInventory.class);
    // A one-element array lets the lambda on the event thread hand the form back to the test
    // thread.
    PlantLossQuantityForm[] form = new PlantLossQuantityForm[1];
    SwingUtilities.invokeAndWait(() -> {
      form[0] = new PlantLossQuantityForm(new DTODialogInfo("GarmentsPerWearer", "Garments per wearer", "", false), wi, null);
      form[0].setVisible(true);
    });
    JABSNumberTextField quantity = SwingProbe.find(form[0].getContentPane(), JABSNumberTextField.class).get(0);
    JABSSaveAndExitButton save = SwingProbe.find(form[0].getContentPane(), JABSSaveAndExitButton.class).get(0);
    // Nine is above the quantity held on this inventory line, so the field falls back to 0 and
    // Save stays disabled.
    SwingUtilities.invokeAndWait(() -> quantity.setText("9"));
    assertEquals("0", quantity.getText());
    assertFalse(save.isEnabled());
    // Three is within the inventory, so Save becomes enabled.
    SwingUtilities.invokeAndWait(() -> quantity.setText("3"));
    assertTrue(save.isEnabled());

    SwingProbe.click(save);
    GenerateWorkOrderForm generate = SwingProbe.waitForWindow(GenerateWorkOrderForm.class);
    SwingProbe.click(SwingProbe.find(generate.getContentPane(), JABSOKButton.class).get(0));
    // Polls up to about five seconds for the quantity form to close after the work order is
    // confirmed.
    for (int i = 0; i < 100 && form[0].isShowing(); i++)
      Thread.sleep(50);
    assertFalse(form[0].isShowing());
    List<WorkOrder> orders = ProxyAppServer.getInstance().getGarmentMgr(null).genericGetAll(null, WorkOrder.class);
    // The last work order in the list is taken to be the one just created.
    WorkOrder wo = orders.get(orders.size() - 1);
    assertEquals(14901, wo.getCustomer().getID());
    // The first line orders the quantity typed in the form, 3, for the product of the inventory
    // line.
    assertEquals(3, wo.getLines().get(0).getQuantityOrdered());
    assertEquals("SHIRT-W", wo.getLines().get(0).getProduct().getCode());
  }
}
