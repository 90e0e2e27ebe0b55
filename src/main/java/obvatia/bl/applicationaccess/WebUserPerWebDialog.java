package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/** A web-portal user who may use a web menu entry. */
public class WebUserPerWebDialog extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private WebMenuDialog webMenuDialog;
  private String userName;

  public WebMenuDialog getWebMenuDialog()
  {
    return webMenuDialog;
  }

  public String getUserName()
  {
    return userName;
  }
}
