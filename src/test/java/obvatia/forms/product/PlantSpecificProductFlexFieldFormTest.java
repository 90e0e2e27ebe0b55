/*
 * Builds the plant-product settings screen for record 14710 inside a plain frame and opens its
 * free-field form from the screen's first button. The test first confirms OK with an empty
 * mandatory field, which is refused. It then fills both editable fields and saves. Finally it
 * checks the stored record, the summary text on the settings screen, and that reopening the form
 * shows the saved value. editable filters out the display-only fields so the remaining list holds
 * just the inputs.
 */
package obvatia.forms.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.PlantProdSettingsFlexField;
import obvatia.bl.product.PlantProductSettings;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.button.JABSOKButton;

/**
 * The free fields of a product in a plant, from the plant-product settings screen (whose opener, the product
 * screen, is missing: the screen is built directly).
 */
public class PlantSpecificProductFlexFieldFormTest
{
  /**
   * Shared between the test, which builds and shows it, and openFlexFields, which opens the
   * free-field form from it.
   */
  private JPlantProductSettings screen;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private PlantSpecificProductFlexFieldForm openFlexFields() throws Exception
  {
    // The first JButton on the settings screen opens the free-field form.
    SwingProbe.click(SwingProbe.find(screen, JButton.class).get(0));
    return SwingProbe.waitForWindow(PlantSpecificProductFlexFieldForm.class);
  }

  private static List<JTextField> editable(Window w)
  {
    List<JTextField> fields = SwingProbe.find(w, JTextField.class);
    // Redisplay fields only show values, so removing them leaves the editable inputs in search
    // order.
    fields.removeIf(f -> f instanceof JABSRedisplayField);
    return fields;
  }

  @Test
  public void mandatoryFreeFieldThenStoredAndShownAgain() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    PlantProductSettings pps = ProxyAppServer.getInstance().getProductMgr(null).genericLoad(14710, PlantProductSettings.class);
    // The screen is built, given its object and shown inside a frame on the event thread before
    // any button is pressed.
    SwingUtilities.invokeAndWait(() -> {
      screen = new JPlantProductSettings(new DTODialogInfo("PlantProduct", "Plant product settings", "", false));
      screen.setCurrentObject(pps);
      JFrame frame = new JFrame();
      frame.getContentPane().add(screen);
      frame.pack();
      frame.setVisible(true);
    });
    PlantSpecificProductFlexFieldForm form = openFlexFields();
    assertEquals("SHIRT-W - White shirt", SwingProbe.find(form, JABSRedisplayField.class).get(1).getText());
    // The form shows the product as code and description and offers two editable free fields.
    assertEquals(2, editable(form).size());
    SwingProbe.click(SwingProbe.find(form, JABSOKButton.class).get(0));
    // OK with the fields empty is refused because the Shelf field is mandatory.
    assertEquals("Shelf: must be filled in.", SwingProbe.waitForMessage().getMessage());
    SwingProbe.close(SwingProbe.waitForMessage());

    SwingUtilities.invokeAndWait(() -> {
      // The first editable field fills free field 1 and the second fills free field 3, as the
      // stored values below show.
      editable(form).get(0).setText("A-12");
      editable(form).get(1).setText("Fold twice");
    });
    SwingProbe.click(SwingProbe.find(form, JABSOKButton.class).get(0));
    for (int i = 0; i < 100 && form.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
    // Read back for plant 1 and product 14020, the pair that settings record 14710 belongs to.
    PlantProdSettingsFlexField stored = ProxyAppServer.getInstance().getProductMgr(null)
        .getPlantProdSettingsFlexFieldForPlantProduct(1, 14020);
    assertEquals("A-12", stored.getFlexField1());
    assertEquals("Fold twice", stored.getFlexField3());
    // The third redisplay field on the settings screen joins the stored values with " | ".
    assertTrue(SwingProbe.find(screen, JABSRedisplayField.class).get(2).getText().equals("A-12 | Fold twice"));

    PlantSpecificProductFlexFieldForm again = openFlexFields();
    // Reopening the form shows the stored value again.
    assertEquals("A-12", editable(again).get(0).getText());
  }
}
