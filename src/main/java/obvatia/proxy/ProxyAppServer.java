/*
 * Connects the client to an application server and keeps the logged-in user's session. connect
 * builds the server object by reflection from the class named by VersionEnum.SERVER_API and stores
 * it; every later call that reaches appServer relies on a connect that succeeded. login fills the
 * session profile and the workstation and business unit in ABSSettings, and logout clears the
 * profile. The manager getters and the typed setting readers pass through to the one stored
 * server, adding only parsing and default values.
 */
package obvatia.proxy;

import java.awt.Frame;
import java.util.Date;
import java.util.Properties;

import obvatia.bl.VersionEnum;
import obvatia.bl.applicationaccess.ApplicationAccessHelperMgr;
import obvatia.bl.applicationaccess.ApplicationAccessMgr;
import obvatia.bl.applicationaccess.AuthenticationMgr;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.configuration.ConfigurationMgr;
import obvatia.bl.configuration.ConfigurationMgrHelper;
import obvatia.bl.contract.ContractMgr;
import obvatia.bl.customer.CustomerMgr;
import obvatia.bl.delivery.DeliveryMgr;
import obvatia.bl.email.EmailMgr;
import obvatia.bl.garment.GarmentDispenserMgr;
import obvatia.bl.garment.GarmentMgr;
import obvatia.bl.garment.StockRoomMgr;
import obvatia.bl.helper.HelperMgr;
import obvatia.bl.ors.OrsMgr;
import obvatia.bl.enhancedcleanroom.EnhancedCleanroomMgr;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantMgr;
import obvatia.bl.product.ProductMgr;
import obvatia.bl.pwb.PWBMgr;
import obvatia.bl.scan.ScanMgr;
import obvatia.swing.ABSSettings;
import obvatia.bl.billing.BillingMgr;

/**
 * The client's access point to the application server: it creates the server object,
 * keeps the session of the logged-in user and hands out the server's managers.
 */
public class ProxyAppServer
{
  /**
   * The single shared instance, created on first use by getInstance.
   */
  private static ProxyAppServer instance;

  /**
   * Null until connect succeeds; set only after the server's own connect returns.
   */
  private IAppServer appServer;
  private SysUserProfile sysUserProfile;
  /**
   * Taken from the "StationNumber" client property on connect and replaced by the station passed
   * to login; checkDeviceLicense sends it to the server.
   */
  private String stationNumber;
  private Frame mainFrame;

  /**
   * Synchronized so that two threads asking at the same time still share one instance.
   */
  public static synchronized ProxyAppServer getInstance()
  {
    if (instance == null)
      instance = new ProxyAppServer();
    return instance;
  }

  /** Creates the application server object and connects it with the client settings; then it is the one handed out. */
  public void connect(Properties clientSettings) throws Exception
  {
    // The named class must implement IAppServer and have a public no-argument constructor;
    // otherwise this line throws and appServer keeps its old value.
    IAppServer server = (IAppServer) Class.forName(VersionEnum.SERVER_API.getClassToInstantiate()).newInstance();
    server.connect(clientSettings);
    // Assigned only after connect returns, so a failed connection never becomes the server handed
    // out.
    appServer = server;
    // Null when the settings have no StationNumber.
    stationNumber = clientSettings.getProperty("StationNumber");
  }

  public IAppServer getAppServer(DTODialogInfo dialogInfo)
  {
    return appServer;
  }

  public void setMainFrame(Frame mainFrame)
  {
    this.mainFrame = mainFrame;
  }

  public Frame getMainFrame()
  {
    return mainFrame;
  }

  public void login(String userName, String password, boolean encrypted, String stationNumber, int portUniqueClient,
      boolean b1, boolean b2, boolean b3, boolean b4, boolean touchscreen) throws Exception
  {
    // If the server refuses the login, it throws here, and the session profile, station number and
    // ABSSettings keep their previous values.
    SysUserProfile profile = appServer.login(userName, password, stationNumber);
    this.stationNumber = stationNumber;
    setSysUserProfile(profile);
    // The profile's workstation and business unit become the client's current ones;
    // isSettingUsedAsDefault(String) later reads the plant of this business unit.
    ABSSettings.setWorkstationSettings(profile.getWorkstation());
    ABSSettings.setCurrentBusinessUnit(profile.getBusinessUnit());
  }

  public void logout()
  {
    // With no session, the server is not called; either way the profile is cleared.
    if (sysUserProfile != null)
      appServer.logout(sysUserProfile.getID(), false);
    sysUserProfile = null;
  }

  public void logoutAndUpdateUserTimestamp()
  {
    // Same as logout, but the server is told to update the user's timestamp.
    if (sysUserProfile != null)
      appServer.logout(sysUserProfile.getID(), true);
    sysUserProfile = null;
  }

  public SysUserProfile getSysUserProfile()
  {
    return sysUserProfile;
  }

  /** Puts the session's user profile in place, as a successful login leaves it. */
  public void setSysUserProfile(SysUserProfile sysUserProfile)
  {
    this.sysUserProfile = sysUserProfile;
  }

  /** The name of the user with the ID. */
  public String getSysUserName(long sysUserID)
  {
    return appServer.getSysUserName(sysUserID);
  }

  public boolean hasModule(String module)
  {
    return appServer.hasModule(module);
  }

  public boolean checkDeviceLicense()
  {
    return appServer.checkDeviceLicense(stationNumber);
  }

  public Date getServerShutDownTime()
  {
    return appServer.getServerShutDownTime();
  }

  public String getCompanyShortName()
  {
    return appServer.getCompanyShortName();
  }

  /** The code of the company's database (CustomerCode). */
  public String getDatabaseCode()
  {
    return appServer.getDatabaseCode();
  }

  public String getStringSettingValue(String key)
  {
    // Plant ID 0 asks for the system-wide value.
    return appServer.getSettingValue(0, key);
  }

  /** The setting's value for the plant. */
  public Object getSettingValue(Plant plant, String key)
  {
    return appServer.getSettingValue(plant.getID(), key);
  }

  public int getIntegerSettingValue(String key)
  {
    String value = getStringSettingValue(key);
    // A null or blank value gives 0; " 42 " is trimmed and gives 42, while "4x" throws
    // NumberFormatException.
    return value == null || value.trim().length() == 0 ? 0 : Integer.parseInt(value.trim());
  }

  public float getFloatSettingValue(String key)
  {
    String value = getStringSettingValue(key);
    // A null or blank value gives 0; " 1.5" gives 1.5f, and text that is not a number throws
    // NumberFormatException.
    return value == null || value.trim().length() == 0 ? 0 : Float.parseFloat(value.trim());
  }

  public boolean getBooleanSettingValue(String key)
  {
    String value = getStringSettingValue(key);
    // True only for "Y", "true" (in any case) or exactly "1"; null gives false, and " 1" gives
    // false because the value is not trimmed.
    return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equals(value);
  }

  /** Whether settlement (route settlement of deliveries) is active: the system setting SETTLEMENTACTIVE. */
  public boolean isSettlementActive()
  {
    return getBooleanSettingValue("SETTLEMENTACTIVE");
  }

  public boolean getBooleanSettingValue(Plant plant, String key)
  {
    String value = appServer.getSettingValue(plant.getID(), key);
    // The same true-values rule as the system-wide reader, but read for the plant's ID.
    return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equals(value);
  }

  /** Whether the plant of the current business unit uses the setting's system default. */
  public boolean isSettingUsedAsDefault(String key)
  {
    // Needs a current business unit in ABSSettings, as login puts in place.
    return appServer.isSettingUsedAsDefault(ABSSettings.getCurrentBusinessUnit().getPlant().getID(), key);
  }

  /** Whether the plant uses the setting's system default (no message is shown). */
  public boolean isSettingUsedAsDefaultNoMsg(Plant plant, String key)
  {
    return appServer.isSettingUsedAsDefault(plant.getID(), key);
  }

  /**
   * Every public manager getter goes through here; the class token picks the manager and fixes the
   * return type.
   */
  private <T> T getManager(Class<T> managerType, DTODialogInfo dialogInfo)
  {
    return appServer.getManager(managerType, dialogInfo);
  }

  public AuthenticationMgr getAuthenticationMgr(DTODialogInfo dialogInfo)
  {
    return getManager(AuthenticationMgr.class, dialogInfo);
  }

  public ApplicationAccessMgr getApplicationAccessMgr(DTODialogInfo dialogInfo)
  {
    return getManager(ApplicationAccessMgr.class, dialogInfo);
  }

  public ConfigurationMgr getConfigurationMgr(DTODialogInfo dialogInfo)
  {
    return getManager(ConfigurationMgr.class, dialogInfo);
  }

  public ConfigurationMgrHelper getConfigurationMgrHelper(DTODialogInfo dialogInfo)
  {
    return getManager(ConfigurationMgrHelper.class, dialogInfo);
  }

  public ContractMgr getContractMgr(DTODialogInfo dialogInfo)
  {
    return getManager(ContractMgr.class, dialogInfo);
  }

  public CustomerMgr getCustomerMgr(DTODialogInfo dialogInfo)
  {
    return getManager(CustomerMgr.class, dialogInfo);
  }

  public DeliveryMgr getDeliveryMgr(DTODialogInfo dialogInfo)
  {
    return getManager(DeliveryMgr.class, dialogInfo);
  }

  public EmailMgr getEmailMgr(DTODialogInfo dialogInfo)
  {
    return getManager(EmailMgr.class, dialogInfo);
  }

  public GarmentDispenserMgr getGarmentDispenserMgr(DTODialogInfo dialogInfo)
  {
    return getManager(GarmentDispenserMgr.class, dialogInfo);
  }

  public GarmentMgr getGarmentMgr(DTODialogInfo dialogInfo)
  {
    return getManager(GarmentMgr.class, dialogInfo);
  }

  /** The flag the system sets by itself on the event type (13: material shortage ...), null when none. */
  public obvatia.bl.garment.Flag getAutoFlag(int type) throws obvatia.exceptions.ServerArchipelException
  {
    // The garment manager is fetched with null dialog info.
    return getGarmentMgr(null).getAutomaticFlag(type);
  }

  public HelperMgr getHelperMgr(DTODialogInfo dialogInfo)
  {
    return getManager(HelperMgr.class, dialogInfo);
  }

  public PlantMgr getPlantMgr(DTODialogInfo dialogInfo)
  {
    return getManager(PlantMgr.class, dialogInfo);
  }

  public ProductMgr getProductMgr(DTODialogInfo dialogInfo)
  {
    return getManager(ProductMgr.class, dialogInfo);
  }

  public PWBMgr getPWBMgr(DTODialogInfo dialogInfo)
  {
    return getManager(PWBMgr.class, dialogInfo);
  }

  public ScanMgr getScanMgr(DTODialogInfo dialogInfo)
  {
    return getManager(ScanMgr.class, dialogInfo);
  }

  public StockRoomMgr getStockRoomMgr(DTODialogInfo dialogInfo)
  {
    return getManager(StockRoomMgr.class, dialogInfo);
  }

  public OrsMgr getOrsMgr(DTODialogInfo dialogInfo)
  {
    return getManager(OrsMgr.class, dialogInfo);
  }

  public EnhancedCleanroomMgr getEnhancedCleanroomMgr(DTODialogInfo dialogInfo)
  {
    return getManager(EnhancedCleanroomMgr.class, dialogInfo);
  }

  public ApplicationAccessHelperMgr getApplicationAccessHelperMgr(DTODialogInfo dialogInfo)
  {
    return getManager(ApplicationAccessHelperMgr.class, dialogInfo);
  }

  /**
   * One cache per ProxyAppServer, created with it; logout does not replace it.
   */
  private AppServerCache appServerCache = new AppServerCache();

  public BillingMgr getBillingMgr(DTODialogInfo dialogInfo)
  {
    return getManager(BillingMgr.class, dialogInfo);
  }

  public obvatia.bl.applicationaccess.DatabaseSettingsCache getDatabaseSettingsCache(DTODialogInfo dialogInfo)
  {
    return getManager(obvatia.bl.applicationaccess.DatabaseSettingsCache.class, dialogInfo);
  }

  /** The cache of the IDs of stays and statuses. */
  public AppServerCache getAppServerCache()
  {
    return appServerCache;
  }


  /** The ID of the logged-in user; 0 when none. */
  public long getCurrentSysUserID()
  {
    // Reads the session profile, so the result is 0 before login and after logout.
    return sysUserProfile == null ? 0 : sysUserProfile.getID();
  }

  /** The integer setting's value for the plant. */
  public int getIntegerSettingValue(Plant plant, String key)
  {
    String value = appServer.getSettingValue(plant.getID(), key);
    // Same parsing as the system-wide integer reader: null or blank gives 0, and other text is
    // trimmed and parsed.
    return value == null || value.trim().length() == 0 ? 0 : Integer.parseInt(value.trim());
  }
}
