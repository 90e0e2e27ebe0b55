package obvatia.swing;

import javax.swing.JComboBox;

/** A combo box of option texts, each standing for an option value; none is selected at first. */
public class JABSOptionsComboBox extends JComboBox<String>
{
  private static final long serialVersionUID = 1L;

  private final int[] optionValues;

  public JABSOptionsComboBox(int[] optionValues, String[] optionText)
  {
    super(optionText);
    this.optionValues = optionValues;
    setSelectedIndex(-1);
  }

  /** The value of the selected option (-1: none). */
  public int getSelectedOption()
  {
    return getSelectedIndex() < 0 ? -1 : optionValues[getSelectedIndex()];
  }
}
