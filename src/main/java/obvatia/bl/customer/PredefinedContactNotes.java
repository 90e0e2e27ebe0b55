package obvatia.bl.customer;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObjectDesc;

/** A contact note text offered for customer contacts, in its order, for all plants or the plants listed. */
public class PredefinedContactNotes extends PersistentObjectDesc
{
  private static final long serialVersionUID = 1L;

  private short sequenceNumber;
  private int availableFor;
  private List<PlantPredefinedContactNotes> plantPredefinedContactNotes = new ArrayList<PlantPredefinedContactNotes>();

  public short getSequenceNumber()
  {
    return sequenceNumber;
  }

  public void setSequenceNumber(short sequenceNumber)
  {
    this.sequenceNumber = sequenceNumber;
  }

  /** 0: all plants, 1: the plants listed. */
  public int getAvailableFor()
  {
    return availableFor;
  }

  public void setAvailableFor(int availableFor)
  {
    this.availableFor = availableFor;
  }

  public List<PlantPredefinedContactNotes> getPlantPredefinedContactNotes()
  {
    return plantPredefinedContactNotes;
  }

  public void setPlantPredefinedContactNotes(List<PlantPredefinedContactNotes> plantPredefinedContactNotes)
  {
    this.plantPredefinedContactNotes = plantPredefinedContactNotes;
  }
}
