/*
 * An edit form for a ContactPerson whose four text fields (function, name, phone, e-mail) are
 * built in one loop in jbInit and then read and written by index. The constructor installs an
 * empty ContactPerson as the current object. Create, load, store and remove delegate to the
 * customer manager's generic calls. validateObject rejects the entry until the name field holds
 * non-blank text.
 */
package obvatia.forms.customer;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.ContactPerson;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

/** A contact person: function, name, phone, e-mail. */
public final class JContactPerson extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Filled in jbInit; validateObject reads its messages from it.
   */
  private transient ABSResourceBundle res;
  /**
   * The indexes follow the label order: 0 function, 1 name, 2 phone, 3 e-mail, and both map
   * methods depend on this order.
   */
  private JTextField[] fields;

  public JContactPerson(DTODialogInfo dialogInfo, int mode)
  {
    super(dialogInfo, mode);
    setCurrentObject(new ContactPerson());
  }

  public void create() throws Exception
  {
    getCurrentObject().setID(ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericCreate(getCurrentObject()));
  }

  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(id, ContactPerson.class);
  }

  public void store() throws Exception
  {
    ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericUpdate(getCurrentObject());
  }

  public void remove() throws Exception
  {
    ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericDelete(getCurrentObject().getID(), ContactPerson.class);
  }

  @Override
  protected boolean validateObject()
  {
    // Only the name is required, and a name made only of spaces counts as empty because of the
    // trim.
    if (!fields[1].getText().trim().isEmpty())
      return true;
    JOptionPane.showMessageDialog(this, res.getString("msgNameRequired"), res.getString("titleContactPerson"),
        JOptionPane.ERROR_MESSAGE);
    return false;
  }

  protected void mapScreenToObject(PersistentObject po)
  {
    ContactPerson cp = (ContactPerson) po;
    cp.setFunction(fields[0].getText());
    cp.setName(fields[1].getText());
    cp.setPhone(fields[2].getText());
    cp.setEMail(fields[3].getText());
  }

  protected void mapObjectToScreen(PersistentObject po)
  {
    ContactPerson cp = (ContactPerson) po;
    // The values are listed in the same order as the fields array, so index i pairs each field
    // with its property.
    String[] values = {cp.getFunction(), cp.getName(), cp.getPhone(), cp.getEMail()};
    for (int i = 0; i < fields.length; i++)
      fields[i].setText(values[i]);
  }

  @Override
  public JComponent getFocusedComponent(int mode)
  {
    // The function field gets the focus whatever the mode.
    return fields[0];
  }

  protected void jbInit()
  {
    res = ABSResourceBundle.getBundle("ContactPerson_Res");
    String[] labels = {"lblFunction", "lblName", "lblPhone", "lblEMail"};
    fields = new JTextField[labels.length];
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    for (int i = 0; i < labels.length; i++)
    {
      fields[i] = new JTextField();
      fields[i].setPreferredSize(ABSGridBagPanel.LONG_FIELD);
      JLabel label = new JLabel(res.getString(labels[i]));
      // setLabelFor ties each label to its text field.
      label.setLabelFor(fields[i]);
      // Field i goes on row i+1, with the label in column 1 and the field in column 2.
      gridBagPanel.addComponent(label, i + 1, 1);
      gridBagPanel.addComponent(fields[i], i + 1, 2);
    }
    setLayout(new BorderLayout());
    add(gridBagPanel, BorderLayout.CENTER);
  }
}
