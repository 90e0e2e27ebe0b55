package obvatia.forms.customer;

import java.awt.Color;

/** Background colours of price fields. */
public interface IGenericPriceColors
{
  /** No price defined. */
  Color BK_PRC_NOT_DEFINED = new Color(255, 200, 200);
}
