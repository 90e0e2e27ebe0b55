package obvatia.forms;

import java.awt.Desktop;
import java.net.URI;

import obvatia.util.ExceptionHandler;

/** Opens the desktop's default mail program. */
public class EmailHelper
{
  /** A new mail to the address in the default mail program. */
  public static void launchDefaultMail(String address)
  {
    try
    {
      Desktop.getDesktop().mail(new URI("mailto", address, null));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
  }
}
