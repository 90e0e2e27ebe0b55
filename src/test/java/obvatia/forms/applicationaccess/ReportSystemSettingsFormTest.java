/*
 * Opens the report form through the main frame's openForm with dialog record 10008, then drives
 * its check boxes, combo boxes and OK button. report() waits for the first file in the reports
 * folder under abs.home and returns its text. The tests search that text for "key} = value"
 * parameter lines. The first test keeps the defaults. The second walks through three validation
 * messages, each leaving the form open, before a valid submission.
 */
package obvatia.forms.applicationaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SettingGroup;
import obvatia.forms.MainFrame;
import obvatia.forms.plant.PlantComboBox;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.button.JABSOKButton;

/** The system-settings report: opened from the menu, it previews SystemSettings.rpt with the chosen selection. */
public class ReportSystemSettingsFormTest
{
  private ReportSystemSettingsForm form;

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
    DTODialogInfo record = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericLoad(10008, DTODialogInfo.class);
    // openForm is reached through MainFrame.getInstance, so a frame is constructed first. openForm
    // is queued with invokeLater, leaving the test thread free to wait for the form window.
    SwingUtilities.invokeAndWait(() -> new MainFrame(null));
    SwingUtilities.invokeLater(() -> MainFrame.getInstance().openForm(record));
    form = SwingProbe.waitForWindow(ReportSystemSettingsForm.class);
  }

  /**
   * These helpers index components in SwingProbe's search order. The indexes used below (check
   * boxes 0, 2 and 4; plant combo 1) depend on that order.
   */
  private JABSCheckBox check(int index)
  {
    return SwingProbe.find(form, JABSCheckBox.class).get(index);
  }

  private PlantComboBox plants(int index)
  {
    return SwingProbe.find(form, PlantComboBox.class).get(index);
  }

  private void ok()
  {
    SwingProbe.click(SwingProbe.find(form, JABSOKButton.class).get(0));
  }

  /**
   * Each validation message must leave the form showing after it is closed.
   */
  private void expectMessage(String text) throws Exception
  {
    JOptionPane message = SwingProbe.waitForMessage();
    assertEquals(text, message.getMessage());
    SwingProbe.close(message);
    assertTrue(form.isShowing());
  }

  /**
   * Polls up to 100 × 100 ms for a non-empty folder, then reads its first listed file as UTF-8. If
   * the folder is still missing or empty, the read throws and the test fails.
   */
  private static String report() throws Exception
  {
    File folder = new File(System.getProperty("abs.home"), "reports");
    for (int i = 0; i < 100 && (folder.list() == null || folder.list().length == 0); i++)
      Thread.sleep(100);
    return new String(Files.readAllBytes(folder.listFiles()[0].toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void theDefaultSelectionPreviewsAllGroupsOfTheCurrentPlant() throws Exception
  {
    open();
    SettingGroupComboBox groups = SwingProbe.find(form, SettingGroupComboBox.class).get(0);
    // With the defaults, the group combo is disabled and lists four groups, none named Billing.
    assertFalse(groups.isEnabled());
    assertEquals(4, groups.getItemCount());
    for (int i = 0; i < groups.getItemCount(); i++)
      assertFalse("Billing".equals(((SettingGroup) groups.getItemAt(i)).getGroupName()));
    ok();
    String report = report();
    // The output starts with the report name and preview target lines; the parameter lines follow.
    assertTrue(report.startsWith("report: SystemSettings.rpt\ntarget: preview\n"));
    for (String parameter : new String[] { "PARAM_PLANT} = 1", "PARAM_SETTINGGROUP} = ALL", "PARAM_DESCRIPTION} = 1",
        "PARAM_COMPARE1_PLANT} = -1", "PARAM_ONLYDIFF} = 0", "PARAM_LANGUAGECODE} = EN", "PARAM_SHOWGROUP5} = true",
        "PARAM_SHOWGROUP6} = false" })
      assertTrue(parameter, report.contains(parameter));
    // A successful OK closes the form.
    assertFalse(form.isShowing());
  }

  @Test
  public void aGroupMustBeChosenAndAPlantIsNotComparedWithItself() throws Exception
  {
    open();
    // With the first box checked, OK requires a setting group.
    SwingProbe.click(check(0));
    ok();
    expectMessage("Please choose a setting group.");
    SettingGroupComboBox groups = SwingProbe.find(form, SettingGroupComboBox.class).get(0);
    SwingUtilities.invokeAndWait(() -> groups.setSelectedIndex(0));
    // Checking the third box (index 2) requires a first plant to compare with.
    SwingProbe.click(check(2));
    ok();
    expectMessage("Please choose the first plant to compare with.");
    // Index 0 of the second plant combo is the plant already chosen and is refused. Index 1 yields
    // compare plant 10030 in the report.
    SwingUtilities.invokeAndWait(() -> plants(1).setSelectedIndex(0));
    ok();
    expectMessage("A plant can't be compared with itself.");
    // The fifth box (index 4) is enabled at this point, and checking it produces PARAM_ONLYDIFF 2.
    assertTrue(check(4).isEnabled());
    SwingUtilities.invokeAndWait(() -> plants(1).setSelectedIndex(1));
    SwingProbe.click(check(4));
    ok();
    String report = report();
    for (String parameter : new String[] { "PARAM_SETTINGGROUP} = General", "PARAM_DESCRIPTION} = 0",
        "PARAM_COMPARE1_PLANT} = 10030", "PARAM_COMPARE2_PLANT} = -1", "PARAM_ONLYDIFF} = 2" })
      assertTrue(parameter, report.contains(parameter));
  }
}
