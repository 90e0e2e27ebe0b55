/*
 * Builds the login screen for the stockroom shipping application and decides what happens once the
 * user has logged in. The post-login action first checks that the stockroom shipping module is
 * available and exits the program if it is not. If the workstation has a PLC address and a port
 * above zero, the action also asks the server whether a PLC config exists and then probes the PLC
 * socket. Only when these checks pass does it register screens 6 and 7, show screen 6 and start
 * the shutdown and license timers. A header above the screen shows the workstation's business
 * unit, plant department and workstation, each as its code and description.
 */
package obvatia.ts.stockroomshipping;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.UI.JABSOptionPane;
import obvatia.ts.UI.TSSettingsUI;
import obvatia.ts.newts.IScreenLoginNewTS;
import obvatia.ts.newts.ScreenLoginNewTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ScreenLoginStockroomShipping extends ScreenLoginNewTS implements IScreenLoginNewTS
{

  /**
   * Used for both the connect timeout and the read timeout, so a PLC that accepts the connection
   * but never sends a line can block the check for about ten seconds.
   */
  private static final int PLC_TIMEOUT_MS = 5000;

  private TSAppStockroomShipping parentFrame;

  public ScreenLoginStockroomShipping(DTODialogInfo dialogInfo, TSAppStockroomShipping parentFrame) throws Exception
  {
    super(dialogInfo, parentFrame);

    // Replaces the bundle used by the superclass; `northPanel` reads its label texts from `res`,
    // so this must run before the header is built.
    res = ABSResourceBundle.getBundle("StockroomShipping_Res");

    this.parentFrame = parentFrame;

    // The action runs after a successful login and carries out the module and PLC checks before
    // any work screen exists.
    setActionAfterLogin(new ScreenLoginStockroomShipping.MyAction());

    setNorthToolbar(northPanel());
  }

  @Override
  public void addAllScreens()
  {
    try
    {
      // Keys 6 and 7 are the indices `showScreen` uses. An exception is only shown in a dialog and
      // not rethrown, so the caller goes on to `showScreen(6)`.
      addScreen(new ScreenStockroomShipping(getDialogInfo(), parentFrame), 6);
      addScreen(new ScreenStockroomShippingDetails(getDialogInfo(), parentFrame), 7);
    }
    catch (Exception e)
    {
      ExceptionHandler.handleWithDialog(e, e.getMessage());
    }
  }

  private JPanel northPanel()
  {
    ABSGridBagPanel contentGrid = new ABSGridBagPanel(getDialogInfo());
    Workstation wk = ABSSettings.getWorkstationSettings();

    // Each header value is the code, a space, then the description, e.g. code "BU01" and
    // description "Main" give "BU01 Main".
    String businessUnitString = wk.getBusinessUnit().getCode() + " " + wk.getBusinessUnit().getDescription();
    String workstationString = wk.getCode() + " " + wk.getDescription();
    String plantDepartmentString = wk.getPlantDepartment().getCode() + " " + wk.getPlantDepartment().getDescription();

    JLabel lblBusinessUnit = new JLabel(res.getString("lblBusinessUnit"));
    lblBusinessUnit.setForeground(TSSettingsUI.LABEL_HEADER_COLOR);
    lblBusinessUnit.setFont(TSSettingsUI.LABEL_HEADER_FONT);
    JLabel lblBusinessUnitContent = new JLabel(businessUnitString);
    lblBusinessUnitContent.setForeground(TSSettingsUI.TEXT_HEADER_COLOR);
    lblBusinessUnitContent.setFont(TSSettingsUI.TEXT_HEADER_FONT);

    JLabel lblWorkstation = new JLabel(res.getString("lblWorkstation"));
    lblWorkstation.setForeground(TSSettingsUI.LABEL_HEADER_COLOR);
    lblWorkstation.setFont(TSSettingsUI.LABEL_HEADER_FONT);
    JLabel lblWorkstationContent = new JLabel(workstationString);
    lblWorkstationContent.setForeground(TSSettingsUI.TEXT_HEADER_COLOR);
    lblWorkstationContent.setFont(TSSettingsUI.TEXT_HEADER_FONT);

    JLabel lblPlantDepartment = new JLabel(res.getString("lblPlantDepartment"));
    lblPlantDepartment.setForeground(TSSettingsUI.LABEL_HEADER_COLOR);
    lblPlantDepartment.setFont(TSSettingsUI.LABEL_HEADER_FONT);
    JLabel lblPlantDepartmentContent = new JLabel(plantDepartmentString);
    lblPlantDepartmentContent.setForeground(TSSettingsUI.TEXT_HEADER_COLOR);
    lblPlantDepartmentContent.setFont(TSSettingsUI.TEXT_HEADER_FONT);

    // Rows 1 to 3 hold business unit, plant department and workstation. Each label sits in column
    // 1, and its value starts in column 2 and spans three columns. Only the last row has a bottom
    // inset of 5.
    int row = 1;
    contentGrid.addComponent(lblBusinessUnit, row, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 5));
    contentGrid.addComponent(lblBusinessUnitContent, row, 2, 3, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5));

    row++;
    contentGrid.addComponent(lblPlantDepartment, row, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 0, 5));
    contentGrid.addComponent(lblPlantDepartmentContent, row, 2, 3, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5));

    row++;
    contentGrid.addComponent(lblWorkstation, row, 1, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(5, 5, 5, 5));
    contentGrid.addComponent(lblWorkstationContent, row, 2, 3, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5));

    JPanel panel = new JPanel(new BorderLayout());
    // Placing the grid at WEST keeps it at its preferred width on the left instead of stretching
    // it across the toolbar.
    panel.add(contentGrid, BorderLayout.WEST);
    return panel;
  }

  public static boolean hasModuleStockroomShipping()
  {
    return ProxyAppServer.getInstance().hasModule(ABSModules.STOCKROOMSHIPPING);
  }

  private class MyAction extends AbstractAction
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // The client logs out of the server before exiting, so the session does not stay open on the
      // server.
      if (!hasModuleStockroomShipping())
      {
        JABSOptionPane.showConfirmDialog(getDialogInfo(), parentFrame,
                res.getString("msgNoModuleAvailable"), res.getString("msgError"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        ProxyAppServer.getInstance().logout();
        System.exit(0);
      }

      // If the PLC config is missing, `isPLCDefined` has already shown its own error, so the user
      // sees two dialogs. On any failure, no screens are added and no timers are started.
      if (!validateWorkstationSetup())
      {
        JABSOptionPane.showConfirmDialog(getDialogInfo(), parentFrame,
                res.getString("msgNoPLCAvailable"), res.getString("msgError"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Screens must be registered before `showScreen(6)` can find index 6.
      addAllScreens();
      showScreen(6);

      initializeTimerForServerShutdownCheck();
      startLicenseCheckTimer();

    }
  }

  /**
   * If the workstation has a PLC address and port, checks that the PLC
   * of the workstation is defined and that it answers on its socket.
   *
   * @return result true - if there are no errors; otherwise - false
   */
  private boolean validateWorkstationSetup()
  {
    // Starts as true, so a workstation with a null PLC address or a port of zero or less passes
    // without any PLC check.
    boolean result = true;

    //Check if the workstation has a defined PLC for setup
    if (ABSSettings.getWorkstationSettings().getPlcIPAddress() != null && ABSSettings.getWorkstationSettings().getPlcPortNumber() > 0)
    {
      result = isPLCDefined();
      if (result)
      {
        result = isPLCAvailable();
      }
    }
    return result;
  }

  private boolean isPLCDefined()
  {
    boolean hasPLCConfig = false;

    try
    {
      hasPLCConfig = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo())
              .existsPLCConfigForWorkstation(ABSSettings.getWorkstationSettings().getID());

      if (!hasPLCConfig)
      {
        JABSOptionPane.showConfirmDialog(getDialogInfo(), parentFrame,
                res.getString("msgNoPLCDefined"), res.getString("msgError"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
      }
    }
    catch (Exception ex)
    {
      // A server error is only logged and returns false, without the missing-config dialog; the
      // caller then shows its PLC-unavailable message.
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
    }

    return hasPLCConfig;
  }

  private boolean isPLCAvailable()
  {
    boolean plcAvailable = false;
    // Keep the code inside try-with-resources for auto-close socket connection
    try (Socket plcSocket = openPlcSocket(new InetSocketAddress(ABSSettings.getWorkstationSettings().getPlcIPAddress(),
            ABSSettings.getWorkstationSettings().getPlcPortNumber()));
      // try with resources for properly handle socket connection closing
      BufferedReader plcIN = new BufferedReader(new InputStreamReader(plcSocket.getInputStream(), StandardCharsets.UTF_8)))
    {
      // response from PLC socket expected to start with "statechange,"
      String inputStr = plcIN.readLine();
      // A null line at end of stream or a read timeout raises an exception, which the catch logs,
      // so the check returns false. A first line such as "ready" also gives false.
      if (inputStr.startsWith("statechange,"))
      {
        plcAvailable = true;
      }
    }
    catch (Exception ex)
    {
      // log
      ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
    }

    return plcAvailable;
  }

  private static Socket openPlcSocket(SocketAddress address) throws IOException
  {
    // The socket is created unconnected so that `connect` can take a timeout. If connecting or
    // setting the timeout fails, the socket is closed here, because the caller's
    // try-with-resources only covers a socket that was returned.
    Socket socket = new Socket();
    try
    {
      socket.connect(address, PLC_TIMEOUT_MS);
      socket.setSoTimeout(PLC_TIMEOUT_MS);
    }
    catch (IOException e)
    {
      socket.close();
      throw e;
    }
    return socket;
  }

}
