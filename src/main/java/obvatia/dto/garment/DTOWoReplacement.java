/*
 * Collects the inputs for generating a replacement work order. It is filled through setters, and
 * the ordered date, customer ID and selections can be read back. The business unit, dialog code
 * and the finished-thread and rag fields have setters but no getters in this class.
 */
package obvatia.dto.garment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.ReplacementRenewal;
import obvatia.bl.plant.BusinessUnit;

/** A replacement work order to generate: the customer, the garments chosen and how to treat the replaced ones. */
public class DTOWoReplacement implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * A java.util.Date, unlike the java.sql.Date used by other DTOs here, so it can carry a time of
   * day.
   */
  private Date orderedDate;
  private long customerID;
  /**
   * setSelections stores the given list itself rather than a copy, so later changes to that list
   * show through getSelections.
   */
  private ArrayList<ReplacementRenewal> selections;
  private BusinessUnit businessUnit;
  private String dlgCode;
  private boolean createFinishedThread;
  /**
   * The rag flag and its reason code are set separately; setting the flag does not require a
   * reason code in this class.
   */
  private boolean ragAfterReplacement;
  private ReasonCode ragReasonCode;

  public Date getOrderedDate()
  {
    return orderedDate;
  }

  public void setCustomerID(long customerID)
  {
    this.customerID = customerID;
  }

  public void setSelections(ArrayList<ReplacementRenewal> selections)
  {
    this.selections = selections;
  }

  public void setBusinessUnit(BusinessUnit businessUnit)
  {
    this.businessUnit = businessUnit;
  }

  public void setDlgCode(String dlgCode)
  {
    this.dlgCode = dlgCode;
  }

  public void setCreateFinishedThread(boolean createFinishedThread)
  {
    this.createFinishedThread = createFinishedThread;
  }

  public void setRagAfterReplacement(boolean ragAfterReplacement)
  {
    this.ragAfterReplacement = ragAfterReplacement;
  }

  public void setRagReasonCode(ReasonCode ragReasonCode)
  {
    this.ragReasonCode = ragReasonCode;
  }

  public void setOrderedDate(Date orderedDate)
  {
    this.orderedDate = orderedDate;
  }

  public long getCustomerID()
  {
    return customerID;
  }

  public ArrayList<ReplacementRenewal> getSelections()
  {
    return selections;
  }
}
