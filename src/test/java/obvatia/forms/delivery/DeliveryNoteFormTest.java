/*
 * Runs the delivery note form opened from the main frame, with the scale and the bag-tag reader
 * fed from plain files named in the client properties. Tests create notes with lines, weigh bags
 * tagged by the reader, choose a weighing category, print, and check the stored PackingNote.
 * Others cover notes held by another workstation, moving to the next note, cancelling, and the
 * free-of-charge rule. Swing calls go through run and onEdt, and waitFor polls a condition on the
 * event thread. open sets form, note and config, which the helpers share, so open must come first.
 */
package obvatia.forms.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteContainer;
import obvatia.forms.MainFrame;
import obvatia.swing.button.JABSOKButton;
import obvatia.proxy.ProxyAppServer;

/** Delivery note entry: lines, weights from the scale with bag tags from the reader, weighing categories, print; its rules. */
public class DeliveryNoteFormTest
{
  private DeliveryNoteForm form;
  private JDeliveryNote note;
  private File config;

  @After
  public void closeWindows() throws Exception
  {
    // twice: the form's number field losing the focus on closing still loads its note (and may show a message)
    for (int i = 0; i < 2; i++)
    {
      // Each pass disposes all windows and then waits 200 ms, so a message raised during closing
      // can appear and be disposed on the second pass.
      SwingUtilities.invokeAndWait(() -> {
        for (Window w : Window.getWindows())
          w.dispose();
      });
      Thread.sleep(200);
    }
  }

  /** Logged in, with the scale and the bag-tag reader on their port files, the form opened from the menu. */
  private void open() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    // The abs.home property must be set, because the device files and properties are written
    // there.
    config = new File(System.getProperty("abs.home"));
    // The scale file holds a single reading, 12.5, which the weigh tests expect as the bag weight.
    Files.write(new File(config, "scale.txt").toPath(), "12.5\n".getBytes(StandardCharsets.UTF_8));
    // The bag-tag file starts empty, so no tag is available until a test writes one.
    Files.write(new File(config, "bagtags.txt").toPath(), new byte[0]);
    // Opened in append mode, so the port mappings are added to whatever the properties file
    // already holds, once per call.
    try (FileWriter w = new FileWriter(new File(config, "absclient.properties"), true))
    {
      w.write("ComPort.WGT=scale.txt\nComPort.BAR=bagtags.txt\n");
    }
    // Picks the DeliveryNote entry among all stored dialog entries; get fails if there is none.
    DTODialogInfo info = ProxyAppServer.getInstance().getApplicationAccessMgr(null)
        .genericGetAll(null, DTODialogInfo.class).stream().filter(d -> "DeliveryNote".equals(d.getCode()))
        .findFirst().get();
    SwingUtilities.invokeAndWait(() -> {
      form = (DeliveryNoteForm) new MainFrame(null).openForm(info);
      note = form.getPresentation();
    });
  }

  private static <T> T onEdt(Callable<T> c) throws Exception
  {
    // A one-element array carries the result out of the lambda, since a lambda cannot assign a
    // local variable; invokeAndWait ensures it is written before it is read.
    Object[] result = new Object[1];
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        result[0] = c.call();
      }
      catch (Exception ex)
      {
        // A Runnable cannot throw checked exceptions, so they are wrapped; invokeAndWait then
        // passes the failure to the caller inside an InvocationTargetException.
        throw new IllegalStateException(ex);
      }
    });
    @SuppressWarnings("unchecked")
    T t = (T) result[0];
    return t;
  }

  private AbstractButton button(String text)
  {
    for (AbstractButton b : SwingProbe.find(form, AbstractButton.class))
      if (text.equals(b.getToolTipText()) || text.equals(b.getText()))
        return b;
    throw new AssertionError("No button " + text);
  }

  private static void run(Runnable r) throws Exception
  {
    SwingUtilities.invokeAndWait(r);
  }

  private static java.util.List<PackingNote> notes() throws Exception
  {
    return ProxyAppServer.getInstance().getDeliveryMgr(null).genericGetAll(null, PackingNote.class);
  }

  /** The highest note number stored. */
  private static long lastNumber() throws Exception
  {
    // getAsLong fails if no notes are stored.
    return notes().stream().mapToLong(PackingNote::getNoteNumber).max().getAsLong();
  }

  private static PackingNote stored(long number) throws Exception
  {
    // get fails if no stored note has that number.
    return notes().stream().filter(pn -> pn.getNoteNumber() == number).findFirst().get();
  }

  /** Types the number and Enter, later on the event thread (a message may come). */
  private void load(long number)
  {
    // Uses invokeLater rather than invokeAndWait because the Enter action may show a modal
    // message, which would block invokeAndWait until closed; expectMessage closes it from the test
    // thread.
    SwingUtilities.invokeLater(() -> {
      note.getSrfNumber().getEditor().setItem(String.valueOf(number));
      form.actionEnterPressed();
    });
  }

  private static void expectMessage(String text) throws Exception
  {
    JOptionPane pane = SwingProbe.waitForMessage();
    assertTrue(String.valueOf(pane.getMessage()), String.valueOf(pane.getMessage()).contains(text));
    SwingProbe.close(pane);
  }

  private static void waitFor(Callable<Boolean> condition) throws Exception
  {
    // Polls up to 100 times at 50 ms; if the condition never holds, the loop ends quietly and the
    // next assertion fails.
    for (int i = 0; i < 100 && !onEdt(condition); i++)
      Thread.sleep(50);
  }

  @Test
  public void newNoteWithLinesWeighedBagsAndPrint() throws Exception
  {
    open();
    // The new note is expected to take the number after the highest one stored.
    long number = lastNumber() + 1;
    Object towel = ProxyAppServer.getInstance().getDeliveryMgr(null).genericLoad(13020, obvatia.bl.product.Product.class);
    run(() -> {
      button("Add").doClick();
      note.srfCustomer.setText("1300");
      note.btnNextScreen.doClick();
      note.cmbProduct.setSelectedItem(towel);
      note.txtQuantity.setText("5");
      note.btnAddLine.doClick();
    });
    assertEquals(number, note.getPackingNoteNumber());
    assertEquals(1, (int) onEdt(() -> note.deliveryNoteLinesTable.getTableModel().getRowCount()));
    // The tag is written only after the lines are entered; waitFor below waits until BAG001
    // reaches the bag-tag field.
    Files.write(new File(config, "bagtags.txt").toPath(), "BAG001\n".getBytes(StandardCharsets.UTF_8));
    SwingProbe.click(form.btnShowWeighingCat);
    WeighingCategoryPerCustomerDialog dialog = SwingProbe.waitForWindow(WeighingCategoryPerCustomerDialog.class);
    run(() -> {
      // Index 1 of the category list is expected to be WORKWEAR, the category the stored bag is
      // checked for.
      SwingProbe.find(dialog, JList.class).get(0).setSelectedIndex(1);
      SwingProbe.find(dialog, JABSOKButton.class).get(0).doClick();
    });
    waitFor(() -> "BAG001".equals(note.idCodeFieldBagTag.getText()));
    // Weighing takes the 12.5 reading from scale.txt and adds one row to the weights table.
    run(() -> note.btnWeigh.doClick());
    waitFor(() -> note.weightsTable.getTableModel().getRowCount() == 1);
    run(() -> note.btnPrint.doClick());
    PackingNote pn = stored(number);
    assertEquals(1, pn.getAllPackingNoteLines().size());
    assertEquals("TOWEL", pn.getAllPackingNoteLines().get(0).getProduct().getCode());
    PackingNoteContainer bag = pn.getAllPNContainers().get(0);
    assertEquals("BAG001", bag.getBagTag());
    assertEquals(12.5, bag.getWeight(), 0.001);
    assertEquals("WORKWEAR", bag.getWeighingCategory().getCode());
    // Printing is expected to leave exactly one file in the reports folder, and its text names
    // DeliveryNote.rpt.
    File[] reports = new File(config, "reports").listFiles();
    assertEquals(1, reports.length);
    assertTrue(new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8).contains("DeliveryNote.rpt"));
  }

  @Test
  public void theScaleWeighsInTheFormOpenedAfterTheFirstIsClosed() throws Exception
  {
    open();
    DTODialogInfo info = form.getDialogInfo();
    run(() -> {
      Window first = SwingUtilities.getWindowAncestor(form);
      // WINDOW_CLOSING closes the first form the way a user would, before a second form is opened
      // in the same event-thread block; the scale must still deliver to the new form.
      first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING));
      form = (DeliveryNoteForm) new MainFrame(null).openForm(info);
      note = form.getPresentation();
      button("Add").doClick();
      note.srfCustomer.setText("1300");
      note.btnNextScreen.doClick();
      note.btnWeigh.doClick();
    });
    waitFor(() -> note.weightsTable.getTableModel().getRowCount() == 1);
    assertEquals(12.5, note.getCurrentObject().getAllPNContainers().get(0).getWeight(), 0.001);
  }

  @Test
  public void noteInProcessElsewhereIsReadOnlyAndTheLastHasNoNext() throws Exception
  {
    open();
    // Note 5004 is held by workstation TS99, so it loads with a message and with Modify disabled.
    load(5004);
    expectMessage("is processed by workstation TS99");
    assertFalse(onEdt(() -> button("Modify").isEnabled()));
    load(lastNumber());
    // Waits until the last note is shown before asking for the next one.
    waitFor(() -> note.getPackingNoteNumber() == lastNumber());
    SwingProbe.click(note.btnNextNote);
    expectMessage("There is no next delivery note.");
  }

  @Test
  public void nextNoteOpensForChangesButPastWeightsAreFinal() throws Exception
  {
    open();
    load(5002);
    waitFor(() -> note.getPackingNoteNumber() == 5002);
    // Note 5002 loads with Modify disabled; Next then opens 5003 for changes and records it as in
    // process at TS01.
    assertFalse(onEdt(() -> button("Modify").isEnabled()));
    run(() -> note.btnNextNote.doClick());
    assertEquals(5003, note.getPackingNoteNumber());
    assertTrue(onEdt(() -> button("Save").isEnabled()));
    assertEquals("TS01", stored(5003).getInProcessAtWorkstation().getCode());
    SwingProbe.click(note.btnNextScreen);
    // Moving to the weights screen of 5003 is refused with a message.
    expectMessage("not allowed to add or modify weights");
  }

  @Test
  public void cancellingAnEmptyNoteCancelsIt() throws Exception
  {
    open();
    load(5003);
    waitFor(() -> note.getPackingNoteNumber() == 5003);
    SwingProbe.click(button("Cancel"));
    JOptionPane pane = SwingProbe.waitForMessage();
    // The message offers more than one button; the one labelled "Cancel note" is clicked on the
    // event thread.
    run(() -> SwingProbe.find(pane, AbstractButton.class).stream().filter(b -> "Cancel note".equals(b.getText()))
        .findFirst().get().doClick());
    // Cancelling releases the note from its workstation and sets its status to 90.
    waitFor(() -> stored(5003).getInProcessAtWorkstation() == null);
    assertEquals("90", stored(5003).getStatus().getCode());
  }

  @Test
  public void freeOfChargeNeedsAReason() throws Exception
  {
    open();
    int count = notes().size();
    run(() -> {
      button("Add").doClick();
      note.srfCustomer.setText("1300");
      // Marking the note free of charge without giving a reason makes Save show a message, and no
      // note is stored.
      note.cbFreeOfCharge.setSelected(true);
    });
    SwingProbe.click(button("Save"));
    expectMessage("Enter the reason why the note is free of charge.");
    assertEquals(count, notes().size());
  }
}
