/*
 * Lists the invoice frequencies of a plant as child rows in two columns; each row reads its number
 * and description through the frequency that the child refers to.
 */
package obvatia.models.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.billing.PlantInvoiceFrequency;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.util.ABSResourceBundle;

/** The invoice frequencies of a plant: number, description. */
public class PlantInvoiceFrequencyTableModel extends ABSPOChildTableModel
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("PlantInvoiceSettings_Res");

  public int getColumnCount()
  {
    return 2;
  }

  @Override
  public String getColumnName(int col)
  {
    // Column 0 is the frequency number, and any other index is the description.
    return res.getString(col == 0 ? "colFrequency" : "colDescription");
  }

  @Override
  protected Object getValueAtColumn(IPOChild poChild, int col)
  {
    PlantInvoiceFrequency pif = (PlantInvoiceFrequency) poChild;
    // Both columns dereference getInvoiceFrequency, so every row needs its frequency set.
    return col == 0 ? (Object) pif.getInvoiceFrequency().getInvoiceFrequencyNumber() : pif.getInvoiceFrequency().getDescription();
  }

  /** Frequencies carry no sequence number: nothing to renumber after rows were moved. */
  public void recalculateSequenceNumbers(int modelRow)
  {
  }
}
