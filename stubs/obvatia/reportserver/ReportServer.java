package obvatia.reportserver;

import obvatia.util.ABSFolders;
import obvatia.util.PropertiesChecked;

import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the report server and its renderer, which can't be had: writes each report it
 * is asked for (report, target, copies, parameters) as a text file into the folder the client
 * setting ReportOutputFolder names (relative to the user config folder). The printers it knows
 * are those the client setting Printers lists (comma-separated, the first is the default printer).
 * A preview opens nothing on screen.
 */
public class ReportServer
{
  private static final AtomicInteger COUNTER = new AtomicInteger();

  /** @return the file written */
  public File runReport(String reportFileName, Map<String, String> parameters, int copies, String target)
      throws IOException
  {
    File folder = getOutputFolder();
    folder.mkdirs();
    String name = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + "-"
        + String.format("%04d", COUNTER.incrementAndGet()) + "-" + reportFileName + ".txt";
    File file = new File(folder, name.replaceAll("[\\\\/:*?\"<>|]", "_"));
    try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name()))
    {
      out.println("report: " + reportFileName);
      out.println("target: " + target);
      out.println("copies: " + copies);
      out.println("parameters:");
      for (Map.Entry<String, String> parameter : parameters.entrySet())
      {
        out.println("  " + parameter.getKey() + " = " + parameter.getValue());
      }
    }
    return file;
  }

  /** Fails if the printer is not one of the printers the setting Printers lists. */
  public void checkPrinter(String printer) throws IOException, PrinterException
  {
    if (printer == null || !getPrinters().contains(printer.trim()))
    {
      throw new PrinterException("Printer " + printer + " not found");
    }
  }

  public String getDefaultPrinterName() throws IOException, PrinterException
  {
    List<String> printers = getPrinters();
    if (printers.isEmpty())
    {
      throw new PrinterException("No default printer (client setting Printers)");
    }
    return printers.get(0);
  }

  private List<String> getPrinters() throws IOException
  {
    String printers = loadSettings().getProperty("Printers", false);
    return printers == null || printers.trim().isEmpty() ? Arrays.<String>asList()
        : Arrays.asList(printers.trim().split("\\s*,\\s*"));
  }

  private File getOutputFolder() throws IOException
  {
    String folder = loadSettings().getProperty("ReportOutputFolder", false);
    if (folder == null || folder.trim().isEmpty())
    {
      throw new IOException("The client setting ReportOutputFolder is not set");
    }
    File file = new File(folder.trim());
    return file.isAbsolute() ? file : new File(ABSFolders.getInstance().getUserConfigFolder(), folder.trim());
  }

  private PropertiesChecked loadSettings() throws IOException
  {
    PropertiesChecked prop = new PropertiesChecked(null);
    File settings = new File(ABSFolders.getInstance().getUserConfigFolder() + "absclient.properties");
    if (settings.isFile())
    {
      try (FileInputStream in = new FileInputStream(settings))
      {
        prop.load(in);
      }
    }
    return prop;
  }
}
