package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/** A business unit of a plant. */
public class BusinessUnit extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private Plant plant;
  private String packNoteNumberPrefix;
  private int packNoteNumberLength;

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public Plant getPlant()
  {
    return plant;
  }

  /** The prefix of the packing note numbers; null for none. */
  public String getPackNoteNumberPrefix()
  {
    return packNoteNumberPrefix;
  }

  /** The length of the packing note numbers with their prefix. */
  public int getPackNoteNumberLength()
  {
    return packNoteNumberLength;
  }


  public BusinessUnit(long id)
  {
    setID(id);
  }

  private String depositLocationNonSterile;

  /** The deposit location of the business unit's non-sterile OR packs (empty: none). */
  public String getDepositLocationNonSterile()
  {
    return depositLocationNonSterile;
  }
}
