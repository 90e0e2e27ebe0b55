/*
 * Checks exact-code lookup in JABSExclusiveSearchField through a small subclass that searches
 * products by code. The known code TWL returns product 6010 and a blank code returns null. An
 * unknown code shows a "No record found" message.
 */
package obvatia.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.JOptionPane;

import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.product.Product;
import obvatia.util.SelectionCriteria;

public class JABSExclusiveSearchFieldTest
{
  /** A product field as a subclass would make it: the exact code, looked up through the garment manager. */
  static class ProductField extends JABSExclusiveSearchField<Product>
  {
    ProductField()
    {
      // The field is constructed with a null argument.
      super(null);
    }

    @Override
    protected SelectionCriteria getSelectionCriteriaForPO(String code)
    {
      SelectionCriteria sc = new SelectionCriteria();
      // Matches the product whose code field equals the typed code exactly.
      sc.addCondition("code", SelectionCriteria.EQUAL, code, SelectionCriteria.AND);
      return sc;
    }

    @Override
    protected String getSearchCode(Product obj)
    {
      return obj.getCode();
    }
  }

  @Test
  public void findsTheExactCodeAndWarnsOfAnUnknownOne() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    ProductField field = new ProductField();
    assertEquals(6010, field.getPersistentObjectForCode("TWL").getID());
    // A code of one space gives null.
    assertNull(field.getPersistentObjectForCode(" "));
    // The unknown-code lookup blocks while its message is shown, so it runs on its own thread and
    // the test thread can find and close the pane.
    new Thread(() -> field.getPersistentObjectForCode("NONE")).start();
    JOptionPane pane = SwingProbe.waitForMessage();
    assertEquals("No record found with this code.", pane.getMessage());
    SwingProbe.close(pane);
  }
}
