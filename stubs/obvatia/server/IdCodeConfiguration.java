package obvatia.server;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;

/**
 * Stand-in for the application server: the record of a unique ID code configuration, with the package type (1 packing
 * note, 3 container, 6 OR pack) that selection criteria on "packageType" compare.
 */
public class IdCodeConfiguration extends UniqueIdConfiguration
{
  private static final long serialVersionUID = 1L;

  private int packageType;

  public int getPackageType()
  {
    return packageType;
  }
}
