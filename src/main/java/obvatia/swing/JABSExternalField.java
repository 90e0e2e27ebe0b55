package obvatia.swing;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import obvatia.bl.applicationaccess.DTODialogInfo;

/** A read-only field whose value is chosen in a dialog of the subclass, opened with the field's button. */
public class JABSExternalField extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private final JTextField txtValue = new JTextField(20);
  protected JDialog dialog;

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

  /** Places the dialog at the field; the subclass fills and shows it. */
  public void openDialog()
  {
    dialog.setLocationRelativeTo(this);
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
}
