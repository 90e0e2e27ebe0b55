/*
 * Builds and runs a test statement report off the calling thread: the constructor stores the
 * dialog info, filter, layout ID, dialog name and preview flag, and run() hands them to
 * PrintStatementReport.printTestStatements, routing any exception to ExceptionHandler.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.DTOGenerateStatementsDlgFilter;
import obvatia.util.ExceptionHandler;

public class PrintTestStatementReportThread extends Thread {
    private boolean preview;
    private long layoutID;
    private String dlgName;
    private DTODialogInfo dialogInfo;
    private DTOGenerateStatementsDlgFilter  generateStatementsDlgFilterDTO;

    public PrintTestStatementReportThread(
            DTODialogInfo dialogInfo,
            DTOGenerateStatementsDlgFilter generateStatementsDlgFilterDTO,
            boolean preview, long layoutID,
            String dlgName) {
        // Set here because setDaemon must be called before start(); as a daemon, this thread will
        // not keep the JVM running on exit.
        setDaemon(true);
        this.dialogInfo = dialogInfo;
        this.generateStatementsDlgFilterDTO = generateStatementsDlgFilterDTO;
        this.preview = preview;
        this.layoutID = layoutID;
        this.dlgName = dlgName;
    }

    public void run() {
        try {
            // A preview flag of true selects PREVIEW, and false selects PRINT.
            int typeOfOperation = preview ? PrintStatementReport.PREVIEW : PrintStatementReport.PRINT;
            PrintStatementReport psr = new PrintStatementReport(dialogInfo, dlgName, typeOfOperation);
            psr.printTestStatements(generateStatementsDlgFilterDTO, layoutID);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
    }

}
