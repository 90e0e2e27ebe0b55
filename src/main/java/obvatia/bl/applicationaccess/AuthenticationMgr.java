package obvatia.bl.applicationaccess;

import java.util.List;

import obvatia.bl.ldap.LDAPSettings;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/**
 * Server manager of the login: LDAP settings, the workstation, the message at login.
 */
public interface AuthenticationMgr
{
  boolean isLDAPModule() throws ServerArchipelException;

  List<LDAPSettings> getLDAPSettings(SelectionCriteria sc) throws ServerArchipelException;

  String getMessageAtLogin() throws ServerArchipelException;

  Workstation getWorkstationByNumber(String stationNumber) throws ServerArchipelException, ExhaustedResultSetException;

  SysUserProfile getUserCredentialsForDomainLoginOrSSO(String userName) throws ServerArchipelException;

  /** The ID of the user with the name and (encrypted) password; else InvalidSysUserException. */
  long verifyIfUserExists(String userName, String encryptedPassword, boolean activeOnly) throws Exception;
}
