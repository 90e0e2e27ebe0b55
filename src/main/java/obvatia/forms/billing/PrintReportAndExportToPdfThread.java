/*
 * Daemon thread that handles a batch of statements. With preview set, it only runs a statement
 * preview. Otherwise it shows a progress window, prints and exports the statements through
 * PrintStatementReport, and ends the progress afterwards.
 */
package obvatia.forms.billing;

import java.sql.Date;
import java.util.ArrayList;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.util.ABSResourceBundle;
import obvatia.util.JGenerationProgress;

/** Prints the statements (a preview first if asked) and exports those sent by e-mail as PDF. */
public class PrintReportAndExportToPdfThread extends Thread
{
  private final DTODialogInfo dialogInfo;
  private final ArrayList statements;
  private final int sortOn;
  private final boolean preview;
  private final String dlgName;

  public PrintReportAndExportToPdfThread(DTODialogInfo dialogInfo, ArrayList statements, int sortOn, boolean preview,
      Date printInvoiceDate, Date cutOffDate, Date statementDate, Date cutOffDateFinance, int action, String dlgName)
  {
    // As a daemon, the thread does not keep the JVM alive on its own.
    setDaemon(true);
    this.dialogInfo = dialogInfo;
    this.statements = statements;
    this.sortOn = sortOn;
    this.preview = preview;
    this.dlgName = dlgName;
  }

  @Override
  public void run()
  {
    // The preview path returns before any progress window is created.
    if (preview)
    {
      new PrintStatementReport(dialogInfo, dlgName, PrintStatementReport.PREVIEW).printStatements(statements, sortOn);
      return;
    }
    JGenerationProgress progress = new JGenerationProgress(
        ABSResourceBundle.getBundle("GenerateStatements_Res").getString("titlePrint_Statements"), true, true);
    progress.setSize(600, 300);
    progress.setVisible(true);
    // The progress window is handed to the print call, and endProcess is reached only once that
    // call returns normally.
    new PrintStatementReport(dialogInfo, dlgName, PrintStatementReport.PRINT).printAndExportStatementsToPDF(statements,
        sortOn, null, 0, progress);
    progress.endProcess();
  }
}
