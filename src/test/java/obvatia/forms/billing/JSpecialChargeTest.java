/*
 * Runs the special-charge presentation inside an anonymous data-entry dialog that hands out a new
 * JSpecialCharge, and saves records through the dialog. setUp logs in and sets the current
 * business unit before the dialog is built. Each test sets the dialog's mode and the
 * presentation's current object before filling fields. One test creates a charge and then changes
 * charge 11604, checking new and old amounts. The other checks that a minimum of 20 over a maximum
 * of 10 is refused with nothing saved.
 */
package obvatia.forms.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import com.google.gson.Gson;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.plant.BusinessUnit;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSDescriptionField;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSRadioButton;
import obvatia.swing.JABSRealTextField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JDataEntryDialog;

/** Special charges created and changed through their presentation, in the data-entry dialog of the framework. */
public class JSpecialChargeTest
{
  private JDataEntryDialog dialog;
  private JSpecialCharge po;

  @Before
  public void setUp() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // a business unit of a plant in country 11600 (the form loads the country for its currency's decimals)
    ABSSettings.setCurrentBusinessUnit(new Gson().fromJson("{ID:11603,plant:{ID:11602,country:{ID:11600}}}", BusinessUnit.class));
    // The override keeps the created presentation in po, so the tests reach its fields and current
    // object.
    SwingUtilities.invokeAndWait(() -> dialog = new JDataEntryDialog(null, 0, null)
    {
      protected JABSPresentationObjectGeneric createPresentationObject()
      {
        return po = new JSpecialCharge(null);
      }
    });
  }

  /**
   * Returns the real field at that index in the order found; index 1 holds the amount stored as
   * the new amount, and 4 and 5 take the minimum and maximum in the refusal test.
   */
  private JABSRealTextField amount(int index)
  {
    return SwingProbe.find(po, JABSRealTextField.class).get(index);
  }

  @Test
  public void createsAndChangesASpecialCharge() throws Exception
  {
    SwingUtilities.invokeAndWait(() ->
    {
      // In these tests mode 1 is used to create a record and mode 2 to change a loaded one.
      dialog.setMode(1);
      po.setCurrentObject(po.getCurrentObject());
      SwingProbe.find(po, JABSStringTextField.class).get(0).setText("DLV");
      SwingProbe.find(po, JABSDescriptionField.class).get(0).setText("Delivery fee");
      amount(1).setValue(7.5);
      // Frequency option 3, read back from the saved charge as getFrequency() 3.
      SwingProbe.find(po, JABSOptionsComboBox.class).get(0).setSelectedOption(3);
      SwingProbe.find(po, TaxGroupComboBox.class).get(0).setSelectedItem(new TaxGroup(14601));
      dialog.saveCurrentRecord();
    });
    List<SpecialCharge> all = ProxyAppServer.getInstance().getBillingMgr(null).genericGetAll(null, SpecialCharge.class);
    // The last charge of the full list is taken as the one just created.
    SpecialCharge created = all.get(all.size() - 1);
    assertEquals("DLV", created.getCode());
    assertEquals("Delivery fee", created.getDescription(ABSSettings.getCurrentLanguage()).getDescription());
    assertEquals(7.5, created.getNewAmount(), 0);
    assertEquals(3, created.getFrequency());
    assertEquals(14601, created.getTaxGroup().getID());

    SwingUtilities.invokeAndWait(() ->
    {
      dialog.setMode(2);
      try
      {
        // load throws checked exceptions, which the Runnable can't pass on, so any failure is
        // rethrown as IllegalStateException.
        po.setCurrentObject(po.load(11604));
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
      amount(1).setValue(6);
      dialog.saveCurrentRecord();
    });
    SpecialCharge changed = ProxyAppServer.getInstance().getBillingMgr(null).genericLoad(11604, SpecialCharge.class);
    assertEquals(6, changed.getNewAmount(), 0);
    // Changing 11604's amount to 6 moves the previous 5 into the old amount.
    assertEquals(5, changed.getOldAmount(), 0);
  }

  @Test
  public void refusesAMinimumNotBelowTheMaximum() throws Exception
  {
    SwingUtilities.invokeAndWait(() ->
    {
      dialog.setMode(1);
      po.setCurrentObject(po.getCurrentObject());
      // The second radio button and the first two check boxes are clicked before the minimum 20
      // and maximum 10 are entered.
      SwingProbe.find(po, JABSRadioButton.class).get(1).doClick();
      SwingProbe.find(po, obvatia.swing.JABSCheckBox.class).get(0).doClick();
      SwingProbe.find(po, obvatia.swing.JABSCheckBox.class).get(1).doClick();
      amount(4).setValue(20);
      amount(5).setValue(10);
    });
    // The count before saving shows that the refused save adds no charge.
    int before = ProxyAppServer.getInstance().getBillingMgr(null).genericGetAll(null, SpecialCharge.class).size();
    // Queued with invokeLater so the test thread can wait for the refusal message while the save
    // is still running.
    SwingUtilities.invokeLater(dialog::saveCurrentRecord);
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("The minimum amount must be lower than the maximum amount.", message.getMessage());
    SwingProbe.close(message);
    assertEquals(before, ProxyAppServer.getInstance().getBillingMgr(null).genericGetAll(null, SpecialCharge.class).size());
    assertFalse(dialog.isShowing());
  }
}
