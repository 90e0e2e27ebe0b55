/*
 * Holds the LDAP settings and the open directory context that the domain-user lookups read, in one
 * lazily created shared instance; both stay null until they are set.
 */
package obvatia.ldap;

import obvatia.bl.ldap.LDAPSettings;

import javax.naming.ldap.LdapContext;

/** The LDAP settings and the open LDAP connection of the session. */
public class LDAPInfo
{
  private static LDAPInfo instance;

  private LDAPSettings ldapSettings;
  private LdapContext ldapContext;

  /**
   * Synchronized, so two threads calling this first at once cannot create two instances.
   */
  public static synchronized LDAPInfo getInstance()
  {
    if (instance == null)
      instance = new LDAPInfo();
    return instance;
  }

  public LDAPSettings getLdapSettings()
  {
    return ldapSettings;
  }

  public void setLdapSettings(LDAPSettings ldapSettings)
  {
    this.ldapSettings = ldapSettings;
  }

  public LdapContext getLdapContext()
  {
    return ldapContext;
  }

  public void setLdapContext(LdapContext ldapContext)
  {
    this.ldapContext = ldapContext;
  }
}
