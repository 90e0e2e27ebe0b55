/*
 * Collects a from/to date range in a selection dialog and starts a server-side export of the
 * invoices in that range on a background thread. initializeMainPanel loads the resource bundle and
 * builds two required date fields. actionOk checks that both dates are set and in order, then
 * starts MyThread. MyThread's constructor opens a progress dialog and a CallbackThread that
 * listens on a CallbackObject, and run passes that object and both dates, as long values, to the
 * billing manager.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.forms.ABSSelectionDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;
import obvatia.util.ProcessCancelledException;

import java.awt.Frame;
import java.rmi.RemoteException;
import java.sql.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Exports invoices of a date range to Rotaform
 * 
 */
public class ExportInvoicesToRotaformForm extends ABSSelectionDialog
{

  /**
   * Static, so every MyThread created by any instance of this form overwrites it, and run reads
   * the progress dialog back through this shared field.
   */
  private static JGenerationProgress progressDlg;
  transient ABSResourceBundle res;
  private JABSDateField dfFromDate;
  private JABSDateField dfToDate;

  public ExportInvoicesToRotaformForm(DTODialogInfo dialogInfo, Frame f) throws Exception {
    super(dialogInfo, f);
    // res is assigned only in initializeMainPanel, so that method must already have run by this
    // point or this line fails with a NullPointerException.
    this.setTitle(res.getString("titleExportInvoicesToRotaform"));
  }

  private void fillDefaults()
  {
  }

  public void initializeMainPanel() throws Exception
  {
    res = ABSResourceBundle.getBundle("ExportInvoicesToRotaformForm_Res");
    //Screen layout
    JLabel lblFromDate = new JLabel();
    lblFromDate.setText(res.getString("lblFromDate_Text"));
    dfFromDate = new JABSDateField();
    dfFromDate.setNotNull(true);
    dfFromDate.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
    lblFromDate.setLabelFor(dfFromDate);

    JLabel lblToDate = new JLabel();
    lblToDate.setText(res.getString("lblTo"));
    dfToDate = new JABSDateField();
    dfToDate.setNotNull(true);
    dfToDate.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
    lblToDate.setLabelFor(dfToDate);

    //Components layout
    mainPanel = new ABSGridBagPanel(getDialogInfo());
    mainPanel.addComponent(lblFromDate, 1, 1);
    mainPanel.addComponent(dfFromDate, 1, 2,3,1);
    mainPanel.addComponent(lblToDate, 1, 5);
    mainPanel.addComponent(dfToDate,1,6,3,1);
    fillDefaults();
  }

  public boolean actionOk()
  {
    // A missing start date is reported and false is returned before the end date is checked.
    if (dfFromDate.getDate() == null)
    {
        JOptionPane.showMessageDialog(this, res.getString("msgMinDate"),
                                      res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        return false;
    }
    if (dfToDate.getDate() == null)
    {
        JOptionPane.showMessageDialog(this, res.getString("msgMaxDate"),
                                      res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        return false;
    }
    Date minDate = (Date) dfFromDate.getSQLDate();
    Date maxDate = (Date) dfToDate.getSQLDate();

    // Only a start after the end is rejected, so equal dates give a valid one-day range; for
    // example, from 10th to 9th fails and 10th to 10th passes.
    if (minDate.compareTo(maxDate) > 0)
    {
        JOptionPane.showMessageDialog(this, res.getString("msgMaxDate1"),
                                      res.getString("msgError"), JOptionPane.ERROR_MESSAGE);
        return false;
    }

    try
    {
      // The MyThread constructor runs on the calling thread, so the progress dialog and callback
      // reader are started before the export thread starts, and a RemoteException from it is
      // caught below.
      new MyThread(minDate, maxDate).start();
    }
    catch (Exception e)
    {
      ExceptionHandler.handle(e);
      return false;
    }
    // True is returned as soon as the thread starts, not when the export finishes.
    return true;
  }

  private class  MyThread extends Thread implements ABSProcessListener
  {
        Date minDate;
        Date maxDate;

        MyThread(Date minDate, Date maxDate) throws RemoteException
        {
            // As a daemon, this thread does not keep the JVM running if the export is still in
            // progress at exit.
            setDaemon(true);
            this.minDate = minDate;
            this.maxDate = maxDate;

            //create the progress dialog and set parameters
            progressDlg = new JGenerationProgress(res.getString("titleExportInvoicesToRotaform"), true, true);
            progressDlg.setSize(600, 300);
            progressDlg.setVisible(true);
            //add ABSProcessListener to control manual stoppage of the process
            progressDlg.addABSProcessListener(this);

            // The callback object is keyed by this thread's hash code as a string.
            CallbackObject callbackObj = new CallbackObject( String.valueOf(this.hashCode()) );
            progressDlg.setCallbackObject( callbackObj );

            // this is new thread which reads streaming information from the server
            // and displays it on the screen
            CallbackThread callbackThread = new CallbackThread( progressDlg, callbackObj );
            callbackThread.start();
        }

        public void processFinished() {
        }

        public void processStarted() {
        }

        public void run()
        {
            try
            {
                // The callback object is read back from the shared progress dialog, which the
                // constructor filled just before.
                ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).exportInvoicesToRotaform(progressDlg.getCallbackObject(),
                  ABSDateUtils.fromDateToLong(minDate),
                  ABSDateUtils.fromDateToLong(maxDate));
            }
            catch (ProcessCancelledException pce)
            {
              // On cancellation the progress dialog ends its process, and if that throws, it is
              // disposed instead.
              try
              {
                    progressDlg.endProcess();
              }
              catch (Exception e)
              {
                    progressDlg.dispose();                            
              }
            }
            catch (Exception ex)
            {
                // Any other failure closes the progress dialog first, then shows the error with
                // the export error text.
                progressDlg.dispose();
                ExceptionHandler.handleWithDialog(ex, res.getString("msgErrExport"));
            }
        }
  }
}
