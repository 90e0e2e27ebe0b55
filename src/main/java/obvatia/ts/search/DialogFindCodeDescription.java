/*
 * Base for find dialogs whose rows have two columns, a code and a description. Subclasses supply
 * the rows through getDataArrayForSelection and say how to read each value through getCode and
 * getDescription. The anonymous table model here calls these two for every cell. No populate call
 * happens in this constructor, so loading is left to the subclass or the caller.
 */
package obvatia.ts.search;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.ts.DialogFind;
import obvatia.util.ABSResourceBundle;

import java.awt.Frame;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Dialog to choose an object from a list of their codes and descriptions.
 */
public abstract class DialogFindCodeDescription extends DialogFind
{
  private static final long serialVersionUID = 1L;

  protected DialogFindCodeDescription(DTODialogInfo dialogInfo, Frame parent)
  {
    super(dialogInfo, parent, 255);
  }

  /** The code of a row's object (column 0). */
  protected abstract Object getCode(Object o);

  /** The description of a row's object (column 1). */
  protected abstract Object getDescription(Object o);

  protected IABSTableModel createTableModel()
  {
    return new ABSPOTableModel()
    {
      private static final long serialVersionUID = 1L;

      private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

      public int getColumnCount()
      {
        return 2;
      }

      public String getColumnName(int column)
      {
        return res.getString(column == 0 ? "Code" : "Description");
      }

      public Object getValueAt(int row, int column)
      {
        // Every column other than 0 reads the description, and each row object must be of the type
        // the subclass's getCode and getDescription cast to.
        return column == 0 ? getCode(getObjectAt(row)) : getDescription(getObjectAt(row));
      }
    };
  }

  protected TableColumnModel createTableColumnModel()
  {
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 150));
    tcm.addColumn(new TableColumn(1, 400));
    return tcm;
  }
}
