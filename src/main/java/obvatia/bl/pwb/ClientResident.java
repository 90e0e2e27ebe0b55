package obvatia.bl.pwb;

import java.sql.Date;

/** A client that is a resident of a residential customer. */
public class ClientResident extends Client
{
  private static final long serialVersionUID = 1L;

  /**
   * Both dates are java.sql.Date, holding a day with no time of day.
   */
  private Date deceseadDate;
  private Date flagStartDate;

  public Date getDeceseadDate()
  {
    return deceseadDate;
  }

  public Date getFlagStartDate()
  {
    return flagStartDate;
  }
}
