package obvatia.comm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import obvatia.TestSession;
import obvatia.scan.JIDCodeField;

/**
 * Serial readers on the stand-in port (a file the setting ComPort.&lt;type&gt; names): codes reach the listeners,
 * the multiscanner rule, STX/ETX framing, and a port that is missing or in use.
 */
public class BarCodeReaderTest
{
  private final List<String> codes = new CopyOnWriteArrayList<String>();
  private final PortManager portManager = new PortManager(e -> codes.add(e.getString()));
  private File config;
  private JFrame frame;

  @After
  public void close() throws Exception
  {
    for (SerialDevice device : portManager.searchSerialDevices(new String[] {"BAR", "CHP"}))
      portManager.closePort(device);
    if (frame != null)
      SwingUtilities.invokeAndWait(frame::dispose);
  }

  /** A fresh config whose devices of the type read from port file &lt;type&gt;.txt; returns the device. */
  private SerialDevice device(String type, String brand) throws Exception
  {
    config = TestSession.useFreshConfig();
    try (Writer out = new FileWriter(new File(config, "absclient.properties"), true))
    {
      out.write("ComPort." + type + "=" + type + ".txt\n" + (brand == null ? "" : "ComPort." + type + ".Brand=" + brand + "\n"));
    }
    new File(config, type + ".txt").createNewFile();
    return portManager.searchSerialDevices(new String[] {type}).get(0);
  }

  private void send(String type, String... lines) throws Exception
  {
    for (String line : lines)
    {
      Files.write(new File(config, type + ".txt").toPath(), (line + "\n").getBytes(StandardCharsets.ISO_8859_1),
          StandardOpenOption.APPEND);
      Thread.sleep(300);
    }
  }

  private void awaitCodes(String... expected) throws Exception
  {
    for (int i = 0; i < 50 && codes.size() < expected.length; i++)
      Thread.sleep(100);
    Thread.sleep(300);
    assertEquals(Arrays.asList(expected), codes);
  }

  @Test
  public void scannedCodeIsScannedInTheIDCodeField() throws Exception
  {
    device("BAR", null);
    List<String> scans = new CopyOnWriteArrayList<String>();
    SwingUtilities.invokeAndWait(() -> {
      JIDCodeField field = new JIDCodeField(null);
      field.addScanListener(e -> scans.add(e.getIDCode()));
      frame = new JFrame();
      frame.add(field);
      frame.pack();
      frame.setVisible(true);
    });
    send("BAR", "4711001");
    for (int i = 0; i < 50 && scans.isEmpty(); i++)
      Thread.sleep(100);
    assertEquals(Arrays.asList("4711001"), scans);
  }

  @Test
  public void multiscannerDoesNotReadACodeTwiceInARow() throws Exception
  {
    portManager.openPort(device("BAR", null), true);
    send("BAR", "A1", "A1", "B2");
    awaitCodes("A1", "B2");
  }

  @Test
  public void singleScannerReadsEveryCode() throws Exception
  {
    portManager.openPort(device("BAR", null));
    send("BAR", "A1", "A1");
    awaitCodes("A1", "A1");
  }

  @Test
  public void stxEtxFramesAreUnwrapped() throws Exception
  {
    portManager.openPort(device("BAR", "scemtec"));
    send("BAR", "\u0002A1\u0003");
    awaitCodes("A1");
  }

  @Test
  public void scemtecChipReaderDropsTheChipPrefix() throws Exception
  {
    portManager.openPort(device("CHP", "SCEMTEC"));
    send("CHP", "\u00020001C0FFEE\u0003");
    awaitCodes("C0FFEE");
  }

  @Test(expected = ComPortNotFoundException.class)
  public void missingPortIsNotFound() throws Exception
  {
    SerialDevice device = device("BAR", null);
    new File(device.getComport()).delete();
    portManager.openPort(device);
  }

  @Test(expected = ComPortInUseException.class)
  public void portOfAnotherReaderIsInUse() throws Exception
  {
    SerialDevice device = device("BAR", null);
    portManager.openPort(device);
    new PortManager(null).openPort(device);
  }
}
