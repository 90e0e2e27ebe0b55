/*
 * Continuous soil-weighing screen. Each scanned container (scan-in field) waits for the next
 * weight event, which is sent to the server as that container's soil weight. Scanning a container
 * clears the weight and starts the scale's events. A weight event while a container waits calls
 * processContainerSoilWeighing; on success it raises the counter, reports the result and clears
 * the waiting container. setInitialMode resets the counter, and close stops the scale events and
 * the ports.
 */
package obvatia.ts.containerscan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRedisplayField;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.ScreenEntityFieldsTS;
import obvatia.ts.fields.WeightTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Continuous soil weighing: each scanned container (scanned in) takes the next weight the scale sends (or one typed
 * on the keypad) as its soil weight; the screen counts the containers weighed.
 */
public class ScreenContinuousWeighingScan extends ScreenEntityFieldsTS {

  private ABSResourceBundle res;
  private ContainerIDCodeTS tsContainer;
  private WeightTS tsWeight;
  private JABSRedisplayField txtWeighed;
  /**
   * This is the container waiting for a weight; while it is null, incoming weights are ignored.
   */
  private ContainerScanInfo container;
  /**
   * Counts the containers whose weight the server accepted since the last setInitialMode.
   */
  private int weighed;

  public ScreenContinuousWeighingScan(DTODialogInfo dialogInfo, TSAppContinuousSoilWeighing tsApp) {
    super(dialogInfo);
  }

  protected void initialize() {
    res = ABSResourceBundle.getBundle("TSAppContinuousSoilWeighing_Res");
    tsContainer = new ContainerIDCodeTS(getDialogInfo(), ContainerIDCodeTS.SCANFIELD_TYPE_INSCAN);
    tsContainer.setName(res.getString("lblContainer"));
    tsWeight = new WeightTS(getDialogInfo(), true);
    // A scale that cannot start is only logged, so the screen still builds.
    if (!tsWeight.isWeighingScaleAttached()) {
      try {
        tsWeight.initWeighingScale();
      } catch (Throwable ex) {
        ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
      }
    }
    addEntityField(tsContainer);
    addEntityField(tsWeight);
    txtWeighed = new JABSRedisplayField();
  }

  protected void jbInit() {
    ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
    tsContainer.display(1, panel, 2);
    tsWeight.display(2, panel, 1);
    panel.addComponent(new JLabel(res.getString("lblWeighed")), 3, 1);
    panel.addFilledComponent(txtWeighed, 3, 2, 2);
    panel.addFilledComponent(tsContainer.getMessageArea(), 4, 1, 4, 1, 1);
    panelKeypad = new JPanel();
    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
    add(panelKeypad, BorderLayout.EAST);
  }

  protected Box createToolBar() {
    ButtonTS btnQuit = new ButtonTS();
    btnQuit.setAction(new ActionTS(getDialogInfo(), "F9 " + res.getString("btnQuit"), KeyEvent.VK_F9,
        "/obvatia/ts/icons/Yes.gif") {
      public void actionPerformed(ActionEvent e) {
        shutDownApplication();
      }
    });
    Box box = Box.createHorizontalBox();
    box.add(Box.createHorizontalGlue());
    box.add(btnQuit);
    return box;
  }

  public void setInitialMode() {
    tsContainer.getIDCodeField().openComPorts();
    tsParent.setCOMPanel(tsContainer.getCOMDevicesPanel());
    // The waiting container and the counter are reset each time the screen enters its initial
    // mode.
    container = null;
    weighed = 0;
    txtWeighed.setText("0");
    tsContainer.clear();
    tsWeight.clearField();
    tsContainer.setFocused(true);
    setFocusedField(tsContainer);
  }

  public void close() {
    // The scale events started by container scans are stopped before the ports close.
    tsWeight.stopSendingEvents();
    tsContainer.closeComPorts();
    tsParent.removeCOMPanel(tsContainer.getCOMDevicesPanel());
  }

  /** A scanned container waits for the scale's next weight; a weight goes to the waiting container. */
  public void stateChanged(ChangeEvent e) {
    if (e.getSource() == tsContainer && tsContainer.getContainerScanInfo() != null) {
      container = tsContainer.getContainerScanInfo();
      // Clearing first keeps an earlier weight from being reused; a new scan replaces a container
      // that is still waiting.
      tsWeight.clearField();
      tsWeight.startSendingEvents();
    } else if (e.getSource() == tsWeight && container != null) {
      try {
        ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).processContainerSoilWeighing(
            container.getContainerID(), tsWeight.getGrossWeight());
      } catch (Exception ex) {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
        // On failure the container stays set and the counter is unchanged, so the next weight
        // event is applied to it again.
        return;
      }
      // Example: after three accepted weights the field shows 3; failed calls return before
      // reaching this line.
      weighed++;
      txtWeighed.setText(String.valueOf(weighed));
      tsContainer.getMessageArea().setText(MessageFormat.format(res.getString("msgContainerWeighed"),
          String.valueOf(container.getContainerID()), String.valueOf(tsWeight.getGrossWeight())));
      // With the container cleared, further weights are ignored until another container is
      // scanned.
      container = null;
      tsContainer.setFocused(true);
      setFocusedField(tsContainer);
    }
  }

  /** Ends the program (after the operator's confirmation). */
  public void shutDownApplication() {
    getTSParent().shutDown();
  }
}
