package obvatia.forms.product;

import java.util.List;

import javax.swing.JTextField;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Product;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

/** The field in which the user enters a product by its code (Enter fires the field's action). */
public class JABSProductSearchField extends JTextField implements obvatia.swing.ABSDataEntryField
{
  private static final long serialVersionUID = 1L;

  private final DTODialogInfo dialogInfo;
  private int allowedTypeOfMerchandise;
  private boolean notNull;

  public JABSProductSearchField(DTODialogInfo dialogInfo)
  {
    super(10);
    this.dialogInfo = dialogInfo;
  }

  /** The product whose code the field holds (of the allowed type of merchandise), or null. */
  public PersistentObject getPersistentObject()
  {
    if (getText().trim().isEmpty())
      return null;
    try
    {
      SelectionCriteria sc = new SelectionCriteria();
      sc.addCondition("code", 1, getText().trim(), 9);
      if (allowedTypeOfMerchandise > 0)
        sc.addCondition("typeOfMerchandise", 1, allowedTypeOfMerchandise, 9);
      List<Product> products = ProxyAppServer.getInstance().getProductMgr(dialogInfo).genericGetAll(sc, Product.class);
      return products.isEmpty() ? null : products.get(0);
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      return null;
    }
  }

  public Product getSelectedProduct()
  {
    return (Product) getPersistentObject();
  }

  public void setPersistentObject(Product product)
  {
    setText(product == null ? "" : product.getCode());
  }

  public void setAllowedTypesOfMerchandize(int typeOfMerchandise)
  {
    allowedTypeOfMerchandise = typeOfMerchandise;
  }

  public int getAllowedTypesOfMerchandizes()
  {
    return allowedTypeOfMerchandise;
  }

  /** Only products of the current business unit (the stand-in keeps one business unit's products). */
  public void setFilterForBusinessUnit(boolean filter)
  {
  }

  /** The kind of product searched ('B': emblems and other bought products). */
  public void setType(char type)
  {
  }

  public void setNotNull(boolean notNull)
  {
    this.notNull = notNull;
  }

  public boolean isNotNull()
  {
    return notNull;
  }

  public boolean isFilled()
  {
    return getPersistentObject() != null;
  }
}
