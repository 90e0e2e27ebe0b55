/*
 * Daemon thread that writes one line per statement number to a UTF-8 text file. It fetches each
 * statement's debtor and amount from the billing manager, in the list's order.
 */
package obvatia.forms.billing;

import java.io.File;
import java.io.PrintWriter;
import java.sql.Date;
import java.util.List;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;

/** Writes the statements (number;debtor number;amount) to Statements_<first number>.txt in the folder of the setting PDFEXPORTPATH. */
public class PrintStatementsToASCIIFileThread extends Thread
{
  private final DTODialogInfo dialogInfo;
  private final List<Long> statementNumbers;

  public PrintStatementsToASCIIFileThread(DTODialogInfo dialogInfo, List<Long> statementNumbers, int sortOn, Date printInvoiceDate)
  {
    setDaemon(true);
    this.dialogInfo = dialogInfo;
    this.statementNumbers = statementNumbers;
  }

  @Override
  public void run()
  {
    // The file name uses the list's first number, so the list must hold at least one element.
    File file = new File(ProxyAppServer.getInstance().getStringSettingValue("PDFEXPORTPATH"),
        "Statements_" + statementNumbers.get(0) + ".txt");
    // try-with-resources closes the writer even when a lookup fails. Lines written before the
    // failure stay in the file, and the error goes to the exception handler.
    try (PrintWriter out = new PrintWriter(file, "UTF-8"))
    {
      for (Long number : statementNumbers)
      {
        InvoiceHeader ih = ProxyAppServer.getInstance().getBillingMgr(dialogInfo).getStatementInfoForExport(number);
        // For example, statement 5001 of debtor 230 with amount 75.5 gives the line
        // "5001;230;75.5".
        out.println(number + ";" + ih.getDebtor().getNumber() + ";" + ih.getAmount());
      }
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
