/*
 * Records a SortTub as it was when released to washing. The three-argument constructor copies the
 * tub's workstation, number, sorting rule, weight and contents, and adds the release date and
 * washing process. The tub's status is not copied. After construction the class offers only
 * getters.
 */
package obvatia.bl.scan.tubsorting;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.cleanroom.CleanRoomBatch;
import obvatia.bl.product.WashingProcess;

/** A sort tub released to washing: the tub as it was, with its release date and wash process. */
public class SortTubReleased extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Workstation workstation;
  private int tubNumber;
  private SortingRule sortingRule;
  private double weight;
  private List<SortTubDetailsContentDTO> contents = new ArrayList<SortTubDetailsContentDTO>();
  private Date releaseDate;
  private WashingProcess washingProcess;
  /**
   * Neither constructor sets it, so objects made by them hold null here.
   */
  private CleanRoomBatch cleanroomBatch;

  /**
   * Leaves every field at its default and the contents list empty.
   */
  public SortTubReleased()
  {
  }

  /** The tub released today with the washing process. */
  public SortTubReleased(SortTub tub, Date releaseDate, WashingProcess washingProcess)
  {
    // Copies field by field, so later changes to the tub's fields do not reach this object; the
    // workstation and sorting rule objects are shared, not copied.
    workstation = tub.getWorkstation();
    tubNumber = tub.getTubNumber();
    sortingRule = tub.getSortingRule();
    weight = tub.getWeight();
    // A new list, so items added to the tub after release do not join the released contents; the
    // entries are shared.
    contents = new ArrayList<SortTubDetailsContentDTO>(tub.getContents());
    this.releaseDate = releaseDate;
    this.washingProcess = washingProcess;
  }

  public Workstation getWorkstation()
  {
    return workstation;
  }

  public int getTubNumber()
  {
    return tubNumber;
  }

  public SortingRule getSortingRule()
  {
    return sortingRule;
  }

  /**
   * The size of the list copied at release; it changes only if the list returned by getContents is
   * changed.
   */
  public int getNumberOfItems()
  {
    return contents.size();
  }

  public double getWeight()
  {
    return weight;
  }

  public List<SortTubDetailsContentDTO> getContents()
  {
    return contents;
  }

  public Date getReleaseDate()
  {
    return releaseDate;
  }

  public WashingProcess getWashingProcess()
  {
    return washingProcess;
  }

  public CleanRoomBatch getCleanroomBatch()
  {
    return cleanroomBatch;
  }
}
