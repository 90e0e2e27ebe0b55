package obvatia.forms;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JPanel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.ExceptionHandler;

/** The modal dialog in which a process's selection is chosen: the subclass fills mainPanel and starts it on OK. */
public abstract class ABSSelectionDialog extends JABSDialog
{
  private static final long serialVersionUID = 1L;

  protected ABSGridBagPanel mainPanel;
  protected JABSOKButton btnOk = new JABSOKButton(false);
  protected JABSCancelButton btnCancel = new JABSCancelButton(false);

  public ABSSelectionDialog(DTODialogInfo dialogInfo)
  {
    this(dialogInfo, null);
  }

  /** A dialog with its title text (the flags as the callers pass them: false, true). */
  public ABSSelectionDialog(DTODialogInfo dialogInfo, Frame parent, boolean b1, boolean b2, String title)
  {
    this(dialogInfo, parent);
  }

  public ABSSelectionDialog(DTODialogInfo dialogInfo, Frame parent)
  {
    super(dialogInfo, parent);
    setModal(true);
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
    if (dialogInfo != null)
    {
      setTitle(dialogInfo.getDescription());
      titleLabel.setText(dialogInfo.getDescription());
    }
    btnOk.addActionListener(e -> {
      if (actionOk())
        dispose();
    });
    btnCancel.addActionListener(e -> actionCancel());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnOk);
    buttons.add(btnCancel);
    getContentPane().add(titleLabel, BorderLayout.NORTH);
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
  }

  /** Builds mainPanel (called by the constructor). */
  public abstract void initializeMainPanel() throws Exception;

  /** Closes the dialog without starting the process. */
  public void actionCancel()
  {
    dispose();
  }

  /** Checks the selection and starts the process; true closes the dialog. */
  public abstract boolean actionOk();
}
