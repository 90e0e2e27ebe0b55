package obvatia.swing;

import javax.swing.JComboBox;

/** A combo box of the options of a radio-button group model: it shows their texts and answers their values. */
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

  /** The value of the chosen option (-1: none). */
  public int getSelectedOption()
  {
    return getSelectedIndex() < 0 ? -1 : optionValues[getSelectedIndex()];
  }

  public void setSelectedOption(int value)
  {
    for (int i = 0; i < optionValues.length; i++)
      if (optionValues[i] == value)
        setSelectedIndex(i);
  }

  private boolean notNull;

  /** Whether an option must be chosen. */
  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public boolean isNotNull()
  {
    return notNull;
  }

}
