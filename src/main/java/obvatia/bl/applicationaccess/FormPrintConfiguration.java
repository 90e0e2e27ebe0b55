package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/** How a dialog prints a report at a workstation: the printer, the copies, or a preview instead. */
public class FormPrintConfiguration extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String dialogCode;
  private String reportFileName;
  private Workstation workstation;
  private String printerName;
  private int noOfCopies;
  private boolean preview;

  public String getDialogCode()
  {
    return dialogCode;
  }

  public String getReportFileName()
  {
    return reportFileName;
  }

  public Workstation getWorkstation()
  {
    return workstation;
  }

  public String getPrinterName()
  {
    return printerName;
  }

  public int getNoOfCopies()
  {
    return noOfCopies;
  }

  public boolean isPreview()
  {
    return preview;
  }
}
