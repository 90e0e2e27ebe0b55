package obvatia.bl.email;

import obvatia.bl.plant.Plant;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;

/** The application server's mail manager. */
public interface EmailMgr
{
  /** Sends a test mail with an attachment of the size through the plant's mail settings, reporting through the callback. */
  void sendTestMail(CallbackObject callback, Plant plant, String toEmail, int attachmentSizeMB) throws ServerArchipelException;
}
