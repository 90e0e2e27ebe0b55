package obvatia.bl;

/**
 * Names of the licence modules the server is asked about with hasModule.
 */
public final class ABSModules
{
  public static final String INTERNALCALC = "INTERNALCALC";
  public static final String KNT = "KNT";
  public static final String PWBBASIS = "PWBBASIS";
  public static final String RESIDENTDELNOTE = "RESIDENTDELNOTE";
  public static final String ROUTEASSISTANT = "ROUTEASSISTANT";
  public static final String ROUTEASSISTANTANDROID = "ROUTEASSISTANTANDROID";
  public static final String ROUTEASSISTANTEU = "ROUTEASSISTANTEU";
  public static final String SOILTODELIVERYNOTE = "SOILTODELIVERYNOTE";
  public static final String SPECIALRESIDENTIALSCANS = "SPECIALRESIDENTIALSCANS";

  private ABSModules()
  {
  }
}
