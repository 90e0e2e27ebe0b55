package obvatia.server;

import java.util.LinkedHashMap;
import java.util.Map;

import obvatia.bl.applicationaccess.PrintQueue;

/**
 * Stand-in for the application server's print queue entry: a label report to print with its parameters, which the
 * application-access helper stand-in hands to the printing engine.
 */
public class LabelPrintJob extends PrintQueue
{
  private static final long serialVersionUID = 1L;

  private final String reportFileName;
  private final Map<String, String> parameters = new LinkedHashMap<String, String>();

  public LabelPrintJob(String reportFileName)
  {
    this.reportFileName = reportFileName;
  }

  public String getReportFileName()
  {
    return reportFileName;
  }

  public Map<String, String> getParameters()
  {
    return parameters;
  }
}
