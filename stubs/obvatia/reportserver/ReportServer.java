package obvatia.reportserver;

import obvatia.util.ABSFolders;
import obvatia.util.PropertiesChecked;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the report server and its renderer, which can't be had: writes each report it
 * is asked for (report, target, copies, parameters) as a text file into the folder the client
 * setting ReportOutputFolder names (relative to the user config folder; default target/reports).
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
      out.println("copies: " + copies + (copies == 0 ? " (as configured)" : ""));
      out.println("parameters:");
      for (Map.Entry<String, String> parameter : parameters.entrySet())
      {
        out.println("  " + parameter.getKey() + " = " + parameter.getValue());
      }
    }
    return file;
  }

  private File getOutputFolder() throws IOException
  {
    String configFolder = ABSFolders.getInstance().getUserConfigFolder();
    PropertiesChecked prop = new PropertiesChecked(null);
    File settings = new File(configFolder + "absclient.properties");
    if (settings.isFile())
    {
      try (FileInputStream in = new FileInputStream(settings))
      {
        prop.load(in);
      }
    }
    String folder = prop.getProperty("ReportOutputFolder", false);
    if (folder == null || folder.trim().isEmpty())
    {
      return new File("target", "reports");
    }
    File file = new File(folder.trim());
    return file.isAbsolute() ? file : new File(configFolder, folder.trim());
  }
}
