package obvatia.ts.newts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSPanel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Screen of the new-style touchscreen frame: north toolbar and line, content (north and south parts) and south toolbar;
 * screens are added to and shown by the MainApplicationNewTS frame.
 */
public class JBasePanelNewTS extends JABSPanel implements ActionListener
{
  private static boolean showLogo;

  protected ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

  private final Frame parentFrame;
  private JPanel northPanel = new JPanel(new BorderLayout());
  private JPanel northToolbarPanel = new JPanel(new BorderLayout());
  private JPanel contentPanel = new JPanel(new BorderLayout());

  public JBasePanelNewTS(DTODialogInfo dialogInfo, Frame parentFrame)
  {
    super(dialogInfo);
    this.parentFrame = parentFrame;
    setLayout(new BorderLayout());
    setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
    northToolbarPanel.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
    northToolbarPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
    if (showLogo)
    {
      northToolbarPanel.add(new JLabel(new ImageIcon(ABSIconProvider.getInstance().getImage(
          "/obvatia/icons/absLogo50pxl.png"))), BorderLayout.EAST);
    }
    northPanel.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
    northPanel.add(northToolbarPanel, BorderLayout.NORTH);
    contentPanel.setBackground(TSSettingsNewTS.COLOR_BACKGROUND);
    add(northPanel, BorderLayout.NORTH);
    add(contentPanel, BorderLayout.CENTER);
  }

  /** Whether the screens of this program show the logo in their north toolbar. */
  public static void setDefaultShowLogoForCurrentApplication(boolean show)
  {
    showLogo = show;
  }

  public Frame getParentFrame()
  {
    return parentFrame;
  }

  public void setNorthToolbar(JPanel toolbar)
  {
    northToolbarPanel.add(toolbar, BorderLayout.CENTER);
  }

  public void setNorthLine(JPanel line)
  {
    northPanel.add(line, BorderLayout.SOUTH);
  }

  public void setContentNorth(JComponent content)
  {
    contentPanel.add(content, BorderLayout.NORTH);
  }

  public void setContentSouth(JPanel content)
  {
    contentPanel.add(content, BorderLayout.SOUTH);
  }

  public void setSouthToolbar(JPanel toolbar)
  {
    add(toolbar, BorderLayout.SOUTH);
  }

  /** Puts the screen in its state for a new start; overrides call super. */
  public void setInitialMode()
  {
    revalidate();
    repaint();
  }

  /** Releases what the screen holds (devices, timers); overrides call super. */
  public void close()
  {
  }

  /** Hook for a screen that shows whether a user is logged in. */
  public void loggedState(boolean logged)
  {
  }

  public void closeCurrentScreen()
  {
    close();
  }

  public void addScreen(JBasePanelNewTS screen, int id)
  {
    ((MainApplicationNewTS) parentFrame).addScreen(screen, id);
  }

  public void showScreen(int id)
  {
    ((MainApplicationNewTS) parentFrame).showScreen(id);
  }

  public void actionPerformed(ActionEvent e)
  {
  }
}
