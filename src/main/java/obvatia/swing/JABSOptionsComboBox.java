package obvatia.swing;

import javax.swing.JComboBox;

/** A combo box of the options of a radio-button group model: it shows their texts and answers their values. */
public class JABSOptionsComboBox extends JComboBox<String>
{
  private static final long serialVersionUID = 1L;

  private final int[] optionValues;
  private final String[] optionText;
  /** The indexes of the options shown, in order. */
  private final java.util.List<Integer> shown = new java.util.ArrayList<Integer>();
  private int defaultOptionValue = -1;

  public JABSOptionsComboBox(int[] optionValues, String[] optionText)
  {
    super(optionText);
    this.optionValues = optionValues;
    this.optionText = optionText;
    for (int i = 0; i < optionValues.length; i++)
      shown.add(i);
    setSelectedIndex(-1);
  }

  /** The value of the chosen option (-1: none). */
  public int getSelectedOption()
  {
    return getSelectedIndex() < 0 ? -1 : optionValues[shown.get(getSelectedIndex())];
  }

  public void setSelectedOption(int value)
  {
    for (int i = 0; i < shown.size(); i++)
      if (optionValues[shown.get(i)] == value)
        setSelectedIndex(i);
  }

  /** Shows or hides the option of the value (a hidden chosen option leaves nothing chosen). */
  public void setOptionVisible(int value, boolean visible)
  {
    int selected = getSelectedOption();
    java.util.List<Integer> old = new java.util.ArrayList<Integer>(shown);
    shown.clear();
    removeAllItems();
    for (int i = 0; i < optionValues.length; i++)
      if (optionValues[i] == value ? visible : old.contains(i))
      {
        shown.add(i);
        addItem(optionText[i]);
      }
    setSelectedIndex(-1);
    setSelectedOption(selected);
  }

  /** The option chosen when the field is cleared. */
  public void setDefaultOptionValue(int value)
  {
    defaultOptionValue = value;
  }

  /** Chooses the default option (none when there is none). */
  public void clearField()
  {
    setSelectedIndex(-1);
    setSelectedOption(defaultOptionValue);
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

  /** The form closes (the field holds nothing to release). */
  public void actionDestroy()
  {
  }
}
