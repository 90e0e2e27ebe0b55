package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.exceptions.ServerArchipelException;

/** The report parameter of a statement: the statement and the aging method its amounts are aged by. */
public final class ARAgingReportParamCalculator
{
  private ARAgingReportParamCalculator()
  {
  }

  public static ReportParam getReportParamBasedOn(DTODialogInfo dialogInfo, InvoiceHeader ih, int arAgingMethod)
      throws ServerArchipelException
  {
    ReportParam rp = new ReportParam(ih == null ? -1 : ih.getID());
    rp.setNumber2Value(arAgingMethod);
    return rp;
  }
}
