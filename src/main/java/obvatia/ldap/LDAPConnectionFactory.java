package obvatia.ldap;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/** Opens connections to the LDAP server (JNDI). */
public class LDAPConnectionFactory
{
  public LDAPConnection getLDAPConnection()
  {
    return new LDAPConnection();
  }

  /** Binds to the LDAP server as a user. */
  public static class LDAPConnection
  {
    /**
     * Binds as the user to ldap://hostPort. The user is named by fqDomainName (a DN) when given, else
     * as rdnAttribute=user under domain when domain is a DN, else as user@domain (Active Directory).
     */
    public LdapContext authenticate(String hostPort, String user, String password, String rdnAttribute,
        String fqDomainName, String domain) throws NamingException
    {
      if (user == null || user.length() == 0 || password == null || password.length() == 0)
        throw new AuthenticationException("User name and password are required");
      String principal;
      if (fqDomainName != null)
        principal = fqDomainName;
      else if (domain.contains("="))
        principal = rdnAttribute + "=" + user + "," + domain;
      else if (user.contains("@") || user.contains("\\"))
        principal = user;
      else
        principal = user + "@" + domain;
      Hashtable<String, String> env = new Hashtable<String, String>();
      env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
      env.put(Context.PROVIDER_URL, "ldap://" + hostPort);
      env.put(Context.SECURITY_AUTHENTICATION, "simple");
      env.put(Context.SECURITY_PRINCIPAL, principal);
      env.put(Context.SECURITY_CREDENTIALS, password);
      return new InitialLdapContext(env, null);
    }
  }
}
