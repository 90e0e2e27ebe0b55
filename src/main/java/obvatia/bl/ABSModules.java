package obvatia.bl;

/**
 * Names of the licence modules the server is asked about with hasModule.
 */
public final class ABSModules
{
  public static final String AUJCUSTOM = "AUJCUSTOM";
  public static final String CLEANROOMBOXES = "CLEANROOMBOXES";
  public static final String EXCHANGECARTS = "EXCHANGECARTS";
  public static final String INVOICEPERACTIVITY = "INVOICEPERACTIVITY";
  public static final String CONTRACTMANAGEMENT = "CONTRACTMANAGEMENT";
  public static final String EMBROIDERYLETTERING = "EMBROIDERYLETTERING";
  public static final String EDIFAKT = "EDIFAKT";
  public static final String KUA = "KUA";
  public static final String KUAADVANCED = "KUAADVANCED";
  public static final String CLEANROOMBATCHES = "CLEANROOMBATCHES";
  public static final String PWBREPAIR = "PWBREPAIR";
  public static final String CONTAINERREPAIR = "CONTAINERREPAIR";
  public static final String EDIPURCHASING = "EDIPURCHASING";
  public static final String INTERNALCALC = "INTERNALCALC";
  public static final String ORS = "ORS";
  public static final String PWBBASIS = "PWBBASIS";
  public static final String ROUTEASSISTANTANDROID = "ROUTEASSISTANTANDROID";
  public static final String RESIDENTDELNOTE = "RESIDENTDELNOTE";
  public static final String SPECIALRESIDENTIALSCANS = "SPECIALRESIDENTIALSCANS";
  public static final String STOCKROOMSHIPPING = "STOCKROOMSHIPPING";
  public static final String TRADE = "TRADE";
  public static final String TSPACKING = "TSPACKING";
  public static final String UNFCUSTOM = "UNFCUSTOM";
  public static final String VERTEXTAX = "VERTEXTAX";
  public static final String BKLBASIS = "BKLBASIS";
  public static final String WISBASIS = "WISBASIS";
  public static final String MAG = "MAG";
  public static final String CENTRALSTOCK = "CENTRALSTOCK";
  public static final String RAS = "RAS";
  public static final String FAKT = "FAKT";
  public static final String LVMINTERNET = "LVMINTERNET";
  public static final String BKLINTERNET = "BKLINTERNET";
  public static final String ROUTEASSISTANT = "ROUTEASSISTANT";
  public static final String ROUTEASSISTANTEU = "ROUTEASSISTANTEU";
  public static final String ROUTEASSISTANTPDS = "ROUTEASSISTANTPDS";
  public static final String WASHROOM = "WASHROOM";
  public static final String INVOICESCRIPT = "INVOICESCRIPT";
  public static final String WEBPORTALBI = "WEBPORTALBI";

  private ABSModules()
  {
  }

  public static final String CONTAINERSHIPPINGSCAN = "CONTAINERSHIPPINGSCAN";
  public static final String MASTERACCOUNTMANAGEMENT = "MASTERACCOUNTMANAGEMENT";
  public static final String KNT = "KNT";
  public static final String PACKINGASSISTANT = "PACKINGASSISTANT";

  public static final String PACKINGASSISTANTANDROID = "PACKINGASSISTANTANDROID";
  public static final String SOILTODELIVERYNOTE = "SOILTODELIVERYNOTE";
}
