package obvatia;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;

/**
 * Puts a test where the program stands: a fresh user config folder with the sample client settings
 * and server data, and, for tests behind the licence check, what a successful login leaves.
 */
public final class TestSession
{
  private TestSession()
  {
  }

  /** A fresh config folder (sample settings, fresh server data) as the user config folder; returns it. */
  public static File useFreshConfig() throws Exception
  {
    File dir = Files.createTempDirectory("absclient").toFile();
    Properties settings = new Properties();
    try (InputStream in = new FileInputStream("config/absclient.properties"))
    {
      settings.load(in);
    }
    settings.setProperty("ServerDataFile", new File("stubs/serverdata.json").getAbsolutePath());
    settings.setProperty("ReportOutputFolder", new File(dir, "reports").getPath());
    try (OutputStream out = new FileOutputStream(new File(dir, "absclient.properties")))
    {
      settings.store(out, null);
    }
    System.setProperty("abs.home", dir.getPath() + File.separator);
    return dir;
  }

  /**
   * Connects to the server stand-in and loads the workstation as a program's start does, then puts in
   * place what a successful login of the user leaves: the session's user profile, the workstation
   * settings and the business unit.
   */
  public static SysUserProfile loggedIn(String userName) throws Exception
  {
    useFreshConfig();
    ProxyAppServer.getInstance().connect(loadSettings());
    ABSTSApplication.retrieveSettings();
    SysUserProfile user = ProxyAppServer.getInstance().getAuthenticationMgr(null).getUserCredentialsForDomainLoginOrSSO(userName);
    ProxyAppServer.getInstance().setSysUserProfile(user);
    ABSSettings.setWorkstationSettings(user.getWorkstation());
    ABSSettings.setCurrentBusinessUnit(user.getBusinessUnit());
    return user;
  }

  private static Properties loadSettings() throws Exception
  {
    Properties settings = new Properties();
    try (InputStream in = new FileInputStream(System.getProperty("abs.home") + "absclient.properties"))
    {
      settings.load(in);
    }
    return settings;
  }
}
