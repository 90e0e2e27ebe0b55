package obvatia.proxy;

import java.util.Date;
import java.util.Properties;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SysUserProfile;

/**
 * The application server as the client sees it; ProxyAppServer creates it from the
 * class that VersionEnum.SERVER_API names and hands out its managers.
 */
public interface IAppServer
{
  /** Connects with the client settings (absclient.properties). */
  void connect(Properties clientSettings) throws Exception;

  /** The manager of the given interface, for the dialog that asks. */
  <T> T getManager(Class<T> managerType, DTODialogInfo dialogInfo);

  /** Checks user and password and opens a session for the workstation. */
  SysUserProfile login(String userName, String password, String stationNumber) throws Exception;

  void logout(long sysUserID, boolean updateUserTimestamp);

  boolean hasModule(String module);

  /** Whether the workstation holds a device (touchscreen) licence. */
  boolean checkDeviceLicense(String stationNumber);

  /** The value of a system setting, for the plant (0 = the system-wide value). */
  String getSettingValue(long plantID, String key);

  String getCompanyShortName();

  String getSysUserName(long sysUserID);

  /** The time the server is planned to shut down, or null. */
  Date getServerShutDownTime();

  /** Whether the plant takes the setting's system default (has no value of its own). */
  boolean isSettingUsedAsDefault(long plantID, String key);

  String getDatabaseCode();
}
