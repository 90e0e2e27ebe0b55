/*
 * Holds one external sterilization lot as a plain bean. Each field has a getter and a setter, and
 * nothing is checked or derived, so callers fill and read it field by field. The lot's identity is
 * the inherited persistent ID, which the one-argument constructor sets.
 */
package obvatia.bl.enhancedcleanroom;

import java.sql.Date;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.plant.BusinessUnit;

/**
 * A lot of items sterilized by a subcontractor until its sterilization date. Status 0 = open, 1 = closed, 2 = active;
 * the lot type holds a Y/N flag per expiration period (6 months, 12 months) stickers were printed for.
 */
public class ExternalSterilizationLot extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String lotNumber;
  /**
   * A lot built with the no-argument constructor starts at the int default 0, which the class
   * comment gives as open, until setStatus changes it.
   */
  private int status;
  private Date sterilizationDate;
  private BusinessUnit businessUnit;
  private Date creationDate;
  private SysUserProfile creationUser;
  /**
   * Kept as a raw string: this class does not parse or validate the flags it holds, so any reading
   * of the per-period flags happens outside it.
   */
  private String sterilizationLotType;

  public ExternalSterilizationLot()
  {
  }

  public ExternalSterilizationLot(long id)
  {
    setID(id);
  }

  public String getLotNumber()
  {
    return lotNumber;
  }

  public void setLotNumber(String lotNumber)
  {
    this.lotNumber = lotNumber;
  }

  public int getStatus()
  {
    return status;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public Date getSterilizationDate()
  {
    return sterilizationDate;
  }

  public void setSterilizationDate(Date sterilizationDate)
  {
    this.sterilizationDate = sterilizationDate;
  }

  public BusinessUnit getBusinessUnit()
  {
    return businessUnit;
  }

  public void setBusinessUnit(BusinessUnit businessUnit)
  {
    this.businessUnit = businessUnit;
  }

  public Date getCreationDate()
  {
    return creationDate;
  }

  public void setCreationDate(Date creationDate)
  {
    this.creationDate = creationDate;
  }

  public SysUserProfile getCreationUser()
  {
    return creationUser;
  }

  public void setCreationUser(SysUserProfile creationUser)
  {
    this.creationUser = creationUser;
  }

  public String getSterilizationLotType()
  {
    return sterilizationLotType;
  }

  public void setSterilizationLotType(String sterilizationLotType)
  {
    this.sterilizationLotType = sterilizationLotType;
  }
}
