package obvatia.newprintingengine;

import java.util.LinkedHashMap;
import java.util.Map;

/** A report to print: its file (.rpt), the values of its parameters and the number of copies. */
public class ReportEngineNew
{
  private String reportFileName;
  private Map<String, String> parameters = new LinkedHashMap<String, String>();
  private int noOfCopies = 1;
  private String dialogCode;

  public ReportEngineNew(String reportFileName)
  {
    this.reportFileName = reportFileName;
  }

  public String getReportFileName()
  {
    return reportFileName;
  }

  /** @param name the parameter as the report names it, e.g. "{?PARAM_LANGUAGECODE}" */
  public void setParameter(String name, String value)
  {
    parameters.put(name, value);
  }

  Map<String, String> getParameters()
  {
    return parameters;
  }

  public int getNoOfCopies()
  {
    return noOfCopies;
  }

  public void setNoOfCopies(int noOfCopies)
  {
    this.noOfCopies = noOfCopies;
  }

  /** The dialog that prints the report (its print configuration). */
  public void setDialogCode(String dialogCode)
  {
    this.dialogCode = dialogCode;
  }
}
