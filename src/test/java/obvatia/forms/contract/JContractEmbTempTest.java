package obvatia.forms.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Container;
import java.awt.Window;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractEmbTemp;
import obvatia.bl.contract.ContractEmbTempLine;
import obvatia.forms.garment.PlacementComboBox;
import obvatia.forms.product.FabricComboBox;
import obvatia.forms.product.JABSProductSearchField;
import obvatia.forms.product.SizeDefinitionComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSOKButton;

/** A contract's emblem template: its lines, changing one, a line a work order uses is not deleted. */
public class JContractEmbTempTest
{
  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * A button matches on text or tooltip, so buttons identified only by a tooltip are found as
   * well.
   */
  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  /**
   * Lines of template 12660 as stored on the server, not as shown in the grid, so edits are
   * checked where they were saved.
   */
  private static List<ContractEmbTempLine> lines() throws Exception
  {
    return ProxyAppServer.getInstance().getContractMgr(null).genericGetAll(null, ContractEmbTempLine.class).stream()
        .filter(l -> l.getContractEmbTemp().getID() == 12660).collect(Collectors.toList());
  }

  /** The contract's tree form (missing) shows the template of the contract. */
  @Test
  public void linesOfAContractTemplateChangedAndOneAWorkOrderUsesStays() throws Exception
  {
    ContractEmbTempLineTable table = open();
    assertEquals(1, table.getTableModel().getRowCount());
    assertEquals(2.0, table.getTableModel().getValueAt(0, 4));

    SwingUtilities.invokeAndWait(() -> table.getTable().setRowSelectionInterval(0, 0));
    SwingProbe.click(button(table, "Modify"));
    JDataEntryDialog dialog = SwingProbe.waitForWindow(JDataEntryDialog.class);
    SwingUtilities.invokeAndWait(() -> {
      // Only a field holding exactly "Ward logo" is renamed; no other text in the dialog is
      // changed.
      for (JTextField f : SwingProbe.find(dialog, JTextField.class))
        if ("Ward logo".equals(f.getText()))
          f.setText("Ward logo large");
    });
    List<JABSOKButton> ok = SwingProbe.find(dialog, JABSOKButton.class);
    SwingProbe.click(ok.get(ok.size() - 1));
    // Waits up to 5 s, at 50 ms steps, for the dialog to close after saving.
    for (int i = 0; i < 100 && dialog.isShowing(); i++)
      Thread.sleep(50);
    assertEquals("Ward logo large", lines().get(0).getDescription());
    // the grid and the template's line list show the changed line
    assertEquals("Ward logo large", table.getTableModel().getValueAt(0, 20));
    assertEquals("Ward logo large", ((ContractEmbTemp) table.getParentObject()).getAllEmblems().get(0).getDescription());

    // Delete acts on the row still selected from the modify step.
    SwingProbe.click(button(table, "Delete"));
    assertEquals("It cannot be deleted: a work order uses it.", SwingProbe.waitForMessage().getMessage());
    // The same refusal message is fetched again only to close it.
    SwingProbe.close(SwingProbe.waitForMessage());
    // The refused delete leaves the stored line in place.
    assertEquals(1, lines().size());
  }

  /** Adds the line of an emblem product as a user chooses it (product, its size, placement): the product's fabric and colours. */
  @Test
  public void lineOfAProductAdded() throws Exception
  {
    add(open(), "LOGO", 1);
    List<ContractEmbTempLine> lines = lines();
    assertEquals(2, lines.size());
    // The added line sorts after the template's existing one, so it is read at index 1.
    assertEquals("LOGO", lines.get(1).getProduct().getCode());
    assertEquals("S10", lines.get(1).getSizeDefinition().getCode());
    assertEquals("SLV", lines.get(1).getPlacement().getCode());
    assertEquals("TWILL", lines.get(1).getFabric().getCode());
    assertEquals("BLUE", lines.get(1).getTextColor().getCode());
  }

  /** A user-defined line like the template's one (size, fabric, placement, company emblem) is refused; the dialog stays. */
  @Test
  public void theSameLineRefused() throws Exception
  {
    // A user-defined line with placement index 0 matches the template's existing line and must be
    // refused.
    JDataEntryDialog dialog = add(open(), null, 0);
    assertEquals("The contract emblem template already has this emblem.", SwingProbe.waitForMessage().getMessage());
    SwingProbe.close(SwingProbe.waitForMessage());
    // The dialog stays open after the refusal, so the entered data is not lost.
    assertEquals(true, dialog.isShowing());
    assertEquals(1, lines().size());
  }

  /** A template code is unique within its contract: contract HOSP takes the code of contract WARD's template once. */
  @Test
  public void codeOfAnotherContractsTemplateTaken() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    Contract hosp = ProxyAppServer.getInstance().getContractMgr(null).genericLoad(12300, Contract.class);
    // The first create must finish (joined for up to 5 s) before the second starts; otherwise both
    // could pass the uniqueness check together.
    Thread first = create(newTemplate(hosp));
    first.join(5000);
    assertFalse(first.isAlive());
    // Not joined: the form's refusal message is waited for instead.
    create(newTemplate(hosp));
    assertEquals("A contract emblem template with this code already exists.", SwingProbe.waitForMessage().getMessage());
    SwingProbe.close(SwingProbe.waitForMessage());
    // Only one WARDEM template exists for contract 12300 after both attempts.
    assertEquals(1, ProxyAppServer.getInstance().getContractMgr(null).genericGetAll(null, ContractEmbTemp.class).stream()
        .filter(t -> t.getContractID() == 12300).count());
  }

  /** Creates the form's template as its dialog's OK does, on a thread of its own: a refusal shows its message. */
  private static Thread create(JContractEmbTemp po)
  {
    // Runs on its own thread because create() can show a message and would otherwise block the
    // caller. Exceptions are dropped because the form shows the message and the test checks that.
    Thread t = new Thread(() -> {
      try
      {
        po.create();
      }
      catch (Exception ex)
      {
        // shown by the form
      }
    });
    t.start();
    return t;
  }

  /** The template form adding a template WARDEM to the contract. */
  private static JContractEmbTemp newTemplate(Contract contract) throws Exception
  {
    // One-element array so the lambda run on the event thread can hand back the form it builds.
    JContractEmbTemp[] po = new JContractEmbTemp[1];
    SwingUtilities.invokeAndWait(() -> {
      po[0] = new JContractEmbTemp(new DTODialogInfo("Contract", "Contracts", "", false));
      po[0].setContract(contract);
      po[0].setMode(1);
      // The code is set on the form's current object after it is attached, so create() saves
      // WARDEM.
      po[0].setCurrentObject(new ContractEmbTemp());
      ((ContractEmbTemp) po[0].getCurrentObject()).setCode("WARDEM");
    });
    return po[0];
  }

  private static ContractEmbTempLineTable open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    Contract contract = ProxyAppServer.getInstance().getContractMgr(null).genericLoad(12600, Contract.class);
    ContractEmbTemp cet = ProxyAppServer.getInstance().getContractMgr(null).genericLoad(12660, ContractEmbTemp.class);
    JContractEmbTemp[] po = new JContractEmbTemp[1];
    SwingUtilities.invokeAndWait(() -> {
      po[0] = new JContractEmbTemp(new DTODialogInfo("Contract", "Contracts", "", false));
      po[0].setContract(contract);
      po[0].setMode(2);
      po[0].setCurrentObject(cet);
      JFrame frame = new JFrame();
      frame.getContentPane().add(po[0]);
      frame.pack();
      frame.setVisible(true);
    });
    return SwingProbe.find(po[0], ContractEmbTempLineTable.class).get(0);
  }

  /** Opens the line dialog to add, chooses the product (else a user-defined fabric), a size and the placement at the index, saves. */
  private static JDataEntryDialog add(ContractEmbTempLineTable table, String product, int placement) throws Exception
  {
    SwingProbe.click(button(table, "Add"));
    JDataEntryDialog dialog = SwingProbe.waitForWindow(JDataEntryDialog.class);
    SwingUtilities.invokeAndWait(() -> {
      JABSProductSearchField field = SwingProbe.find(dialog, JABSProductSearchField.class).get(0);
      // Without a product, the line is made user-defined instead of looked up.
      if (product == null)
        button(dialog, "User defined").doClick();
      else
      {
        field.setText(product);
        // Fires the field's action as Enter would, so the product lookup fills the product's
        // fabric and colours.
        field.postActionEvent();
      }
      // Size, and for a user-defined line also fabric, take the last entry in their combo;
      // placement takes the given index.
      for (JComboBox<?> c : SwingProbe.find(dialog, JComboBox.class))
        if (c instanceof SizeDefinitionComboBox || (c instanceof FabricComboBox && product == null))
          c.setSelectedIndex(c.getItemCount() - 1);
        else if (c instanceof PlacementComboBox)
          c.setSelectedIndex(placement);
    });
    List<JABSOKButton> ok = SwingProbe.find(dialog, JABSOKButton.class);
    SwingProbe.click(ok.get(ok.size() - 1));
    // Waits up to 2 s and returns the dialog whether or not it closed, so a refusal can be checked
    // on it.
    for (int i = 0; i < 40 && dialog.isShowing(); i++)
      Thread.sleep(50);
    return dialog;
  }
}
