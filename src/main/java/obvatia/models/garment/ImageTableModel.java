/*
 * Shows images in three columns (code, description, file name), read from each Image row, with
 * headers from Image_Res.
 */
package obvatia.models.garment;

import obvatia.bl.garment.Image;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of images: code, description, file. */
public class ImageTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("Image_Res");

  public int getColumnCount()
  {
    return 3;
  }

  @Override
  public String getColumnName(int col)
  {
    // Any column above 1 counts as the file column, for both the header and the value.
    return res.getString(col == 0 ? "colCode" : col == 1 ? "colDescription" : "colFile");
  }

  public Object getValueAt(int row, int col)
  {
    Image image = (Image) getObjectAt(row);
    return col == 0 ? image.getCode() : col == 1 ? image.getDescription() : image.getFileName();
  }
}
