/*
 * Embeds the web-menu entry presentation object in a plain JFrame. Its parent form returns the
 * WebMenuGroup loaded by ID 12400 as the parent object. open sets the mode and the current object
 * before the frame is shown: a new WebMenuDialog for mode 1, or a fresh server copy of the given
 * entry's ID for mode 2. The first test switches the kind radio, picks the one remaining dialog,
 * creates the entry and reloads it to check what was stored. The second test opens two existing
 * entries and compares their active check boxes.
 */
package obvatia.forms.applicationaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.WebMenuDialog;
import obvatia.bl.applicationaccess.WebMenuGroup;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDescriptionField;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSRadioButton;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTablePanel;

/** A web-portal menu entry of a menu group: adding a data-entry screen or a report, and an entry outside the licence. */
public class JWebMenuDialogTest
{
  private JWebMenuDialog po;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  private static ApplicationAccessMgr mgr()
  {
    return ProxyAppServer.getInstance().getApplicationAccessMgr(null);
  }

  /** The web-menu form (missing) hands over the menu group as the parent object. */
  private void open(int mode, WebMenuDialog entry) throws Exception
  {
    TestSession.loggedIn("ADMIN");
    WebMenuGroup group = mgr().genericLoad(12400, WebMenuGroup.class);
    // Only the entry's ID is used, because the shown object is reloaded from the server. Setting
    // an ID on a bare WebMenuDialog is therefore enough to pick an existing record.
    WebMenuDialog shown = entry == null ? new WebMenuDialog() : mgr().genericLoad(entry.getID(), WebMenuDialog.class);
    SwingUtilities.invokeAndWait(() -> {
      po = new JWebMenuDialog(new DTODialogInfo("WebMenu", "Web menu", "", false));
      // Only getParentObject carries data here. actionOpen refuses, actionDestroy allows, setters
      // are ignored and the access level reads 0.
      po.setParentDataEntryForm(new DataEntryFormIC()
      {
        public boolean actionOpen(int m, JABSTablePanel t, JABSPresentationObjectGeneric p) { return false; }
        public boolean actionDestroy() { return true; }
        public void setParentObject(PersistentObject parentObject) {}
        public PersistentObject getParentObject() { return group; }
        public void setAccessLevel(int accessLevel) {}
        public int getAccessLevel() { return 0; }
      });
      // The tests use mode 1 for a new entry and mode 2 for an existing one.
      po.setMode(mode);
      po.setCurrentObject(shown);
      JFrame frame = new JFrame();
      frame.getContentPane().add(po);
      frame.pack();
      frame.setVisible(true);
    });
  }

  @Test
  public void aReportIsAddedWithItsDescriptionToTheGroup() throws Exception
  {
    open(1, null);
    // The first redisplay field shows the parent group's text, taken from the parent form.
    assertEquals("Customer portal", SwingProbe.find(po, JABSRedisplayField.class).get(0).getText());
    WebDialogComboBox dialogs = SwingProbe.find(po, WebDialogComboBox.class).get(0);
    assertEquals(2, dialogs.getItemCount());
    // Choosing the second radio button narrows the dialog combo from two items to one. The empty
    // invokeAndWait lets event-thread work queued by the click finish before the count is read.
    SwingProbe.click(SwingProbe.find(po, JABSRadioButton.class).get(1));
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(1, dialogs.getItemCount());
    // Selecting the remaining dialog fills the description field.
    SwingUtilities.invokeAndWait(() -> dialogs.setSelectedIndex(0));
    assertEquals("Report Invoices", SwingProbe.find(po, JABSDescriptionField.class).get(0).getText());
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        // Screen values are mapped into the current object first, so create stores the choices
        // made on screen.
        po.mapScreenToObject(po.getCurrentObject());
        po.create();
      }
      catch (Exception ex)
      {
        throw new IllegalStateException(ex);
      }
    });
    // The entry is reloaded by the ID the current object holds after create, so the assertions
    // check the server's copy rather than the in-memory one.
    WebMenuDialog added = mgr().genericLoad(po.getCurrentObject().getID(), WebMenuDialog.class);
    assertEquals("WebInvoices", added.getDialog().getCode());
    assertEquals(12400, added.getWebMenuGroup().getID());
    assertTrue(added.isActive());
    assertEquals("Report Invoices", added.getDescription(ABSSettings.getCurrentLanguage()).getDescription());
  }

  @Test
  public void anEntryOutsideTheLicenceCannotBeActivated() throws Exception
  {
    WebMenuDialog entry = new WebMenuDialog();
    entry.setID(12421);
    open(2, entry);
    // The second check box (index 1) is the active flag. For entry 12421 it is disabled and unset.
    JABSCheckBox active = SwingProbe.find(po, JABSCheckBox.class).get(1);
    assertFalse(active.isEnabled());
    assertFalse(active.isSelected());
    assertEquals("Report Invoices", SwingProbe.find(po, JABSDescriptionField.class).get(1).getText());

    // The same entry object is reused with a new ID. open builds a new form and frame each time.
    entry.setID(12420);
    open(2, entry);
    active = SwingProbe.find(po, JABSCheckBox.class).get(1);
    assertTrue(active.isEnabled() && active.isSelected());
    assertEquals("Orders", SwingProbe.find(po, JABSRedisplayField.class).get(1).getText());
    // The first cell of the users table for this entry.
    assertEquals("portal.user1", SwingProbe.find(po, WebUserPerWebDialogTable.class).get(0).getTableModel().getValueAt(0, 0));
  }
}
