/*
 * Shows and edits the descriptions for every configured language except the current one in a
 * two-column table. setAllDescriptions builds one row per such language from the given list, the
 * table model reads and writes those rows directly, and getAllDescriptions returns them. Edits are
 * cut to descriptionLength.
 */
package obvatia.swing;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Language;
import obvatia.util.ABSResourceBundle;

/** The descriptions of an object in the other configured languages, one editable row per language. */
public class JABSDescriptionsGrid extends JPanel
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  /**
   * Backs the model; the DescriptionObjects in it are edited in place by setValueAt.
   */
  private final List<DescriptionObject> rows = new ArrayList<DescriptionObject>();
  private int descriptionLength = Integer.MAX_VALUE;
  private final AbstractTableModel model = new AbstractTableModel()
  {
    private static final long serialVersionUID = 1L;
    private final ABSResourceBundle res = ABSResourceBundle.getBundle("JABSTablePanel_Res");

    public int getRowCount()
    {
      return rows.size();
    }

    public int getColumnCount()
    {
      return 2;
    }

    @Override
    public String getColumnName(int col)
    {
      return res.getString(col == 0 ? "colLanguage" : "colDescription");
    }

    public Object getValueAt(int row, int col)
    {
      return col == 0 ? rows.get(row).getLanguage().getCode() : rows.get(row).getDescription();
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
      // Only the description column is editable, and only while the outer panel is enabled, since
      // isEnabled resolves to the JPanel here.
      return col == 1 && isEnabled();
    }

    @Override
    public void setValueAt(Object value, int row, int col)
    {
      String text = value == null ? null : value.toString();
      // Longer text is cut, not rejected: with a length of 5, "abcdefg" is stored as "abcde"; null
      // stays null.
      rows.get(row).setDescription(text != null && text.length() > descriptionLength ? text.substring(0, descriptionLength) : text);
    }
  };

  public JABSDescriptionsGrid(DTODialogInfo dialogInfo)
  {
    super(new BorderLayout());
    this.dialogInfo = dialogInfo;
    add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
  }

  public DTODialogInfo getDialogInfo()
  {
    return dialogInfo;
  }

  public void setDescriptionLength(int descriptionLength)
  {
    this.descriptionLength = descriptionLength;
  }

  /** Shows the descriptions, with an empty one for each other configured language that has none. */
  public void setAllDescriptions(List<DescriptionObject> descriptions)
  {
    rows.clear();
    for (Language language : ABSSettings.getAllConfiguredLanguages())
    {
      // The current language is skipped, so it never gets a row.
      if (language.equals(ABSSettings.getCurrentLanguage()))
        continue;
      DescriptionObject row = new DescriptionObject(language, null);
      // If several descriptions share a language, the last one in the list wins; a language with
      // none keeps a null description.
      for (DescriptionObject d : descriptions)
        if (language.equals(d.getLanguage()))
          row.setDescription(d.getDescription());
      rows.add(row);
    }
    model.fireTableDataChanged();
  }

  public List<DescriptionObject> getAllDescriptions()
  {
    // A new list, but holding the same DescriptionObjects the table edits.
    return new ArrayList<DescriptionObject>(rows);
  }
}
