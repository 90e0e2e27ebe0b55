/*
 * Prints a fin-method sticker through PrintClientDeliveryNoteUtil and checks the report file
 * written under the reports folder of the abs.home directory. The printer and output folder come
 * from absclient.properties in that directory, which setting() rewrites between prints to force
 * failures. A failing print shows the caller's message in a JOptionPane, so assertPrintFails()
 * prints on a separate thread while the test thread waits for and closes the message.
 */
package obvatia.newprintingengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.junit.Test;

import obvatia.SwingProbe;
import obvatia.TestSession;
import obvatia.ts.pwb.PrintClientDeliveryNoteUtil;

/**
 * Printing through the engine from one of its callers (the outscan's stickers): the report server stand-in
 * writes the report on the printer of the dialog's print configuration; a failing print shows the caller's error.
 */
public class PrintingEngineTest
{
  private File reports;

  private void print(String dialogCode)
  {
    PrintClientDeliveryNoteUtil.actionPrintFinMethodSticker(null, new HashMap<Long, Integer>(Collections.singletonMap(7L, 3)),
        dialogCode, "Stickers not printed");
  }

  private void login() throws Exception
  {
    TestSession.loggedIn("ADMIN");
    reports = new File(System.getProperty("abs.home"), "reports");
  }

  @Test
  public void stickerIsPrintedOnTheConfiguredPrinter() throws Exception
  {
    login();
    print("OutscanSort");
    File[] files = reports.listFiles();
    assertEquals(1, files.length);
    String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
    assertTrue(text, text.contains("report: FinMethodSticker.rpt\ntarget: printer LabelPrinter\ncopies: 3\n"));
    assertTrue(text, text.contains("{?PARAM_PLANT} = Main plant\n  {?PARAM_LANGUAGECODE} = EN\n"
        + "  {?PARAM_CLIENTDELIVERYNOTELINE_ID} = 7"));
    print("SoilReceiving"); // no print configuration, not on the default printer: not printed
    // The SoilReceiving print adds no file, so the folder still holds one.
    assertEquals(1, reports.listFiles().length);
  }

  @Test
  public void unknownPrinterOrMissingSettingShowsTheCallersError() throws Exception
  {
    login();
    setting("Printers", "OfficePrinter");
    // With OfficePrinter as the only printer listed, the OutscanSort print fails.
    assertPrintFails();
    setting("Printers", "OfficePrinter,LabelPrinter");
    // The second failure comes from removing ReportOutputFolder while LabelPrinter is listed
    // again.
    setting("ReportOutputFolder", null);
    assertPrintFails();
    // Neither failed print created the reports folder.
    assertFalse(reports.exists());
  }

  private void assertPrintFails() throws Exception
  {
    // The print blocks while its error message is shown, so it runs on its own thread and the test
    // thread can find and close the pane.
    Thread t = new Thread(() -> print("OutscanSort"));
    t.start();
    JOptionPane pane = SwingProbe.waitForMessage();
    assertEquals("Stickers not printed", pane.getMessage());
    SwingProbe.close(pane);
    // Waits at most five seconds for the print thread to finish after its message is closed.
    t.join(5000);
  }

  private static void setting(String key, String value) throws Exception
  {
    File file = new File(System.getProperty("abs.home"), "absclient.properties");
    Properties settings = new Properties();
    try (FileInputStream in = new FileInputStream(file))
    {
      settings.load(in);
    }
    // A null value removes the key, so that the setting is missing; any other value replaces or
    // adds it.
    if (value == null)
      settings.remove(key);
    else
      settings.setProperty(key, value);
    try (FileOutputStream out = new FileOutputStream(file))
    {
      settings.store(out, null);
    }
  }
}
