package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/** An activity of a business unit and the business unit that invoices it. */
public class BusinessUnitActivities extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private BusinessUnit businessUnit;
  private PlantDepartment activity;
  private BusinessUnit invoicedbyBussinesUnit;

  public BusinessUnit getBusinessUnit()
  {
    return businessUnit;
  }

  public PlantDepartment getActivity()
  {
    return activity;
  }

  public BusinessUnit getInvoicedbyBussinesUnit()
  {
    return invoicedbyBussinesUnit;
  }
}
