/*
 * Keeps the last logged-in user name and domain user name in a properties file in the user config
 * folder. Each setter reloads the file, changes one key and rewrites the whole file. getUserName
 * rereads the file on every call. Read and write IOExceptions are caught and handed to
 * ExceptionHandler.handleWithLogOnly.
 */
package obvatia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** The name of the last user who logged in on this computer, kept in the user config folder. */
public class LastUserProperties
{
  private static final String FILE_NAME = "LastUser.properties";

  private LastUserProperties()
  {
  }

  public static String getUserName()
  {
    return load().getProperty("UserName");
  }

  public static void setUserName(String userName)
  {
    store("UserName", userName);
  }

  public static void setDomainUserName(String domainUserName)
  {
    store("DomainUserName", domainUserName);
  }

  private static File getFile()
  {
    // No separator is added, so the config folder string must end with one.
    return new File(ABSFolders.getInstance().getUserConfigFolder() + FILE_NAME);
  }

  private static Properties load()
  {
    Properties prop = new Properties();
    File file = getFile();
    // With no file, an empty Properties is returned, so getUserName gives null.
    if (file.isFile())
    {
      try (InputStream in = new FileInputStream(file))
      {
        prop.load(in);
      }
      catch (IOException e)
      {
        ExceptionHandler.handleWithLogOnly(e, "Cannot read " + file);
      }
    }
    return prop;
  }

  private static void store(String key, String value)
  {
    // Loading first keeps the other key when only one is changed.
    Properties prop = load();
    // A null value removes the key, because Properties cannot hold null values.
    if (value == null)
      prop.remove(key);
    else
      prop.setProperty(key, value);
    File file = getFile();
    // This creates missing folders so the first write can succeed.
    file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file))
    {
      prop.store(out, "Last user logged in");
    }
    catch (IOException e)
    {
      ExceptionHandler.handleWithLogOnly(e, "Cannot write " + file);
    }
  }
}
