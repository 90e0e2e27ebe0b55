package obvatia.forms;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.ldap.LDAPSettings;
import obvatia.ldap.LDAPConnectionFactory;
import obvatia.ldap.LDAPInfo;

import javax.naming.NamingException;

/** The back-office main window. */
public class MainFrame extends JABSFrame
{
  private static final long serialVersionUID = 1L;

  public MainFrame(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  /**
   * Binds to the LDAP server of the settings as the domain user saved in them and keeps the
   * connection in LDAPInfo for the domain-user searches; nothing happens when no server is named.
   */
  public static void authenticateDomainUserSavedInLDAPSettings(LDAPSettings ldapSettings) throws NamingException
  {
    String host = ldapSettings.getHostname();
    if (host == null || host.trim().length() == 0)
      return;
    LDAPInfo.getInstance().setLdapContext(new LDAPConnectionFactory().getLDAPConnection().authenticate(
        host + ":" + ldapSettings.getPortnumber(), ldapSettings.getUserName(), ldapSettings.getPassword(),
        ldapSettings.getRdnAttribute(), null, ldapSettings.getDomain()));
  }
}
