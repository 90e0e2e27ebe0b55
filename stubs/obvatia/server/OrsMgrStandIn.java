package obvatia.server;

import obvatia.bl.scan.UniqueItemScanInfo;
import obvatia.bl.garment.Stay;
import obvatia.bl.ors.UniqueORPackContents;
import obvatia.bl.product.PackContents;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.ors.PackContentsAlternative;
import obvatia.bl.ors.UniqueORPack;
import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.exceptions.NoDataFoundException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

/**
 * Stand-in for the application server's ORS manager. The stored DTOAssemblePacks are the order lines; the rows per
 * customer and per distribution point sum them up.
 */
public class OrsMgrStandIn extends StandInMgr
{
  public OrsMgrStandIn(DataStore store)
  {
    super(store);
  }

  public ArrayList<DTOAssemblePacks> getDataForAssemblePacks(SelectionCriteria sc)
  {
    int groupType = ((Number) sc.getConditionForField("GROUP_TYPE").value).intValue();
    Map<Long, DTOAssemblePacks> groups = new LinkedHashMap<Long, DTOAssemblePacks>();
    for (DTOAssemblePacks line : lines(sc, false))
    {
      if (groupType == 3)
      {
        groups.put(line.getID(), line);
        continue;
      }
      long key = groupType == 1 ? line.getCustomer().getID() : line.getDistributionPoint().getID();
      if (!groups.containsKey(key))
        groups.put(key, new DTOAssemblePacks(line, groupType));
      groups.get(key).addQuantities(line);
    }
    return new ArrayList<DTOAssemblePacks>(groups.values());
  }

  /** The order lines of the plant department (and customer / distribution point) on the date, or from it on. */
  private List<DTOAssemblePacks> lines(SelectionCriteria sc, boolean fromDateOn)
  {
    List<DTOAssemblePacks> result = new ArrayList<DTOAssemblePacks>();
    boolean production = sc.getConditionForField("PRODUCTION_DATE") != null;
    Date date = (Date) sc.getConditionForField(production ? "PRODUCTION_DATE" : "DELIVERY_DATE").value;
    for (DTOAssemblePacks line : store.getAll(DTOAssemblePacks.class, null))
    {
      int c = ABSDateUtils.compareSQLDates(production ? line.getProductionDate() : line.getDeliveryDate(), date);
      if ((fromDateOn ? c >= 0 : c == 0) && meets(sc, "PLANT_DEPARTMENT_ID", line.getPlantDepartment().getID())
          && meets(sc, "CUSTOMER_ID", line.getCustomer().getID())
          && meets(sc, "DISTRIBUTION_POINT_ID", line.getDistributionPoint().getID()))
        result.add(line);
    }
    return result;
  }

  private static boolean meets(SelectionCriteria sc, String field, long id)
  {
    SelectionCriteria.ConditionObject co = sc.getConditionForField(field);
    return co == null || ((Number) co.value).longValue() == id;
  }

  /** The first date from the criteria's date on with lines still to assemble, else the criteria's date. */
  public long getFirstDateWithAssemblePacksData(SelectionCriteria sc)
  {
    boolean production = sc.getConditionForField("PRODUCTION_DATE") != null;
    Date first = (Date) sc.getConditionForField(production ? "PRODUCTION_DATE" : "DELIVERY_DATE").value;
    Date found = null;
    for (DTOAssemblePacks line : lines(sc, true))
    {
      Date d = production ? line.getProductionDate() : line.getDeliveryDate();
      if (line.getToDoQuantity() > 0 && (found == null || d.before(found)))
        found = d;
    }
    return ABSDateUtils.fromDateToLong(found == null ? first : found);
  }

  public List<?> genericLoadAll(long parentID, Class<?> type)
  {
    List<PackContentsAlternative> result = new ArrayList<PackContentsAlternative>();
    for (PackContentsAlternative pca : store.getAll(PackContentsAlternative.class, null))
      if (pca.getPackContentsID() == parentID)
        result.add(pca);
    return result;
  }

  public long assembleORPack(long orderLineID, List<PackContentsAlternative> alternatives, long workstationID)
      throws ServerArchipelException
  {
    DTOAssemblePacks line = (DTOAssemblePacks) genericLoad(orderLineID, DTOAssemblePacks.class);
    if (line.getToDoQuantity() <= 0)
      throw new ServerArchipelException("All packs of the order line are assembled");
    line.setAssembledQuantity(line.getAssembledQuantity() + 1);
    return store.create(new UniqueORPack(line, workstationID, alternatives));
  }

  public ArrayList<UniqueORPack> getPacksToCancel(long workstationID)
  {
    ArrayList<UniqueORPack> result = new ArrayList<UniqueORPack>();
    for (UniqueORPack pack : store.getAll(UniqueORPack.class, null))
      if (pack.getWorkstationID() == workstationID)
        result.add(pack);
    return result;
  }

  public void cancelORPack(long uniqueOrPackID) throws ServerArchipelException
  {
    UniqueORPack pack = (UniqueORPack) genericLoad(uniqueOrPackID, UniqueORPack.class);
    pack.getOrderLine().setAssembledQuantity(pack.getOrderLine().getAssembledQuantity() - 1);
    store.delete(UniqueORPack.class, uniqueOrPackID);
  }

  /** The lines of the pack product (productID); assembled: what the pack (uniqueItemID) has of each line. */
  public List<PackContents> getPackContentsForAssemble(SelectionCriteria sc)
  {
    long packProductID = ((Number) sc.getConditionForField("productID").value).longValue();
    long packID = ((Number) sc.getConditionForField("uniqueItemID").value).longValue();
    List<PackContents> lines = new ArrayList<PackContents>();
    for (PackContents line : store.getAll(PackContents.class, null))
      if (line.getPack().getID() == packProductID)
      {
        long assembled = 0;
        for (UniqueORPackContents c : store.getAll(UniqueORPackContents.class, null))
          if (c.getUniqueItem().getID() == packID && c.getPackSequence() == line.getSequenceNumber())
            assembled += c.getQtyNonUnique() + Collections.frequency(packedItems.values(), c.getID());
        line.setQtyAssembled(assembled);
        lines.add(line);
      }
    return lines;
  }

  /** The pack's assembly (or printing) is registered now: its assembled contents are stamped. */
  public void updateAssembleTimestamp(long uniqueOrPackID, boolean printed)
  {
    for (UniqueORPackContents c : store.getAll(UniqueORPackContents.class, null))
      if (c.getUniqueItem().getID() == uniqueOrPackID)
        store.update(c);
  }

  /** The pack's label ORSPackLabel.rpt, queued: its order line's note, customer, distribution point, product. */
  public PrintQueue printORSPackLabel(long uniqueOrPackID) throws ServerArchipelException
  {
    DTOAssemblePacks line = ((UniqueORPack) genericLoad(uniqueOrPackID, UniqueORPack.class)).getOrderLine();
    LabelPrintJob job = new LabelPrintJob("ORSPackLabel.rpt");
    job.getParameters().put("{?PARAM_PACK}", String.valueOf(uniqueOrPackID));
    job.getParameters().put("{?PARAM_PACKINGNOTE}", String.valueOf(line.getPackingNoteNumber()));
    job.getParameters().put("{?PARAM_CUSTOMER}", line.getCustomer().getNumber() + " " + line.getCustomer().getName());
    job.getParameters().put("{?PARAM_DISTRIBUTIONPOINT}",
        line.getDistributionPoint().getNumber() + " " + line.getDistributionPoint().getName());
    job.getParameters().put("{?PARAM_PRODUCT}", line.getProductCode() + " " + line.getProductDescription());
    store.create(job);
    return job;
  }

  public long addUniqueORPackContents(UniqueORPackContents contents)
  {
    return store.create(contents);
  }

  /** What the stored lot of the product and size has left (less what packs took of it); an unknown lot fails. */
  public int lotNumberDefined(long uniqueOrPackID, long productID, long sizeDefinitionID, String lotNumber)
      throws ServerArchipelException
  {
    for (ProductLot lot : store.getAll(ProductLot.class, null))
      if (lot.productID == productID && lot.sizeDefinitionID == sizeDefinitionID && lot.lotNumber.equals(lotNumber))
      {
        int left = lot.quantity;
        for (UniqueORPackContents c : store.getAll(UniqueORPackContents.class, null))
          if (c.getProduct().getID() == productID && lotNumber.equals(c.getLotNumber()))
            left -= c.getQtyNonUnique();
        return left;
      }
    throw new ServerArchipelException("The lot " + lotNumber + " is not defined for the product");
  }

  /** The scanned items in packs: item ID to the ID of the pack's contents row (UniqueORPackContents) it went into. */
  private final Map<Long, Long> packedItems = new HashMap<Long, Long>();

  /** The stored item with the ID code, if it is of the line's product and in no pack yet. */
  public UniqueItemScanInfo getUniqueItemInfoForScanInPack(String idCode, int packageType, long packContentsID,
      int allowPackContents, boolean b, long uniqueOrPackID, long packProductID, boolean b2)
      throws ServerArchipelException, NoDataFoundException
  {
    PackContents line = (PackContents) genericLoad(packContentsID, PackContents.class);
    for (UniqueItemScanInfo item : store.getAll(UniqueItemScanInfo.class, null))
      if (idCode.equals(item.getIdCode()))
      {
        if (item.getProductID() != line.getProduct().getID())
          throw new ServerArchipelException("The item " + idCode + " is no " + line.getProduct().getCode());
        if (packedItems.containsKey(item.getId()))
          throw new ServerArchipelException("The item " + idCode + " is in a pack already");
        return item;
      }
    throw new NoDataFoundException("No item with ID code " + idCode);
  }

  /** Whether the item's finishing method is that of the pack contents line. */
  public boolean isFMDefinedInPackContents(long packContentsID, long uniqueItemID) throws ServerArchipelException
  {
    PackContents line = (PackContents) genericLoad(packContentsID, PackContents.class);
    for (UniqueItemScanInfo item : store.getAll(UniqueItemScanInfo.class, null))
      if (item.getId() == uniqueItemID)
        return item.getFinishingMethodID() == line.getFinishingMethod().getID();
    throw new ServerArchipelException("Item " + uniqueItemID + " does not exist");
  }

  /** The item goes into the pack's stored contents row. */
  public void assembleORPackContents(UniqueORPackContents contents, UniqueItemScanInfo item)
      throws ServerArchipelException
  {
    genericLoad(contents.getID(), UniqueORPackContents.class);
    packedItems.put(item.getId(), contents.getID());
  }

  /** The pack's assembly stops: what it has so far stays, stamped now. */
  public void stopAssembleORPackContents(long uniqueOrPackID) throws ServerArchipelException
  {
    genericLoad(uniqueOrPackID, UniqueItemScanInfo.class);
    updateAssembleTimestamp(uniqueOrPackID, false);
  }

  /** The pack (its scan info) gets the description of the stored stay of the stay's number. */
  public void loadOnCart(long cartID, long uniqueOrPackID, long loadEmployeeID, long assembleEmployeeID,
      java.sql.Timestamp timestamp, Stay stay, int quantity, long treatmentTypeID, long customerID)
      throws ServerArchipelException
  {
    UniqueItemScanInfo pack = (UniqueItemScanInfo) genericLoad(uniqueOrPackID, UniqueItemScanInfo.class);
    for (Stay s : store.getAll(Stay.class, null))
      if (s.getStayNr() == stay.getStayNr())
        pack.setStayDescription(s.getDescription());
    store.update(pack);
  }
}
