package obvatia.forms.billing;

import java.io.File;

import obvatia.bl.applicationaccess.DTODialogInfo;

/** Checks that the PDF export folder of the statements exists, with a message for the progress window. */
public class ExportPathValidatorForPrintStatements
{
  private final String path;
  private boolean accessible;
  private String message;

  public ExportPathValidatorForPrintStatements(String path)
  {
    this.path = path;
  }

  public void validatePathAndBuildMessage(DTODialogInfo dialogInfo)
  {
    accessible = path != null && new File(path).isDirectory();
    message = (accessible ? "PDF export path: " : "PDF export path not accessible: ") + path;
  }

  public String getMessageAfterValidation()
  {
    return message;
  }

  public boolean isPathAccessibleAfterValidation()
  {
    return accessible;
  }
}
