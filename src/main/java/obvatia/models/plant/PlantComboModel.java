package obvatia.models.plant;

import obvatia.bl.plant.Plant;
import obvatia.swing.table.ABSComboTableModel;

/** The plants of a plant combo box: code and name. */
public class PlantComboModel extends ABSComboTableModel
{
  private static final long serialVersionUID = 1L;

  public int getColumnCount()
  {
    return 2;
  }

  public Object getValueAt(int row, int col)
  {
    Plant plant = (Plant) getObjectAt(row);
    return col == 0 ? plant.getCode() : plant.getName();
  }
}
