package obvatia.bl.product;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of products, colours, washing processes and suppliers. */
public interface ProductMgr
{
  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;
  long genericCreate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;
  void genericUpdate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;
  void genericDelete(long id, Class<?> type) throws ServerArchipelException;
  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;
  /** The colours meeting the conditions, with only what a combo box shows. */
  List<Color> getAllColorsForCombo(SelectionCriteria sc) throws ServerArchipelException;
  /** The washing processes allowed for the product. */
  ArrayList getAllWashingProcesses(long languageID, long productID) throws ServerArchipelException;
  ArrayList<WashingProcess> getWashingProcessesForMachine(long machineID) throws ServerArchipelException;
  ArrayList<WashingProcess> getWashingProcessesForActiveMachinesOfPlant(long plantID) throws ServerArchipelException;
  /** The suppliers meeting the conditions; condition "onlyactive" true: only the active ones. */
  Collection<Supplier> getAllSuppliersCollection(SelectionCriteria sc) throws ServerArchipelException;
  /** The free fields of the product in the plant, or null. */
  PlantProdSettingsFlexField getPlantProdSettingsFlexFieldForPlantProduct(long plantID, long productID)
      throws ServerArchipelException;
  /** The objects meeting the conditions; condition "onlyactive" true: only those active today. */
  <T> List<T> genericDynamicGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;
  boolean existSupplierProductsForSupplierModel(long supplierModelID) throws ServerArchipelException;
  /** Whether price terms are defined for products of the supplier model. */
  boolean hasPriceTermsLinkedToSupplierProducts(long supplierModelID) throws ServerArchipelException;
  /** Whether price terms are defined for sizes of the supplier product. */
  boolean hasPriceTermsLinkedToSupplierProductSizes(long aggSupplierProductID) throws ServerArchipelException;


  /** The objects of the type belonging to the parent (e.g. the alternatives of a pack contents line). */
  java.util.List genericLoadAll(long parentID, Class<?> type) throws obvatia.exceptions.ServerArchipelException;

  /** Whether the pack contents line has alternative products. */
  boolean existAlternativeProducts(long packContentsID) throws obvatia.exceptions.ServerArchipelException;

  Product getProduct(long productID) throws ServerArchipelException;
  /** Whether the business unit has products of the type of merchandise (a search field would find one). */
  boolean existsProductForSearchField(long businessUnitID, long supplierID, int typeOfMerchandise) throws ServerArchipelException;
}
