/*
 * Walks plant 1's sorting-rules form through adding a rule, adding and changing a rule component,
 * moving a rule down, copying rules from another plant, deleting a rule, and refusing components
 * on an unsaved rule. open() logs in as ADMIN and opens the form through MainFrame.openForm with
 * the dialog info whose code is SortingRules. Dialogs are confirmed through ok(), and combos are
 * set by component name. Results are checked both in the table models and by reloading rules from
 * the server. Every window is disposed after each test.
 */
package obvatia.forms.scan.tubsorting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.bl.scan.tubsorting.SortingRuleComponent;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSOKButton;

/** Sorting rules of the plant: add, components added and changed, reordered, deleted, copied from another plant. */
public class SortingRulesTableTest
{
  private SortingRulesTable table;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    DTODialogInfo info = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericGetAll(null, DTODialogInfo.class).stream().filter(d -> "SortingRules".equals(d.getCode()))
        .findFirst().get();
    SwingUtilities.invokeAndWait(() -> table = (SortingRulesTable) new MainFrame(null).openForm(info));
  }

  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  private static void select(JABSTablePanel panel, int row) throws Exception
  {
    // Selects by view row with no conversion to a model row, so it relies on the order in which
    // the table shows its rows.
    SwingUtilities.invokeAndWait(() -> panel.getTable().setRowSelectionInterval(row, row));
  }

  /** Clicks OK in the window and waits until it is closed and the event that opened it has ended. */
  private static void ok(Window w) throws Exception
  {
    SwingProbe.click(SwingProbe.find(w, JABSOKButton.class).get(0));
    for (int i = 0; i < 100 && w.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static void choose(Window w, String comboName, int index) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      // Combos are matched by component name, so these names must equal the names the dialogs give
      // their combos; every combo with that name gets the index.
      for (JComboBox<?> c : SwingProbe.find(w, JComboBox.class))
        if (comboName.equals(c.getName()))
          c.setSelectedIndex(index);
    });
  }

  /** Copies the first plant's rules; the question is answered Yes, or closed with no answer. */
  private void copyFromFirstPlant(boolean yes) throws Exception
  {
    SwingProbe.click(button(table, "Copy"));
    Window copy = SwingProbe.waitForWindow(CopySortingRulesDialog.class);
    choose(copy, "cmbSourcePlant", 0);
    SwingProbe.click(SwingProbe.find(copy, JABSOKButton.class).get(0));
    if (yes)
      SwingProbe.close(SwingProbe.waitForMessage());
    else
      SwingProbe.closeWindow(SwingProbe.waitForMessage());
    for (int i = 0; i < 100 && copy.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static SortingRule rule(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getScanMgr(null).genericLoad(id, SortingRule.class);
  }

  private static List<SortingRule> rules() throws Exception
  {
    return ProxyAppServer.getInstance().getGarmentMgr(null).genericGetAll(null, SortingRule.class);
  }

  @Test
  public void rulesAndComponentsAreMaintainedReorderedAndCopied() throws Exception
  {
    open();
    // Plant 1 starts with two rules.
    assertEquals(2, table.getTableModel().getRowCount());

    SwingProbe.click(button(table, "Add"));
    Window dialog = SwingProbe.waitForWindow(SortingRuleDialog.class);
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(dialog, JABSStringTextField.class).get(0).setText("Mops"));
    ok(dialog);
    assertEquals(3, table.getTableModel().getRowCount());
    SortingRule mops = rules().stream().filter(r -> "Mops".equals(r.getDescription())).findFirst().get();
    // With two rules already there, the added rule gets priority 3 and the plant with ID 1.
    assertEquals(3, mops.getPriority());
    assertEquals(1, mops.getPlant().getID());

    select(table, 0);
    SwingProbe.click(button(table, "Modify"));
    Window ruleDialog = SwingProbe.waitForWindow(SortingRuleDialog.class);
    SortingRuleComponentsTable components = SwingProbe.find(ruleDialog, SortingRuleComponentsTable.class).get(0);
    SwingProbe.click(button(components, "Add"));
    Window compDialog = SwingProbe.waitForWindow(SortingRuleComponentDialog.class);
    // Index 4 of the washing-process combo is the process shown as "Sterile 90 degrees" in column
    // 1 of the components table.
    choose(compDialog, "cmbWashingProcess", 4);
    ok(compDialog);
    assertEquals(1, components.getTableModel().getRowCount());
    assertEquals("Sterile 90 degrees", components.getTableModel().getValueAt(0, 1));

    select(components, 0);
    SwingProbe.click(button(components, "Modify"));
    Window compDialog2 = SwingProbe.waitForWindow(SortingRuleComponentDialog.class);
    // Switching to Colour and picking the second colour changes the same component: one component
    // stays stored, now with sort field 9, and column 1 shows "Red".
    SwingUtilities.invokeAndWait(() -> button(compDialog2, "Colour").doClick());
    choose(compDialog2, "cmbColor", 1);
    ok(compDialog2);
    // Rule 15030 is the rule in row 0 that was just modified.
    List<SortingRuleComponent> stored = rule(15030).getSortingRuleComponentList();
    assertEquals(1, stored.size());
    assertEquals(9, stored.get(0).getSortField());
    assertEquals("Red", components.getTableModel().getValueAt(0, 1));
    SwingUtilities.invokeAndWait(() -> ruleDialog.dispose());

    select(table, 0);
    // Moving row 0 down swaps the priorities of rules 15030 (1 to 2) and 15031 (2 to 1); "Towels"
    // rises to the top, and the selection follows the moved rule to row 1.
    SwingProbe.click(button(table, "Down"));
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(2, rule(15030).getPriority());
    assertEquals(1, rule(15031).getPriority());
    assertEquals("Towels", table.getTable().getValueAt(0, 0));
    assertEquals(1, table.getTable().getSelectedRow());

    // the question closed with no answer keeps the plant's rules
    int rules = rules().size();
    copyFromFirstPlant(false);
    assertEquals("Towels", table.getTable().getValueAt(0, 0));
    assertEquals(rules, rules().size());
    // After Yes, the table holds only the copied rule "Red linen" and the store holds two rules in
    // all, so plant 1's three earlier rules, including Towels and Mops, are gone.
    copyFromFirstPlant(true);
    assertEquals(1, table.getTableModel().getRowCount());
    assertEquals("Red linen", table.getTable().getValueAt(0, 0));
    SortingRule copied = (SortingRule) table.getTableModel().getObjectAt(0);
    assertEquals(copied.getID(), copied.getSortingRuleComponentList().get(0).getID());
    assertEquals(2, rules().size());
  }

  @Test
  public void aRuleWithASortTubCannotBeDeleted() throws Exception
  {
    open();
    // A spare rule with sequence number 3 is created straight through the scan manager, and the
    // table is refreshed so that it shows in row 2.
    SortingRule spare = new SortingRule();
    spare.setDescription("Spare");
    spare.setPlant(rule(15030).getPlant());
    spare.setSequenceNumber((short) 3);
    ProxyAppServer.getInstance().getScanMgr(null).genericCreate(spare);
    SwingUtilities.invokeAndWait(() -> table.actionRefresh());
    select(table, 0);
    // Delete is disabled for the rule in row 0, which has a sort tub, and enabled for the spare in
    // row 2, which has none.
    assertFalse(button(table, "Delete").isEnabled());
    select(table, 2);
    assertTrue(button(table, "Delete").isEnabled());
    SwingProbe.click(button(table, "Delete"));
    // Once the message is closed the spare is gone: the table is back to two rows, and the store
    // holds three rules.
    SwingProbe.close(SwingProbe.waitForMessage());
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(2, table.getTableModel().getRowCount());
    assertEquals(3, rules().size());
  }

  @Test
  public void aNewRuleGetsComponentsOnlyOnceSaved() throws Exception
  {
    open();
    SwingProbe.click(button(table, "Add"));
    Window dialog = SwingProbe.waitForWindow(SortingRuleDialog.class);
    SwingProbe.click(button(SwingProbe.find(dialog, SortingRuleComponentsTable.class).get(0), "Add"));
    // On a rule not saved yet, the components table's Add shows this message.
    assertEquals("Please save the sorting rule first.", SwingProbe.waitForMessage().getMessage());
  }
}
