/*
 * Exercises the image grid opened from menu record 10012. A type combo filters the grid, and rows
 * are added through an entry dialog that reads the picture from a file path. open returns that
 * combo so a test can switch types. addImage fills the code and path and presses OK without
 * waiting, so each test chooses what to wait for: the dialog closing after a save, or a refusal
 * message while the dialog stays open. Stored bytes are read back through the garment manager to
 * confirm that the file content itself was saved.
 */
package obvatia.forms.garment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.Image;
import obvatia.forms.MainFrame;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSOptionsComboBox;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.button.JABSOKButton;

/** Images opened from the menu: the types without modules, the grid per type, adding one from a file, the checks. */
public class ImageTableTest
{
  private ImageTable table;

  @After
  public void closeWindows() throws Exception
  {
    SwingUtilities.invokeAndWait(() -> {
      for (Window w : Window.getWindows())
        w.dispose();
    });
  }

  /**
   * Returns the first options combo on the form, which selects the image type that the grid shows.
   */
  private JABSOptionsComboBox open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    DTODialogInfo record = null;
    for (DTODialogInfo r : ProxyAppServer.getInstance().getApplicationAccessMgr(null).genericGetAll(null, DTODialogInfo.class))
      if (r.getID() == 10012)
        record = r;
    DTODialogInfo menuRecord = record;
    SwingUtilities.invokeAndWait(() -> table = (ImageTable) new MainFrame(null).openForm(menuRecord));
    // This combo is taken from the table as soon as openForm returns on the event thread.
    return SwingProbe.find(table, JABSOptionsComboBox.class).get(0);
  }

  private static AbstractButton button(Container c, String text)
  {
    for (AbstractButton b : SwingProbe.find(c, AbstractButton.class))
      if (text.equals(b.getText()) || text.equals(b.getToolTipText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  /**
   * Fills the first text field with the code and the third with the file path, then presses the
   * dialog's first OK button.
   */
  private static JDataEntryDialog addImage(ImageTable table, String code, String file) throws Exception
  {
    SwingProbe.click(button(table, "Add"));
    JDataEntryDialog dialog = SwingProbe.waitForWindow(JDataEntryDialog.class);
    SwingUtilities.invokeAndWait(() -> {
      List<JTextField> fields = SwingProbe.find(dialog, JTextField.class);
      fields.get(0).setText(code);
      fields.get(2).setText(file);
    });
    SwingProbe.click(SwingProbe.find(dialog, JABSOKButton.class).get(0));
    return dialog;
  }

  @Test
  public void imagesPerTypeAndAddFromFile() throws Exception
  {
    JABSOptionsComboBox types = open();
    // Three image types are listed; with the first one selected the grid holds a single row,
    // SHIRT.
    assertEquals(3, types.getItemCount());
    assertEquals(1, table.getTableModel().getRowCount());
    assertEquals("SHIRT", table.getTableModel().getValueAt(0, 0));

    // Choosing index 1 reloads the grid for that type, so row 0 becomes CHEST.
    SwingUtilities.invokeAndWait(() -> types.setSelectedIndex(1));
    assertEquals("CHEST", table.getTableModel().getValueAt(0, 0));
    File file = File.createTempFile("collar", ".png");
    // Three known bytes are written so the stored image data can be compared byte for byte after
    // the save.
    Files.write(file.toPath(), new byte[] {1, 2, 3});
    JDataEntryDialog dialog = addImage(table, "COLLAR", file.getPath());
    // Waits up to about five seconds for the dialog to close, then lets queued event-thread work
    // finish before the row count is read.
    for (int i = 0; i < 100 && dialog.isShowing(); i++)
      Thread.sleep(50);
    SwingUtilities.invokeAndWait(() -> { });
    assertEquals(2, table.getTableModel().getRowCount());
    Image added = (Image) table.getTableModel().getObjectAt(1);
    // The new image takes the type chosen in the combo, here number 2 for index 1.
    assertEquals(2, added.getImageType());
    // The image is loaded again by ID through the manager, so the check covers the stored data
    // rather than the grid row.
    assertArrayEquals(new byte[] {1, 2, 3}, ProxyAppServer.getInstance().getGarmentMgr(null)
        .genericLoad(added.getID(), Image.class).getImageData());
  }

  @Test
  public void missingFileIsRefused() throws Exception
  {
    open();
    JDataEntryDialog dialog = addImage(table, "LOGO", "/nonexistent/logo.png");
    // A path that does not exist is refused at OK with this message.
    assertEquals("The picture file does not exist.", SwingProbe.waitForMessage().getMessage());
    SwingProbe.close(SwingProbe.waitForMessage());
    // After the refusal is closed the entry dialog is still open, so the user can correct the
    // path.
    assertTrue(dialog.isShowing());
  }
}
