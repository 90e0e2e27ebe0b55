package obvatia.models.delivery;

import obvatia.bl.delivery.WeighingTicketLine;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.ts.weighing.TSAppWeighingTicket;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;

/**
 * Lines of a weighing ticket on the touchscreen: sequence, container type (the container when containers are
 * recorded), department, weighing category, gross, tare and net weight, weighing sequence number of the scale.
 */
public class TSWeighingTicketLineTableModel extends ABSPOTableModel
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSWeighing_Res");
  private boolean containerRecording;
  private boolean standardTicket = true;

  public TSWeighingTicketLineTableModel(boolean containerRecording)
  {
    this.containerRecording = containerRecording;
  }

  /** Only the lines of a standard ticket (made on the touchscreen) take weights. */
  public void setStandardTicket(boolean standardTicket)
  {
    this.standardTicket = standardTicket;
  }

  public int getColumnCount()
  {
    return 8;
  }

  public String getColumnName(int column)
  {
    return res.getString("col" + column + (column == 1 && containerRecording ? "Container" : ""));
  }

  public Class<?> getColumnClass(int column)
  {
    return column == 0 ? Short.class : column >= 4 && column <= 6 ? Double.class : String.class;
  }

  public Object getValueAt(int row, int column)
  {
    WeighingTicketLine wtl = (WeighingTicketLine) getObjectAt(row);
    switch (column)
    {
      case 0:
        return Short.valueOf(wtl.getSequenceNumber());
      case 1:
        return containerRecording ? (wtl.getContainer() == null ? null : wtl.getContainer().getCode())
            : wtl.getContainerType() == null ? null : wtl.getContainerType().getDescription();
      case 2:
        return wtl.getDepartment() == null ? null : wtl.getDepartment().getNumber() + " " + wtl.getDepartment().getDescription();
      case 3:
        return wtl.getWeighingCategory() == null ? null : wtl.getWeighingCategory().getCode() + " "
            + wtl.getWeighingCategory().getDescription(ABSSettings.getCurrentLanguage()).getDescription();
      case 4:
        return Double.valueOf(wtl.getGrossWeight());
      case 5:
        return Double.valueOf(wtl.getTareWeight());
      case 6:
        return Double.valueOf(wtl.getGrossWeight() - wtl.getTareWeight());
      default:
        return wtl.getWeighingSequenceNr();
    }
  }

  /**
   * Takes a weight typed on the keypad or sent by the scale ("weight [sequence number]") into the gross (4) or
   * tare (5) weight of the line, negative in credit mode; a weight of the scale keeps its sequence number.
   */
  public void setValueAt(String text, int row, int column, boolean weighingScaleAttached, boolean creditMode)
  {
    if (!standardTicket)
    {
      throw new IllegalStateException(res.getString("msgNotStandardTicket"));
    }
    WeighingTicketLine wtl = (WeighingTicketLine) getObjectAt(row);
    String[] fields = text.trim().split("\\s+");
    double weight;
    try
    {
      weight = ABSNumberUtils.round(Math.abs(Double.parseDouble(fields[0].replace(',', '.'))),
          TSAppWeighingTicket.getNumberOfDecimals());
    }
    catch (NumberFormatException ex)
    {
      throw new IllegalArgumentException(res.getString("msgInvalidWeight"), ex);
    }
    if (creditMode)
    {
      weight = -weight;
    }
    if (column == 4)
    {
      wtl.setGrossWeight(weight);
      wtl.setWeighingSequenceNr(weighingScaleAttached && fields.length > 1 ? fields[1] : null);
    }
    else if (column == 5)
    {
      wtl.setTareWeight(weight);
    }
    fireTableRowsUpdated(row, row);
  }
}
