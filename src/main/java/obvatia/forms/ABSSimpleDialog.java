package obvatia.forms;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JToolBar;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.button.JABSCancelButton;

/** A modal dialog with a title and a toolbar whose close button (or the window's) closes it when the subclass agrees. */
public class ABSSimpleDialog extends JDialog
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  protected JABSFaddingLabel titleForm = new JABSFaddingLabel();
  protected JToolBar toolBar = new JToolBar();

  public ABSSimpleDialog(DTODialogInfo dialogInfo)
  {
    this.dialogInfo = dialogInfo;
    setModal(true);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        close();
      }
    });
  }

  /** Builds the toolbar; the subclass adds its components. */
  public void jbInit() throws Exception
  {
    JABSCancelButton btnClose = new JABSCancelButton(true);
    btnClose.addActionListener(e -> close());
    toolBar.setFloatable(false);
    toolBar.add(btnClose);
  }

  private void close()
  {
    if (actionsBeforeClosing())
      actionDestroy();
  }

  public void setTitleDialog(String title)
  {
    setTitle(title);
    titleForm.setText(title);
  }

  /** Whether the dialog may close. */
  public boolean actionsBeforeClosing()
  {
    return true;
  }

  public void actionDestroy()
  {
    dispose();
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }
}
