/*
 * Clean-room outscan screen: scanned items are sent out to a distribution point of their customer,
 * and the items sent so far fill a table. The inherited scan flow calls the overridden hooks.
 * setScreenFields shows the item and, when the customer changes, drops the distribution point and
 * opens the chooser. isScanOk then requires a distribution point, and processScan reports the
 * outscan to the server, tags the item and appends it to scannedItems. Finally actionsAfterProcess
 * reloads the table from that list.
 */
package obvatia.ts.cleanroom;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.StandardDelivery;
import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.ts.UI.JCleanRoomScanPanelUI;
import obvatia.ts.newts.SearchDialog;
import obvatia.ts.newts.TSSettingsNewTS;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Clean room (screen 2): items are scanned out to a distribution point of their customer, chosen with the
 * DistributionPointSearchDialog; the items scanned out show in the table.
 */
public class ScreenCleanRoom extends JCleanRoomScanPanelUI
{
  /**
   * The three text fields are read-only; the distribution point changes only through the button,
   * which opens the chooser.
   */
  private JABSRoundTextField txtCustomer = new JABSRoundTextField(40);
  private JABSRoundTextField txtDistributionPoint = new JABSRoundTextField(40);
  private JABSRoundTextField txtItem = new JABSRoundTextField(40);
  private CleanRoomTable cleanRoomTable;
  private StandardDelivery distributionPoint;
  /**
   * The value -1 means no customer yet; chooseDistributionPoint does nothing for 0 or below, and
   * the first item whose customer ID is not -1 triggers the customer reset.
   */
  private long customerID = -1;
  /**
   * The ID code is read at scan start and shown as the previous ID when the scan ends.
   */
  private String lastIDCode = "";
  /**
   * This holds every item processed since the screen was built; the table is refilled from the
   * whole list after each processing.
   */
  private ArrayList<UniqueItemScanInfo> scannedItems = new ArrayList<UniqueItemScanInfo>();

  public ScreenCleanRoom(DTODialogInfo dialogInfo, Frame parentFrame)
  {
    super(dialogInfo, parentFrame);
    // Replaces the inherited res with the clean-room bundle before any label text is read from it.
    res = ABSResourceBundle.getBundle("TSCleanRoom_Res");
    JLabel lblTitle = new JLabel(res.getString("lblFormTitle"));
    lblTitle.setFont(TSSettingsNewTS.TITLE_FONT);
    JPanel north = new JPanel(new BorderLayout());
    north.add(lblTitle, BorderLayout.WEST);
    setNorthToolbar(north);
    txtCustomer.setEditable(false);
    txtDistributionPoint.setEditable(false);
    txtItem.setEditable(false);
    ButtonTSUI btnDistributionPoint = new ButtonTSUI(res.getString("btnDistributionPoint"), true);
    btnDistributionPoint.addActionListener(e -> chooseDistributionPoint());
    ABSGridBagPanel fields = new ABSGridBagPanel(getDialogInfo());
    fields.addAnchoredComponent(idCodeLabel, 1, 1, GridBagConstraints.WEST);
    fields.addAnchoredComponent(idCodeField, 1, 2, GridBagConstraints.WEST);
    fields.addAnchoredComponent(lblPreviousID, 1, 3, GridBagConstraints.WEST);
    fields.addAnchoredComponent(label("lblCustomer"), 2, 1, GridBagConstraints.WEST);
    fields.addFilledComponent(txtCustomer, 2, 2, GridBagConstraints.HORIZONTAL);
    fields.addAnchoredComponent(label("lblDistributionPoint"), 3, 1, GridBagConstraints.WEST);
    fields.addFilledComponent(txtDistributionPoint, 3, 2, GridBagConstraints.HORIZONTAL);
    fields.addAnchoredComponent(btnDistributionPoint, 3, 3, GridBagConstraints.WEST);
    fields.addAnchoredComponent(label("lblItem"), 4, 1, GridBagConstraints.WEST);
    fields.addFilledComponent(txtItem, 4, 2, GridBagConstraints.HORIZONTAL);
    setContentNorth(fields);
    cleanRoomTable = new CleanRoomTable(getDialogInfo());
    setContentSouth(cleanRoomTable);
    ButtonTSUI btnLogout = new ButtonTSUI(res.getString("btnLogout"), true);
    // Logout closes this screen, then shows screen 1.
    btnLogout.addActionListener(e -> {
      close();
      showScreen(1);
    });
    JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    south.add(btnLogout);
    setSouthToolbar(south);
  }

  private JLabel label(String key)
  {
    JLabel label = new JLabel(res.getString(key));
    label.setFont(TSSettingsNewTS.FONT_TEXT);
    return label;
  }

  /** Lets the user choose a distribution point of the current customer. */
  private void chooseDistributionPoint()
  {
    // Without a customer there is nothing to search for, so the button does nothing.
    if (customerID <= 0)
    {
      return;
    }
    DistributionPointSearchDialog dlg = new DistributionPointSearchDialog(getDialogInfo(), getParentFrame(), customerID);
    dlg.setVisible(true);
    // Only a selection with a non-null result replaces the distribution point; any other close
    // leaves it unchanged, which is null right after a customer change.
    if (dlg.getCloseMethod() == SearchDialog.CLOSE_METHOD_SELECT && dlg.getSelectedStandardDelivery() != null)
    {
      distributionPoint = dlg.getSelectedStandardDelivery();
      txtDistributionPoint.setText(String.valueOf(distributionPoint.getNumber()), distributionPoint.getDescription());
    }
  }

  @Override
  protected UniqueItemScanInfo getUniqueItemScanInfo(String idCode) throws Exception
  {
    return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getUniqueItemInfoForScan(idCode, dialogType);
  }

  @Override
  protected boolean validateIDCode(String idCode) throws Exception
  {
    // For dialog type 45 the ID code must name a container known to the delivery manager; for type
    // 46 a scan info must already be loaded; every other type passes.
    if (dialogType == 45)
    {
      return ProxyAppServer.getInstance().getDeliveryMgr(getDialogInfo()).getContainer(idCode) != null;
    }
    return dialogType != 46 || uniqueItemScanInfo != null;
  }

  /** Shows the item; an item of another customer than the distribution point's asks for a distribution point. */
  @Override
  protected void setScreenFields(UniqueItemScanInfo uisi) throws Exception
  {
    txtItem.setText(uisi.getProductCode(), uisi.getProductDescription());
    // Example: with customerID 12, an item of customer 15 sets the customer field, drops the
    // distribution point and opens the chooser at once; a later item of customer 12 leaves both
    // fields alone.
    if (uisi.getCustomerID() != customerID)
    {
      customerID = uisi.getCustomerID();
      txtCustomer.setText(uisi.getCustomerName());
      distributionPoint = null;
      txtDistributionPoint.clearField();
      chooseDistributionPoint();
    }
  }

  @Override
  protected void setScreenFieldsORPack(UniqueItemScanInfo uisi) throws Exception
  {
    setScreenFields(uisi);
  }

  @Override
  protected void setScreenFields(String idCode) throws Exception
  {
    txtItem.setText(idCode);
  }

  /** A scan goes through only with a distribution point chosen. */
  @Override
  protected boolean isScanOk() throws Exception
  {
    // Dialog type 47 needs no distribution point; for other types a missing one shows an error and
    // refuses the scan.
    if (dialogType == 47 || distributionPoint != null)
    {
      return true;
    }
    showError(res.getString("msgNoDistributionPoint"));
    return false;
  }

  @Override
  protected UniqueItemScanInfo checkORPack(String idCode) throws Exception
  {
    return getUniqueItemScanInfo(idCode);
  }

  @Override
  protected void processORPack(UniqueItemScanInfo uisi) throws Exception
  {
    // Showing the item first may open the chooser for a new customer, so isScanOk already sees the
    // point just picked.
    setScreenFields(uisi);
    if (isScanOk())
    {
      processScan(uisi);
      actionsAfterProcess();
    }
  }

  @Override
  protected void processScan(UniqueItemScanInfo uisi) throws Exception
  {
    // The server records the outscan first; the item is tagged and kept only if this call returns
    // without an exception.
    ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).processCleanRoomOutscan(uisi.getID(),
        distributionPoint.getID());
    uisi.setStandardDelivery(distributionPoint);
    scannedItems.add(uisi);
  }

  @Override
  protected void actionsBeforeProcess() throws Exception
  {
  }

  @Override
  protected void actionsAfterProcess() throws Exception
  {
    // The table receives the whole accumulated list, not just the last item, and is then
    // repopulated.
    cleanRoomTable.setCleanRoomItems(scannedItems);
    cleanRoomTable.populate(null);
  }

  @Override
  protected void clearAllFields()
  {
    // Only the item field is cleared; the customer and distribution point stay for the next scan.
    txtItem.clearField();
  }

  @Override
  protected void scanStart()
  {
    lastIDCode = idCodeField.getText();
  }

  @Override
  protected void scanEnd(boolean ok)
  {
    // The ok flag is not read, so a failed scan also updates the previous-ID label.
    lblPreviousID.setText(res.getString("lblPreviousID") + " : " + lastIDCode);
  }
}
