/*
 * Checks two product combo boxes against the product manager. After refresh, each lists exactly as
 * many items as the manager returns. A filtered refresh then narrows the list to a known single
 * entry. Both tests log in first and share one dialog info record.
 */
package obvatia.forms.product;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Color;
import obvatia.bl.product.WashingProcess;
import obvatia.proxy.ProxyAppServer;

/** The colour and washing-process combos list what the server holds, filtered as asked. */
public class ComboBoxesTest
{
  private final DTODialogInfo info = new DTODialogInfo("Combo", "Combo", "", false);

  @Test
  public void colourCombo() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    int colours = ProxyAppServer.getInstance().getProductMgr(null).genericGetAll(null, Color.class).size();
    ColorComboBox cmb = ColorComboBox.createComboBox(info);
    cmb.refresh();
    assertEquals(colours, cmb.getItemCount());
    // Filtering the full colour list by EMBLEMBACKGROUND leaves only RED in the test data.
    cmb.refreshBasedOnType(ColorComboBox.EMBLEMBACKGROUND,
        ProxyAppServer.getInstance().getProductMgr(null).genericGetAll(null, Color.class));
    assertEquals(1, cmb.getItemCount());
    assertEquals("RED", ((Color) cmb.getItemAt(0)).getCode());
  }

  @Test
  public void washingProcessCombo() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    WashingProcessComboBox cmb = WashingProcessComboBox.createComboBox(info);
    cmb.refresh();
    assertEquals(ProxyAppServer.getInstance().getProductMgr(null).genericGetAll(null, WashingProcess.class).size(),
        cmb.getItemCount());
    // Limiting the list to product 14020 leaves one process, COLD.
    cmb.refreshForProduct(14020);
    assertEquals(1, cmb.getItemCount());
    assertEquals("COLD", ((WashingProcess) cmb.getItemAt(0)).getCode());
  }
}
