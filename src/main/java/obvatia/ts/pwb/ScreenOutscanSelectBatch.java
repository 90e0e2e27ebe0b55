/*
 * A screen where the user picks the batch to sort, using a date field, a batch field and an ID
 * code field registered as entity fields. stateChanged ties them together. A new date becomes the
 * batch date of the other two fields, and a scanned item sets the batch and the presort number.
 * After any change the chosen batch and its customer go into PWBSettings, and the toolbar actions
 * are enabled only while a batch is set. The actions open other screens through
 * getTSParent().showScreen and set the shared PWBSettings.scan and bulk flags first. close
 * releases the COM ports that setInitialMode attached.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.Batch;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.ScreenEntityFieldsTS;
import obvatia.ts.fields.BatchTS;
import obvatia.ts.fields.DateTS;
import obvatia.ts.fields.IIDCodeParent;
import obvatia.ts.fields.ScanIDCodeTS;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.sql.Date;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;

/**
 * Outscan sort, screen 6 of TSAppOutscanSort: the batch is chosen by date and code or by one of its
 * items, then scanned out (screen 7) or counted per client (screens 2 and 5).
 */
public class ScreenOutscanSelectBatch extends ScreenEntityFieldsTS implements IIDCodeParent
{
  private static final long serialVersionUID = 1L;

  /**
   * Created in initialize rather than in the constructor; the constructor body depends on tsDate
   * already existing.
   */
  private transient ABSResourceBundle res;
  private transient DateTS tsDate;
  private transient BatchTS tsBatch;
  private transient ScanIDCodeTS tsIDCode;
  private ActionTS actionScan;
  private ActionTS actionBulk;
  private ActionTS actionCount;
  private ActionTS actionSpecialScans;

  public ScreenOutscanSelectBatch(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    // Requires tsDate to have been created by initialize before this line; it sets today's date as
    // the default.
    tsDate.setDataObject(new Date(System.currentTimeMillis()));
  }

  protected void initialize()
  {
    res = ABSResourceBundle.getBundle("TSPWB_Res");
    setTitle(res.getString("titleOutscanSelectBatch"));
    tsDate = new DateTS(getDialogInfo());
    tsDate.setNotNull(true);
    tsBatch = new BatchTS(getDialogInfo());
    tsBatch.setNotNull(true);
    // The ID field works in outscan mode and reports scans back to this screen, which acts as its
    // IIDCodeParent.
    tsIDCode = new ScanIDCodeTS(getDialogInfo(), ScanIDCodeTS.MODE_OUTSCAN);
    tsIDCode.setIDCodeParent(this);
    tsIDCode.setUniqueIdConfigurations(PWBSettings.uiConfigurations);
    addEntityField(tsDate);
    addEntityField(tsBatch);
    addEntityField(tsIDCode);
  }

  protected void jbInit()
  {
    panelKeypad = new JPanel();
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    int rowIndex = 1;
    // Each display call returns the last row it used, so adding 1 starts the next field on a fresh
    // row.
    rowIndex = tsDate.display(rowIndex, gridBagPanel, 3) + 1;
    rowIndex = tsBatch.display(rowIndex, gridBagPanel, 3) + 1;
    rowIndex = tsIDCode.display(rowIndex, gridBagPanel, 3) + 1;
    gridBagPanel.addComponent(tsIDCode.getMessageArea(), rowIndex, 1, 6, 3, 11, 1, 1.0, 1.0,
        new Insets(0, 0, 0, 0));
    gridBagPanel.addComponent(panelKeypad, 1, 7, 2, rowIndex + 2);
    setLayout(new BorderLayout());
    add(gridBagPanel, BorderLayout.NORTH);
  }

  public void setInitialMode()
  {
    getTSParent().setWeighUnitVersionVisible(false);
    getTSParent().setCOMPanel(tsIDCode.getCOMDevicesPanel());
    // A batch passed under "createdBatch" in params takes precedence. Without params or that key,
    // the batch already in PWBSettings is preselected.
    Batch batch = params != null && params.get("createdBatch") != null ? (Batch) params.get("createdBatch")
        : PWBSettings.batch;
    // The batch is set by hand, so stateChanged is called directly. Its source is neither the date
    // nor the ID field, so only the shared part runs, updating settings and buttons.
    tsBatch.reset();
    tsBatch.setDataObject(batch);
    stateChanged(new ChangeEvent(tsBatch));
    tsIDCode.clear();
    tsBatch.setFocused(true);
    setFocusedField(tsBatch);
    // Clears the client and delivery note so a selection from an earlier pass does not carry into
    // the next screen.
    PWBSettings.client = null;
    PWBSettings.clientDeliveryNote = null;
  }

  public void close()
  {
    // Undoes setInitialMode: the ports are closed and the COM panel is taken off the parent.
    tsIDCode.closeComPorts();
    getTSParent().removeCOMPanel(tsIDCode.getCOMDevicesPanel());
  }

  public void stateChanged(ChangeEvent e)
  {
    // A cleared date is ignored, so the fields keep their last batch date.
    if (e.getSource() == tsDate && tsDate.getDataObject() != null)
    {
      tsBatch.setBatchDate((Date) tsDate.getDataObject());
      tsIDCode.setBatchDate((Date) tsDate.getDataObject());
    }
    if (e.getSource() == tsIDCode)
    {
      // The cast below requires the ID field's data object to be a Batch or null.
      tsBatch.setDataObject(tsIDCode.getDataObject());
      PWBSettings.presortNumber = tsIDCode.getPresortNumber();
    }
    Batch batch = (Batch) tsBatch.getDataObject();
    PWBSettings.batch = batch;
    PWBSettings.customer = batch == null ? null : batch.getCustomer();
    // Outscan, bulk outscan and counting all need only a batch; special scans also needs
    // hasSPECIALRESIDENTIALSCAN.
    for (ActionTS action : new ActionTS[] { actionScan, actionBulk, actionCount })
    {
      action.setEnabled(batch != null);
    }
    actionSpecialScans.setEnabled(batch != null && PWBSettings.hasSPECIALRESIDENTIALSCAN);
    selectNextField();
  }

  public URIScanInfo getURI(String idCode) throws Exception
  {
    // Looks the item up in mode 0, independent of the outscan mode chosen later.
    return ScreenSoilReceivingInscan.getURIForInscan(idCode, 0, true);
  }

  public boolean validateURI(URIScanInfo uri, JTextPane txtMessageArea) throws Exception
  {
    // Accepts every item found and writes nothing to the message area.
    return true;
  }

  protected Box createToolBar()
  {
    // Both outscan buttons open screen 7, single in mode 1 and bulk in mode 2; counting opens
    // screen 2 in MODE_COUNT_OUTSCAN.
    actionScan = new ActionShow(res.getString("Outscan"), "/obvatia/ts/icons/inscan4.gif", 7, 1);
    actionBulk = new ActionShow(res.getString("Outscan_Bulk"), "/obvatia/ts/icons/inscan4.gif", 7, 2);
    actionCount = new ActionShow(res.getString("Count_per_Client"), "/obvatia/ts/icons/soilcountentry.gif", 2,
        ScreenSelectClient.MODE_COUNT_OUTSCAN);
    actionSpecialScans = new ActionSpecialScans(getDialogInfo());
    JPanel panel = new JPanel(new GridLayout(1, 6, 4, 1));
    for (ActionTS action : new ActionTS[] { actionScan, actionBulk, actionCount, actionSpecialScans })
    {
      ButtonTS button = new ButtonTS();
      button.setAction(action);
      panel.add(button);
    }
    // The create-batch button appears only when creating batches is allowed; it opens screen 3 in
    // MODE_SORT.
    if (isAllowedToCreateBatch())
    {
      ButtonTS btnCreateBatch = new ButtonTS();
      btnCreateBatch.setAction(new ActionShow(res.getString("Create_Batch"), "/obvatia/ts/icons/newbatch.gif", 3,
          ScreenAddBatch.MODE_SORT));
      panel.add(btnCreateBatch);
    }
    ButtonTS btnQuit = new ButtonTS();
    btnQuit.setAction(new ActionQuit(getDialogInfo()));
    panel.add(btnQuit);
    Box toolBarPanel = Box.createHorizontalBox();
    toolBarPanel.add(panel);
    toolBarPanel.add(Box.createRigidArea(new Dimension(1, 55)));
    return toolBarPanel;
  }

  /** Shows a screen in a mode; the counting is then not started from the scan screen. */
  private class ActionShow extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    private int screen;
    private int screenMode;

    ActionShow(String description, String icon, int screen, int screenMode)
    {
      super(ScreenOutscanSelectBatch.this.getDialogInfo(), description, 0, icon);
      this.screen = screen;
      this.screenMode = screenMode;
    }

    public void actionPerformed(ActionEvent e)
    {
      // scan false marks that the screen was opened from batch selection. bulk is true only for
      // screen 7 in mode 2, so counting (screen 2) gives false.
      PWBSettings.scan = false;
      PWBSettings.bulk = screen == 7 && screenMode == 2;
      getTSParent().showScreen(screen, screenMode);
    }
  }

  /** The residential special scans of the batch; the screen comes back here. */
  private class ActionSpecialScans extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionSpecialScans(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, res.getString("Special_Scans"), 0, "/obvatia/ts/icons/container.gif");
    }

    public void actionPerformed(ActionEvent e)
    {
      // Opens screen 18 in mode 1 and then marks it as reached from here. The cast requires screen
      // 18 to be a ScreenResidentialSpecialScans.
      getTSParent().showScreen(18, 1);
      ((ScreenResidentialSpecialScans) getTSParent().getScreen(18)).setFromScreenOutscanSelectBatch(true);
    }
  }

  private class ActionQuit extends ActionTS
  {
    private static final long serialVersionUID = 1L;

    ActionQuit(DTODialogInfo dialogInfo)
    {
      super(dialogInfo, 2);
    }

    public void actionPerformed(ActionEvent e)
    {
      // Quitting this screen shuts down the whole application through its parent.
      getTSParent().shutDown();
    }
  }
}
