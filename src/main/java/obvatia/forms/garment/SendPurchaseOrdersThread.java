/*
 * Sends a batch of purchase orders in the background, choosing for each order how it goes out from
 * its supplier's settings. The constructor reads server settings and the report-server port from
 * the client properties file, and sorts the orders into lists. It then shows a progress dialog and
 * starts a callback thread that feeds it. run() handles the lists in a fixed order: file and other
 * orders, then regular mail, then EDI, then e-mail, where each e-mailed order is first exported to
 * PDF on the report server. The progress bar has three units, and endProcess runs in the finally
 * block.
 */
package obvatia.forms.garment;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.ReportParam;
import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.forms.MainFrame;
import obvatia.newprintingengine.PrintingEngineManager;
import obvatia.newprintingengine.ReportEngineNew;
import obvatia.newprintingengine.ReportInvoiceInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;
import obvatia.util.ProcessCancelledException;

import java.io.FileInputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SendPurchaseOrdersThread extends Thread implements ABSProcessListener {
    ABSResourceBundle res = ABSResourceBundle.getBundle("PurchaseOrder_Res");
    private JGenerationProgress progressDlg = null;
    /**
     * Routing lists filled by the constructor; one order can sit in two of them, one chosen by the
     * send mode and one by the transfer mode.
     */
    private ArrayList<PurchaseOrderHeader> ordersByFile;
    private ArrayList<PurchaseOrderHeader> ordersByMail;
    private ArrayList<PurchaseOrderHeader> ordersByOther;
    /**
     * Created only when the EDI purchasing module is present; otherwise it stays null.
     */
    private ArrayList<PurchaseOrderHeader> ordersByEDI;
    private ArrayList<PurchaseOrderHeader> ordersByRegularMail;
    private String expPath = null;
    private boolean resend = false;
    /**
     * Default port, replaced by the value read from the properties file in the constructor.
     */
    private int rmiPortReportServer = 2004;
    private String pdfExportPath = null;
    private boolean hasModuleEDIPurchasing;
    private int poPrintLanguage;

    private DTODialogInfo dialogInfo;
    
    /**
     * Must be called with settings available: a blank PDFEXPORTPATH setting aborts construction
     * with a RuntimeException before any list or dialog is created.
     */
    SendPurchaseOrdersThread(DTODialogInfo dialogInfo, ArrayList<PurchaseOrderHeader> orders, boolean resend) throws Exception {
        this.dialogInfo = dialogInfo;
        
        // As a daemon, this thread does not keep the JVM running on its own.
        this.setDaemon(true);

        this.resend = resend;

        // Must run before the EDI list is created, because hasModuleEDIPurchasing decides whether
        // ordersByEDI exists at all.
        initializeSystemSettingsAndModules();
        
        // Load NSReportServerRMIPort from absclient.properties
        Properties prop = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(MainFrame.getPropertyFileName());
            prop.load(fis);
        } catch (Exception ex) {
            throw new RuntimeException("Cannot Load absclient.properties.", ex);
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                ExceptionHandler.handleWithLogOnly(e, "");
            }

        }

        try {
            // A missing key falls back to "2004"; a non-numeric value such as "abc" fails to parse
            // and is rethrown as a RuntimeException.
            rmiPortReportServer = Integer.parseInt(prop.getProperty("NSReportServerRMIPort", prop.getProperty("NSReportServerRMIPort", "2004")));
        } catch (Exception ex) {
            throw new RuntimeException("Cannot Read NSReportServerRMIPort.", ex);
        }
        if (pdfExportPath == null || pdfExportPath.trim().length() == 0) {
            throw new RuntimeException("PDFEXPORTPATH not found");
        }
        this.ordersByFile = new ArrayList<PurchaseOrderHeader>();
        this.ordersByMail = new ArrayList<PurchaseOrderHeader>();
        this.ordersByOther = new ArrayList<PurchaseOrderHeader>();
        this.ordersByRegularMail = new ArrayList<PurchaseOrderHeader>();
        if (hasModuleEDIPurchasing) {
        	this.ordersByEDI = new ArrayList<PurchaseOrderHeader>();
        }

        // Null orders and orders without a supplier are skipped. Send mode 0 goes to regular mail
        // and 2 to e-mail; any other value adds nothing here. Independently, transfer mode 1 goes
        // to file, 2 goes to EDI when the module exists, and everything else goes to other.
        // Example: send mode 2 with transfer mode 0 lands in both ordersByMail and ordersByOther.
        for (PurchaseOrderHeader po : orders) {
            if (po != null && po.getSupplier() != null) {
                if (po.getSupplier().getSendPurchaseOrder() == 0) {
                    ordersByRegularMail.add(po);
                } else if (po.getSupplier().getSendPurchaseOrder() == 2) {
                    this.ordersByMail.add(po);
                }
                if (po.getSupplier().getElectronicDataTransfer() == 1) {
                    this.ordersByFile.add(po);
                } else {
                	if (hasModuleEDIPurchasing && po.getSupplier().getElectronicDataTransfer() == 2) {
                		this.ordersByEDI.add(po);
                	} else {
                        this.ordersByOther.add(po);
                	}
                }
            }
        }

        // The dialog is shown during construction, before the thread is started. It is registered
        // with this object as its process listener.
        progressDlg = new JGenerationProgress(res.getString("Send_Purchase_Orders"), true, true);
        progressDlg.setSize(600, 300);
        progressDlg.addABSProcessListener(this);
        progressDlg.setVisible(true);

        // The callback object is keyed by this thread's hash code; the callback thread uses it to
        // pass server-side progress to the dialog.
        CallbackObject callbackObj = new CallbackObject(Integer.toString(this.hashCode()));
        progressDlg.setCallbackObject(callbackObj);
        CallbackThread callbackThread = new CallbackThread(progressDlg, callbackObj);
        callbackThread.start();

    }

	private void initializeSystemSettingsAndModules() {
		expPath = ProxyAppServer.getInstance().getStringSettingValue("EXPDIRPURCHASEORDER");
		pdfExportPath = ProxyAppServer.getInstance().getStringSettingValue("PDFEXPORTPATH");
		poPrintLanguage = ProxyAppServer.getInstance().getIntegerSettingValue("POPRINTLANGUAGE");
		hasModuleEDIPurchasing = ProxyAppServer.getInstance().hasModule(ABSModules.EDIPURCHASING);
	}

    @Override
    public void run() {
        try {
        	progressDlg.startProcess();
            progressDlg.setNoOfUnitsBar(3);
            // Orders in the other list are merged into the file list, so a single server call
            // sends both groups.
            if (!this.ordersByFile.isEmpty() || !this.ordersByOther.isEmpty()) {
                this.ordersByFile.addAll(ordersByOther);
                ProxyAppServer.getInstance().getGarmentMgr(dialogInfo).sendPurchaseOrdersByFile(progressDlg.getCallbackObject(), this.ordersByFile, this.resend, this.expPath);
            }
            if (!ordersByRegularMail.isEmpty()) {
                // Regular-mail orders only have their header status updated on the server; nothing
                // is transmitted for them here.
                ProxyAppServer.getInstance().getGarmentMgr(dialogInfo).updatePurchaseOrdersHeaderStatus(progressDlg.getCallbackObject(), this.ordersByRegularMail, this.resend);
            }
            progressDlg.incrementBar();
            
        	// The module check must come first, because ordersByEDI is null when the module is
        	// absent.
        	if (hasModuleEDIPurchasing && !this.ordersByEDI.isEmpty()) {
                ProxyAppServer.getInstance().getGarmentMgr(dialogInfo).updateEDIPurchasingOrderHeaderAndLines(
                        this.ordersByEDI,
                        this.resend
                );
            }
            
            if (!this.ordersByMail.isEmpty()) {
                progressDlg.setNoOfSubunitsBar(ordersByMail.size());
                String msg = "Prepare orders to e-mail..";
                progressDlg.setMessage(msg);
                for (PurchaseOrderHeader po : this.ordersByMail) {
                	// Checked before each export, so a cancel stops the remaining PDF exports.
                	if(progressDlg.isProcessCancelled()) {
                        break;
                	}
                    exportPurchaseOrder(po);
                    progressDlg.incrementSubUnitsBar();
                }
            }
            progressDlg.incrementBar();

            if (!this.ordersByMail.isEmpty()) {
                // The server mails the orders using the PDFs that exportPurchaseOrder placed under
                // pdfExportPath.
                ProxyAppServer.getInstance().getGarmentMgr(dialogInfo).sendPurchaseOrdersByMail(progressDlg.getCallbackObject(), this.ordersByMail, this.resend, this.pdfExportPath);

            }
            progressDlg.incrementBar();
        } catch (ProcessCancelledException e) {
        	// nothing to do, the finally block ends the process
        } catch (Exception ex) {
            // The progress dialog is closed before the error dialog is shown.
            progressDlg.dispose();
            ExceptionHandler.handleWithDialog(ex, res.getString("Failed_to_send"));
        } finally {
        	progressDlg.endProcess();
        }
    }

    @Override
    public void processStarted() {
    }

    @Override
    public void processFinished() {
    }

    /**
     * Builds the purchase order report for one order and exports it as a PDF on the report server.
     * The order ID is registered on the server to obtain a report run ID, which the report
     * receives as a parameter. Any failure is caught, reported as an error line in the progress
     * dialog and handled, so the e-mail loop continues with the next order.
     */
    private void exportPurchaseOrder(PurchaseOrderHeader po) {
        try {
            List<ReportParam> parameters = new ArrayList<>();
            parameters.add(new ReportParam(po.getID()));
            ReportEngineNew ren = new ReportEngineNew("PurchaseOrder.rpt");
            // The language code depends on the configured print-language setting and the supplier
            // number.
            ren.setParameter("{?PARAM_LANGUAGECODE}", PrintPurchaseOrders.getLanguageCodeForPrintExternalUse(dialogInfo, poPrintLanguage, po.getSupplier().getSupplierNumber()));
            ren.setParameter("{?PARAM_SHOW_WORKORDER}", "false");
            ren.setParameter("{?PARAM_NUMBER}", String.valueOf(po.getPurchaseOrderNumber()));
            ren.setParameter("{?PARAM_SUPPLIER}", String.valueOf(po.getSupplier().getSupplierNumber()));
            long reportRunID = ProxyAppServer.getInstance().getApplicationAccessMgr(dialogInfo).createReportParams(parameters);
            ren.setParameter("{?PARAM_REPORT_RUN_ID}", String.valueOf(reportRunID));
            // The EMAILPDFPREFIX setting is read again for every exported order.
            ren.setInvoiceInfo(new ReportInvoiceInfo(po.getPurchaseOrderNumber(),
                    4,
                    po.getSupplier().getSupplierNumber(),
                    ProxyAppServer.getInstance().getIntegerSettingValue("EMAILPDFPREFIX"),
                    0L));
            ren.setPdfExportPath(pdfExportPath);


            // The port is set and the connection opened on every export, not once per run.
            PrintingEngineManager.getInstance().setReportServerRMIport(rmiPortReportServer);
            PrintingEngineManager.getInstance().connectReportServer();
            PrintingEngineManager.getInstance().exportReportOnServer(ren, ABSSettings.getWorkstationSettings().getDescription(), false);

            String pattern = res.getString("msgPOExported");
            MessageFormat messageForm = new MessageFormat("");
            messageForm.applyPattern(pattern);
            // The order number is substituted as the first argument of the resource pattern.
            String messagePOExported = messageForm.format(new String[] {String.valueOf(po.getPurchaseOrderNumber())});


            progressDlg.setMessage(messagePOExported);

        } catch (Exception e) {
            progressDlg.setErrorMessage(res.getString("msgPONotExported") + " " + po.getPurchaseOrderNumber());
            ExceptionHandler.handle(e);
        }
    }

}
