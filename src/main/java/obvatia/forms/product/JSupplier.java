/*
 * Edits one supplier record: the form's text fields, active check box and contact-person grid are
 * copied to and from a Supplier, and create, load, store and remove send it to the product manager
 * of the application server. jbInit builds the fields and reads the resource bundle, so it must
 * run before the validation, mapping and focus methods that use them. The fields array is indexed
 * by position, and the label keys in jbInit, the values array in mapObjectToScreen and the setters
 * in mapScreenToObject all follow the same order, from number to e-mail.
 */
package obvatia.forms.product;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Supplier;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSPresentationObject;
import obvatia.util.ABSResourceBundle;

/** A supplier: number, name, address, phone, e-mail, active, and its contact persons. */
public final class JSupplier extends JABSPresentationObject
{
  private static final long serialVersionUID = 1L;

  /**
   * Loaded in jbInit; the error messages in invalid and every label text are read from it.
   */
  private transient ABSResourceBundle res;
  /**
   * Nine fields in label order: 0 number, 1 name, then address, zip code, city, country, phone,
   * fax and e-mail.
   */
  private JTextField[] fields;
  private JABSCheckBox cbActive;
  private SupplierContactPersonTable contactPersonTable;

  public JSupplier(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    setCurrentObject(new Supplier());
  }

  public void create() throws Exception
  {
    // The server assigns the key: the value returned by genericCreate becomes the ID of the object
    // on screen, so later store and remove calls address the new record.
    getCurrentObject().setID(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericCreate(getCurrentObject()));
  }

  public PersistentObject load(long id) throws Exception
  {
    return ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericLoad(id, Supplier.class);
  }

  public void store() throws Exception
  {
    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericUpdate(getCurrentObject());
  }

  public void remove() throws Exception
  {
    // Deletion goes by ID and class, so the current object must hold the ID set by create or load.
    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericDelete(getCurrentObject().getID(), Supplier.class);
  }

  @Override
  protected boolean validateObject()
  {
    // Accepts 1 to 9 digits only, so the parseInt in mapScreenToObject cannot overflow: 999999999
    // is below Integer.MAX_VALUE 2147483647, while a tenth digit could exceed it.
    if (!fields[0].getText().trim().matches("\\d{1,9}"))
      return invalid("msgNumberRequired", fields[0]);
    if (fields[1].getText().trim().isEmpty())
      return invalid("msgNameRequired", fields[1]);
    return true;
  }

  /**
   * Shows the message for the key, moves the cursor to the field at fault and returns false, so a
   * check can end with a single return.
   */
  private boolean invalid(String key, JComponent field)
  {
    JOptionPane.showMessageDialog(this, res.getString(key), res.getString("titleSupplier"), JOptionPane.ERROR_MESSAGE);
    field.requestFocusInWindow();
    return false;
  }

  protected void mapScreenToObject(PersistentObject po)
  {
    Supplier s = (Supplier) po;
    // Text that did not pass the number check in validateObject would make parseInt throw
    // NumberFormatException here.
    s.setSupplierNumber(Integer.parseInt(fields[0].getText().trim()));
    s.setName(fields[1].getText());
    s.setAddress(fields[2].getText());
    s.setZipCode(fields[3].getText());
    s.setCity(fields[4].getText());
    s.setCountry(fields[5].getText());
    s.setPhone(fields[6].getText());
    s.setFax(fields[7].getText());
    s.setEMail(fields[8].getText());
    s.setActive(cbActive.isSelected());
    s.setAllContactPersons(contactPersonTable.getTableModel().getDataArray());
  }

  protected void mapObjectToScreen(PersistentObject po)
  {
    Supplier s = (Supplier) po;
    // A supplier number of 0 is shown as an empty field, so a new supplier starts without a
    // number; any other value is written as digits, for example 42 as "42".
    String[] values = {s.getSupplierNumber() == 0 ? "" : "" + s.getSupplierNumber(), s.getName(), s.getAddress(),
        s.getZipCode(), s.getCity(), s.getCountry(), s.getPhone(), s.getFax(), s.getEMail()};
    // The values array has nine entries, one for each field, so the loop covers all of them.
    for (int i = 0; i < fields.length; i++)
      fields[i].setText(values[i]);
    cbActive.setSelected(s.isActive());
    contactPersonTable.populate(s);
  }

  @Override
  public JComponent getFocusedComponent(int mode)
  {
    // In add mode the cursor starts on the number field, which still needs to be entered;
    // otherwise it starts on the name.
    return fields[isAddMode() ? 0 : 1];
  }

  protected void jbInit()
  {
    res = ABSResourceBundle.getBundle("Supplier_Res");
    String[] labels = {"colNumber", "colName", "colAddress", "colZipCode", "colCity", "colCountry", "colPhone", "colFax",
        "colEMail"};
    fields = new JTextField[labels.length];
    ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
    // Grid rows start at 1; each label goes to column 1 and its field to column 2 of the same row.
    int index = 1;
    for (int i = 0; i < labels.length; i++)
    {
      fields[i] = new JTextField();
      // Only the number field is short; every other field is long.
      fields[i].setPreferredSize(i == 0 ? ABSGridBagPanel.SHORT_FIELD : ABSGridBagPanel.LONG_FIELD);
      JLabel label = new JLabel(res.getString(labels[i]));
      label.setLabelFor(fields[i]);
      gridBagPanel.addComponent(label, index, 1);
      gridBagPanel.addComponent(fields[i], index++, 2);
    }
    cbActive = new JABSCheckBox(res.getString("lblActive"));
    // After nine fields index has been raised from 1 to 10, so the check box goes into the row
    // below the e-mail field.
    gridBagPanel.addComponent(cbActive, index, 2);
    contactPersonTable = new SupplierContactPersonTable(getDialogInfo(), this, res.getString("titleContactPersons"));
    contactPersonTable.setPreferredSize(new Dimension(600, 200));
    setLayout(new BorderLayout());
    add(gridBagPanel, BorderLayout.NORTH);
    add(contactPersonTable, BorderLayout.CENTER);
  }
}
