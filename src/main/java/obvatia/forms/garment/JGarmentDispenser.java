/*
 * Edits one customer's garment-dispenser settings: customer, interface number, sequence number,
 * and export and import folders. Create, load and store go through the garment manager's generic
 * calls, while removal goes through the garment dispenser manager by ID, interface and sequence.
 * jbInit builds the five labelled fields, mapObjectToScreen fills them, and mapScreenToObject
 * writes them back; validateObject checks that interface and sequence are numeric. In add mode the
 * fields are filled from the row selected in the parent dialog's table, so a new setting starts
 * from that row's customer, numbers and folders.
 */
package obvatia.forms.garment;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.CustomerGarmentDispenser;
import obvatia.forms.customer.JABSRedisplayCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.util.ABSResourceBundle;

/** The garment-dispenser settings of a customer's interface and sequence; new ones start from the grid's row. */
public final class JGarmentDispenser extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so it is not serialized with the form; jbInit sets it before any message uses it.
   */
  private transient ABSResourceBundle res;
  /**
   * Kept from mapObjectToScreen so that mapScreenToObject writes the same customer back; no
   * editable field on the form sets it.
   */
  private Customer customer;
  private JABSRedisplayCustomer txtCustomer;
  private JTextField txtInterface;
  private JTextField txtSequence;
  private JTextField txtExportFolder;
  private JTextField txtImportFolder;

  public JGarmentDispenser(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    setCurrentObject(new CustomerGarmentDispenser());
  }

  public void create() throws Exception
  {
    // The object is flagged as existing before the server call, and the ID the call returns is
    // then stored on that same object.
    getCurrentObject().setExistsRecordInDB(true);
    getCurrentObject().setID(ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericCreate(getCurrentObject()));
  }

  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericLoad(id, CustomerGarmentDispenser.class);
  }

  public void store() throws Exception
  {
    ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericUpdate(getCurrentObject());
  }

  public void remove() throws Exception
  {
    CustomerGarmentDispenser gd = getCurrentObject();
    // Deletion is keyed by ID together with the interface and sequence numbers, not by ID alone as
    // the other forms do.
    ProxyAppServer.getInstance().getGarmentDispenserMgr(getDialogInfo()).deleteCustomerGarmentDispenser(gd.getID(),
        gd.getInterfaceI(), gd.getSequenceNumber());
  }

  @Override
  public CustomerGarmentDispenser getCurrentObject()
  {
    return (CustomerGarmentDispenser) super.getCurrentObject();
  }

  @Override
  protected boolean validateObject()
  {
    // Both fields must hold one to four digits after trimming, e.g. " 12 " passes while "12345" or
    // "a1" fail; four digits always fit an int, so parseInt on the same trimmed text cannot
    // overflow.
    if (txtInterface.getText().trim().matches("\\d{1,4}") && txtSequence.getText().trim().matches("\\d{1,4}"))
      return true;
    JOptionPane.showMessageDialog(this, res.getString("msgInterfaceSequence"), res.getString("titleGarment_Dispenser_Settings"),
        JOptionPane.ERROR_MESSAGE);
    return false;
  }

  protected void mapScreenToObject(PersistentObject po)
  {
    CustomerGarmentDispenser gd = (CustomerGarmentDispenser) po;
    gd.setCustomer(customer);
    gd.setInterfaceI(Integer.parseInt(txtInterface.getText().trim()));
    gd.setSequenceNumber(Integer.parseInt(txtSequence.getText().trim()));
    gd.setExportFolder(txtExportFolder.getText());
    gd.setImportFolder(txtImportFolder.getText());
  }

  /** A new one shows the customer, interface and sequence of the grid's selected row. */
  protected void mapObjectToScreen(PersistentObject po)
  {
    CustomerGarmentDispenser gd = (CustomerGarmentDispenser) po;
    if (isAddMode() && getParentDataEntryForm() != null)
      gd = (CustomerGarmentDispenser) ((JDataEntryDialog) getParentDataEntryForm()).getTablePanel().getSelectedObject();
    customer = gd.getCustomer();
    txtCustomer.setCustomer(customer);
    // With no customer, the numbers show blank rather than the object's default values.
    txtInterface.setText(gd.getCustomer() == null ? "" : "" + gd.getInterfaceI());
    txtSequence.setText(gd.getCustomer() == null ? "" : "" + gd.getSequenceNumber());
    txtExportFolder.setText(gd.getExportFolder());
    txtImportFolder.setText(gd.getImportFolder());
  }

  @Override
  public JComponent getFocusedComponent(int mode)
  {
    return txtExportFolder;
  }

  protected void jbInit()
  {
    res = ABSResourceBundle.getBundle("GarmentDispenser_Res");
    txtCustomer = new JABSRedisplayCustomer();
    txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    txtInterface = new JTextField();
    txtInterface.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
    txtSequence = new JTextField();
    txtSequence.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
    txtExportFolder = new JTextField();
    txtExportFolder.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    txtImportFolder = new JTextField();
    txtImportFolder.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    String[] labels = {"colCustomerName", "colInterface", "colSequence", "colExportFolder", "colImportFolder"};
    JComponent[] fields = {txtCustomer, txtInterface, txtSequence, txtExportFolder, txtImportFolder};
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    for (int i = 0; i < fields.length; i++)
    {
      gridBagPanel.addComponent(new JLabel(res.getString(labels[i])), i + 1, 1);
      gridBagPanel.addComponent(fields[i], i + 1, 2);
    }
    setLayout(new BorderLayout());
    add(gridBagPanel, BorderLayout.CENTER);
  }
}
