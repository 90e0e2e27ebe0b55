package obvatia.newprintingengine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A batch whose reports are collected and then printed on one printer as one print job. */
public class OnePrintJobBatch extends AbstractPrintBatch
{
  private final String printer;
  private final String jobName;
  private final List<ReportEngineNew> reports = new ArrayList<ReportEngineNew>();

  OnePrintJobBatch(String printer, String jobName)
  {
    super(Collections.singletonList(printer));
    this.printer = printer;
    this.jobName = jobName;
  }

  String getPrinter()
  {
    return printer;
  }

  String getJobName()
  {
    return jobName;
  }

  List<ReportEngineNew> getReports()
  {
    return reports;
  }
}
