package obvatia.swing;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/** A button that lets the user choose a file or folder and puts its path (or name) into a text field. */
public class ABSFileChooserButton extends JButton
{
  private static final long serialVersionUID = 1L;

  private final JFileChooser chooser = new JFileChooser();
  private JTextField syncronizeTextField;
  private boolean retrievePath;

  public ABSFileChooserButton()
  {
    super("...");
    addActionListener(e -> {
      if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION && syncronizeTextField != null)
        syncronizeTextField.setText(retrievePath ? chooser.getSelectedFile().getPath() : chooser.getSelectedFile().getName());
    });
  }

  public void setSyncronizeTextField(JTextField textField)
  {
    syncronizeTextField = textField;
  }

  public void setStartedLocation(String folder)
  {
    chooser.setCurrentDirectory(new java.io.File(folder));
  }

  /** true: the field gets the whole path, else the name. */
  public void setRetrievePath(boolean retrievePath)
  {
    this.retrievePath = retrievePath;
  }

  public void setNoFilter()
  {
    chooser.setAcceptAllFileFilterUsed(true);
    chooser.resetChoosableFileFilters();
  }

  public void setSelectionMode(int mode)
  {
    chooser.setFileSelectionMode(mode);
  }
}
