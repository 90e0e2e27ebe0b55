/*
 * Builds the image-care panel on the event thread, maps a flag value into it and checks that the
 * same value reads back, with the contract price field enabled for 6 and disabled for 0.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Test;

import obvatia.TestSession;

/** Image-care flags of a contract product (their panel's form is missing: the panel is built directly). */
public class ImageCareControlsTest
{
  @Test
  public void flagsAddUpAndEnableTheContractPrice() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // A one-element array lets the event-thread lambda hand the panel back to the test thread.
    ImageCareControls[] controls = new ImageCareControls[1];
    SwingUtilities.invokeAndWait(() -> {
      controls[0] = new ImageCareControls(null, true);
      controls[0].mapObjectToScreenImageCareValues(6);
    });
    assertEquals(6, controls[0].getImageCareValue());
    assertTrue(controls[0].getContractImageCarePriceField().isEnabled());
    SwingUtilities.invokeAndWait(() -> controls[0].mapObjectToScreenImageCareValues(0));
    assertEquals(0, controls[0].getImageCareValue());
    assertFalse(controls[0].getContractImageCarePriceField().isEnabled());
  }
}
