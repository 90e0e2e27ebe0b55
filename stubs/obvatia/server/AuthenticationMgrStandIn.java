package obvatia.server;

import java.util.List;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.ldap.LDAPSettings;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.InvalidSysUserException;
import obvatia.util.ABSCripto;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server's authentication manager.
 */
public class AuthenticationMgrStandIn extends StandInMgr
{
  public AuthenticationMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** LDAP is there when the data file holds LDAP settings. */
  public boolean isLDAPModule()
  {
    return !store.getAll(LDAPSettings.class, null).isEmpty();
  }

  public List<LDAPSettings> getLDAPSettings(SelectionCriteria sc)
  {
    return store.getAll(LDAPSettings.class, sc);
  }

  public String getMessageAtLogin()
  {
    return store.getSetting(0, "MESSAGEATLOGIN");
  }

  public Workstation getWorkstationByNumber(String stationNumber) throws ExhaustedResultSetException
  {
    for (Workstation ws : store.getAll(Workstation.class, null))
      if (stationNumber != null && stationNumber.equals(ws.getNumber()))
        return ws;
    throw new ExhaustedResultSetException("Workstation " + stationNumber + " does not exist");
  }

  public SysUserProfile getUserCredentialsForDomainLoginOrSSO(String userName) throws ExhaustedResultSetException
  {
    for (SysUserProfile user : store.getAll(SysUserProfile.class, null))
      if (user.getName().equalsIgnoreCase(userName))
        return user;
    throw new ExhaustedResultSetException("No user for " + userName);
  }

  public long verifyIfUserExists(String userName, String encryptedPassword, boolean activeOnly)
      throws InvalidSysUserException
  {
    for (SysUserProfile user : store.getAll(SysUserProfile.class, null))
      if (user.getName().equalsIgnoreCase(userName) && user.getPassword() != null
          && ABSCripto.encryptPassword(user.getPassword()).equals(encryptedPassword))
        return user.getID();
    throw new InvalidSysUserException("Invalid user name or password");
  }
}
