package obvatia.bl.plant;

import obvatia.exceptions.ServerArchipelException;

/** The application server's manager of plants and business units. */
public interface PlantMgr
{
  BusinessUnit getBusinessUnitInfo(long businessUnitID) throws ServerArchipelException;
}
