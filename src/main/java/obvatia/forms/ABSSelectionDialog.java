package obvatia.forms;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.ExceptionHandler;
import obvatia.swing.JABSFaddingLabel;

/** A dialog of the subclass's main panel with OK and Cancel; OK closes it when actionOk agrees. */
public abstract class ABSSelectionDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  protected final transient Logger logger = LogManager.getLogger(getClass());
  private final DTODialogInfo dialogInfo;
  protected ABSGridBagPanel mainPanel;
  protected JButton btnOk = new JABSOKButton(false);
  protected JButton btnCancel = new JABSCancelButton(false);

  public ABSSelectionDialog(DTODialogInfo dialogInfo)
  {
    this(dialogInfo, MainFrame.getInstance());
  }

  public ABSSelectionDialog(DTODialogInfo dialogInfo, Frame frame)
  {
    this(dialogInfo, frame, true, true, "");
  }

  public ABSSelectionDialog(DTODialogInfo dialogInfo, Frame frame, boolean modal, boolean resizable, String title)
  {
    super(frame, title, modal);
    this.dialogInfo = dialogInfo;
    setResizable(resizable);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    try
    {
      initializeMainPanel();
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    btnOk.addActionListener(e -> {
      if (actionOk())
        dispose();
    });
    btnCancel.addActionListener(e -> actionCancel());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnOk);
    buttons.add(btnCancel);
    getContentPane().setLayout(new BorderLayout());
    if (mainPanel != null)
      getContentPane().add(mainPanel, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
  }

  /** Builds mainPanel (called while the dialog is constructed). */
  public abstract void initializeMainPanel() throws Exception;

  /** The OK action; true closes the dialog. */
  public abstract boolean actionOk();

  public void actionCancel()
  {
    dispose();
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

}
