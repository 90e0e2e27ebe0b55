/*
 * A button that opens the file whose path is typed in a linked text field, using the desktop's
 * associated program.
 */
package obvatia.swing.button;

import java.awt.Desktop;
import java.io.File;

import javax.swing.JTextField;

import obvatia.util.ABSIconProvider;
import obvatia.util.ExceptionHandler;

/** Opens the file a text field names with the program the desktop has for it. */
public class JABSOpenButton extends JABSButton
{
  private static final long serialVersionUID = 1L;

  private JTextField textFieldForFile;

  public JABSOpenButton()
  {
    setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Open.gif"));
    addActionListener(e -> open());
  }

  /**
   * Must be set before the button is clicked, because the path is read from this field on each
   * click.
   */
  public void setTextFieldForFile(JTextField textFieldForFile)
  {
    this.textFieldForFile = textFieldForFile;
  }

  private void open()
  {
    try
    {
      Desktop.getDesktop().open(new File(textFieldForFile.getText()));
    }
    catch (Exception ex)
    {
      // Any failure goes to the handler instead of escaping the listener, such as no text field
      // set, a missing file or no desktop support.
      ExceptionHandler.handle(ex);
    }
  }
}
