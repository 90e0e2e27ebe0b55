package obvatia.forms.delivery;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.forms.JABSPanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.ts.ScrollTablePaneTS;
import obvatia.ts.TableTS;
import obvatia.util.ABSResourceBundle;

/**
 * The lines of a delivery (packing) note: product, quantity (typed in the table unless read-only) and unit weight; a
 * line can be deleted. The changes stay in the table until the note is stored (getQuantity, getLines).
 */
public class DeliveryNoteLinesTable extends JABSPanel
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("DeliveryNote_Res");
  private JDeliveryNote deliveryNote;
  private boolean readOnly;
  private LinesModel model = new LinesModel();
  private TableTS table;
  private JButton btnDelete;

  public DeliveryNoteLinesTable(DTODialogInfo dialogInfo, JDeliveryNote deliveryNote, boolean readOnly)
  {
    super(dialogInfo);
    this.deliveryNote = deliveryNote;
    this.readOnly = readOnly;
    TableColumnModel tcm = new DefaultTableColumnModel();
    tcm.addColumn(new TableColumn(0, 300));
    tcm.addColumn(new TableColumn(1, 100));
    tcm.addColumn(new TableColumn(2, 100));
    table = new TableTS(model, tcm);
    table.getSelectionModel().addListSelectionListener(e -> refreshToolbar());
    btnDelete = new JButton(res.getString("btnDeleteLine"));
    btnDelete.addActionListener(e -> actionDelete());
    JPanel toolbar = new JPanel(new BorderLayout());
    toolbar.add(btnDelete, BorderLayout.WEST);
    setLayout(new BorderLayout());
    add(toolbar, BorderLayout.NORTH);
    add(new ScrollTablePaneTS(table), BorderLayout.CENTER);
    refreshToolbar();
  }

  public TableTS getTable()
  {
    return table;
  }

  /** Shows the lines with their quantities. */
  public void populate(List<PackingNoteLine> lines)
  {
    model.setDataArray(new ArrayList<PackingNoteLine>(lines));
    model.quantities.clear();
    for (PackingNoteLine line : lines)
    {
      model.quantities.add(Integer.valueOf(line.getQuantity()));
    }
    refreshToolbar();
  }

  /** The lines kept (without the deleted ones). */
  public List getLines()
  {
    return model.getDataArray();
  }

  public int getQuantity(int row)
  {
    return model.quantities.get(row).intValue();
  }

  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
    refreshToolbar();
  }

  /** Delete is possible for a selected line of a note that is not read-only. */
  protected void refreshToolbar()
  {
    btnDelete.setEnabled(!readOnly && table.getSelectedRow() >= 0);
  }

  private void actionDelete()
  {
    int row = table.convertViewRowToModelRow(table.getSelectedRow());
    model.quantities.remove(row);
    model.removeRow(row);
    actionsAfterDelete();
    refreshToolbar();
  }

  /** After a line was deleted. */
  protected void actionsAfterDelete()
  {
  }

  /** Before a line is added; false stops it. */
  protected boolean actionsBeforeAdd() throws Exception
  {
    return true;
  }

  private class LinesModel extends ABSPOTableModel
  {
    private static final long serialVersionUID = 1L;

    private final List<Integer> quantities = new ArrayList<Integer>();

    public int getColumnCount()
    {
      return 3;
    }

    public String getColumnName(int column)
    {
      return res.getString(column == 0 ? "colProduct" : column == 1 ? "colQuantity" : "colUnitWeight");
    }

    public Class<?> getColumnClass(int column)
    {
      return column == 0 ? String.class : column == 1 ? Integer.class : Double.class;
    }

    public boolean isCellEditable(int row, int column)
    {
      return column == 1 && !readOnly;
    }

    public Object getValueAt(int row, int column)
    {
      PackingNoteLine line = (PackingNoteLine) getObjectAt(row);
      return column == 0 ? line.getProduct().getDescription() : column == 1 ? quantities.get(row)
          : Double.valueOf(line.getUnitWeight());
    }

    public void setValueAt(Object value, int row, int column)
    {
      quantities.set(row, (Integer) value);
      deliveryNote.setSomethingChanged(true);
      fireTableRowsUpdated(row, row);
    }
  }
}
