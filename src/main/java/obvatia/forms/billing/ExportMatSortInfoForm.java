/*
 * Shows which routes and delivery date a material sort export will cover and, on OK, runs that
 * export on the server in a background thread. The constructor stores the optional table panel and
 * route list, then fills two read-only fields. With a single route, the route is reloaded from the
 * server for its number, description and driving date. With several routes, a shared resource text
 * is shown for the routes, and the date field shows either the common driving date or that same
 * text. actionOk starts MyThread, which opens a progress dialog fed by a CallbackThread and passes
 * the callback object and routes to the billing manager, then reselects the table row.
 * actionCancel tells the table panel the dialog closed.
 */
package obvatia.forms.billing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.RouteControl;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.forms.ABSSelectionDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;
import obvatia.util.ProcessCancelledException;

import java.awt.Frame;
import java.util.List;

import javax.swing.JLabel;

/**
 * Parameters for exporting material sort information of the selected routes
 * 
 */
public class ExportMatSortInfoForm extends ABSSelectionDialog
{
  private transient ABSResourceBundle res;
  private JABSRedisplayField txtSelectedRoutes;
  private JABSRedisplayField txtDeliveryDate;
  /**
   * May be null or empty; both fill methods then return early and leave their fields blank.
   */
  private List<RouteControl> routes;
  private JABSTablePanel tablePanel;
  private JGenerationProgress progressDlg;

  ////////////////////////////////////////////////////////////////////////////////

  public ExportMatSortInfoForm(DTODialogInfo dialogInfo, Frame f)
  {
    // With no table panel and no routes, both fields stay empty and OK and Cancel skip the table
    // panel steps.
    this(dialogInfo, f, null, null);
  }

  ////////////////////////////////////////////////////////////////////////////////

  /**
   * The given "tablePanel", if any, gets its last selection restored after the export
   * and is notified when the dialog is cancelled
   */
  public ExportMatSortInfoForm(DTODialogInfo dialogInfo, Frame f, JABSTablePanel tablePanel, List<RouteControl> routes)
  {
    super(dialogInfo, f);

    this.tablePanel = tablePanel;
    this.routes = routes;
    // res and both text fields are assigned only in initializeMainPanel, so that method must have
    // run before this line and the two fill calls.
    this.setTitle(res.getString("titleExportMatSortInfo"));
    this.fillRouteInformation();
    this.fillDeliveryDateInformation();
  }

  ////////////////////////////////////////////////////////////////////////////////

  public void fillRouteInformation()
  {
    if (routes == null || routes.isEmpty())
      return;

    if (routes.size() > 1)
      txtSelectedRoutes.setText(res.getString("txtSelectedRoutes_Text"));
    else
    {
      RouteControl rc = routes.get(0);

      try
      {
        // If the reload fails, the error is handled and rc stays the list entry, which the next
        // step then uses as is.
        rc = (RouteControl) ProxyAppServer.getInstance().getBillingMgr(this.getDialogInfo()).genericLoad(rc.getID(), RouteControl.class);
      }
      catch (Exception e)
      {
        ExceptionHandler.handle(e);
      }

      // The two-argument setText shows the route number together with its description.
      txtSelectedRoutes.setText(String.valueOf(rc.getRoute().getRouteNumber()), rc.getRoute().getDescription());
    }

  }

  ////////////////////////////////////////////////////////////////////////////////

  public void fillDeliveryDateInformation()
  {
    if (routes == null || routes.isEmpty())
      return;

    if (routes.size() > 1)
    {
      boolean multipleDates = false;
      RouteControl rc1 = null;
      // Each route except the last is compared with every route. The first pair whose driving
      // dates differ sets the shared text and ends both loops. For example, with dates D1, D1, D2,
      // the pair i=0, j=2 differs.
      for (int i = 0; i < routes.size() - 1; i++)
      {
        rc1 = routes.get(i);
        for (int j = 0; j < routes.size(); j++)
        {
          RouteControl rc2 = routes.get(j);
          if (ABSDateUtils.compareSQLDates(rc1.getDrivingDate(), rc2.getDrivingDate()) != 0)
          {
            txtDeliveryDate.setText(res.getString("txtSelectedRoutes_Text"));
            // Setting both indexes to the list size makes both loop conditions fail after the next
            // increments.
            j = i = routes.size(); //exit loop
            multipleDates = true;
          }
        }
      }

      // rc1 is non-null here, because a size above one runs the outer loop at least once. When no
      // dates differ, rc1 is the second-to-last route, whose date equals all the others.
      if (!multipleDates)
        txtDeliveryDate.setText(String.valueOf(rc1.getDrivingDate()));
    }
    else
    {
      RouteControl rc = routes.get(0);

      try
      {
        rc = (RouteControl) ProxyAppServer.getInstance().getBillingMgr(this.getDialogInfo()).genericLoad(rc.getID(), RouteControl.class);
      }
      catch (Exception e)
      {
        ExceptionHandler.handle(e);
      }

      txtDeliveryDate.setText(String.valueOf(rc.getDrivingDate()));
    }    
  }

  ////////////////////////////////////////////////////////////////////////////////

  public void initializeMainPanel() throws Exception
  {
    res = ABSResourceBundle.getBundle("ExportMatSortInfo_Res");

    //Screen layout
    JLabel lblSelectedRoutes = new JLabel();
    lblSelectedRoutes.setText(res.getString("lblSelectedRoutes_Text"));
    txtSelectedRoutes = new JABSRedisplayField();
    txtSelectedRoutes.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

    JLabel lblDeliveryDate = new JLabel();
    lblDeliveryDate.setText(res.getString("lblDeliveryDate_Text"));
    txtDeliveryDate = new JABSRedisplayField();
    txtDeliveryDate.setPreferredSize(ABSGridBagPanel.MEDIUM_3_FIELD);

    //Components layout
    mainPanel = new ABSGridBagPanel(getDialogInfo());
    mainPanel.addComponent(lblSelectedRoutes, 1, 1);
    mainPanel.addComponent(txtSelectedRoutes, 1, 2, 2, 1);
    mainPanel.addComponent(lblDeliveryDate, 2, 1);
    mainPanel.addComponent(txtDeliveryDate, 2, 2, 1, 1);
  }

  ////////////////////////////////////////////////////////////////////////////////

  public boolean actionOk()
  {
    try
    {
      // The export runs asynchronously, so the table steps below run right after the thread
      // starts, while the export may still be in progress.
      new MyThread(routes).start();
    }
    catch (Exception e)
    {
      ExceptionHandler.handle(e);
      return false;
    }

    //reload the parent table and select the former row again
    if (tablePanel != null)
    {
      // The row index is captured before the table is repopulated and then reselected by that
      // index, so the same position is selected, not necessarily the same route.
      int row = tablePanel.getTable().getSelectedRow();
      tablePanel.populateLastSelectionCriteria();
      tablePanel.getTable().setRowSelectionInterval(row, row);
    }

    return true;
  }

  ////////////////////////////////////////////////////////////////////////////////

  private class MyThread extends Thread
  {
    /**
     * Shadows the outer routes field and holds the list passed in by actionOk, which is that same
     * list.
     */
    List<RouteControl> routes;

    MyThread(List<RouteControl> routes)
    {
      this.routes = routes;
      
      //create the progress dialog and set parameters
      progressDlg = new JGenerationProgress(res.getString("titleProcess"), true, true);
      progressDlg.setSize(600, 300);
      progressDlg.setVisible(true);

      // The callback object is keyed by this thread's hash code, and the CallbackThread reads
      // server progress through it.
      CallbackObject callbackObj = new CallbackObject(String.valueOf(this.hashCode()));
      progressDlg.setCallbackObject(callbackObj);

      // this is new thread which reads streaming information from the server
      // and displays it on the screen
      CallbackThread callbackThread = new CallbackThread(progressDlg, callbackObj);
      callbackThread.start();
    }

        public void processFinished()
        {
        }

        public void processStarted()
        {
        }

        public void run()
        {
            try
            {
                ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).exportMatSortInfo(progressDlg.getCallbackObject(), routes);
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
                // Other failures close the progress dialog before the error dialog appears.
                progressDlg.dispose();
                ExceptionHandler.handleWithDialog(ex, res.getString("msgExportErr"));
            }
        }
  }

  ////////////////////////////////////////////////////////////////////////////////

  /**
   * On close of the dialog, notify the table panel that the dialog was closed
   */
  public void actionCancel()
  {
    // The dialog's own cancel handling runs first, then the table panel is told.
    super.actionCancel();

    if (tablePanel != null)
      tablePanel.dialogClosed();
  }
}
