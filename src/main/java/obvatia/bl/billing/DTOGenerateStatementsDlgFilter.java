/*
 * Carries the selection of a statement run from the dialog to BillingMgr.generateStatement. Every
 * field is final and set once by the constructor, and the class has only getters, so a filter
 * cannot change after it is built.
 */
package obvatia.bl.billing;

import java.io.Serializable;

/** The selection of a statement run: customers, chains, frequency, dates, sort order, business unit, printer. */
public class DTOGenerateStatementsDlgFilter implements Serializable
{
  private static final long serialVersionUID = 1L;

  /**
   * Each min/max pair bounds a range, and nothing here checks that the minimum is not above the
   * maximum.
   */
  private final long minCustNo;
  private final long maxCustNo;
  private final String minChainCode;
  private final String maxChainCode;
  private final long frequencyID;
  /**
   * Both dates are held as long values, like the other long date parameters of BillingMgr.
   */
  private final long lstatementDate;
  private final long lcutOffDate;
  private final boolean includeZeroAmount;
  private final int sortOn;
  private final long defaultBUId;
  private final String printerName;
  private final int statementType;

  /**
   * Several long parameters sit next to each other, so swapping minCustNo and maxCustNo, or the
   * statement date and the cut-off date, still compiles and gives a different selection.
   */
  public DTOGenerateStatementsDlgFilter(long minCustNo, long maxCustNo, String minChainCode, String maxChainCode,
      long frequencyID, long lstatementDate, long lcutOffDate, boolean includeZeroAmount, int sortOn, long defaultBUId,
      String printerName, int statementType)
  {
    this.minCustNo = minCustNo;
    this.maxCustNo = maxCustNo;
    this.minChainCode = minChainCode;
    this.maxChainCode = maxChainCode;
    this.frequencyID = frequencyID;
    this.lstatementDate = lstatementDate;
    this.lcutOffDate = lcutOffDate;
    this.includeZeroAmount = includeZeroAmount;
    this.sortOn = sortOn;
    this.defaultBUId = defaultBUId;
    // Stored without a null check; a null printer name stays null.
    this.printerName = printerName;
    this.statementType = statementType;
  }

  public long getMinCustNo()
  {
    return minCustNo;
  }

  public long getMaxCustNo()
  {
    return maxCustNo;
  }

  public String getMinChainCode()
  {
    return minChainCode;
  }

  public String getMaxChainCode()
  {
    return maxChainCode;
  }

  public long getFrequencyID()
  {
    return frequencyID;
  }

  public long getLstatementDate()
  {
    return lstatementDate;
  }

  public long getLcutOffDate()
  {
    return lcutOffDate;
  }

  public boolean isIncludeZeroAmount()
  {
    return includeZeroAmount;
  }

  public int getSortOn()
  {
    return sortOn;
  }

  public long getDefaultBUId()
  {
    return defaultBUId;
  }

  /** The printer the statements are printed on. */
  public String getPrinterName()
  {
    return printerName;
  }

  public int getStatementType()
  {
    return statementType;
  }
}
