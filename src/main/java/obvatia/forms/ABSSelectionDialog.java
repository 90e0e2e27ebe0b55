package obvatia.forms;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.ExceptionHandler;

/** The dialog in which a process's selection is chosen: the subclass fills mainPanel and starts it on OK. */
public abstract class ABSSelectionDialog extends JABSDialog
{
  private static final long serialVersionUID = 1L;

  protected final transient Logger logger = LogManager.getLogger(getClass());
  protected ABSGridBagPanel mainPanel;
  protected JABSOKButton btnOk = new JABSOKButton(false);
  protected JABSCancelButton btnCancel = new JABSCancelButton(false);

  public ABSSelectionDialog(DTODialogInfo dialogInfo)
  {
    this(dialogInfo, MainFrame.getInstance());
  }

  /** A modal dialog titled with the dialog's description. */
  public ABSSelectionDialog(DTODialogInfo dialogInfo, Frame parent)
  {
    this(dialogInfo, parent, true, true, dialogInfo == null ? "" : dialogInfo.getDescription());
  }

  public ABSSelectionDialog(DTODialogInfo dialogInfo, Frame parent, boolean modal, boolean resizable, String title)
  {
    super(dialogInfo, parent, title, modal);
    build(resizable);
  }

  /** A modal dialog over another dialog (a data-entry dialog), titled with the dialog's description. */
  public ABSSelectionDialog(DTODialogInfo dialogInfo, java.awt.Dialog parent)
  {
    super(dialogInfo, parent, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
    setTitle(dialogInfo == null ? "" : dialogInfo.getDescription());
    build(true);
  }

  private void build(boolean resizable)
  {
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
    JABSFaddingLabel titleLabel = new JABSFaddingLabel();
    if (getDialogInfo() != null)
      titleLabel.setText(getDialogInfo().getDescription());
    btnOk.addActionListener(e -> actionOkPressed());
    btnCancel.addActionListener(e -> actionCancel());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnOk);
    buttons.add(btnCancel);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(titleLabel, BorderLayout.NORTH);
    if (mainPanel != null)
      getContentPane().add(mainPanel, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
  }

  /** OK: the selection is checked and the process started; the dialog closes when it was. */
  public void actionOkPressed()
  {
    if (actionOk())
      dispose();
  }

  /** Builds mainPanel (called by the constructor). */
  public abstract void initializeMainPanel() throws Exception;

  /** Checks the selection and starts the process; true closes the dialog. */
  public abstract boolean actionOk();

  /** The dialog closes without starting anything. */
  public void actionCancel()
  {
    dispose();
  }
}
