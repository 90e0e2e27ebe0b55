/*
 * Gathers the licence-module names as public string constants, one per module, and every value is
 * spelled exactly like its constant's name. Callers pass them where a module name is expected,
 * such as hasModule queries or the module element of LicenseModuleAvailable. That annotation
 * element accepts them because each one is a compile-time constant. The class holds no state and
 * offers no public constructor.
 */
package obvatia.bl;

/**
 * Names of the licence modules the server is asked about with hasModule.
 */
public final class ABSModules
{
  /**
   * Each initializer is a literal, so the Java compiler copies the text into every class that
   * reads the constant; after a value changes, those classes see the new text only once they are
   * recompiled.
   */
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
  public static final String CORRECTIONDELIVERYHISTORY = "CORRECTIONDELIVERYHISTORY";
  public static final String ORS = "ORS";
  public static final String ORSDEPOSIT = "ORSDEPOSIT";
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

  /**
   * Private and empty, so no instance can be made and the class is used only through its static
   * fields. The constants declared after it are just as public and static as those before it, so
   * their position in the file carries no meaning.
   */
  private ABSModules()
  {
  }

  /**
   * Every value equals its constant's name, and names are unique within the class, so no two
   * constants share a value. That is what lets them stand side by side as case labels of one
   * switch on a String; a new constant keeps this only if its value is new as well.
   */
  public static final String CONTAINERSHIPPINGSCAN = "CONTAINERSHIPPINGSCAN";
  public static final String MASTERACCOUNTMANAGEMENT = "MASTERACCOUNTMANAGEMENT";
  public static final String KNT = "KNT";
  public static final String PACKINGASSISTANT = "PACKINGASSISTANT";

  public static final String PACKINGASSISTANTANDROID = "PACKINGASSISTANTANDROID";
  public static final String SOILTODELIVERYNOTE = "SOILTODELIVERYNOTE";
  public static final String WEEKSTATISTICS = "WEEKSTATISTICS";
  public static final String TEAPPS = "TEAPPS";
  public static final String KLHCUSTOM = "KLHCUSTOM";
  public static final String EXTINVOICESTRALFORS = "EXTINVOICESTRALFORS";
  public static final String EXPORTTOCSV = "EXPORTTOCSV";
  public static final String EXPORTINVOICESSMG = "EXPORTINVOICESSMG";
  public static final String EXPORTINVOICESITELLA = "EXPORTINVOICESITELLA";
  public static final String DOWNPAYMENTS = "DOWNPAYMENTS";
  public static final String ROUTEOPTTCS = "ROUTEOPTTCS";
  public static final String UNDERUSE = "UNDERUSE";
  public static final String PRICERATIFICATION = "PRICERATIFICATION";
  public static final String BUDGETPROTECTION = "BUDGETPROTECTION";
  public static final String CHARGESPECIALSIZE = "CHARGESPECIALSIZE";
  public static final String ZIPSALESEMPLOYEE = "ZIPSALESEMPLOYEE";
  public static final String BATCHJOB = "BATCHJOB";
  public static final String CONTRACTMANAGEMENTBRAND = "CONTRACTMANAGEMENTBRAND";
  public static final String IMAGECARE = "IMAGECARE";
  public static final String BILLINGMETHOD6 = "BILLINGMETHOD6";
  public static final String BDE = "BDE";
  public static final String SPECIALCHARGECONTROL = "SPECIALCHARGECONTROL";
  public static final String FLEXFIELDS = "FLEXFIELDS";
  public static final String BILLASSURE = "BILLASSURE";
  /**
   * Changing a value changes the module asked about wherever the constant is read, while renaming
   * the constant alone leaves that text unchanged.
   */
  public static final String AUSCUSTOM = "AUSCUSTOM";
}
