package obvatia.newprintingengine;

import obvatia.util.ABSFolders;
import obvatia.util.ExceptionHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The extra log of a printing process: a file &lt;log name&gt;.log in the user config folder. */
public class PrintingExtraLogging
{
  private static String logName = "PrintingExtraLog";
  private static PrintingExtraLogging instance;

  /** @param append false: the log of that name is started anew */
  public static void setLogName(String name, boolean append)
  {
    logName = name;
    if (!append)
    {
      new File(ABSFolders.getInstance().getUserConfigFolder() + logName + ".log").delete();
    }
  }

  public static synchronized PrintingExtraLogging getInstance()
  {
    if (instance == null)
    {
      instance = new PrintingExtraLogging();
    }
    return instance;
  }

  public static synchronized void addToLog(String msg)
  {
    try (PrintWriter out = new PrintWriter(new FileWriter(ABSFolders.getInstance().getUserConfigFolder() + logName
        + ".log", true)))
    {
      out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + msg);
    }
    catch (IOException ex)
    {
      ExceptionHandler.handleWithLogOnly(ex, msg);
    }
  }
}
