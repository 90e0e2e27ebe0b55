/*
 * A child entry of PredefinedContactNotes that names one plant by code and name, with a reference
 * back to its parent note.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;

/** A plant for which a predefined contact note is available (ID: the plant's). */
public class PlantPredefinedContactNotes extends PersistentObjectDesc implements IPOChild, IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private PredefinedContactNotes predefinedContactNotes;
  private String code;
  private String name;

  public PredefinedContactNotes getPredefinedContactNotes()
  {
    return predefinedContactNotes;
  }

  /**
   * Only assigns the back-reference; it does not add this entry to the parent's
   * plantPredefinedContactNotes list, so both sides have to be kept consistent separately.
   */
  public void setPredefinedContactNotes(PredefinedContactNotes predefinedContactNotes)
  {
    this.predefinedContactNotes = predefinedContactNotes;
  }

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }
}
