package obvatia.forms.customer;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;

import obvatia.bl.applicationaccess.DTODialogInfo;

/** A price field of a price type: the price typed, in the field's number format (its price history is not built here). */
public class JGenericPriceField extends JTextField
{
  private static final long serialVersionUID = 1L;

  private NumberFormat numberFormat = NumberFormat.getInstance();

  public JGenericPriceField(DTODialogInfo dialogInfo, int priceType)
  {
    super(8);
    setHorizontalAlignment(RIGHT);
  }

  /** The title of what the price belongs to, shown as the field's tool tip. */
  public void setParentTitle(String parentTitle)
  {
    setToolTipText(parentTitle);
  }

  /** Shows the price typed in the format. */
  public void setNumberFormat(NumberFormat numberFormat)
  {
    try
    {
      if (getText().trim().length() > 0)
        setText(numberFormat.format(this.numberFormat.parse(getText().trim())));
    }
    catch (ParseException ex)
    {
      setText("");
    }
    this.numberFormat = numberFormat;
  }

  /** Whether the customer-specific price (1) or the general one (0) comes first: the field holds one price here. */
  public void setSpecificPriority(int priority)
  {
  }
}
