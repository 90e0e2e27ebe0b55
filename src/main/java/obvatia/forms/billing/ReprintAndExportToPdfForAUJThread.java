package obvatia.forms.billing;

import java.sql.Date;
import java.util.ArrayList;

import obvatia.bl.applicationaccess.DTODialogInfo;

/** The reprint of statements of the AUJ client: printed and exported as the other clients' (its option is not used). */
public class ReprintAndExportToPdfForAUJThread extends PrintReportAndExportToPdfThread
{
  public ReprintAndExportToPdfForAUJThread(DTODialogInfo dialogInfo, ArrayList statements, int sortOn, boolean preview,
      Date printInvoiceDate, Date cutOffDate, Date statementDate, Date cutOffDateFinance, String dlgName,
      int optionForReprintForAUJ)
  {
    super(dialogInfo, statements, sortOn, preview, printInvoiceDate, cutOffDate, statementDate, cutOffDateFinance, 3, dlgName);
  }
}
