package obvatia.bl;

/**
 * Names of the licence modules the server is asked about with hasModule.
 */
public final class ABSModules
{
  public static final String CONTRACTMANAGEMENT = "CONTRACTMANAGEMENT";
  public static final String EDIFAKT = "EDIFAKT";
  public static final String KUA = "KUA";
  public static final String KUAADVANCED = "KUAADVANCED";
  public static final String CLEANROOMBATCHES = "CLEANROOMBATCHES";
  public static final String PWBREPAIR = "PWBREPAIR";
  public static final String CONTAINERREPAIR = "CONTAINERREPAIR";
  public static final String EDIPURCHASING = "EDIPURCHASING";
  public static final String INTERNALCALC = "INTERNALCALC";
  public static final String MASTERACCOUNTMANAGEMENT = "MASTERACCOUNTMANAGEMENT";
  public static final String PWBBASIS = "PWBBASIS";
  public static final String RESIDENTDELNOTE = "RESIDENTDELNOTE";
  public static final String SPECIALRESIDENTIALSCANS = "SPECIALRESIDENTIALSCANS";

  private ABSModules()
  {
  }
}
