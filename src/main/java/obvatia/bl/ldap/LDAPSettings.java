/*
 * Holds the LDAP connection settings, namely type, host name, port, domain, RDN attribute, user
 * name and password, plus a login type. Only the login type has a setter.
 */
package obvatia.bl.ldap;

import obvatia.bl.PersistentObject;

/** Settings of the LDAP server that authenticates domain users, and the login type. */
public class LDAPSettings extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int loginType;
  private int LDAPType;
  private String hostname;
  /**
   * Kept as an int with no range check here.
   */
  private int portnumber;
  private String domain;
  private String rdnAttribute;
  private String userName;
  private String password;

  public int getLoginType()
  {
    return loginType;
  }

  public void setLoginType(int loginType)
  {
    this.loginType = loginType;
  }

  public int getLDAPType()
  {
    return LDAPType;
  }

  public String getHostname()
  {
    return hostname;
  }

  public int getPortnumber()
  {
    return portnumber;
  }

  public String getDomain()
  {
    return domain;
  }

  public String getRdnAttribute()
  {
    return rdnAttribute;
  }

  public String getUserName()
  {
    return userName;
  }

  public String getPassword()
  {
    return password;
  }
}
