package obvatia.ldap;

import obvatia.bl.ldap.LDAPSettings;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/** Looks up domain users on the LDAP server of the session (LDAPInfo). */
public class DomainUsersFactory
{
  public DomainUsers getDomainUsers()
  {
    return new DomainUsers();
  }

  /** Searches the directory below the domain through the session's LDAP connection. */
  public static class DomainUsers
  {
    /** Throws LDAPException when the user is not in the domain. */
    public void verifyDomainUser(String username) throws LDAPException, NamingException
    {
      LDAPSettings settings = LDAPInfo.getInstance().getLdapSettings();
      String attribute = settings.getLDAPType() == 2 ? "uid" : "sAMAccountName";
      if (search(settings.getDomain(), "(" + attribute + "=" + escape(username) + ")") == null)
        throw new LDAPException("Domain user " + username + " not found");
    }

    /** The value of the attribute of the first object the filter finds. */
    public Object getObjectFromLDAP(String domain, String attribute, String filter)
        throws LDAPException, NamingException
    {
      SearchResult result = search(domain, filter);
      Attribute value = result == null ? null : result.getAttributes().get(attribute);
      if (value == null)
        throw new LDAPException("No " + attribute + " found for " + filter);
      return value.get();
    }

    /** The distinguished name of the user whose naming attribute (rdnAttribute of the settings) is username. */
    public Object getFqDomainName(String domain, String username) throws LDAPException, NamingException
    {
      String rdn = LDAPInfo.getInstance().getLdapSettings().getRdnAttribute();
      SearchResult result = search(domain, "(" + rdn + "=" + escape(username) + ")");
      if (result == null)
        throw new LDAPException("Domain user " + username + " not found");
      return result.getNameInNamespace();
    }

    private SearchResult search(String domain, String filter) throws LDAPException, NamingException
    {
      LdapContext ctx = LDAPInfo.getInstance().getLdapContext();
      if (ctx == null)
        throw new LDAPException("No connection to the LDAP server");
      SearchControls controls = new SearchControls();
      controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
      controls.setCountLimit(1);
      String base = domain.contains("=") ? domain : "dc=" + domain.replace(".", ",dc=");
      NamingEnumeration<SearchResult> results = ctx.search(base, filter, controls);
      try
      {
        return results.hasMore() ? results.next() : null;
      }
      finally
      {
        results.close();
      }
    }

    private static String escape(String value)
    {
      StringBuilder sb = new StringBuilder();
      for (char c : value.toCharArray())
      {
        if (c == '\\' || c == '*' || c == '(' || c == ')' || c == '\0')
          sb.append(String.format("\\%02x", (int) c));
        else
          sb.append(c);
      }
      return sb.toString();
    }
  }
}
