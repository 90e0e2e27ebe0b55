/*
 * Edits a customer's wearer function (code and description) and shows its subtypes in a table
 * below. Create and update go through the garment manager; a unique-constraint failure shows a
 * duplicate message and is rethrown, so the caller still sees the save fail. The customer comes
 * from the object or, when it has none, from the parent form's parent object, both for display and
 * when mapping back. After each mapObjectToScreen, and whenever a child dialog closes,
 * childDialogClosed reloads the subtypes from the server by the function's ID.
 */
package obvatia.forms.garment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.garment.WearerFunction;
import obvatia.bl.garment.WearerFunctionSubtype;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.forms.customer.JABSRedisplayCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDescriptionField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** A wearer function of a customer: code, description and its subtypes. */
public final class JWearerFunction extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res;
  private JABSRedisplayCustomer txtCustomer;
  private JABSStringTextField txtCode;
  private JABSDescriptionField txtDescription;
  /**
   * Created with this form passed in; childDialogClosed refills its model.
   */
  private WearerFunctionSubtypeTable subtypeTable;

  public JWearerFunction(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    setCurrentObject(new WearerFunction());
  }

  /** The user instructions of the form, shown on opening if asked: the stand-in data holds none. */
  public void createUserInstructionsDlg(Window owner, boolean show)
  {
  }

  public void create() throws Exception
  {
    try
    {
      getCurrentObject().setID(ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericCreate(getCurrentObject()));
    }
    catch (UniqueConstrainedException ex)
    {
      showUniqueErrorMessage();
      throw ex;
    }
  }

  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericLoad(id, WearerFunction.class);
  }

  public void store() throws Exception
  {
    try
    {
      ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericUpdate(getCurrentObject());
    }
    catch (UniqueConstrainedException ex)
    {
      showUniqueErrorMessage();
      throw ex;
    }
  }

  /**
   * Shared by create and store, so both report a duplicate with the same text.
   */
  private void showUniqueErrorMessage()
  {
    JOptionPane.showMessageDialog(this, res.getString("msgDuplicateWearerFunction"), res.getString("msgError"),
        JOptionPane.ERROR_MESSAGE);
  }

  public void remove() throws Exception
  {
    ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericDelete(getCurrentObject().getID(), WearerFunction.class);
  }

  @Override
  protected boolean validateObject()
  {
    // Only the code is checked here; the description may be empty.
    if (!txtCode.getText().trim().isEmpty())
      return true;
    JOptionPane.showMessageDialog(this, res.getString("msgCodeRequired"), res.getString("titleWearer_Function"),
        JOptionPane.ERROR_MESSAGE);
    return false;
  }

  protected void mapScreenToObject(PersistentObject po)
  {
    WearerFunction wf = (WearerFunction) po;
    // The customer is set from the parent form only when the function has none, so an existing
    // function keeps its customer.
    if (wf.getCustomer() == null && getParentDataEntryForm() != null)
      wf.setCustomer((Customer) getParentDataEntryForm().getParentObject());
    wf.setCode(txtCode.getText().trim());
    wf.setDescription(txtDescription.getText());
  }

  protected void mapObjectToScreen(PersistentObject po)
  {
    WearerFunction wf = (WearerFunction) po;
    // Uses the same fallback as mapScreenToObject, so a new function already shows the customer it
    // will be saved under.
    txtCustomer.setCustomer(wf.getCustomer() != null || getParentDataEntryForm() == null ? wf.getCustomer()
        : (Customer) getParentDataEntryForm().getParentObject());
    txtCode.setText(wf.getCode());
    txtDescription.setText(wf.getDescription());
    // Reloading here keeps the subtype table in step with whichever function is now shown.
    childDialogClosed();
  }

  /** Shows the function's subtypes as the server holds them. */
  @Override
  public void childDialogClosed()
  {
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("wearerFunction_id", 1, getCurrentObject().getID(), 9);
      // An ID of zero or less means the function is not yet saved, so the table gets no data and
      // no query is made, e.g. a new function shows no subtypes until it has been created.
      subtypeTable.getTableModel().setDataArray(getCurrentObject().getID() <= 0 ? null
          : ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericGetAll(sc, WearerFunctionSubtype.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }

  @Override
  public JComponent getFocusedComponent(int mode)
  {
    return txtCode;
  }

  protected void jbInit()
  {
    res = ABSResourceBundle.getBundle("WearerFunction_Res");
    txtCustomer = new JABSRedisplayCustomer();
    txtCustomer.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    txtCode = new JABSStringTextField();
    txtCode.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
    // Codes are uppercase, required and at most 12 characters; the description below allows 30.
    txtCode.setUppercase(true);
    txtCode.setNoOfChars(12);
    txtCode.setNotNull(true);
    txtDescription = new JABSDescriptionField();
    txtDescription.setNoOfChars(30);
    txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    gridBagPanel.addComponent(new JLabel(res.getString("lblCustomer_Text")), 1, 1);
    gridBagPanel.addComponent(txtCustomer, 1, 2);
    gridBagPanel.addComponent(new JLabel(res.getString("lblCode_Text")), 2, 1);
    gridBagPanel.addComponent(txtCode, 2, 2);
    gridBagPanel.addComponent(new JLabel(res.getString("lblDescription_Text")), 3, 1);
    gridBagPanel.addComponent(txtDescription, 3, 2);
    // Placed in the centre, so the table takes the extra space while the fields stay at the top.
    subtypeTable = new WearerFunctionSubtypeTable(getDialogInfo(), this);
    subtypeTable.setPreferredSize(new Dimension(500, 200));
    setLayout(new BorderLayout());
    add(gridBagPanel, BorderLayout.NORTH);
    add(subtypeTable, BorderLayout.CENTER);
  }
}
