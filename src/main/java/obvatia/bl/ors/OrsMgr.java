package obvatia.bl.ors;

import java.util.ArrayList;
import java.util.List;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of OR packs (ORS) and their assembly. */
public interface OrsMgr
{
  /** The rows to assemble: GROUP_TYPE 1 per customer, 2 per distribution point, 3 per order line. */
  ArrayList<DTOAssemblePacks> getDataForAssemblePacks(SelectionCriteria sc) throws ServerArchipelException;

  /** The first date (as a long) from the criteria's date on that has rows to assemble. */
  long getFirstDateWithAssemblePacksData(SelectionCriteria sc) throws ServerArchipelException;

  List<?> genericLoadAll(long parentID, Class<?> type) throws ServerArchipelException;

  void updateAssembleTimestamp(long uniqueOrPackID, boolean printed) throws ServerArchipelException;

  PrintQueue printORSPackLabel(long uniqueOrPackID) throws ServerArchipelException;

  /** Assembles one pack of the order line with the alternatives chosen; returns the new pack's ID. */
  long assembleORPack(long orderLineID, List<PackContentsAlternative> alternatives, long workstationID)
      throws ServerArchipelException;

  /** The packs assembled at the workstation that can still be cancelled, the latest first. */
  ArrayList<UniqueORPack> getPacksToCancel(long workstationID) throws ServerArchipelException;

  void cancelORPack(long uniqueOrPackID) throws ServerArchipelException;

  /** The contents of the pack product (criterion productID) with what the pack (uniqueItemID) has of each line. */
  java.util.List<obvatia.bl.product.PackContents> getPackContentsForAssemble(SelectionCriteria sc)
      throws ServerArchipelException;

  /** The quantity of the lot of the product and size left for the pack; throws when the lot is not defined. */
  int lotNumberDefined(long uniqueOrPackID, long productID, long sizeDefinitionID, String lotNumber)
      throws ServerArchipelException;

  boolean isCartStillAvailable(long cartID) throws ServerArchipelException;

  /** Stops the assembly of the pack (its contents assembled so far stay). */
  void stopAssembleORPackContents(long uniqueOrPackID) throws ServerArchipelException;

  /** Stores what is assembled for a line of the pack; answers its ID. */
  long addUniqueORPackContents(UniqueORPackContents contents) throws ServerArchipelException;

  /** The scanned item goes into the pack for the contents line. */
  void assembleORPackContents(UniqueORPackContents contents, obvatia.bl.scan.UniqueItemScanInfo item)
      throws ServerArchipelException;

  /** The item with the ID code, scanned for the line of the pack. */
  obvatia.bl.scan.UniqueItemScanInfo getUniqueItemInfoForScanInPack(String idCode, int packageType,
      long packContentsID, int allowPackContents, boolean b, long uniqueOrPackID, long packProductID, boolean b2)
      throws ServerArchipelException, obvatia.exceptions.NoDataFoundException;

  /** Whether the item's finishing method is that of the pack contents line. */
  boolean isFMDefinedInPackContents(long packContentsID, long uniqueItemID) throws ServerArchipelException;

  /** Loads the assembled pack on the cart (-1: none) and gives it the stay. */
  void loadOnCart(long cartID, long uniqueOrPackID, long loadEmployeeID, long assembleEmployeeID,
      java.sql.Timestamp timestamp, obvatia.bl.garment.Stay stay, int quantity, long treatmentTypeID, long customerID)
      throws ServerArchipelException;

  void genericUpdate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;
}
