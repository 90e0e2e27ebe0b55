package obvatia.forms;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSScrollableToolBar;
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
    this(dialogInfo, (Frame) null);
  }

  /** A dialog of the frame whose toolbar (above the content, under the title) is the one buildToolBar gives. */
  public ABSSimpleDialog(DTODialogInfo dialogInfo, Frame frame)
  {
    super(frame);
    this.dialogInfo = dialogInfo;
    JABSScrollableToolBar tb = buildToolBar();
    if (tb != null)
    {
      toolBar = tb;
      JPanel north = new JPanel(new BorderLayout());
      north.add(titleForm, BorderLayout.NORTH);
      north.add(toolBar, BorderLayout.CENTER);
      getContentPane().add(north, BorderLayout.NORTH);
    }
    setModal(true);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        actionClose();
      }
    });
  }

  /** Builds the toolbar; the subclass adds its components. */
  public void jbInit() throws Exception
  {
    JABSCancelButton btnClose = new JABSCancelButton(true);
    btnClose.addActionListener(e -> actionClose());
    toolBar.setFloatable(false);
    toolBar.add(btnClose);
  }

  /** The toolbar of the subclass's buttons (called by the constructor); null: the subclass places toolBar itself. */
  protected JABSScrollableToolBar buildToolBar()
  {
    return null;
  }

  /** Closes the dialog when the subclass agrees; true when closed. */
  public boolean actionClose()
  {
    if (!actionsBeforeClosing())
      return false;
    actionDestroy();
    return true;
  }

  /** Centers the dialog on its owner (the screen without one). */
  public void centerDialog()
  {
    setLocationRelativeTo(getOwner());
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
