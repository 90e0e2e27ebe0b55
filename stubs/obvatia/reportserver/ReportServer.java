package obvatia.reportserver;

import com.google.gson.Gson;

import obvatia.bl.applicationaccess.ReportParam;
import obvatia.proxy.ProxyAppServer;
import obvatia.server.ABSApplicationServer;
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
 * The report parameters a run ID parameter points at (kept by the application-server stand-in) are
 * written with the report.
 * A preview opens nothing on screen.
 */
public class ReportServer
{
  private static final AtomicInteger COUNTER = new AtomicInteger();
  /** The parameters that pass the run ID of the report parameters kept on the application server. */
  private static final List<String> RUN_ID_PARAMETERS = Arrays.asList("{?PARAM_REPORT_RUN_ID}",
      "{?PARAM_REPORTPARAM_ID}");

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
      for (Map.Entry<String, String> parameter : parameters.entrySet())
      {
        if (RUN_ID_PARAMETERS.contains(parameter.getKey()))
        {
          writeReportParams(out, Long.parseLong(parameter.getValue()));
        }
      }
    }
    return file;
  }

  /** Writes the report parameters the application server keeps under the run ID. */
  private static void writeReportParams(PrintWriter out, long runID)
  {
    List<ReportParam> kept = ((ABSApplicationServer) ProxyAppServer.getInstance().getAppServer(null)).getStore()
        .getReportParams(runID);
    out.println("report parameters of run " + runID + ":" + (kept == null ? " none kept" : ""));
    if (kept != null)
    {
      for (ReportParam param : kept)
      {
        out.println("  " + new Gson().toJson(param));
      }
    }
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
