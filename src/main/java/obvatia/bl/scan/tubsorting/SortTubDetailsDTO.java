/*
 * A display copy of a tub in which the workstation is reduced to its ID, code and description and
 * the sorting rule to its description. setFrom fills every field in one call, and
 * SortTubReleasedDetailsDTO reuses it for released tubs.
 */
package obvatia.bl.scan.tubsorting;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;

/** The details of a sort tub: workstation, number, status, sorting rule and the items in it. */
public class SortTubDetailsDTO extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private long workstationID;
  private String workstationCode;
  private String workstationDescription;
  private int tubNumber;
  private int status;
  private String sortingRuleDescription;
  /**
   * Starts empty, so the getter returns an empty list and not null before setFrom is called.
   */
  private List<SortTubDetailsContentDTO> sortTubDetailsContentDTOList = new ArrayList<SortTubDetailsContentDTO>();

  /** The details of the tub. */
  public void setFrom(long id, obvatia.bl.applicationaccess.Workstation workstation, int tubNumber, int status,
      SortingRule sortingRule, List<SortTubDetailsContentDTO> contents)
  {
    setID(id);
    // The workstation must not be null: a null one throws NullPointerException here, after setID
    // has run, leaving the object only partly filled.
    workstationID = workstation.getID();
    workstationCode = workstation.getCode();
    workstationDescription = workstation.getDescription();
    this.tubNumber = tubNumber;
    this.status = status;
    // A null rule gives the empty string.
    sortingRuleDescription = sortingRule == null ? "" : sortingRule.getDescription();
    // Copies the list, so later changes to the caller's list do not show here; contents must not
    // be null, since the ArrayList constructor throws NullPointerException on null.
    sortTubDetailsContentDTOList = new ArrayList<SortTubDetailsContentDTO>(contents);
  }

  public long getWorkstationID()
  {
    return workstationID;
  }

  public String getWorkstationCode()
  {
    return workstationCode;
  }

  public String getWorkstationDescription()
  {
    return workstationDescription;
  }

  public int getTubNumber()
  {
    return tubNumber;
  }

  public int getStatus()
  {
    return status;
  }

  public String getSortingRuleDescription()
  {
    return sortingRuleDescription;
  }

  public List<SortTubDetailsContentDTO> getSortTubDetailsContentDTOList()
  {
    return sortTubDetailsContentDTOList;
  }
}
