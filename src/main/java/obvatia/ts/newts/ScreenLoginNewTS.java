/*
 * Builds a touchscreen login panel with user and password fields fed by an on-screen keypad, plus
 * stop and logout buttons. The keypad's login button or Enter runs loginAction. That method calls
 * login, which checks that the station number configured on disk exists on the server, logs in
 * through LoginService with the LDAP setting (possibly null), and loads the flag position file.
 * Only on success does loginAction fetch settings, lock the fields and notify the listeners
 * registered with setActionAfterLogin. Logout restores the input state and stops the
 * server-shutdown and license timers that subclasses start. Stop logs out, stops them and exits
 * the JVM.
 */
package obvatia.ts.newts;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.ldap.LDAPSettings;
import obvatia.exceptions.ExhaustedResultSetException;
import obvatia.exceptions.InvalidSysUserException;
import obvatia.exceptions.InvalidVersionException;
import obvatia.exceptions.LicenseException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.ClientLicenseCheckTimer;
import obvatia.forms.applicationaccess.TaskCheckServerShutDownTime;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.tls.SslContextUtils;
import obvatia.ts.LoginService;
import obvatia.ts.MainApplicationTS;
import obvatia.ts.OptionPaneTS;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JABSRoundPasswordField;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.util.ABSFolders;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSProperties;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.FileEncodingWriter;
import obvatia.util.LastUserProperties;
import obvatia.util.PropertiesChecked;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.naming.NamingException;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public abstract class ScreenLoginNewTS extends JBasePanelNewTS {
	private ButtonTSUI stopBtn, logoutBtn;
	private JABSRoundTextField userTxt;
	private JABSRoundPasswordField passTxt;
	/**
	 * Last user name, read at the end of the constructor; when non-null, setInitialMode pre-fills
	 * it in upper case and points the keypad at the password field.
	 */
	private String defaultUser;
	protected KeypadNewTS kp;
	private JPanel loginAbssoluteIconPanel;
	/**
	 * Called in registration order by MyAction, only after loginAction returns true; entries are
	 * never removed.
	 */
	private transient ArrayList<ActionListener> listeners = new ArrayList<>();
	/**
	 * Counts every unsuccessful loginAction since construction and is never reset, so the LDAP
	 * switch that tests for exactly 3 can fire only once.
	 */
	private int failedLoginAttempts = 0;
	/**
	 * First entry of the server's LDAP settings when the LDAP module is active, otherwise null; it
	 * is passed as it stands to LoginService.
	 */
	private LDAPSettings ldapSetting;
	/**
	 * Daemon timer, null while not running, so initializeTimerForServerShutdownCheck creates at
	 * most one at a time.
	 */
	protected transient Timer timerServerShutDownTime;
	protected transient ClientLicenseCheckTimer touchscreenLicenseCheckTimer;

	public ScreenLoginNewTS(DTODialogInfo dialogInfo, Frame parentFrame) throws Exception {
		super(dialogInfo, parentFrame);
		ABSGridBagPanel contentPanel = new ABSGridBagPanel(getDialogInfo());
		kp = new KeypadNewTS(getDialogInfo(), res.getString("btnLogin"), TSSettingsNewTS.COLOR_BACKGROUND);
		// Enter is bound in both the focused-window and the ancestor input maps, so it triggers
		// login whether focus is inside the keypad or elsewhere in the window.
		kp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter");
		kp.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
				"enter");
		kp.getActionMap().put("enter", new MyAction());
		// The key binding and the keypad's own button each get a MyAction instance; both run the
		// same loginAction.
		kp.addActionListener(new MyAction());

		loginAbssoluteIconPanel = initAbssoluteIconPanel();
		ABSGridBagPanel loginPanel = new ABSGridBagPanel(getDialogInfo());
		loginPanel.addFilledComponent(loginAbssoluteIconPanel, 1, 1, 3, 1, GridBagConstraints.HORIZONTAL);
		loginPanel.addComponent(loginFields(), 2, 1, 2, 1);
		loginPanel.addComponent(rightFields(), 2, 3);
		loginPanel.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);

		contentPanel.addFilledComponent(loginPanel, 1, 1, 1, 1, GridBagConstraints.HORIZONTAL);
		contentPanel.addFilledComponent(kp, 2, 1, 1, 1, GridBagConstraints.HORIZONTAL);
		setContentNorth(contentPanel);
		setSouthToolbar(toolbarPanel());
		// Logout stays disabled until loginAction succeeds.
		logoutBtn.setEnabled(false);
		JBasePopUpDialogNewTS.registerInputFields(dialogInfo, null, kp, false, userTxt, passTxt);
		defaultUser = LastUserProperties.getUserName();
		// The certificate list is updated before the authentication manager is first queried.
		SslContextUtils.updateJRECertificatesList(ProxyAppServer.getInstance().getAppServer(null));
		if (ProxyAppServer.getInstance().getAuthenticationMgr(this.getDialogInfo()).isLDAPModule()) {
			ArrayList<LDAPSettings> ldapSettings = (ArrayList<LDAPSettings>) ProxyAppServer.getInstance()
					.getAuthenticationMgr(this.getDialogInfo()).getLDAPSettings(null);
			if (!ldapSettings.isEmpty()) {
				this.ldapSetting = ldapSettings.get(0);
				// Login type 1 shows the icon panel at once; type 2 shows it only after the third
				// failed attempt in loginAction.
				if (ldapSetting.getLoginType() == 1) {
					loginAbssoluteIconPanel.setVisible(true);
				}
			}
		}
	}

	private JPanel initAbssoluteIconPanel() {
		JPanel abssoluteLoginPanel = new JPanel();
		JLabel iconABS = new JLabel(
				new ImageIcon(ABSIconProvider.getInstance().getImage("/obvatia/icons/absLogo50pxl.png")));
		iconABS.setVisible(true);
		abssoluteLoginPanel.add(iconABS);
		abssoluteLoginPanel.add(new JLabel(res.getString("lblAbssoluteLoginPanel")));
		// Hidden by default; only LDAP login type 1 makes it visible.
		abssoluteLoginPanel.setVisible(false);
		return abssoluteLoginPanel;
	}

	@Override
	public void setInitialMode() {
		super.setInitialMode();

		// Without a remembered user, the keypad starts on the user field instead.
		if (defaultUser != null) {
			userTxt.setText(defaultUser.toUpperCase());
			userTxt.setFocused(false);
			passTxt.setFocused(true);
			kp.setInputTextField(passTxt);
		} else {
			userTxt.setFocused(true);
			passTxt.setFocused(false);
			kp.setInputTextField(userTxt);
		}
	}

	private JPanel loginFields() {
		ABSGridBagPanel lf = new ABSGridBagPanel(getDialogInfo());
		userTxt = new JABSRoundTextField(60);
		passTxt = new JABSRoundPasswordField();
		passTxt.setBackground(TSSettingsNewTS.COLOR_FIELD_ENABLED);
		JLabel userLabel = new JLabel(res.getString("lblUsernameLogin") + "  ");
		JLabel passLabel = new JLabel(res.getString("lblPasswordLogin") + "  ");

		userLabel.setFont(TSSettingsNewTS.LABEL_LOGIN);
		passLabel.setFont(TSSettingsNewTS.LABEL_LOGIN);
		userTxt.setPreferredSize(TSSettingsNewTS.DIM_TXT_LOGIN);
		passTxt.setPreferredSize(TSSettingsNewTS.DIM_TXT_LOGIN);
		passTxt.setFont(TSSettingsNewTS.TEXTFIELD_LOGIN);

		lf.addFilledComponent(userLabel, 1, 1, 2);
		lf.addComponent(userTxt, 1, 2);
		lf.addFilledComponent(passLabel, 2, 1, 2);
		lf.addComponent(passTxt, 2, 2);
		lf.setSize(20, 60);
		lf.setOpaque(false);
		return lf;
	}

	private JPanel rightFields() {
		JPanel lf = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		stopBtn = new ButtonTSUI(res.getString("btnStop"));
		stopBtn.setFocusPainted(false);
		stopBtn.setFocusable(false);
		logoutBtn = new ButtonTSUI(res.getString("btnLogout"));
		logoutBtn.setFocusPainted(false);
		logoutBtn.setFocusable(false);
		stopBtn.setPreferredSize(new Dimension(150, 60));
		logoutBtn.setPreferredSize(new Dimension(150, 60));
		stopBtn.setFont(TSSettingsNewTS.BUTTON_LOGIN);
		logoutBtn.setFont(TSSettingsNewTS.BUTTON_LOGIN);
		stopBtn.addActionListener(this);
		logoutBtn.addActionListener(this);
		lf.add(stopBtn);
		lf.add(logoutBtn);
		lf.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
		lf.setSize(20, 60);

		lf.setPreferredSize(new Dimension(250, 135));
		return lf;
	}

	private JPanel toolbarPanel() {
		return new JPanel();
	}

	private void setTextFieldsEnabled(boolean enabled) {
		userTxt.setEnabled(enabled);
		passTxt.setEnabled(enabled);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// Logs out and stops both timers before System.exit, since nothing runs after the
			// exit.
			if (e.getSource() == stopBtn) {
				ProxyAppServer.getInstance().logout();
				stopTimerServerShutdownCheck();
				stopLicenseCheckTimer();
				System.exit(0);
			}
			// Restores the pre-login UI: keypad login enabled, fields editable, password cleared
			// while the user name is kept, and input back on the user field. Then it logs out and
			// stops the timers; any exception goes to ExceptionHandler.handle without a dialog.
			if (e.getSource() == logoutBtn) {
				kp.setLoginBtnEnable(true);
				logoutBtn.setEnabled(false);
				setTextFieldsEnabled(true);
				passTxt.setText("");
				loggedState(false);
				kp.setInputTextField(userTxt);
				ProxyAppServer.getInstance().logout();
				stopTimerServerShutdownCheck();
				stopLicenseCheckTimer();
			}
		} catch (Exception ex) {
			ExceptionHandler.handle(ex);
		}
	}

	/**
	 * @return false if not logged
	 */
	private boolean loginAction() {
		// Set only just before the successful return, so the finally block counts a failure both
		// when login returns false and when a later step throws.
		Boolean loginSuccesfull = false;
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// login shows its own error dialog before returning false.
			if (!login(userTxt.getText(), passTxt.getText())) {
				return false;
			}
			// Settings and the server check run only after authentication succeeded; an exception
			// here is still counted as a failed attempt and leaves the fields enabled.
			ABSTSApplication.retrieveSettings();

			MainApplicationNewTS.checkRetrieveServer();

			// After success the keypad has no input target and the fields stay disabled until
			// logout.
			kp.setLoginBtnEnable(false);
			logoutBtn.setEnabled(true);
			kp.setInputTextField(null);
			setTextFieldsEnabled(false);
			loggedState(true);
			loginSuccesfull = true;
			return true;
		} catch (Exception ex) {
			ExceptionHandler.handleWithDialog(ex, ex.toString());
			return false;
		} finally {
			setCursor(Cursor.getDefaultCursor());
			if (!loginSuccesfull) {
				failedLoginAttempts++;
				// Example with login type 2: failures 1 and 2 change nothing; failure 3 switches
				// the setting to type 1 and shows the icon panel, and later logins pass the
				// changed setting to LoginService. Failure 4 makes the counter 4, so the test is
				// false.
				if (failedLoginAttempts == 3 && ldapSetting != null && ldapSetting.getLoginType() == 2) {
					ldapSetting.setLoginType(1);
					loginAbssoluteIconPanel.setVisible(true);
				}
			}
		}
	}

	/**
	 * Returns true only when every step succeeds; each failure shows a localized or raw message
	 * dialog and returns false instead of throwing.
	 */
	public boolean login(String username, String password) {
		ABSResourceBundle resTSGeneral = ABSResourceBundle.getBundle("TSGeneral_Res");
		try {
			PropertiesChecked prop = new PropertiesChecked(null);
			// A missing absclient.properties file raises FileNotFoundException, which reaches the
			// generic branch and is shown as its toString.
			prop.load(new FileInputStream(
					ABSTSApplication.getFolders().getUserConfigFolder() + "absclient.properties"));
			String stationNumber = prop.getProperty("StationNumber", false);
			try {
				ProxyAppServer.getInstance().getAuthenticationMgr(getDialogInfo())
						.getWorkstationByNumber(stationNumber);
			} catch (ExhaustedResultSetException erse) {
				throw new ServerArchipelException(
						"Station Number defined in absclient.properties does not exist!" + "",
						erse.getMessage(), erse);
			}
			new LoginService().login(username, password, ldapSetting);
			// Errors while loading the flag position are handled inside that method and do not
			// fail the login.
			readFlagPositionConfigFile();
			
			String txtMessage = ProxyAppServer.getInstance().getAuthenticationMgr(getDialogInfo()).getMessageAtLogin();
			// The server's login message is shown only when it is non-null and non-empty.
			if (txtMessage != null && !"".equals(txtMessage))
				OptionPaneTS.showMessageDialog(MainApplicationTS.getInstance(), txtMessage, "Information",
						JOptionPane.INFORMATION_MESSAGE);
			return true;
		} catch (InvalidSysUserException invalidUser) {
			ExceptionHandler.handleWithDialog(invalidUser, resTSGeneral.getString("Invalid_user_name_or"));
		} catch (InvalidVersionException invalidVersion) {
			ExceptionHandler.handleWithDialog(invalidVersion, resTSGeneral.getString("Invalid_version_"));
		} catch (LicenseException lic) {
			ExceptionHandler.handleWithDialog(lic, resTSGeneral.getString("Connection_denied_"));
		} catch (Exception ex) {
			// Naming failures get the domain-login message; every other exception shows its raw
			// toString.
			if (ex instanceof NamingException) {
				ExceptionHandler.handleWithDialog(ex, ABSResourceBundle.getBundle("JABSLogin_Res")
						.getString("msgInvalid_DomainLogin"));
			} else {
				ExceptionHandler.handleWithDialog(ex, ex.toString());
			}
		}
		return false;
	}

	/**
	 * Loads last flag coordinates from properties file, if file does not exists
	 * creates it
	 */
	private static void readFlagPositionConfigFile() {
		try {
			// load properties
			ABSFolders folders = new ABSFolders();

			ABSProperties propFlagScreen = new ABSProperties();
			String fileName = folders.getUserConfigFolder() + "FlagPosition.properties";
			int x = 0;
			int y = 0;
			try {
				propFlagScreen.load(fileName);
			} catch (FileNotFoundException fnf) {
				// A missing file is created empty and reloaded, so the reads below find no keys
				// and both coordinates stay 0.
				OutputStreamWriter fileOutput = new FileEncodingWriter(fileName, false);
				fileOutput.close();
				propFlagScreen.load(fileName);
			}

			// read existing coordinates if not null and set
			String hlp;
			// A missing or non-numeric value gives 0: "abc" yields 0, "120" yields 120.
			try {
				hlp = propFlagScreen.getProperty("FlagScreenPositionX");
				if (hlp != null)
					x = Integer.parseInt(hlp);
			} catch (NumberFormatException nfe) {
				x = 0;
			}
			try {
				hlp = propFlagScreen.getProperty("FlagScreenPositionY");
				if (hlp != null)
					y = Integer.parseInt(hlp);
			} catch (NumberFormatException nfe) {
				y = 0;
			}
			// Both coordinates are always pushed to ABSSettings, defaults included.
			ABSSettings.setFlagScreenXCoordinate(x);
			ABSSettings.setFlagScreenYCoordinate(y);
		} catch (Exception e) {
			ExceptionHandler.handle(e);
		}
	}

	public void setActionAfterLogin(ActionListener al) {
		listeners.add(al);
	}

	/**
	 * Passes the original event on to every registered listener, but only after a successful
	 * login.
	 */
	private class MyAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (loginAction()) {
				for (ActionListener l : listeners)
					l.actionPerformed(e);
			}
		}
	}

	private void stopTimerServerShutdownCheck() {
		if (timerServerShutDownTime != null) {
			// Cancelled and nulled so that a later initializeTimerForServerShutdownCheck can
			// create a fresh timer.
			timerServerShutDownTime.cancel();
			timerServerShutDownTime = null;
		}
	}

	protected void initializeTimerForServerShutdownCheck() {
		// Does nothing if a timer already exists. Otherwise the first check runs after 10 seconds
		// and then every 60 seconds on a daemon thread, which does not keep the JVM alive.
		if (timerServerShutDownTime == null) {
			timerServerShutDownTime = new Timer(true);
			final TimerTask timerTask = new TaskCheckServerShutDownTime(null, getParentFrame(), null,
					ABSSettings.getCurrentLanguage().getID());
			timerServerShutDownTime.schedule(timerTask, 10L * 1000L, // wait 10 seconds before begin
					60L * 1000L);// timer period is 60 seconds

		}
	}

	/**
	 * Start the checker
	 *
	 */
	protected void startLicenseCheckTimer() {
		touchscreenLicenseCheckTimer = new ClientLicenseCheckTimer(getParentFrame(),
				ABSSettings.getCurrentLanguage().getID()) {
			@Override
			public void disableLoginMenu() {
				// not needed
			}
		};
		touchscreenLicenseCheckTimer.startExecutorService();
	}

	protected void stopLicenseCheckTimer() {
		// The checker field is not cleared after stopping.
		if (touchscreenLicenseCheckTimer != null) {
			touchscreenLicenseCheckTimer.stopExecutorService();
		}
	}
}
