package obvatia.server;

import obvatia.bl.pwb.TouchScreenPage;

/**
 * Stand-in for the application server: a soil count page (application 2) as the server keeps it, for the customer it
 * names (0: every customer) and the consumption point it names (0: every one of the customer).
 */
public class SoilCountPage extends TouchScreenPage
{
  private static final long serialVersionUID = 1L;

  long customerID;
  long distributionPointID;

  /** Whether the page is a soil count page for the customer's consumption point. */
  static boolean isFor(TouchScreenPage page, long customerID, long distributionPointID)
  {
    if (page.getApplication() != 2)
      return false;
    if (!(page instanceof SoilCountPage))
      return true;
    SoilCountPage p = (SoilCountPage) page;
    return (p.customerID == 0 || p.customerID == customerID)
        && (p.distributionPointID == 0 || p.distributionPointID == distributionPointID);
  }
}
