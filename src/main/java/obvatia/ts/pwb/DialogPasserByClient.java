/*
 * Collects a passer-by client's name, street address, ZIP code, city and remark in five
 * touch-screen entry fields. The constructor builds and lays out the fields, focuses the name, and
 * then calls complete on the base dialog. Callers check isOkPressed and read the getters, which
 * build their values from the field texts. actionPerformed closes the dialog on every event except
 * an OK with a blank name.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Address;
import obvatia.ts.DialogErrorTS;
import obvatia.ts.DialogTS;
import obvatia.ts.EntityFileldTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;

public class DialogPasserByClient extends DialogTS {
  
  private ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
  private EntityFileldTS tsName;
  private EntityFileldTS tsAddress;
  private EntityFileldTS tsZipCode;
  private EntityFileldTS tsCity;
  private EntityFileldTS tsRemark;
  private boolean bOkPressed = false;

  
  public DialogPasserByClient(DTODialogInfo dialogInfo, Frame parent) {
    super(dialogInfo, parent);
    fillAppPanel();
    setTitle(res.getString("Title4"));
    titleLabel.setText(res.getString("Title4"));
    tsName.setFocused(true);
    setFocusedField(tsName);
    super.complete();
  }

  /**
   * Overrides Component.getName, so the dialog's name is the typed client name. It returns null if
   * reading the field throws.
   */
  public String getName() {
    try {
      return tsName.getText();
    } catch(Exception ex) {
      return null;
    }
  }

  /**
   * Builds a new Address on each call from three fields. Any failure returns null rather than a
   * partly filled address.
   */
  public Address getAddress() {
    try {
      Address address = new Address();
      address.setStreet(tsAddress.getText());
      address.setZipCode(tsZipCode.getText());
      address.setCity(tsCity.getText());
      return address;
    } catch(Exception ex) {
      return null;
    }
  }
  
  public String getRemark() {
    try {
      return tsRemark.getText();
    } catch(Exception ex) {
      return null;
    }
  }

  
  /**
   * Empties every field and refocuses the name so the dialog can be reused; exceptions are
   * ignored.
   */
  public void clear() {
    try {
      tsName.setText(null);
      tsAddress.setText(null);
      tsZipCode.setText(null);
      tsCity.setText(null);
      tsRemark.setText(null);
      tsName.setFocused(true);
      setFocusedField(tsName);
    } catch(Exception ex) {}
  }
  

  private void fillAppPanel() {
    tsName = new EntityFileldTS(getDialogInfo(), res.getString("Name"), 40);
    tsAddress = new EntityFileldTS(getDialogInfo(), res.getString("Address"), 30);
    tsZipCode = new EntityFileldTS(getDialogInfo(), res.getString("ZIP_Code"), 15);
    tsCity = new EntityFileldTS(getDialogInfo(), res.getString("City"), 30);
    tsRemark = new EntityFileldTS(getDialogInfo(), res.getString("Remark"), 80);
    // Each field is registered with the base dialog before its label button and text field are
    // placed. ZIP code and city share the third row.
    addEntityField(tsName);
    addEntityField(tsAddress);
    addEntityField(tsZipCode);
    addEntityField(tsCity);
    addEntityField(tsRemark);
    
    appPanel.addFilledComponent(tsName.getLabelButton(),
        1,
        1,
        1);
    appPanel.addFilledComponent(tsName.getTextField(),
        1,
        2,
        3,
        1,
        GridBagConstraints.HORIZONTAL);
    appPanel.addFilledComponent(tsAddress.getLabelButton(),
        2,
        1,
        1);
    appPanel.addFilledComponent(tsAddress.getTextField(),
        2,
        2,
        3,
        1,
        GridBagConstraints.BOTH);
    appPanel.addFilledComponent(tsZipCode.getLabelButton(),
        3,
        1,
        1);
    appPanel.addFilledComponent(tsZipCode.getTextField(),
        3,
        2,
        2);
    appPanel.addFilledComponent(tsCity.getLabelButton(),
        3,
        3,
        1);
    appPanel.addFilledComponent(tsCity.getTextField(),
        3,
        4,
        2);
    appPanel.addFilledComponent(tsRemark.getLabelButton(),
        4,
        1,
        2);
    appPanel.addFilledComponent(tsRemark.getTextField(),
        4,
        2,
        3,
        1,
        GridBagConstraints.HORIZONTAL);
    appPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));    
  }

  /**
   * get if Ok button was pressed
   * @return true if the OK button was pressed
   */
  public boolean isOkPressed() {
    return bOkPressed;
  }
  
  public void actionPerformed(ActionEvent e) {
    try {
      // Cleared on every event, so only the latest event decides. It is set before validation, so
      // a rejected OK leaves it true until the next event.
      bOkPressed = false;
      if (e.getSource() == btnOk) {
        bOkPressed = true;
        // A null or whitespace-only name shows an error, refocuses the name and returns before
        // dispose, keeping the dialog open.
        if (tsName.getText() == null || "".equals(tsName.getText().trim())) {
          DialogErrorTS.getInstance().showDialogError(getDialogInfo(), this, res.getString("Name_must_be_filled_"));
          tsName.setFocused(true);
          setFocusedField(tsName);
          return;
        }
      }
      dispose();
    } catch (Exception ex) {
      ExceptionHandler.handleWithDialog(ex, res.getString("Error1"));
    }
  }
}
