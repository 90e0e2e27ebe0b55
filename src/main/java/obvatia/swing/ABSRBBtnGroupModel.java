package obvatia.swing;

/** The options (value and text) of a group of radio buttons; the values count from 1, or from 0 when asked. */
public class ABSRBBtnGroupModel
{
  protected int[] optionValues;
  protected String[] optionText;

  public void configureABSRBBtnGroup(String[] texts)
  {
    configureABSRBBtnGroup(true, texts);
  }

  public void configureABSRBBtnGroup(boolean startAtOne, String[] texts)
  {
    optionText = texts;
    optionValues = new int[texts.length];
    for (int i = 0; i < texts.length; i++)
      optionValues[i] = startAtOne ? i + 1 : i;
  }

  public ABSRBBtnGroup createABSRBBtnGroup()
  {
    JABSRadioButton[] buttons = new JABSRadioButton[optionText.length];
    for (int i = 0; i < buttons.length; i++)
      buttons[i] = new JABSRadioButton(optionText[i]);
    return new ABSRBBtnGroup(optionValues, buttons);
  }

  /** The options as a combo box. */
  public JABSOptionsComboBox createComboBox(obvatia.bl.applicationaccess.DTODialogInfo dialogInfo)
  {
    return new JABSOptionsComboBox(optionValues, optionText);
  }

  /** The text of the option with the value, or "". */
  public String getOptionText(int value)
  {
    for (int i = 0; i < optionValues.length; i++)
      if (optionValues[i] == value)
        return optionText[i];
    return "";
  }
}
