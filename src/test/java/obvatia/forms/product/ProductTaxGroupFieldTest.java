/*
 * Builds a product tax-group field on a minimal presentation object and follows its summary text.
 * With several groups the text is "<multiple>". After one row is deleted through the child grid,
 * it shows the remaining group as code and description. Once an undefined group is added it reads
 * "<multiple, but not all defined>". The field's dialog is opened from its own button and polled
 * until it shows.
 */
package obvatia.forms.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.TaxGroup;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSPresentationObject;

/** The tax groups of a product (its screen is missing, so the field is built directly). */
public class ProductTaxGroupFieldTest
{
  private ProductTaxGroupField field;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  @Test
  public void textFollowsTheTaxGroupsOfTheGrid() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    ArrayList<TaxGroup> groups = new ArrayList<TaxGroup>(
        ProxyAppServer.getInstance().getCustomerMgr(null).genericGetAll(null, TaxGroup.class));
    DTODialogInfo info = new DTODialogInfo("Product", "Products", "", false);
    SwingUtilities.invokeAndWait(() -> {
      new MainFrame(null);
      // All three mapping methods are empty because the field only needs an owner to hang on.
      field = new ProductTaxGroupField(new JABSPresentationObject(info)
      {
        private static final long serialVersionUID = 1L;

        protected void jbInit()
        {
        }

        protected void mapObjectToScreen(PersistentObject po)
        {
        }

        protected void mapScreenToObject(PersistentObject po)
        {
        }
      });
      field.refresh(groups);
    });
    // With all stored groups passed in, the text reports several groups.
    assertEquals("<multiple>", field.getText());
    SwingProbe.click(SwingProbe.find(field, JButton.class).get(0));
    // Polls up to about 2.5 seconds for the field's dialog to show after its button is pressed.
    for (int i = 0; i < 50 && !field.getDialog().isShowing(); i++)
      Thread.sleep(50);
    assertTrue(field.getDialog().isShowing());

    // The first button of the child grid is pressed and its message closed, which leaves only the
    // LOW group.
    SwingProbe.click(SwingProbe.find(field.taxGroupChildTable, JButton.class).get(0));
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingUtilities.invokeAndWait(() -> { });
    // A single group is shown as code and description joined by "|".
    assertEquals("LOW|Low rate", field.getText());

    // A group with ID -1 stands for one that is not defined, which changes the summary text.
    groups.add(new TaxGroup(-1));
    SwingUtilities.invokeAndWait(() -> field.refresh(groups));
    assertEquals("<multiple, but not all defined>", field.getText());
  }
}
