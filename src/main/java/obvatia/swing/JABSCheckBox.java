package obvatia.swing;

import javax.swing.JCheckBox;

/** A check box of the application. */
public class JABSCheckBox extends JCheckBox
{
  private static final long serialVersionUID = 1L;

  public JABSCheckBox()
  {
  }

  public JABSCheckBox(String text)
  {
    super(text);
  }

  /** Tells the listeners of the property "selectedItem" when the box is checked or cleared. */
  @Override
  protected void fireItemStateChanged(java.awt.event.ItemEvent e)
  {
    super.fireItemStateChanged(e);
    firePropertyChange("selectedItem", !isSelected(), isSelected());
  }

  /** The form closes (the field holds nothing to release). */
  public void actionDestroy()
  {
  }
}
