package obvatia.server;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.exceptions.InvalidSysUserException;
import obvatia.exceptions.LicenseException;
import obvatia.proxy.IAppServer;
import obvatia.util.ABSFolders;

/**
 * Stand-in for the application server (absserver.jar), which can't be had: it keeps
 * the business objects in memory, filled from the JSON data file that the client
 * setting ServerDataFile names (relative to the user config folder), and answers
 * every licence question with a refusal. A manager is the stand-in class named
 * after its interface (AuthenticationMgr -> AuthenticationMgrStandIn); a method
 * that stand-in lacks fails with UnsupportedOperationException. A manager's answer is a
 * copy, as a remote server's is: the client's changes reach the store only when it stores them.
 */
public class ABSApplicationServer implements IAppServer
{
  private final DataStore store = new DataStore();
  private final Map<Class<?>, Object> standIns = new HashMap<Class<?>, Object>();

  @Override
  public void connect(Properties clientSettings) throws Exception
  {
    File file = new File(clientSettings.getProperty("ServerDataFile", "serverdata.json"));
    if (!file.isAbsolute())
      file = new File(new ABSFolders().getUserConfigFolder(), file.getPath());
    store.load(file.getPath());
  }

  public DataStore getStore()
  {
    return store;
  }

  @Override
  public synchronized <T> T getManager(Class<T> managerType, DTODialogInfo dialogInfo)
  {
    Object standIn = standIns.get(managerType);
    if (standIn == null)
    {
      try
      {
        standIn = Class.forName("obvatia.server." + managerType.getSimpleName() + "StandIn")
            .getConstructor(DataStore.class).newInstance(store);
      }
      catch (ClassNotFoundException ex)
      {
        standIn = new StandInMgr(store);
      }
      catch (ReflectiveOperationException ex)
      {
        throw new IllegalStateException(ex);
      }
      standIns.put(managerType, standIn);
    }
    final Object target = standIn;
    InvocationHandler handler = (proxy, method, args) -> {
      Method m;
      try
      {
        m = target.getClass().getMethod(method.getName(), method.getParameterTypes());
      }
      catch (NoSuchMethodException ex)
      {
        throw new UnsupportedOperationException(managerType.getSimpleName() + "." + method.getName()
            + " is not provided by the application-server stand-in");
      }
      try
      {
        return DataStore.copy(m.invoke(target, args));
      }
      catch (InvocationTargetException ex)
      {
        throw ex.getCause();
      }
    };
    return managerType.cast(Proxy.newProxyInstance(managerType.getClassLoader(), new Class<?>[] {managerType}, handler));
  }

  /** Checks the user name and password; the licence check then refuses the session. */
  @Override
  public SysUserProfile login(String userName, String password, String stationNumber) throws Exception
  {
    for (SysUserProfile user : store.getAll(SysUserProfile.class, null))
      if (user.getName() != null && user.getName().equalsIgnoreCase(userName) && user.getPassword() != null
          && user.getPassword().equals(password))
        throw new LicenseException("No licence for this installation");
    throw new InvalidSysUserException("Invalid user name or password");
  }

  @Override
  public void logout(long sysUserID, boolean updateUserTimestamp)
  {
  }

  @Override
  public boolean hasModule(String module)
  {
    return false;
  }

  @Override
  public boolean checkDeviceLicense(String stationNumber)
  {
    return false;
  }

  @Override
  public String getSettingValue(long plantID, String key)
  {
    return store.getSetting(plantID, key);
  }

  @Override
  public String getCompanyShortName()
  {
    return store.getCompanyShortName();
  }

  /** The sample data's setting DATABASECODE. */
  @Override
  public String getDatabaseCode()
  {
    return store.getSetting(0, "DATABASECODE");
  }

  @Override
  public String getSysUserName(long sysUserID)
  {
    SysUserProfile user = store.find(SysUserProfile.class, sysUserID);
    return user == null ? null : user.getName();
  }

  @Override
  public Date getServerShutDownTime()
  {
    String time = store.getSetting(0, "SERVERSHUTDOWNTIME");
    return time == null ? null : java.sql.Timestamp.valueOf(time);
  }

  @Override
  public boolean isSettingUsedAsDefault(long plantID, String key)
  {
    return !store.hasPlantSetting(plantID, key);
  }
}
