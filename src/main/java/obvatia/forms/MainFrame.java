/*
 * Starts the back-office client and hosts its forms. main loads the client settings file and
 * connects the server proxy before it reads application settings. On the event thread it then
 * shows this frame and its modal LoginDialog. A successful login closes the dialog and builds a
 * menu from the dialog records the server returns, and each item opens its form by reflection. The
 * constructor stores the frame in a static field that getInstance hands out, and registers it with
 * the proxy and with ExceptionHandler.
 */
package obvatia.forms;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.ldap.LDAPSettings;
import obvatia.exceptions.InvalidSysUserException;
import obvatia.exceptions.LicenseException;
import obvatia.ldap.LDAPConnectionFactory;
import obvatia.ldap.LDAPInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.ts.LoginService;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.PropertiesChecked;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.naming.NamingException;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;

/** The back-office main window: login, then a menu of the forms the server's dialog records name. */
public class MainFrame extends JABSFrame
{
  private static final long serialVersionUID = 1L;

  private static MainFrame instance;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("JABSLogin_Res");

  public MainFrame(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
    // Each construction overwrites this, so getInstance returns the most recently built frame and
    // null before the first one.
    instance = this;
    setTitle(res.getString("titleMainFrame"));
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setSize(new Dimension(800, 600));
    ProxyAppServer.getInstance().setMainFrame(this);
    ExceptionHandler.setParentFrame(this);
  }

  /** Connects to the server with the client settings, shows the main window and its login. */
  public static void main(String[] args) throws Exception
  {
    PropertiesChecked settings = new PropertiesChecked(null);
    // A missing or unreadable file throws out of main before any window exists, and
    // try-with-resources closes the stream either way.
    try (InputStream in = new FileInputStream(getPropertyFileName()))
    {
      settings.load(in);
    }
    // The connection has to exist before retrieveSettings and before the login, which both go
    // through the proxy.
    ProxyAppServer.getInstance().connect(settings);
    ABSTSApplication.retrieveSettings();
    SwingUtilities.invokeLater(() -> {
      MainFrame frame = new MainFrame(null);
      frame.setLocationRelativeTo(null);
      frame.setVisible(true);
      // LoginDialog is an inner class, so it is created on this frame, which becomes its owner.
      frame.new LoginDialog().setVisible(true);
    });
  }

  public static MainFrame getInstance()
  {
    return instance;
  }

  /** The client settings file (absclient.properties of the user config folder). */
  public static String getPropertyFileName()
  {
    return ABSTSApplication.getFolders().getUserConfigFolder() + "absclient.properties";
  }

  /** The location that centres the window over the parent, its top left corner kept on the screen. */
  public static Point getCenterPoint(Window window, Window parent)
  {
    // Integer division truncates, and each coordinate is clamped at 0. For example, a parent at
    // x=50 of width 800 and a window of width 1000 gives 50 + (800-1000)/2 = -50, which becomes 0.
    return new Point(Math.max(0, parent.getX() + (parent.getWidth() - window.getWidth()) / 2),
        Math.max(0, parent.getY() + (parent.getHeight() - window.getHeight()) / 2));
  }

  /** After the login: the menu of the dialog records the server hands out for the user. */
  public void showMenu() throws Exception
  {
    JMenu menu = new JMenu(res.getString("menuForms"));
    // Every record returned becomes one item, so an empty result leaves an empty menu. A second
    // call replaces the whole menu bar.
    for (DTODialogInfo dialogInfo : ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo())
        .genericGetAll(null, DTODialogInfo.class))
    {
      JMenuItem item = new JMenuItem(dialogInfo.getDescription());
      item.addActionListener(e -> openForm(dialogInfo));
      menu.add(item);
    }
    JMenuBar bar = new JMenuBar();
    bar.add(menu);
    setJMenuBar(bar);
    revalidate();
  }

  /**
   * Creates the form class of the record with (dialogInfo, this); a panel gets a window of its own, whose closing
   * closes the form (actionDestroy).
   */
  public Object openForm(DTODialogInfo dialogInfo)
  {
    try
    {
      // The form class needs a public (DTODialogInfo, Frame) constructor. Without one, the generic
      // catch reports it and null is returned.
      Object form = Class.forName(dialogInfo.getClassName()).getConstructor(DTODialogInfo.class, Frame.class)
          .newInstance(dialogInfo, this);
      // A form that is a Window is shown as it is. Any other form is placed in a new JFrame, so it
      // must be a Component.
      Window window = form instanceof Window ? (Window) form : new JFrame(dialogInfo.getDescription());
      if (window != form)
        ((JFrame) window).setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      // For a DataEntryFormIC, the close setting replaces DISPOSE_ON_CLOSE, and the frame closes
      // only when actionDestroy returns true.
      if (form instanceof DataEntryFormIC && window != form)
      {
        ((JFrame) window).setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        window.addWindowListener(new WindowAdapter()
        {
          public void windowClosing(WindowEvent e)
          {
            if (((DataEntryFormIC) form).actionDestroy())
              window.dispose();
          }
        });
      }
      if (window != form)
      {
        ((JFrame) window).setIconImage(getIconImage());
        ((JFrame) window).getContentPane().add((Component) form);
        window.pack();
        Dimension screen = getToolkit().getScreenSize();
        // The scroll bar width is added only when the packed height exceeds the screen. For
        // example, 900x1200 packed on a 1920x1080 screen with a 17-pixel bar becomes 917x1080.
        int scrollBar = window.getHeight() > screen.height ? UIManager.getInt("ScrollBar.width") : 0;
        window.setSize(Math.min(window.getWidth() + scrollBar, screen.width),
            Math.min(window.getHeight(), screen.height));
        // Centring comes after sizing, so it uses the clipped size.
        window.setLocation(getCenterPoint(window, this));
      }
      window.setVisible(true);
      return form;
    }
    catch (InvocationTargetException ex)
    {
      // The constructor's own exception is reported, not the reflection wrapper around it.
      ExceptionHandler.handle(ex.getCause());
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    // null means the form could not be created or shown.
    return null;
  }

  /** The login: the user name and password the server checks, then the licence. */
  public class LoginDialog extends JDialog
  {
    private static final long serialVersionUID = 1L;

    private final JTextField txtUserName = new JTextField(15);
    private final JPasswordField txtPassword = new JPasswordField(15);

    public LoginDialog()
    {
      super(MainFrame.this, res.getString("titleLogin"), true);
      JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
      fields.add(new JLabel(res.getString("lblUserName")));
      fields.add(txtUserName);
      fields.add(new JLabel(res.getString("lblPassword")));
      fields.add(txtPassword);
      JABSOKButton btnOk = new JABSOKButton(false);
      JABSCancelButton btnCancel = new JABSCancelButton(false);
      btnOk.addActionListener(e -> actionOk());
      btnCancel.addActionListener(e -> {
        dispose();
        // Cancelling the login also disposes the main window.
        MainFrame.this.dispose();
      });
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(btnOk);
      buttons.add(btnCancel);
      getContentPane().add(fields, BorderLayout.CENTER);
      getContentPane().add(buttons, BorderLayout.SOUTH);
      // Enter in either field triggers OK.
      getRootPane().setDefaultButton(btnOk);
      pack();
      setLocationRelativeTo(MainFrame.this);
    }

    private void actionOk()
    {
      try
      {
        new LoginService().login(txtUserName.getText(), new String(txtPassword.getPassword()), null);
        // The dialog is closed before showMenu runs. If the menu fails, the error is reported but
        // the login dialog stays closed.
        dispose();
        showMenu();
      }
      catch (InvalidSysUserException ex)
      {
        // A rejected user name or password leaves the dialog open for another try.
        ExceptionHandler.handleWithDialog(ex, res.getString("msgInvalid_Login"));
      }
      catch (LicenseException ex)
      {
        ExceptionHandler.handleWithDialog(ex, res.getString("msgConnection_denied"));
      }
      catch (Exception ex)
      {
        ExceptionHandler.handle(ex);
      }
    }
  }

  /**
   * Binds to the LDAP server of the settings as the domain user saved in them and keeps the
   * connection in LDAPInfo for the domain-user searches; nothing happens when no server is named.
   */
  public static void authenticateDomainUserSavedInLDAPSettings(LDAPSettings ldapSettings) throws NamingException
  {
    String host = ldapSettings.getHostname();
    // A null or blank host returns without touching LDAPInfo.
    if (host == null || host.trim().length() == 0)
      return;
    // The server address passed is host:port, for example a host and port 389 become "host:389".
    LDAPInfo.getInstance().setLdapContext(new LDAPConnectionFactory().getLDAPConnection().authenticate(
        host + ":" + ldapSettings.getPortnumber(), ldapSettings.getUserName(), ldapSettings.getPassword(),
        ldapSettings.getRdnAttribute(), null, ldapSettings.getDomain()));
  }
}
