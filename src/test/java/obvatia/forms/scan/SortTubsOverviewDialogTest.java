/*
 * Drives the inscan sort-tub windows through Swing and checks both what they show and what the
 * scan manager returns afterwards. open() logs in as ADMIN, loads workstation 1's existing tubs
 * and shows the overview as a non-modal dialog, so the test thread can keep clicking while it is
 * visible. Buttons are found by their text or tooltip, and tubs are picked by sending a mouse
 * click to their panel. After a dialog is confirmed, the test waits for it to vanish and drains
 * the event queue before it asserts. closeWindows() disposes every window after each test, so no
 * dialog leaks into the next one.
 */
package obvatia.forms.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.ScanMgr;
import obvatia.bl.scan.tubsorting.SortTub;
import obvatia.bl.scan.tubsorting.SortTubReleased;
import obvatia.bl.scan.tubsorting.SortingRule;
import obvatia.forms.product.WashingProcessComboBox;
import obvatia.forms.scan.tubsorting.AddSortTubForm;
import obvatia.forms.scan.tubsorting.ReleaseSortTubForm;
import obvatia.forms.scan.tubsorting.SelectAvailableTubForm;
import obvatia.forms.scan.tubsorting.SortTubButton;
import obvatia.forms.scan.tubsorting.SortTubContentDialog;
import obvatia.forms.scan.tubsorting.SortTubDetailsContentTable;
import obvatia.proxy.ProxyAppServer;

/** Sort tubs of an inscan workstation: overview, add, release, contents, and picking an available tub for a rule. */
public class SortTubsOverviewDialogTest
{
  private static final DTODialogInfo INFO = new DTODialogInfo("Inscan", "Inscan", "", false);
  private SortTubsOverviewDialog overview;

  @After
  public void closeWindows() throws Exception
  {
    // Disposal runs on the event thread because Swing components must be touched there;
    // Window.getWindows also returns the JFrames that open() creates as owners.
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private static ScanMgr mgr()
  {
    return ProxyAppServer.getInstance().getScanMgr(null);
  }

  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // The tubs are fetched on the test thread, before invokeAndWait, and passed into the
    // constructor, so no server call runs inside the event-thread block.
    List<SortTub> tubs = mgr().getExistingSortTubsForCurrentWorkstation(1);
    SwingUtilities.invokeAndWait(() -> {
      overview = new SortTubsOverviewDialog(INFO, new JFrame(), tubs);
      // A modal setVisible(true) would block inside invokeAndWait until the dialog closed, and the
      // test could never go on.
      overview.setModal(false);
      overview.setVisible(true);
    });
  }

  private static AbstractButton button(Container c, String text)
  {
    // A button matches on its visible text or its tooltip, so icon-only buttons labelled only by a
    // tooltip are found too; the first match in search order wins, and no match fails the test
    // with the label it looked for.
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  private void clickTub(int number) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      // Every OverviewTubPanel with that tub number gets a synthetic single click at (5,5); if
      // none matches, nothing happens and a later assertion fails instead.
      for (OverviewTubPanel p : SwingProbe.find(overview, OverviewTubPanel.class))
        if (p.getSortTub().getTubNumber() == number)
          p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
    });
  }

  @Test
  public void releasingATubNeedsAWashingProcessAndTakesItOffTheOverview() throws Exception
  {
    open();
    assertEquals(3, SwingProbe.find(overview, OverviewTubPanel.class).size());
    clickTub(1);
    SwingProbe.click(button(overview, "Release"));
    Window release = SwingProbe.waitForWindow(ReleaseSortTubForm.class);
    // Release stays disabled until a washing process is chosen, which selecting index 1 of the
    // WashingProcessComboBox then does.
    assertFalse(button(release, "Release").isEnabled());
    SwingUtilities.invokeAndWait(() -> SwingProbe.find(release, WashingProcessComboBox.class).get(0).setSelectedIndex(1));
    SwingProbe.click(button(release, "Release"));
    // Polls up to 100 times at 50 ms, about five seconds, for the release dialog to close; the
    // empty invokeAndWait then makes sure any event-thread work still queued behind the release
    // has run before the panels are counted.
    for (int i = 0; i < 100 && release.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
    // Afterwards the overview shows one panel fewer, the store holds two released-tub records, and
    // workstation 1 has two open tubs.
    assertEquals(2, SwingProbe.find(overview, OverviewTubPanel.class).size());
    assertEquals(2, mgr().genericGetAll(null, SortTubReleased.class).size());
    assertEquals(2, mgr().getExistingSortTubsForCurrentWorkstation(1).size());
  }

  @Test
  public void anAddedTubTakesTheFirstFreeNumberAndTheContentsShowTheItems() throws Exception
  {
    open();
    SwingProbe.click(button(overview, "Add tub"));
    Window add = SwingProbe.waitForWindow(AddSortTubForm.class);
    SwingProbe.click(button(add, "OK"));
    for (int i = 0; i < 100 && add.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
    // The overview now shows four panels, and the stored tubs of workstation 1 include one
    // numbered 4.
    assertEquals(4, SwingProbe.find(overview, OverviewTubPanel.class).size());
    assertTrue(mgr().getExistingSortTubsForCurrentWorkstation(1).stream().anyMatch(t -> t.getTubNumber() == 4));

    clickTub(1);
    SwingProbe.click(button(overview, "Contents"));
    Window contents = SwingProbe.waitForWindow(SortTubContentDialog.class);
    // The contents window opened for tub 1 lists two items.
    assertEquals(2, SwingProbe.find(contents, SortTubDetailsContentTable.class).get(0).getTableModel().getRowCount());
  }

  @Test
  public void anAvailableTubPickedForARuleSortsForIt() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    SortingRule rule = mgr().genericGetAll(null, SortingRule.class).get(0);
    List<SortTub> available = mgr().getAvailableTubsForContentsMove(1, false);
    // The one-element array lets the listener lambdas write the chosen tub back to the test
    // thread.
    SortTub[] chosen = new SortTub[] { new SortTub() };
    SwingUtilities.invokeAndWait(() -> {
      SelectAvailableTubForm form = new SelectAvailableTubForm(INFO, new JFrame(), available, rule);
      form.addSelectSortTubListener(tub -> chosen[0] = tub);
      form.setModal(false);
      form.setVisible(true);
    });
    Window form = SwingProbe.waitForWindow(SelectAvailableTubForm.class);
    // Clicking the first SortTubButton picks tub 2; the stored tub 2 then has status 1 and points
    // at the chosen rule.
    SwingProbe.click(SwingProbe.find(form, SortTubButton.class).get(0));
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(2, chosen[0].getTubNumber());
    SortTub stored = mgr().getExistingSortTubsForCurrentWorkstation(1).stream().filter(t -> t.getTubNumber() == 2)
        .findFirst().get();
    assertEquals(1, stored.getStatus());
    assertEquals(rule.getID(), stored.getSortingRule().getID());

    SwingUtilities.invokeAndWait(() -> {
      SelectAvailableTubForm cancel = new SelectAvailableTubForm(INFO, new JFrame(), available, rule);
      cancel.addSelectSortTubListener(tub -> chosen[0] = tub);
      cancel.setModal(false);
      cancel.setVisible(true);
    });
    SwingProbe.click(button(SwingProbe.waitForWindow(SelectAvailableTubForm.class), "Cancel"));
    SwingUtilities.invokeAndWait(() -> { });
    // chosen[0] held tub 2 before this form opened, so null here shows that Cancel called the
    // listener with null.
    assertNull(chosen[0]);
  }
}
