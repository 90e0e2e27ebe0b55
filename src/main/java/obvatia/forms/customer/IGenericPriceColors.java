package obvatia.forms.customer;

import java.awt.Color;

/** Backgrounds of a price field. */
public interface IGenericPriceColors
{
  /** Several prices apply (shown in the tool tip). */
  Color BK_MULTIPLE = new Color(255, 230, 160);

  /** No price defined. */
  Color BK_PRC_NOT_DEFINED = new Color(255, 200, 200);
}
