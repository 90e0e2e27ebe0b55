package obvatia.forms.customer;

import obvatia.util.ABSResourceBundle;

/** The e-mail statuses of an invoice (0 not applicable, 1 ready, 2 sent, 3 failed) and their texts. */
public class EmailStatus
{
  private static final String[] KEYS = { "emailStatusNotApplicable", "emailStatusReady", "emailStatusSent", "emailStatusFailed" };

  public static String getEmailStatusDescriptionFromCode(int code)
  {
    return ABSResourceBundle.getBundle("EmailStatus_Res").getString(KEYS[code]);
  }

  /** The code of the status text, -1 for none. */
  public static int getEmailStatusCodeFromDescription(String description)
  {
    for (int code = 0; code < KEYS.length; code++)
      if (getEmailStatusDescriptionFromCode(code).equals(description))
        return code;
    return -1;
  }
}
