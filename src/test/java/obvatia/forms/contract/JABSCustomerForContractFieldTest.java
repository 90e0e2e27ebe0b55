/*
 * Builds JABSCustomerForContractField for one contract and start date, opens its customer dialog
 * through the field's first button, and drives the dialog's name and number filters and its Load
 * button. The first test moves a loaded customer to the chosen side and confirms, then checks the
 * field text and that the reopened dialog no longer offers that customer. The second test checks
 * the filters and the no-match message. The field and dialog members carry state between the
 * helpers, so open must run before load or button.
 */
package obvatia.forms.contract;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.sql.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.ContractCustomer;
import obvatia.forms.customer.ChainComboBox;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTable;
import obvatia.swing.button.JABSOKButton;

/** Adding customers to a contract: the available customers by filter, chosen ones shown in the field. */
public class JABSCustomerForContractFieldTest
{
  private JABSCustomerForContractField field;
  private AvailableCustomersForAddingToContract dialog;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void openDialog() throws Exception
  {
    SwingProbe.click(SwingProbe.find(field, AbstractButton.class).get(0));
    // Stored for load and button, which search inside this dialog.
    dialog = SwingProbe.waitForWindow(AvailableCustomersForAddingToContract.class);
  }

  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SwingUtilities.invokeAndWait(() -> {
      field = new JABSCustomerForContractField(new DTODialogInfo("Contract", "Contracts", "", false));
      field.setContractID(12300);
      // Available customers take this date as their start date: 2027-01-01 is set here and
      // 2027-01-01 is read from the first loaded row.
      field.setFromStartDate(Date.valueOf("2027-01-01"));
      JFrame frame = new JFrame();
      frame.getContentPane().add(field);
      frame.pack();
      frame.setVisible(true);
    });
    openDialog();
  }

  @SuppressWarnings("unchecked")
  private List<ContractCustomer> load(String name, String number) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      // The first string field takes the name filter and the first number field takes the customer
      // number.
      SwingProbe.find(dialog, JABSStringTextField.class).get(0).setText(name);
      SwingProbe.find(dialog, JABSNumberTextField.class).get(0).setText(number);
    });
    SwingProbe.click(button("Load"));
    // Flushes the event queue so the returned list reflects the Load click.
    SwingUtilities.invokeAndWait(() -> { });
    return dialog.getInitialCollectionAvailable();
  }

  private AbstractButton button(String text)
  {
    for (AbstractButton b : SwingProbe.find(dialog, AbstractButton.class))
      if (text.equals(b.getText()))
        return b;
    throw new AssertionError(text);
  }

  @Test
  public void chosenCustomersAreShownInTheFieldAndStayChosenOnReopening() throws Exception
  {
    open();
    List<ContractCustomer> available = load("hospital", "");
    assertEquals(2, available.size());
    assertEquals("General hospital", available.get(0).getCustomer().getName());
    assertEquals(Date.valueOf("2027-01-01"), available.get(0).getStartDate());
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(dialog, JABSTable.class).get(0).setRowSelectionInterval(0, 0));
    SwingProbe.click(button(">"));
    SwingProbe.click(SwingProbe.find(dialog, JABSOKButton.class).get(0));
    // Polls up to five seconds for the dialog to close before the field is read.
    for (int i = 0; i < 50 && dialog.isShowing(); i++)
      Thread.sleep(100);
    // The field shows a chosen customer as number/name, here 300 and General hospital.
    assertEquals("300/General hospital", field.getText());
    assertEquals(1, field.getCollectionSelected().size());
    openDialog();
    available = dialog.getInitialCollectionAvailable();
    // Of the two hospital matches, only the one not yet chosen is offered again.
    assertEquals(1, available.size());
    assertEquals("Hospital north", available.get(0).getCustomer().getName());
  }

  @Test
  public void theFiltersNarrowTheCustomersAndNoMatchIsReported() throws Exception
  {
    open();
    // Index 0 of the chain combo is selected before loading by number 400, which yields a single
    // customer.
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(dialog, ChainComboBox.class).get(0).setSelectedIndex(0));
    List<ContractCustomer> available = load("", "400");
    assertEquals(1, available.size());
    assertEquals(400, available.get(0).getCustomer().getNumber());
    // With no match the returned list is not checked; the dialog reports the result in a message
    // instead.
    load("astoria", "");
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals("No customers found.", message.getMessage());
    SwingProbe.close(message);
  }
}
