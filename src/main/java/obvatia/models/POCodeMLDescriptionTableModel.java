/*
 * Presents objects with a code and multilingual descriptions as table rows. showCode decides
 * whether a code column comes first, and the other column shows the description in the current
 * language.
 */
package obvatia.models;

import obvatia.bl.DescriptionObject;
import obvatia.bl.IPOCodeMLDescription;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of objects with a code and a description in the current language (showCode false: description only). */
public class POCodeMLDescriptionTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("JABSTablePanel_Res");
  private final boolean showCode;

  public POCodeMLDescriptionTableModel()
  {
    this(true);
  }

  public POCodeMLDescriptionTableModel(boolean showCode)
  {
    this.showCode = showCode;
  }

  public int getColumnCount()
  {
    // With the code there are two columns; without it there is one, and column 0 is then the
    // description.
    return showCode ? 2 : 1;
  }

  @Override
  public String getColumnName(int col)
  {
    return res.getString(showCode && col == 0 ? "colCode" : "colDescription");
  }

  public Object getValueAt(int row, int col)
  {
    IPOCodeMLDescription po = (IPOCodeMLDescription) getObjectAt(row);
    if (showCode && col == 0)
      return po.getCode();
    // The description is looked up on every call in the current language; when the object has none
    // for it, the cell is null.
    DescriptionObject d = po.getDescription(ABSSettings.getCurrentLanguage());
    return d == null ? null : d.getDescription();
  }
}
