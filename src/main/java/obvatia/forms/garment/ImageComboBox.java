package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSComboBox;
import obvatia.swing.table.IABSTableModel;

/** A combo box of the images of one type; CacheUtils keeps its lists under this class's name. */
public class ImageComboBox extends JABSComboBox
{
  private static final long serialVersionUID = 1L;

  public ImageComboBox(DTODialogInfo dialogInfo, IABSTableModel model)
  {
    super(dialogInfo, model);
  }
}
