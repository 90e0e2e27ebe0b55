package obvatia.forms.customer;

import java.text.NumberFormat;

import javax.swing.JTextField;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.IPriceParent;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

/** Shows the current price of one type of an object (the price history grid that changes it is not in the build). */
public class JGenericPriceField extends JABSRedisplayField
{
  private static final long serialVersionUID = 1L;

  protected final int type;
  protected IPriceParent parentPO;
  private GenericPrice genericPrice;
  private NumberFormat numberFormat = NumberFormat.getInstance();
  private int specificPriority;

  public JGenericPriceField(DTODialogInfo dialogInfo, int type)
  {
    this.type = type;
    setHorizontalAlignment(JTextField.RIGHT);
  }

  /** The object whose prices the field shows; its current price of the field's type is shown. */
  public void setParentPO(IPriceParent parentPO) throws Exception
  {
    this.parentPO = parentPO;
    refresh();
  }

  public IPriceParent getParentPO()
  {
    return parentPO;
  }

  public void setGenericPrice(GenericPrice genericPrice)
  {
    this.genericPrice = genericPrice;
    setText(genericPrice == null ? null : numberFormat.format(genericPrice.getPrice()));
  }

  public GenericPrice getGenericPrice()
  {
    return genericPrice;
  }

  /** Shows the parent's current price of the field's type again. */
  public void refresh()
  {
    if (parentPO != null)
      setGenericPrice(parentPO.getCurrentPrice(type));
  }

  public void setNumberFormat(NumberFormat numberFormat)
  {
    this.numberFormat = numberFormat;
    setGenericPrice(genericPrice);
  }

  /** The object has no price of this type. */
  public void setNotApplicable()
  {
    setText(ABSResourceBundle.getBundle("Prices_Res").getString("notApplicable"));
  }

  @Override
  public void clearField()
  {
    genericPrice = null;
    super.clearField();
  }

  /** The priority of the customer's specific price list (0: none, below 0: no specific list). */
  public void setSpecificPriority(int specificPriority)
  {
    this.specificPriority = specificPriority;
  }

  public int getSpecificPriority()
  {
    return specificPriority;
  }

  /** Access level 1: read only (the field shows the price only). */
  public void setAccessLevel(int accessLevel)
  {
    setEnabled(accessLevel == 0);
  }

  /** The title of the object the prices belong to (the field's tool tip). */
  public void setParentTitle(String parentTitle)
  {
    setToolTipText(parentTitle);
  }

  /** Opens the price history of the object (its grid is not in the build: the current price stays). */
  public void openDialog()
  {
  }

  public void actionDestroy()
  {
    parentPO = null;
  }
}
