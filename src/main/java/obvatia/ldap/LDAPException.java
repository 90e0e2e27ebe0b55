package obvatia.ldap;

/** A domain user or LDAP object that cannot be found or reached. */
public class LDAPException extends Exception
{
  private static final long serialVersionUID = 1L;

  public LDAPException(String message)
  {
    super(message);
  }
}
