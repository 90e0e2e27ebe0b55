package obvatia.server;

import obvatia.bl.ors.PackContentsAlternative;
import obvatia.exceptions.ServerArchipelException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.Color;
import obvatia.bl.product.PlantProdSettingsFlexField;
import obvatia.bl.product.Product;
import obvatia.bl.product.Supplier;
import obvatia.bl.product.WashingProcess;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server's product manager.
 */
public class ProductMgrStandIn extends StandInMgr
{
  public ProductMgrStandIn(DataStore store)
  {
    super(store);
  }

  public List<Color> getAllColorsForCombo(SelectionCriteria sc)
  {
    return store.getAll(Color.class, sc);
  }

  /** The product's own washing process, or all of them when it has none. */
  public ArrayList getAllWashingProcesses(long languageID, long productID)
  {
    Product product = store.find(Product.class, productID);
    if (product != null && product.getWashingProcess() != null)
    {
      ArrayList<WashingProcess> list = new ArrayList<WashingProcess>();
      list.add(product.getWashingProcess());
      return list;
    }
    return new ArrayList<WashingProcess>(store.getAll(WashingProcess.class, null));
  }

  /** The suppliers meeting the conditions; the last "onlyactive" condition true: only the active ones. */
  public Collection<Supplier> getAllSuppliersCollection(SelectionCriteria sc)
  {
    Object onlyActive = null;
    for (SelectionCriteria.ConditionObject co : sc.getConditions())
      if (co.field.equalsIgnoreCase("onlyactive"))
        onlyActive = co.value;
    List<Supplier> list = store.getAll(Supplier.class, sc);
    if (Boolean.TRUE.equals(onlyActive))
      list.removeIf(s -> !s.isActive());
    return list;
  }

  /** The stored free fields of the product in the plant, or null. */
  public PlantProdSettingsFlexField getPlantProdSettingsFlexFieldForPlantProduct(long plantID, long productID)
  {
    for (PlantProdSettingsFlexField f : store.getAll(PlantProdSettingsFlexField.class, null))
      if (f.getPlant().getID() == plantID && f.getProduct().getID() == productID)
        return f;
    return null;
  }

  /** As genericGetAll; the last "onlyactive" condition true keeps the objects active today (by their dates). */
  public List<?> genericDynamicGetAll(SelectionCriteria sc, Class<?> type) throws ReflectiveOperationException
  {
    Object onlyActive = null;
    for (SelectionCriteria.ConditionObject co : sc.getConditions())
      if (co.field.equalsIgnoreCase("onlyactive"))
        onlyActive = co.value;
    List<?> list = store.getAll(type, sc);
    Date today = new Date();
    if (Boolean.TRUE.equals(onlyActive))
      for (Iterator<?> it = list.iterator(); it.hasNext();)
      {
        Object o = it.next();
        Date from = (Date) type.getMethod("getDateActive").invoke(o);
        Date until = (Date) type.getMethod("getDateInactive").invoke(o);
        if (from != null && from.after(today) || until != null && !until.after(today))
          it.remove();
      }
    return list;
  }

  public boolean existSupplierProductsForSupplierModel(long supplierModelID)
  {
    return store.getAll(AggSupplierProduct.class, null).stream()
        .anyMatch(p -> p.getSupplierModel() != null && p.getSupplierModel().getID() == supplierModelID);
  }

  public boolean hasPriceTermsLinkedToSupplierProducts(long supplierModelID)
  {
    return store.getAll(AggSupplierPriceTerms.class, null).stream().anyMatch(pt -> pt.getAggSupplierProduct() != null
        && pt.getAggSupplierProduct().getSupplierModel() != null
        && pt.getAggSupplierProduct().getSupplierModel().getID() == supplierModelID);
  }

  /** The stand-in keeps no sizes of supplier products: none has price terms. */
  public boolean hasPriceTermsLinkedToSupplierProductSizes(long aggSupplierProductID)
  {
    return false;
  }

  /** Whether an alternative is stored for the pack contents line. */
  public boolean existAlternativeProducts(long packContentsID)
  {
    for (PackContentsAlternative a : store.getAll(PackContentsAlternative.class, null))
      if (a.getPackContentsID() == packContentsID)
        return true;
    return false;
  }

  public Product getProduct(long productID) throws ServerArchipelException
  {
    return (Product) genericLoad(productID, Product.class);
  }

  /** Whether there are products of the type of merchandise (the stand-in keeps one business unit's products). */
  public boolean existsProductForSearchField(long businessUnitID, long supplierID, int typeOfMerchandise)
  {
    return store.getAll(Product.class, null).stream().anyMatch(p -> p.getTypeOfMerchandise() == typeOfMerchandise);
  }
}
