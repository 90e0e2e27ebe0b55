package obvatia.ts.containerscan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.ScreenTS;

/**
 * Container shipping scan, screen 15 of TSAppContainerShippingScan (issue 6 builds it); here only its
 * constructor, so that the program that pwb/EmployeeDialog recognises compiles.
 */
public class ScreenContainerScan extends ScreenTS
{
  private static final long serialVersionUID = 1L;

  public ScreenContainerScan(DTODialogInfo dialogInfo, TSAppContainerShippingScan tsApp)
  {
    super(dialogInfo);
  }
}
