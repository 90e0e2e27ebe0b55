/*
 * Container shipping screen. Scanning a container stores it and enables the packing-note field;
 * each packing note scanned after that is added to the table once. Scanning the weight barcode
 * asks the scale for a weight. The weight event calls shipContainer, which recomputes the
 * deviation from the table's calculated weight, asks for approval when the deviation is over the
 * setting, sends the shipment to the delivery manager and clears the screen. updateButtons keeps
 * fields and actions enabled according to the container, the notes and the table selection.
 */
package obvatia.ts.containerscan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.ContainerScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSRealRedisplayField;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.ScreenEntityFieldsTS;
import obvatia.ts.fields.WeightTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

/**
 * Container shipping scan: scan a container, then the packing notes shipped in it (the packing-note table), weigh it
 * (scale via the weight barcode, or keypad); a weight deviating from the calculated weight by more than the setting
 * CONTAINERWEIGHTDEVIATION (percent) is approved by a user; then the container is shipped.
 */
public class ScreenContainerScan extends ScreenEntityFieldsTS {

  private ABSResourceBundle res;
  private ContainerIDCodeTS tsContainer;
  private PackingNoteIDCodeTS tsPackingNote;
  private WeightTS tsWeight;
  private PakingNoteTable packingNoteTable;
  private JABSRealRedisplayField txtDeviation;
  private ActionTS actionDeliveryNote;
  /**
   * The packing notes belong to this container; a container scan sets it, clearScreen nulls it,
   * and while it is set the packing-note field is enabled.
   */
  private ContainerScanInfo container;

  public ScreenContainerScan(DTODialogInfo dialogInfo, TSAppContainerShippingScan tsApp) {
    super(dialogInfo);
  }

  protected void initialize() {
    res = ABSResourceBundle.getBundle("TSAppContainerShippingScan_Res");
    tsContainer = new ContainerIDCodeTS(getDialogInfo(), ContainerIDCodeTS.SCANFIELD_TYPE_OUTSCAN);
    tsContainer.setName(res.getString("lblContainer"));
    tsPackingNote = new PackingNoteIDCodeTS(getDialogInfo());
    tsPackingNote.setName(res.getString("lblPackingNote"));
    tsPackingNote.setMessageArea(tsContainer.getMessageArea());
    tsWeight = new WeightTS(getDialogInfo(), true);
    // A scale that fails to start is only logged, so the screen still builds.
    if (!tsWeight.isWeighingScaleAttached()) {
      try {
        tsWeight.initWeighingScale();
      } catch (Throwable ex) {
        ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
      }
    }
    addEntityField(tsContainer);
    addEntityField(tsPackingNote);
    addEntityField(tsWeight);
    packingNoteTable = new PakingNoteTable(getDialogInfo(), this);
    // The calculated-weight field is created here and stored in the table; jbInit reads it back
    // from the table to lay it out.
    packingNoteTable.setTxtCalculatedWeight(new JABSRealRedisplayField());
    txtDeviation = new JABSRealRedisplayField();
    // The deviation is a percentage shown with one decimal.
    txtDeviation.setFractionDigits(1);
  }

  protected void jbInit() {
    ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
    tsContainer.display(1, panel, 2);
    tsPackingNote.display(2, panel, 2);
    panel.addFilledComponent(packingNoteTable, 3, 1, 5, 1, 1);
    panel.addComponent(new JLabel(res.getString("lblCalculatedWeight")), 4, 1);
    panel.addFilledComponent(packingNoteTable.getTxtCalculatedWeight(), 4, 2, 2);
    panel.addComponent(new JLabel(res.getString("lblDeviation")), 4, 4);
    panel.addFilledComponent(txtDeviation, 4, 5, 2);
    tsWeight.display(5, panel, 1);
    panel.addFilledComponent(tsContainer.getMessageArea(), 6, 1, 5, 1, 1);
    // panelKeypad is an inherited field; it is assigned here and placed at the east edge.
    panelKeypad = new JPanel();
    setLayout(new BorderLayout());
    add(panel, BorderLayout.CENTER);
    add(panelKeypad, BorderLayout.EAST);
  }

  protected Box createToolBar() {
    actionDeliveryNote = new ActionTS(getDialogInfo(), "F5 " + res.getString("deliveryNote"), KeyEvent.VK_F5,
        "/obvatia/ts/icons/find.gif") {
      public void actionPerformed(ActionEvent e) {
        packingNoteTable.openDialogFromSelectedRow();
      }
    };
    ActionTS actionClear = new ActionTS(getDialogInfo(), "F6 " + res.getString("btnClear"), KeyEvent.VK_F6,
        "/obvatia/ts/icons/Cancel.gif") {
      public void actionPerformed(ActionEvent e) {
        clearScreen();
      }
    };
    ActionTS actionQuit = new ActionTS(getDialogInfo(), "F9 " + res.getString("btnQuit"), KeyEvent.VK_F9,
        "/obvatia/ts/icons/Yes.gif") {
      public void actionPerformed(ActionEvent e) {
        getTSParent().shutDown();
      }
    };
    JPanel panel = new JPanel(new GridLayout(1, 4, 2, 1));
    // The buttons appear in the order remove, delivery note, clear, quit, filling the four cells
    // of the grid.
    for (ActionTS action : new ActionTS[] { packingNoteTable.getRemoveAction(), actionDeliveryNote, actionClear,
        actionQuit }) {
      ButtonTS button = new ButtonTS();
      button.setAction(action);
      panel.add(button);
    }
    Box box = Box.createHorizontalBox();
    box.add(panel);
    return box;
  }

  public void setInitialMode() {
    // Both scan fields open their COM ports, but only the container field's device panel is handed
    // to the parent.
    tsContainer.getIDCodeField().openComPorts();
    tsPackingNote.getIDCodeField().openComPorts();
    tsParent.setCOMPanel(tsContainer.getCOMDevicesPanel());
    clearScreen();
  }

  public void close() {
    tsContainer.closeComPorts();
    tsPackingNote.closeComPorts();
    tsParent.removeCOMPanel(tsContainer.getCOMDevicesPanel());
    packingNoteTable.clearTable();
  }

  /** A scanned container or packing note (reported once by the field and once by the keypad), or a weight. */
  public void stateChanged(ChangeEvent e) {
    // Only a container event with scan info counts; it replaces any earlier container without
    // clearing the notes table.
    if (e.getSource() == tsContainer && tsContainer.getContainerScanInfo() != null) {
      container = tsContainer.getContainerScanInfo();
      updateButtons();
      putFocusBackOnPackingNote();
    } else if (e.getSource() == tsPackingNote && tsPackingNote.getPackingNote() != null
        && !packingNoteTable.getPackingNotes().contains(tsPackingNote.getPackingNote())) {
      packingNoteTable.addPackingNote(tsPackingNote.getPackingNote());
    } else if (e.getSource() == tsWeight) {
      shipContainer();
    }
    // Buttons are refreshed after every event, including one that matched no branch.
    updateButtons();
  }

  /** The weight barcode was scanned: the scale is asked for the weight, which then ships the container. */
  public void processAfterBARCODEWEIGHT() {
    tsPackingNote.clear();
    tsPackingNote.getIDCodeField().setEditable(true);
    // With no packing notes no weight is requested, so shipping cannot start from an empty table.
    if (!packingNoteTable.getPackingNotes().isEmpty()) {
      tsWeight.startSendingEvents();
      tsWeight.sendInitStringWScale();
    }
  }

  /** Ships the container with its packing notes at the weight, after approval of a deviation. */
  private void shipContainer() {
    // The deviation is recomputed before the checks, so the display reflects the new weight even
    // when shipping is refused.
    updateDeviation();
    if (getContainerScanInfo() == null || packingNoteTable.getPackingNotes().isEmpty()) {
      tsContainer.getMessageArea().setText(res.getString("msgScanContainerAndNotes"));
      return;
    }
    // Long.MIN_VALUE is what the server receives when no approval was needed.
    long approvedBy = Long.MIN_VALUE;
    // Example: a calculated weight of 200 and a weight of 214 give a deviation of 7; with the
    // setting at 5, approval is required. A deviation of exactly 5 would pass, since the test is
    // strictly greater.
    if (Math.abs(txtDeviation.getValue()) > ProxyAppServer.getInstance().getIntegerSettingValue(
        "CONTAINERWEIGHTDEVIATION")) {
      DialogConfirmWeightDeviation dialog = new DialogConfirmWeightDeviation(getDialogInfo(), (Frame) getTSParent());
      dialog.setVisible(true);
      dialog.dispose();
      // Any choice other than approve discards the weight but keeps the container and notes for a
      // new weighing.
      if (dialog.getOptionPressed() != DialogConfirmWeightDeviation.OPTION_APPROVE) {
        tsWeight.clearField();
        updateDeviation();
        return;
      }
      approvedBy = dialog.getSystemUser_ID();
    }
    try {
      ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).processContainerShipping(
          getContainerScanInfo().getContainerID(), packingNoteTable.getListWithpackingNoteIds(),
          tsWeight.getGrossWeight(), approvedBy);
    } catch (Exception ex) {
      // On a server failure the error is shown and the screen keeps its data, so the shipment can
      // be retried.
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      return;
    }
    clearScreen();
    // The confirmation is written after clearScreen, so it is the last text put in the message
    // area.
    tsContainer.getMessageArea().setText(res.getString("msgContainerShipped"));
  }

  private void clearScreen() {
    container = null;
    packingNoteTable.clearTable();
    tsContainer.clear();
    tsPackingNote.clear();
    tsWeight.clearField();
    updateDeviation();
    tsContainer.setFocused(true);
    setFocusedField(tsContainer);
    updateButtons();
  }

  /** The deviation (percent) of the weight from the calculated weight of the packing notes. */
  public void updateDeviation() {
    double calculated = packingNoteTable.getTxtCalculatedWeight().getValue();
    double weight = tsWeight.getGrossWeight();
    // Example: a calculated weight of 150 and a weight of 135 give (135 - 150) * 100 / 150 = -10.
    // If either value is 0, the field shows 0 instead of dividing.
    txtDeviation.setValue(calculated == 0 || weight == 0 ? 0 : (weight - calculated) * 100 / calculated);
  }

  /** Packing notes are scanned after a container; a selected note can be removed or its delivery note edited. */
  public void updateButtons() {
    tsPackingNote.setEnabled(getContainerScanInfo() != null);
    // The weight field is enabled only once at least one note is in the table.
    tsWeight.setEnabled(!packingNoteTable.getPackingNotes().isEmpty());
    actionDeliveryNote.setEnabled(packingNoteTable.hasSelectedRow());
    packingNoteTable.getRemoveAction().setEnabled(packingNoteTable.hasSelectedRow());
  }

  public void updateAfterPackingNoteTableCleared() {
    tsWeight.clearField();
    updateDeviation();
  }

  public void putFocusBackOnPackingNote() {
    tsPackingNote.setFocused(true);
    setFocusedField(tsPackingNote);
  }

  public boolean isPackingNoteAlreadyScanned(String code) {
    return packingNoteTable.containsNote(code);
  }

  /** The container scanned for the packing notes; null if none. */
  public ContainerScanInfo getContainerScanInfo() {
    return container;
  }

  public long getCustomerOfPackingNotes() {
    return packingNoteTable.getPackingNoteCustomerID();
  }
}
