/*
 * Builds a login dialog with user name, password and display-only business unit and workstation
 * fields, and on OK hands the entered credentials plus the first LDAP setting from the
 * authentication manager to LoginService.login. The constructor must call fillAppPanel before
 * anything else, then fills in the remembered user name and chooses the title from that LDAP
 * setting's login type. A successful OK remembers the user name, shows any server login message
 * and disposes the dialog. Each failure is reported by exception type and counted, and a third
 * failure under login type 2 changes the shared ldapSetting to type 1. Cancel and closing the
 * window both end the JVM.
 */
package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.ldap.LDAPSettings;
import obvatia.exceptions.InvalidSysUserException;
import obvatia.exceptions.InvalidVersionException;
import obvatia.exceptions.LicenseException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.tls.SslContextUtils;
import obvatia.ts.DialogErrorTS;
import obvatia.ts.DialogTS;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.EntityPasswordTS;
import obvatia.ts.LoginService;
import obvatia.ts.MainApplicationTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.TSSettings;
import obvatia.ts.TextFieldTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.LastUserProperties;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.naming.NamingException;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

public class DialogLogin extends DialogTS
{
  /**
   * Holds every label, title and error text used here; transient keeps it out of serialization.
   */
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private EntityFileldTS tsUserName;
  private EntityPasswordTS tsPassword;
  private EntityFileldTS tsBusinessUnit;
  private EntityFileldTS tsWorkstation;
  /**
   * Counts every actionPerformed call that does not end in a successful login; the finally block
   * compares it with 3.
   */
  private int failedLoginAttempts = 0;
  /**
   * Stays null when the module is not LDAP, the settings list is empty or the lookup throws; it is
   * passed to LoginService.login as it is and changed in place by the failure fallback.
   */
  private LDAPSettings ldapSetting;

  public DialogLogin(DTODialogInfo dialogInfo, Frame parent, String businessUnitDesc, String workstationDesc)
  {
    super(dialogInfo, parent);
    // Must come first, because it creates the four fields that the rest of the constructor writes
    // to.
    fillAppPanel();
    //Updates the JRE certificates list with the server certificates
    SslContextUtils.updateJRECertificatesList(ProxyAppServer.getInstance().getAppServer(null));
    // A remembered user name is shown in upper case and focus starts on the password; without one,
    // focus starts on the user name.
    if (LastUserProperties.getUserName() != null)
    {
      try
      {
        tsUserName.setText(LastUserProperties.getUserName().toUpperCase());
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
      tsPassword.setFocused(true);
      setFocusedField(tsPassword);
    }
    else
    {
      tsUserName.setFocused(true);
      setFocusedField(tsUserName);
    }

    try
    {
      tsBusinessUnit.setText(businessUnitDesc);
      tsWorkstation.setText(workstationDesc);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    setTitle(res.getString("Title"));
    titleLabel.setText(res.getString("Title"));
    try
    {
      if (ProxyAppServer.getInstance().getAuthenticationMgr(getDialogInfo()).isLDAPModule())
      {
        ArrayList<LDAPSettings> ldapSettings = (ArrayList<LDAPSettings>) ProxyAppServer.getInstance().getAuthenticationMgr(getDialogInfo()).getLDAPSettings(null);
        if (!ldapSettings.isEmpty())
        {
          // Only the first setting is used; any further entries are ignored.
          ldapSetting = ldapSettings.get(0); // Set ldapSettings in Dialog
          // Login type 1 gets the red-prefixed title; any other type gets the domain-login title.
          if (ldapSetting.getLoginType() == 1)
          {
            titleLabel.setText("<html><font color='red'>ABSSolute </font>" + res.getString("Title") + "</html>");
          }
          else
          {
            titleLabel.setText(res.getString("titleDomainLogin"));
          }
        }
      }
    }
    catch (ServerArchipelException sae)
    {
      // The dialog still completes after a server error here, with ldapSetting left null.
      ExceptionHandler.handle(sae);
    }
    // Runs last, once the fields, focus and title are set.
    super.complete();
  }

  /**
   * Business unit and workstation are display-only: their label buttons are disabled and their
   * text fields are not editable.
   */
  private void fillAppPanel()
  {
    tsUserName = new EntityFileldTS(getDialogInfo(), res.getString("btnUserName_Text"),
            20);
    tsUserName.getTextField().setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE);
    tsPassword = new EntityPasswordTS(getDialogInfo(), res.getString("btnPassword_Text"),
            16);
    tsPassword.getTextField().setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE);
    addEntityField(tsUserName);
    addEntityField(tsPassword);
    tsBusinessUnit = new EntityFileldTS(getDialogInfo(), res.getString(
            "btnBusinessUnit_Text"), 45);
    tsBusinessUnit.getTextField().setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE_2);
    ((JToggleButton) tsBusinessUnit.getLabelButton()).setEnabled(false);
    ((TextFieldTS) tsBusinessUnit.getTextField()).setEditable(false);
    tsWorkstation = new EntityFileldTS(getDialogInfo(), res.getString(
            "btnWorkstation_Text"), 45);
    tsWorkstation.getTextField().setPreferredSize(TSSettings.MAX_TEXT_FIELD_SIZE_2);
    ((JToggleButton) tsWorkstation.getLabelButton()).setEnabled(false);
    ((TextFieldTS) tsWorkstation.getTextField()).setEditable(false);
    // Rows 1 to 4 hold user name, password, business unit and workstation, each with its label in
    // column 1 and its field in column 2; row++ on each field line moves to the next pair, and the
    // last pair does not increment.
    int row = 1;

    appPanel.addFilledComponent(tsUserName.getLabelButton(), row, 1, 1);
    appPanel.addAnchoredComponent(tsUserName.getTextField(), row++, 2,
            GridBagConstraints.WEST);
    appPanel.addFilledComponent(tsPassword.getLabelButton(), row, 1, 1);
    appPanel.addAnchoredComponent(tsPassword.getTextField(), row++, 2,
            GridBagConstraints.WEST);
    appPanel.addFilledComponent(tsBusinessUnit.getLabelButton(), row, 1, 2);
    appPanel.addFilledComponent(tsBusinessUnit.getTextField(), row++, 2, 2);
    appPanel.addFilledComponent(tsWorkstation.getLabelButton(), row, 1, 2);
    appPanel.addFilledComponent(tsWorkstation.getTextField(), row, 2, 2);
    appPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    // Set to true only when login returns without throwing, so Cancel or any other event source
    // also counts as a failure in finally.
    Boolean loginSuccesfull = false;
    try
    {
      // The finally block restores the default cursor on every path.
      this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      if (e.getSource() == btnOk)
      {
        LoginService loginService = new LoginService();
        // If this throws, the user name is not saved and the dialog is not disposed; the catch
        // clauses below choose the message.
        loginService.login(tsUserName.getText(), tsPassword.getPassword(), ldapSetting);

        loginSuccesfull = true;

        // Saved only after a successful login, so the next dialog prefills it.
        LastUserProperties.setUserName(tsUserName.getText());

        //obtain the Message at Login and display if if any
        String txtMessage = ProxyAppServer.getInstance().getAuthenticationMgr(getDialogInfo()).getMessageAtLogin();
        // A null or empty message is not shown.
        if (txtMessage != null && !"".equals(txtMessage))
        {
          OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(), txtMessage, res.getString("Information"), JOptionPane.INFORMATION_MESSAGE);
        }

      }
      // Any event source other than OK or Cancel simply disposes the dialog.
      if (e.getSource() == btnCancel)
        System.exit(0);
      dispose();
    }
    catch (InvalidSysUserException invalidUser)
    {
      // Invalid credentials are only logged by the handler, then shown through the error dialog
      // with the same text.
      ExceptionHandler.handleWithLogOnly(invalidUser, res.getString(
              "Invalid_user_name_or"));
      DialogErrorTS.getInstance().showDialogError(getDialogInfo(), this, res.getString("Invalid_user_name_or"));
    }
    catch (InvalidVersionException invalidVersion)
    {
      ExceptionHandler.handleWithDialog(invalidVersion, res.getString(
              "Invalid_version_"));
    }
    catch (LicenseException lic)
    {
      ExceptionHandler.handleWithDialog(lic, res.getString("Connection_denied_"));
    }
    catch (Exception ex)
    {
      // A javax.naming NamingException gets the domain-login message from a separate bundle; any
      // other exception gets the generic invalid-user text.
      if (ex instanceof NamingException)
        ExceptionHandler.handleWithDialog(ex, ABSResourceBundle.getBundle(
                "JABSLogin_Res").getString("msgInvalid_DomainLogin"));
      else
        ExceptionHandler.handleWithDialog(ex, res.getString("Invalid_user_name_or"));
    }
    finally
    {
      this.setCursor(Cursor.getDefaultCursor());
      if (!loginSuccesfull)
      {
        failedLoginAttempts++;
        // After 3 failed attempts with login type 2, switch to login type 1
        if (failedLoginAttempts == 3 && ldapSetting != null && (ldapSetting.getLoginType() == 2))
        {
          ldapSetting.setLoginType(1);
          titleLabel.setText("<html><font color='red'>ABSSolute </font>" + res.getString("Title") + "</html>");
        }
      }
    }
  }

  @Override
  public void windowClosing(WindowEvent e)
  {
    // Closing the window ends the application, the same as Cancel.
    System.exit(0);
  }

}
