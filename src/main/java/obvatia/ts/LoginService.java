/*
 * Logs a user into the application server, either directly with application credentials or through
 * an LDAP domain account. login first refreshes the JRE certificate list from the server and then
 * picks a path. The direct path reads the station number and unique client port from
 * absclient.properties. The domain path checks the user against the directory, fetches the
 * matching application credentials and logs in with them. After each successful login the username
 * is stored as the last user.
 */
package obvatia.ts;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.ldap.LDAPSettings;
import obvatia.forms.MainFrame;
import obvatia.ldap.DomainUsersFactory;
import obvatia.ldap.LDAPConnectionFactory;
import obvatia.ldap.LDAPException;
import obvatia.ldap.LDAPInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.tls.SslContextUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.LastUserProperties;
import obvatia.util.PropertiesChecked;

import java.io.FileInputStream;
import java.io.IOException;

import javax.naming.ldap.LdapContext;

public class LoginService {

	public void login(String username, String password, LDAPSettings ldapSettings) throws Exception {

		SslContextUtils.updateJRECertificatesList(ProxyAppServer.getInstance().getAppServer(null));

		// The LDAP path is taken only when the server's authentication manager reports the LDAP
		// module and settings were passed in; otherwise the plain application login is used.
		if (ProxyAppServer.getInstance().getAuthenticationMgr(null).isLDAPModule() && (ldapSettings != null)){
			LDAPInfo.getInstance().setLdapSettings(ldapSettings);
			MainFrame.authenticateDomainUserSavedInLDAPSettings(ldapSettings);

			switch (ldapSettings.getLoginType()) {
				case 1 :
					loginWithABSUser(username, password);
					break;
				case 2 :
				case 3 :
					loginWithDomainUser(username, password, ldapSettings.getLoginType(), ldapSettings);
					break;
				// Any login type other than 1, 2 or 3 performs no login and throws no exception.
				default:
					break;
			}
		} else {
			loginWithABSUser(username, password);
		}
	}

	private void loginWithDomainUser(String username, String password, int loginMode, LDAPSettings ldapSettings) throws Exception {
		if ((loginMode == 2) || (loginMode == 3)) {
			try {
				MainFrame.authenticateDomainUserSavedInLDAPSettings(ldapSettings);
				// The user is checked against the directory before binding, and an LDAPException
				// from either step is caught below.
				new DomainUsersFactory().getDomainUsers().verifyDomainUser(username);
				authenticateLDAP(username, password, ldapSettings);
				// The application name and password used for the final login come from the server
				// for this domain user, not from what was typed.
				SysUserProfile sysUser = ProxyAppServer.getInstance().getAuthenticationMgr(null).getUserCredentialsForDomainLoginOrSSO(username);
				//Set last Domain User logged on
				storeLastDomainUser(username);
				//ABS Login
				loginWithABSUser(sysUser.getName(), sysUser.getPassword());
			} catch (LDAPException e) {
				ExceptionHandler.handleWithDialog(e, "");
				// An LDAP failure is shown in a dialog and then ends the whole process, so the
				// caller never receives the exception.
				System.exit(0);
			}
		}
	}

	private void loginWithABSUser(String username, String password) throws Exception {
		PropertiesChecked prop = getPropertyFile();
		String stationNumber = prop.getProperty("StationNumber", false);
		// PortUniqueClient must parse as an int, or Integer.parseInt throws a
		// NumberFormatException before the login call.
		int portUnique = Integer.parseInt(prop.getProperty("PortUniqueClient", true));
		ProxyAppServer.getInstance().login(username, password, false, stationNumber, portUnique, false, false, false,	false, true);
		//Set last User Logged on
		storeLastUser(username);
	}

	private PropertiesChecked getPropertyFile() throws IOException {
		PropertiesChecked prop = new PropertiesChecked(null);
		prop.load(new FileInputStream(ABSTSApplication.getFolders().getUserConfigFolder() + "absclient.properties"));
		return prop;
	}

	protected void storeLastUser(String username) {
		LastUserProperties.setUserName(username);
	}

	protected void storeLastDomainUser(String username) {
		LastUserProperties.setDomainUserName(username);
	}

	private void authenticateLDAP(String username, String password, LDAPSettings ldapSettings) throws Exception {
		String ldapLoginUsername = username;
		String fqDomainName = null;
		// For LDAP type 2, the bind name may need a directory lookup: if the RDN attribute is not
		// UID, the user's value of that attribute is looked up through a uid filter.
		if (ldapSettings.getLDAPType() == 2) {
			if (!("UID".equalsIgnoreCase(ldapSettings.getRdnAttribute()))) {
				ldapLoginUsername = new DomainUsersFactory().getDomainUsers().getObjectFromLDAP(ldapSettings.getDomain(),ldapSettings.getRdnAttribute(), "(&(objectclass=Person)(uid=" + escapeLdapFilterValue(username) + "))").toString();
			}
			fqDomainName = new DomainUsersFactory().getDomainUsers().getFqDomainName(ldapSettings.getDomain(), ldapLoginUsername).toString();
		}
		LdapContext ctx = new LDAPConnectionFactory().getLDAPConnection().authenticate(ldapSettings.getHostname()+":"+ldapSettings.getPortnumber(), ldapLoginUsername, password, ldapSettings.getRdnAttribute(), fqDomainName, ldapSettings.getDomain());
		// Only the first context is kept, so a later successful bind does not replace a stored
		// context.
		if (LDAPInfo.getInstance().getLdapContext() == null) LDAPInfo.getInstance().setLdapContext(ctx);
	}

	// Escapes the characters that are special in an LDAP search filter value (RFC 4515)
	private static String escapeLdapFilterValue(String value) {
		if (value == null)
			return null;
		StringBuilder sb = new StringBuilder();
		// A single pass over the input, so backslashes produced by escaping are never escaped
		// again; e.g. "a*(b" becomes "a\2a\28b".
		for (char c : value.toCharArray()) {
			switch (c) {
				case '\\':
					sb.append("\\5c");
					break;
				case '*':
					sb.append("\\2a");
					break;
				case '(':
					sb.append("\\28");
					break;
				case ')':
					sb.append("\\29");
					break;
				case '\0':
					sb.append("\\00");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}
}
