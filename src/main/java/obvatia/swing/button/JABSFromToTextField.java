/*
 * Pairs two string fields as a from/to range of codes or numbers and checks the order of the two
 * texts.
 */
package obvatia.swing.button;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSStringTextField;

/** A from / to range of texts (codes, numbers). */
public class JABSFromToTextField extends JABSFromToComponent<JABSStringTextField>
{
  public JABSFromToTextField(DTODialogInfo dialogInfo, String labelText)
  {
    super(dialogInfo, labelText, new JABSStringTextField(), new JABSStringTextField());
  }

  @Override
  protected String getText(JABSStringTextField component)
  {
    return component.getText();
  }

  @Override
  protected void setText(JABSStringTextField component, String text)
  {
    component.setText(text);
  }

  @Override
  protected boolean isFromAfterTo()
  {
    // Compares as text, ignoring case, and only when both sides are filled: from "b" and to "A" is
    // out of order, but from "10" and to "9" is not, since "1" sorts before "9".
    return getFromComponent().isFilled() && getToComponent().isFilled()
        && getFromComponent().getText().compareToIgnoreCase(getToComponent().getText()) > 0;
  }
}
