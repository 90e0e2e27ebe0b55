/*
 * Adds to tub details the release date, the washing process code and description, and the
 * clean-room batch number and status, all filled from a SortTubReleased by one setFrom call.
 */
package obvatia.bl.scan.tubsorting;

import java.sql.Date;

/** The details of a released sort tub: those of the tub, its release and its clean-room batch. */
public class SortTubReleasedDetailsDTO extends SortTubDetailsDTO
{
  private static final long serialVersionUID = 1L;

  private Date releaseDate;
  private String washingProcessCode;
  private String washingProcessDescription;
  private long batchNumber;
  private int batchStatus;

  /** The details of the released tub. */
  public void setFrom(SortTubReleased tub)
  {
    // The released tub keeps no status, so the status is always passed as 1; the inherited setFrom
    // needs the tub's workstation and contents to be non-null.
    setFrom(tub.getID(), tub.getWorkstation(), tub.getTubNumber(), 1, tub.getSortingRule(),
        tub.getContents());
    releaseDate = tub.getReleaseDate();
    // Without a washing process, the code and description stay null.
    if (tub.getWashingProcess() != null)
    {
      washingProcessCode = tub.getWashingProcess().getCode();
      washingProcessDescription = tub.getWashingProcess().getDescription();
    }
    // Without a batch, the batch number and status stay 0.
    if (tub.getCleanroomBatch() != null)
    {
      batchNumber = tub.getCleanroomBatch().getCleanRoomBatchNumber();
      batchStatus = tub.getCleanroomBatch().getBatchStatus();
    }
  }

  public Date getReleaseDate()
  {
    return releaseDate;
  }

  public String getWashingProcessCode()
  {
    return washingProcessCode;
  }

  public String getWashingProcessDescription()
  {
    return washingProcessDescription;
  }

  public long getBatchNumber()
  {
    return batchNumber;
  }

  public int getBatchStatus()
  {
    return batchStatus;
  }
}
