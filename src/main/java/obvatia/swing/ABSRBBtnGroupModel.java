package obvatia.swing;

import obvatia.bl.applicationaccess.DTODialogInfo;

/** Options (a value and a text each) that subclasses fill, offered in a combo box. */
public class ABSRBBtnGroupModel
{
  protected int[] optionValues;
  protected String[] optionText;

  public JABSOptionsComboBox createComboBox(DTODialogInfo dialogInfo)
  {
    return new JABSOptionsComboBox(optionValues, optionText);
  }
}
