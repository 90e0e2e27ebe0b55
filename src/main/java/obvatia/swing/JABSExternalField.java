package obvatia.swing;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import obvatia.bl.applicationaccess.DTODialogInfo;

/**
 * A read-only field whose value is kept in a window of the subclass, opened with the field's button: a window given by
 * setDialog is shown by the field; the subclass's own dialog is placed at the field, the subclass fills and shows it.
 */
public class JABSExternalField extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private final JTextField txtValue = new JTextField(20);
  protected JDialog dialog;
  private Window externalDialog;

  public JABSExternalField(DTODialogInfo dialogInfo)
  {
    super(new BorderLayout());
    this.dialogInfo = dialogInfo;
    txtValue.setEditable(false);
    JButton btnOpen = new JButton("...");
    btnOpen.addActionListener(e -> openDialog());
    add(txtValue, BorderLayout.CENTER);
    add(btnOpen, BorderLayout.EAST);
  }

  /** The window the field's button shows. */
  public void setDialog(Window dialog)
  {
    externalDialog = dialog;
  }

  public void openDialog()
  {
    if (externalDialog == null)
    {
      dialog.setLocationRelativeTo(this);
      return;
    }
    externalDialog.setLocationRelativeTo(this);
    externalDialog.setVisible(true);
  }

  public void setText(String text)
  {
    txtValue.setText(text);
  }

  public String getText()
  {
    return txtValue.getText();
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  /** Closes the field's window. */
  public void actionDestroy(boolean jpoPool)
  {
    if (externalDialog != null)
      externalDialog.dispose();
  }
}
