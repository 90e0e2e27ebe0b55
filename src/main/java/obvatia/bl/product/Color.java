package obvatia.bl.product;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;

/** A colour of products, with its descriptions per language. */
public class Color extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private boolean forBackground;
  private boolean forText;
  private boolean forBorder;

  public String getCode()
  {
    return code;
  }

  public boolean isForBackground()
  {
    return forBackground;
  }

  public boolean isForText()
  {
    return forText;
  }

  public boolean isForBorder()
  {
    return forBorder;
  }
}
