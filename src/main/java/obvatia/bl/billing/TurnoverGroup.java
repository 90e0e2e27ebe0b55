package obvatia.bl.billing;

import obvatia.bl.IPOCodeMLDescription;
import obvatia.bl.PersistentObjectDesc;

/** A turnover group of invoice lines, of a tax group. */
public class TurnoverGroup extends PersistentObjectDesc implements IPOCodeMLDescription
{
  private static final long serialVersionUID = 1L;

  private String code;
  private TaxGroup taxGroup;

  public String getCode()
  {
    return code;
  }

  public TaxGroup getTaxGroup()
  {
    return taxGroup;
  }
}
