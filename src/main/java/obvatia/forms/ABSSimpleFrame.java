package obvatia.forms;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JToolBar;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSExitButton;

/** A frame with a toolbar whose Exit button closes it (the subclass adds its components in jbInit). */
public class ABSSimpleFrame extends JABSFrame
{
  private static final long serialVersionUID = 1L;

  protected JABSButton btnExit;
  protected ActionListener exitListener = e -> actionClose();
  protected JToolBar toolBar = new JToolBar();

  public ABSSimpleFrame(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  /** Puts the toolbar with the Exit button on top. */
  public void jbInit() throws Exception
  {
    btnExit = new JABSExitButton(true);
    btnExit.addActionListener(exitListener);
    toolBar.setFloatable(false);
    toolBar.add(btnExit);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(toolBar, BorderLayout.NORTH);
  }

  public void setTitleDialog(String title)
  {
    setTitle(title);
  }

  /** Closes the frame; false keeps it open. */
  public boolean actionClose()
  {
    dispose();
    return true;
  }
}
