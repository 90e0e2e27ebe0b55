/*
 * Builds, from a SortTub, a display copy of its number, the description of its sorting rule and
 * its content entries.
 */
package obvatia.bl.scan.tubsorting;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;

/** The contents of a sort tub: its number, its sorting rule and the items in it. */
public class SortTubContentDetailsDTO extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int tubNumber;
  private String sortingRuleDescription;
  private List<SortTubDetailsContentDTO> sortTubDetailsContentDTOList = new ArrayList<SortTubDetailsContentDTO>();

  /**
   * Leaves the tub number 0, the description null and the list empty.
   */
  public SortTubContentDetailsDTO()
  {
  }

  public SortTubContentDetailsDTO(SortTub tub)
  {
    tubNumber = tub.getTubNumber();
    // A tub with no sorting rule gets the empty string, so readers get "" rather than null.
    sortingRuleDescription = tub.getSortingRule() == null ? "" : tub.getSortingRule().getDescription();
    // A new list, so later changes to the tub's contents do not show here; the entries themselves
    // are shared, not copied.
    sortTubDetailsContentDTOList = new ArrayList<SortTubDetailsContentDTO>(tub.getContents());
  }

  public int getTubNumber()
  {
    return tubNumber;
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
