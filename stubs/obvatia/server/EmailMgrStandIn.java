package obvatia.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obvatia.bl.plant.Plant;
import obvatia.callback.CallbackObject;
import obvatia.exceptions.ServerArchipelException;

/**
 * Stand-in for the application server's mail manager: no mail server is contacted; each mail it would send
 * is recorded (see getSentMails) and reported through the callback.
 */
public class EmailMgrStandIn extends StandInMgr
{
  private static final List<String> SENT_MAILS = Collections.synchronizedList(new ArrayList<String>());

  public EmailMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** The mails recorded, each as "to | subject | attachment bytes". */
  public static List<String> getSentMails()
  {
    return SENT_MAILS;
  }

  public void sendTestMail(CallbackObject callback, Plant plant, String toEmail, int attachmentSizeMB)
      throws ServerArchipelException
  {
    if (toEmail == null || !toEmail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
      throw new ServerArchipelException("Invalid e-mail address: " + toEmail);
    String subject = "Test mail of plant " + ((Plant) genericLoad(plant.getID(), Plant.class)).getName();
    callback.setMessage("Sending '" + subject + "' to " + toEmail);
    SENT_MAILS.add(toEmail + " | " + subject + " | " + attachmentSizeMB * 1024L * 1024L);
    callback.setMessage("Test mail sent to " + toEmail);
    callback.setFinished(true);
  }
}
