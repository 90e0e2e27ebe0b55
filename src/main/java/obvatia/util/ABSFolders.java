package obvatia.util;

import java.io.File;

/** The folders of the client installation; each path ends with a separator. */
public class ABSFolders
{
  private static ABSFolders instance;

  public static synchronized ABSFolders getInstance()
  {
    if (instance == null)
      instance = new ABSFolders();
    return instance;
  }

  /** The folder the system property abs.home names, else the .absclient folder in the user's home. */
  public String getUserConfigFolder()
  {
    String home = System.getProperty("abs.home");
    if (home == null || home.trim().length() == 0)
      home = System.getProperty("user.home") + File.separator + ".absclient";
    return home.endsWith(File.separator) || home.endsWith("/") ? home : home + File.separator;
  }

  /** The bin folder of the installation, below the folder the program runs in. */
  public String getBinFolder()
  {
    return System.getProperty("user.dir") + File.separator + "bin" + File.separator;
  }
}
