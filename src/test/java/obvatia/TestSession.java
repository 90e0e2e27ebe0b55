package obvatia;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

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

  /**
   * A fresh config folder (sample settings, fresh server data) as the user config folder; returns it. System
   * settings given as key, value pairs replace those of the sample data.
   */
  public static File useFreshConfig(String... systemSettings) throws Exception
  {
    // A new temp folder per call, so no test sees files another test wrote.
    File dir = Files.createTempDirectory("absclient").toFile();
    Properties settings = new Properties();
    // Relative paths resolve against the working directory, so tests must run from the project
    // root.
    try (InputStream in = new FileInputStream("config/absclient.properties"))
    {
      settings.load(in);
    }
    File data = new File("stubs/serverdata.json");
    // Without overrides the sample server data is used as is; with them a changed copy goes into
    // the temp folder and the sample stays untouched.
    if (systemSettings.length > 0)
    {
      JsonObject root = new Gson().fromJson(new String(Files.readAllBytes(data.toPath()), UTF_8), JsonObject.class);
      // Even index is the key and odd index the value; an odd count throws
      // ArrayIndexOutOfBoundsException at the last key.
      for (int i = 0; i < systemSettings.length; i += 2)
        root.getAsJsonObject("settings").addProperty(systemSettings[i], systemSettings[i + 1]);
      data = new File(dir, "serverdata.json");
      Files.write(data.toPath(), root.toString().getBytes(UTF_8));
    }
    settings.setProperty("ServerDataFile", data.getAbsolutePath());
    settings.setProperty("ReportOutputFolder", new File(dir, "reports").getPath());
    try (OutputStream out = new FileOutputStream(new File(dir, "absclient.properties")))
    {
      settings.store(out, null);
    }
    // Trailing separator because readers append file names directly, as loadSettings does.
    System.setProperty("abs.home", dir.getPath() + File.separator);
    return dir;
  }

  /**
   * Connects to the server stand-in and loads the workstation as a program's start does, then puts in
   * place what a successful login of the user leaves: the session's user profile, the workstation
   * settings and the business unit.
   */
  public static SysUserProfile loggedIn(String userName, String... systemSettings) throws Exception
  {
    useFreshConfig(systemSettings);
    // loadSettings reads back the file written just above, found through abs.home.
    ProxyAppServer.getInstance().connect(loadSettings());
    ABSTSApplication.retrieveSettings();
    // The profile comes straight from the authentication manager; no login dialog or password is
    // involved.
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
