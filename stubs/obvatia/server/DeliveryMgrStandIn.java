package obvatia.server;

import obvatia.proxy.ProxyAppServer;
import obvatia.bl.POUpdateInfo;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Date;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import obvatia.bl.delivery.ContainerType;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.bl.delivery.WeightInfo;
import obvatia.bl.customer.WeighingCategoryPerCustomer;
import obvatia.bl.garment.Stay;
import obvatia.bl.scan.MultiReadExchangeCartCleanReturn;
import obvatia.bl.customer.Customer;
import obvatia.dto.DTODouble;
import obvatia.dto.DTONumber;
import obvatia.dto.delivery.DTOCustomerPerExchangeCarts;
import obvatia.exceptions.ExchangeCartValidationException;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import obvatia.bl.delivery.Container;
import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.PackingNote;
import obvatia.exceptions.ServerArchipelException;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.delivery.SortBatch;
import obvatia.bl.delivery.Status;
import obvatia.dto.delivery.DTOPackingNote;
import java.sql.Timestamp;
import obvatia.bl.delivery.WeighingTicketLine;
import obvatia.bl.customer.DistributionPoint;

/**
 * Stand-in for the application server's delivery manager.
 */
public class DeliveryMgrStandIn extends StandInMgr
{
  public DeliveryMgrStandIn(DataStore store)
  {
    super(store);
  }

  /** A weighing ticket is loaded with its stored lines. */
  public Object genericLoad(long id, Class<?> type) throws ServerArchipelException
  {
    Object o = super.genericLoad(id, type);
    if (o instanceof WeighingTicket)
    {
      ((WeighingTicket) o).setWeighingTicketLines(linesOf(id));
    }
    return o;
  }

  /** The stored lines of the weighing ticket. */
  private List<WeighingTicketLine> linesOf(long weighingTicketID)
  {
    List<WeighingTicketLine> lines = new ArrayList<WeighingTicketLine>();
    for (WeighingTicketLine line : store.getAll(WeighingTicketLine.class, null))
      if (line.getWeighingTicket() != null && line.getWeighingTicket().getID() == weighingTicketID)
        lines.add(line);
    return lines;
  }

  public Container getContainer(String idCode)
  {
    for (Container c : store.getAll(Container.class, null))
      if (idCode != null && idCode.equals(c.getIdCode()))
        return c;
    return null;
  }

  /** Packs the stored packing note (and the further ones) in the container. */
  public void updateContainersForMultiReadPackingNotes(long containerID, PackingNote packingNote,
      List<PackingNote> packingNotes) throws ServerArchipelException
  {
    Container container = (Container) genericLoad(containerID, Container.class);
    ((PackingNote) genericLoad(packingNote.getID(), PackingNote.class)).setContainer(container);
    if (packingNotes != null)
      for (PackingNote pn : packingNotes)
        ((PackingNote) genericLoad(pn.getID(), PackingNote.class)).setContainer(container);
  }

  public boolean existsConfigurationForContainers()
  {
    return !store.getAll(ContainerType.class, null).isEmpty();
  }

  /** The customer's stop on the route (the data keep no route-stop dates), or null. */
  public obvatia.bl.delivery.RouteStop getRouteStopForCustomerForRoute(long customerID, long routeID, long date)
  {
    for (obvatia.bl.delivery.RouteStop rs : store.getAll(obvatia.bl.delivery.RouteStop.class, null))
      if (rs.getCustomer() != null && rs.getCustomer().getID() == customerID && rs.getRoute().getID() == routeID)
        return rs;
    return null;
  }

  /**
   * The routes driving on the day (-1: any day), by route number; with a customer (not -1) only those stopping
   * there. Every stored route is of every plant and active on every date.
   */
  public ArrayList<obvatia.bl.delivery.Route> getAllActiveRoutesForTS(long plantID, int routeDay, long customerID, long date)
  {
    ArrayList<obvatia.bl.delivery.Route> routes = new ArrayList<obvatia.bl.delivery.Route>();
    for (obvatia.bl.delivery.Route r : store.getAll(obvatia.bl.delivery.Route.class, null))
      if (r.getDrivingDay() != null && (routeDay == -1 || r.getDrivingDay().getID() == routeDay)
          && (customerID == -1 || getRouteStopForCustomerForRoute(customerID, r.getID(), date) != null))
        routes.add(r);
    routes.sort(java.util.Comparator.comparingLong(obvatia.bl.delivery.Route::getRouteNumber));
    return routes;
  }

  private ExchangeCart cartOfContainer(long containerID) throws ServerArchipelException
  {
    for (ExchangeCart ec : store.getAll(ExchangeCart.class, null))
      if (ec.getContainer() != null && ec.getContainer().getID() == containerID)
        return ec;
    throw new ServerArchipelException("Container " + containerID + " is no exchange cart");
  }

  /** Valid (6) when the cart is in a stay the dialog works on: manual count 10/11 (expected/scanned in), packing 20. */
  public void validateExchangeCart(long containerID, long date, String dialog) throws ServerArchipelException
  {
    ExchangeCart ec = cartOfContainer(containerID);
    int stay = ec.getStay().getStayNr();
    boolean valid = "TSExchangeCartPacking".equals(dialog) ? stay == 20 : stay == 10 || stay == 11;
    throw new ExchangeCartValidationException(ec, valid ? 6 : 1, null);
  }

  /** One workstation: no other holds the packing note. */
  public DTONumber checkOrLockPnOnWorkstation(long exchangeCartID)
  {
    return null;
  }

  public void unlockPNInProcessAtCurrentWS(long packingNoteID)
  {
  }

  public List<ExchangeCartCycle> getProductsLinkedToExchangeCart(long exchangeCartID)
  {
    List<ExchangeCartCycle> lines = new ArrayList<ExchangeCartCycle>();
    for (ExchangeCartCycle ecc : store.getAll(ExchangeCartCycle.class, null))
      if (ecc.getExchangeCart().getID() == exchangeCartID)
        lines.add(ecc);
    return lines;
  }

  /** Sets the column through the object's setter of that name. */
  public void genericUpdateColumn(Class<?> type, String table, String column, String idColumn, long id, Object value)
      throws Exception
  {
    Object o = genericLoad(id, type);
    for (Method m : type.getMethods())
      if (m.getName().equalsIgnoreCase("set" + column) && m.getParameterTypes().length == 1)
        m.invoke(o, value);
  }

  private int decimals()
  {
    String d = store.getSetting(0, "WEIGHTDECIMALSMANUALINPUT");
    return d == null ? 1 : Integer.parseInt(d);
  }

  public DTODouble getCleanReturnWeight(long exchangeCartID) throws ServerArchipelException
  {
    DTODouble d = new DTODouble();
    d.setID(decimals());
    d.setNumber2(((ExchangeCart) genericLoad(exchangeCartID, ExchangeCart.class)).getCleanReturnWeight());
    return d;
  }

  /** The items counted and scanned in times their product's weight; GREEN when it is the clean-return weight. */
  public DTODouble getCalculatedWeightForExchangeCart(long exchangeCartID) throws ServerArchipelException
  {
    double weight = 0;
    for (ExchangeCartCycle ecc : getProductsLinkedToExchangeCart(exchangeCartID))
      weight += (ecc.getCountedIn() + ecc.getCalculatedScannedIn()) * ecc.getProduct().getWeight();
    DTODouble d = new DTODouble();
    d.setNumber2(weight);
    double clean = getCleanReturnWeight(exchangeCartID).getNumber2();
    d.setName(clean == 0 ? "" : Math.abs(clean - weight) < 0.05 ? "GREEN" : "RED");
    return d;
  }

  /**
   * The carts of the distribution point picked up on the date (ID) and of those the ones scanned in (number: stay 11 for
   * the manual count, type 1; stay 10 for the clean return, type 0).
   */
  public DTONumber getCountedInAndScannedInExchangeCartsForDistrPoint(long distributionPointID, long date, int type)
  {
    DTONumber n = new DTONumber();
    for (ExchangeCart ec : store.getAll(ExchangeCart.class, null))
      if (ec.getDistributionPoint().getID() == distributionPointID && onDate(ec, new Date(date), 2))
      {
        n.setID(n.getID() + 1);
        if (ec.getStay().getStayNr() == (type == 1 ? 11 : 10))
          n.setNumber(n.getNumber() + 1);
      }
    return n;
  }

  /** Whether the cart's day of the type (ExchangeCartRecord) is the date. */
  private static boolean onDate(ExchangeCart ec, java.util.Date date, long type)
  {
    Date day = ((ExchangeCartRecord) ec).dateOf(type);
    return date != null && day != null && ABSDateUtils.compareSQLDates(day, new Date(date.getTime())) == 0;
  }

  private static void set(Object o, String field, Object value) throws Exception
  {
    Field f = o.getClass().getDeclaredField(field);
    f.setAccessible(true);
    f.set(o, value);
  }

  /** The cart's packing note; a new one (one line a product counted or scanned in) when the container has none. */
  public PackingNote processExchangeCartAndGeneratePackingNote(long containerID, ExchangeCart exchangeCart)
      throws Exception
  {
    long number = 0;
    for (PackingNote pn : store.getAll(PackingNote.class, null))
    {
      if (pn.getContainer() != null && pn.getContainer().getID() == containerID)
        return pn;
      number = Math.max(number, pn.getNoteNumber());
    }
    ExchangeCart ec = (ExchangeCart) genericLoad(exchangeCart.getID(), ExchangeCart.class);
    PackingNote pn = new PackingNote();
    pn.setNoteNumber(number + 1);
    set(pn, "customer", ec.getDistributionPoint().getDepartment().getCustomer());
    set(pn, "deliveryDate", new Date(System.currentTimeMillis()));
    pn.setContainer(ec.getContainer());
    for (Status status : store.getAll(Status.class, null))
      if ("10".equals(status.getCode()))
        pn.setStatus(status);
    store.create(pn);
    for (ExchangeCartCycle ecc : getProductsLinkedToExchangeCart(ec.getID()))
    {
      PackingNoteLine line = new PackingNoteLine();
      set(line, "packingNote", pn);
      set(line, "product", ecc.getProduct());
      set(line, "sizeDefinition", ecc.getSizeDefinition());
      set(line, "orderedQty", Integer.valueOf(ecc.getCountedIn() + ecc.getCalculatedScannedIn()));
      line.setShortPickingQty(line.getOrderedQty());
      store.create(line);
    }
    return pn;
  }

  private static Object value(SelectionCriteria sc, String field)
  {
    return sc == null || sc.getConditionForField(field) == null ? null : sc.getConditionForField(field).value;
  }

  /**
   * The customers with exchange carts on the criteria's date (type 1: delivered, 2: picked up), each with its number of
   * carts and of those scanned in (stay 11; clean return 10).
   */
  public List<DTOCustomerPerExchangeCarts> getCustomersForDateExchangeCartDetails(SelectionCriteria sc, long type,
      String dialog)
  {
    Map<Long, DTOCustomerPerExchangeCarts> perCustomer = new LinkedHashMap<Long, DTOCustomerPerExchangeCarts>();
    for (ExchangeCart ec : store.getAll(ExchangeCart.class, null))
    {
      if (!onDate(ec, (java.util.Date) value(sc, "selectedDate"), type))
        continue;
      Customer c = ec.getDistributionPoint().getDepartment().getCustomer();
      DTOCustomerPerExchangeCarts dto = perCustomer.get(c.getID());
      if (dto == null)
      {
        dto = new DTOCustomerPerExchangeCarts();
        dto.setID(c.getID());
        dto.setCustomer(c);
        perCustomer.put(c.getID(), dto);
      }
      dto.setContainersNumber(dto.getContainersNumber() + 1);
      if (ec.getStay().getStayNr() == ("TSExchangeCartCleanReturn".equals(dialog) ? 10 : 11))
        dto.setScannedInContainers(dto.getScannedInContainers() + 1);
    }
    return new ArrayList<DTOCustomerPerExchangeCarts>(perCustomer.values());
  }

  public List<ExchangeCart> getExchangeCartsForCustomerAndDay(SelectionCriteria sc, long type)
  {
    List<ExchangeCart> carts = new ArrayList<ExchangeCart>();
    for (ExchangeCart ec : store.getAll(ExchangeCart.class, null))
      if (Long.valueOf(ec.getDistributionPoint().getDepartment().getCustomer().getID()).equals(value(sc, "CUSTOMER_ID"))
          && onDate(ec, (java.util.Date) value(sc, "selectedDate"), type))
        carts.add(ec);
    return carts;
  }

  public ArrayList<PackingNoteLine> getLinesForExchangeCartPacking(long packingNoteID)
  {
    ArrayList<PackingNoteLine> lines = new ArrayList<PackingNoteLine>();
    for (PackingNoteLine line : store.getAll(PackingNoteLine.class, null))
      if (line.getPackingNote() != null && line.getPackingNote().getID() == packingNoteID)
        lines.add(line);
    return lines;
  }

  public List<ExchangeCart> getExchangeCartsForCustomerAndDayCleanReturn(SelectionCriteria sc)
  {
    return getExchangeCartsForCustomerAndDay(sc, 2);
  }

  /** Valid (6): the clean return checks the cart's stay itself; the cart and its pick-up date. */
  public void validateExchangeCartForCleanReturn(long containerID) throws ServerArchipelException
  {
    ExchangeCart ec = cartOfContainer(containerID);
    throw new ExchangeCartValidationException(ec, 6, ((ExchangeCartRecord) ec).dateOf(2));
  }

  public List<MultiReadExchangeCartCleanReturn> getProductsForExchangeCartCleanReturn(long exchangeCartID, long customerID)
  {
    List<MultiReadExchangeCartCleanReturn> products = new ArrayList<MultiReadExchangeCartCleanReturn>();
    for (ExchangeCartCycle ecc : getProductsLinkedToExchangeCart(exchangeCartID))
    {
      MultiReadExchangeCartCleanReturn p = new MultiReadExchangeCartCleanReturn();
      p.setProduct(ecc.getProduct());
      p.setSizeDefinition(ecc.getSizeDefinition());
      p.setFinishingMethod(ecc.getFinishingMethod());
      p.setPar(ecc.getExpected());
      p.setScanned(ecc.getCalculatedScannedIn());
      p.setProductListPerDistributionPoint(ecc.getExpected());
      p.setCodeUniquely(ecc.isCodeUniquely());
      products.add(p);
    }
    return products;
  }

  /** The cart is scanned in at the clean return (stay 10). */
  private void scannedIn(ExchangeCart exchangeCart) throws ServerArchipelException
  {
    for (Stay stay : store.getAll(Stay.class, null))
      if (stay.getStayNr() == 10)
        ((ExchangeCart) genericLoad(exchangeCart.getID(), ExchangeCart.class)).setStay(stay);
  }

  public WeighingTicket processExchangeCartFromCleanReturn(List<MultiReadExchangeCartCleanReturn> products, long containerID,
      ExchangeCart exchangeCart, double weight, int weightDecimals, String weighingSequenceNo) throws ServerArchipelException
  {
    scannedIn(exchangeCart);
    if (weight <= 0)
      return null;
    WeighingTicket wt = new WeighingTicket();
    wt.setExchangeCart((ExchangeCart) genericLoad(exchangeCart.getID(), ExchangeCart.class));
    wt.setWeight(weight);
    wt.setWeightDecimals(weightDecimals);
    wt.setSequenceNr(weighingSequenceNo);
    store.create(wt);
    // the weight is stored as a line in the customer's first weighing category for clean weighing
    List<WeighingCategoryPerCustomer> categories = getWeighingCategoryPerCustomerForCleanWeigh(
        wt.getExchangeCart().getDistributionPoint().getDepartment().getCustomer().getID());
    if (!categories.isEmpty())
    {
      WeighingTicketLine line = new WeighingTicketLine();
      line.setWeighingTicket(wt);
      line.setWeighingCategory(categories.get(0).getWeighingCategory());
      line.setGrossWeight(weight);
      store.create(line);
    }
    return wt;
  }

  public void processExchangeCartFromCleanReturnSubstitute(long containerID, ExchangeCart exchangeCart)
      throws ServerArchipelException
  {
    scannedIn(exchangeCart);
  }

  /**
   * Closes the ticket (status 30): an exchange cart's ticket with its weight, another with its stored lines (a ticket
   * without weighed lines is refused).
   */
  public void processWeighingTicket(WeighingTicket wt) throws ServerArchipelException
  {
    if (wt.getExchangeCart() == null)
    {
      List<WeighingTicketLine> lines = linesOf(wt.getID());
      if (lines.isEmpty())
        throw new ServerArchipelException("Weighing ticket " + wt.getTicketNumber() + " has no weighed lines");
      wt.setWeighingTicketLines(lines);
    }
    wt.setStatus(getStatus("WN", "30"));
    store.update(wt);
  }

  public boolean existsCleanReturnWeighingTicket(ExchangeCart exchangeCart)
  {
    for (WeighingTicket wt : store.getAll(WeighingTicket.class, null))
      if (wt.getExchangeCart() != null && wt.getExchangeCart().getID() == exchangeCart.getID())
        return true;
    return false;
  }

  public List<WeighingCategoryPerCustomer> getWeighingCategoryPerCustomerForCleanWeigh(long customerID)
  {
    List<WeighingCategoryPerCustomer> list = new ArrayList<WeighingCategoryPerCustomer>();
    for (WeighingCategoryPerCustomer wcc : store.getAll(WeighingCategoryPerCustomer.class, null))
      if (wcc.getCustomer().getID() == customerID && wcc.isWeightClean())
        list.add(wcc);
    return list;
  }

  /** The weights of the weighing tickets of the customer's exchange carts. */
  public List<WeightInfo> getWeightsForExchangeCart(long customerID)
  {
    List<WeightInfo> weights = new ArrayList<WeightInfo>();
    for (WeighingTicket wt : store.getAll(WeighingTicket.class, null))
      if (wt.getExchangeCart() != null && wt.getExchangeCart().getDistributionPoint().getDepartment().getCustomer().getID() == customerID)
      {
        WeightInfo info = new WeightInfo();
        for (WeighingTicketLine line : linesOf(wt.getID()))
          info.setWeighingCategory(line.getWeighingCategory().getCode());
        info.setWeight(wt.getWeight());
        info.setTimestamp(wt.getLastChange());
        weights.add(info);
      }
    return weights;
  }

  /** The status code of a cancelled delivery note. */
  private static final String CANCELLED = "90";

  /** The batches go to the sort batch interface again: their export time is cleared. */
  public void reprocessSortBatches(List<SortBatch> batches)
  {
    for (SortBatch batch : batches)
    {
      SortBatch stored = store.find(SortBatch.class, batch.getID());
      stored.setExportTime(null);
      store.update(stored);
    }
  }

  /** The stored note (the server's cache of notes being entered is the store itself). */
  public PackingNote getPNWithCacheAndRemovePrevPNFromCache(long id, long prevID, boolean withLines,
      boolean withContainers) throws ServerArchipelException
  {
    return (PackingNote) genericLoad(id, PackingNote.class);
  }

  public PackingNote getPackingNote(long id, boolean withLines, boolean withContainers, boolean withHistory)
      throws ServerArchipelException
  {
    return (PackingNote) genericLoad(id, PackingNote.class);
  }

  /**
   * Locks the note for the workstation (inProcess) or frees it. Answers the workstation that has the note
   * in process: another one's lock stays.
   */
  public Workstation updateInProcessAtWorkstation(long packingNoteID, long workstationID, boolean inProcess)
      throws ServerArchipelException
  {
    PackingNote pn = (PackingNote) genericLoad(packingNoteID, PackingNote.class);
    Workstation current = pn.getInProcessAtWorkstation();
    if (current == null || current.getID() == workstationID)
    {
      pn.setInProcessAtWorkstation(inProcess ? store.find(Workstation.class, workstationID) : null);
      store.update(pn);
    }
    return pn.getInProcessAtWorkstation();
  }

  /** Adds the lines to the stored note. */
  public void addToDeliveryNote(PackingNote pn, ArrayList<PackingNoteLine> lines) throws ServerArchipelException
  {
    PackingNote stored = (PackingNote) genericLoad(pn.getID(), PackingNote.class);
    stored.getAllPackingNoteLines().addAll(lines);
    store.update(stored);
  }

  /** Whether a line of the note delivers a quantity. */
  public boolean packingNoteHasDeliverableLine(long packingNoteID) throws ServerArchipelException
  {
    for (PackingNoteLine line : ((PackingNote) genericLoad(packingNoteID, PackingNote.class)).getAllPackingNoteLines())
      if (line.getQuantity() > 0)
        return true;
    return false;
  }

  /** Gives the notes the cancelled status. */
  public void cancelPackingNotes(Object callback, ArrayList<DTOPackingNote> notes, boolean deleteEmpty,
      String dialogCode) throws ServerArchipelException
  {
    Status cancelled = null;
    for (Status status : store.getAll(Status.class, null))
      if (CANCELLED.equals(status.getCode()))
        cancelled = status;
    for (DTOPackingNote dto : notes)
    {
      PackingNote pn = (PackingNote) genericLoad(dto.getID(), PackingNote.class);
      pn.setStatus(cancelled);
      store.update(pn);
    }
  }

  /** The note with the lowest number from the number on, or null. */
  public PackingNote getNextNoteNumber(long noteNumber, long plantDepartmentID)
  {
    PackingNote next = null;
    for (PackingNote pn : store.getAll(PackingNote.class, null))
      if (pn.getNoteNumber() >= noteNumber && (next == null || pn.getNoteNumber() < next.getNoteNumber()))
        next = pn;
    return next;
  }

  public PackingNote loadPackingNoteForContainerShipping(long noteNumber) throws ServerArchipelException
  {
    for (PackingNote pn : store.getAll(PackingNote.class, null))
      if (pn.getNoteNumber() == noteNumber)
      {
        pn.setTotalCalculatedWeight(getTheoreticalWeightOfPackingNote(pn.getID(), true));
        return pn;
      }
    throw new ServerArchipelException("Packing note " + noteNumber + " does not exist");
  }

  public double getTheoreticalWeightOfPackingNote(long packingNoteID, boolean allLines) throws ServerArchipelException
  {
    double weight = 0;
    for (PackingNoteLine line : ((PackingNote) genericLoad(packingNoteID, PackingNote.class)).getAllPackingNoteLines())
      weight += line.getQuantity() * line.getUnitWeight();
    return weight;
  }

  public void unlockPNsInProcessAtCurrentWS(List<Long> packingNoteIDs) throws ServerArchipelException
  {
    for (Long id : packingNoteIDs)
      unlockPNInProcessAtCurrentWS(id.longValue());
  }

  /**
   * The container is scanned out today; the notes get status PN "30", their share of the weight and, for an approved
   * weight deviation, the approving user.
   */
  public void processContainerShipping(long containerID, ArrayList<Long> packingNoteIDs, double weight,
      long approvedBySysUserID) throws ServerArchipelException
  {
    ContainerRecord container = (ContainerRecord) genericLoad(containerID, ContainerRecord.class);
    container.stayID = ScanMgrStandIn.stayID(store, 20);
    container.lastOutscanDate = new Date(System.currentTimeMillis());
    Status shipped = null;
    for (Status status : store.getAll(Status.class, null))
      if ("PN".equals(status.getType()) && "30".equals(status.getCode()))
        shipped = status;
    double total = 0;
    for (Long id : packingNoteIDs)
      total += getTheoreticalWeightOfPackingNote(id.longValue(), true);
    for (Long id : packingNoteIDs)
    {
      PackingNote pn = (PackingNote) genericLoad(id.longValue(), PackingNote.class);
      pn.setContainerID(containerID);
      pn.setWeight(total == 0 ? 0 : weight * getTheoreticalWeightOfPackingNote(pn.getID(), true) / total);
      if (approvedBySysUserID != Long.MIN_VALUE)
        pn.setSystemUserID(approvedBySysUserID);
      pn.setInProcessAtWorkstation(null);
      pn.setStatus(shipped);
    }
  }


  public Status getStatus(String type, String code) throws ServerArchipelException
  {
    for (Status s : store.getAll(Status.class, null))
      if (type.equals(s.getType()) && code.equals(s.getCode()))
        return s;
    throw new ServerArchipelException("Status " + type + " " + code + " does not exist");
  }

  /** Stores the ticket with the next ticket number. */
  public long addWeighingTicket(WeighingTicket wt)
  {
    long number = 0;
    for (WeighingTicket t : store.getAll(WeighingTicket.class, null))
      number = Math.max(number, t.getTicketNumber());
    wt.setTicketNumber(number + 1);
    return store.create(wt);
  }

  /** Stores the line, at the first consumption point of its department. */
  public WeighingTicketLine addWeighingTicketLineRetObj(WeighingTicketLine line, String csvExportFolder)
  {
    for (DistributionPoint dip : store.getAll(DistributionPoint.class, null))
      if (line.getDistributionPoint() == null && dip.getDepartment().equals(line.getDepartment()))
        line.setDistributionPoint(dip);
    line.setTimestamp(new Timestamp(System.currentTimeMillis()));
    store.create(line);
    return line;
  }

  public Timestamp updateWeighingTicketLineRetTimestamp(WeighingTicketLine line, String csvExportFolder)
  {
    line.setTimestamp(new Timestamp(System.currentTimeMillis()));
    store.update(line);
    return line.getTimestamp();
  }

  public void deleteWeighingTicketLine(long lineID, String csvExportFolder)
  {
    store.delete(WeighingTicketLine.class, lineID);
  }

  /** A ticket is a transfer when it is processed by another business unit than the one of its workstation. */
  public boolean isTransferTicket(long weighingTicketID)
  {
    WeighingTicket wt = store.find(WeighingTicket.class, weighingTicketID);
    return wt != null && wt.getProcessBU() != null && wt.getCreationWorkstation() != null
        && !wt.getProcessBU().equals(wt.getCreationWorkstation().getBusinessUnit());
  }

  /** Stores the correction ticket with the next note number and the stored status of its code. */
  public long addCorrectionPackingNote(PackingNote pn, boolean internalCalcAndOverallUniqueID)
      throws ServerArchipelException
  {
    long number = 0;
    for (PackingNote stored : store.getAll(PackingNote.class, null))
      number = Math.max(number, stored.getNoteNumber());
    pn.setNoteNumber(number + 1);
    pn.setOrigin(PackingNote.ORIGIN_CORRECTIONTICKET);
    pn.setStatus(getStatus("PN", pn.getStatus().getCode()));
    return store.create(pn);
  }

  public void updatePackingNote(PersistentObject pn, boolean withLines)
  {
    store.update(pn);
  }

  /** The ticket gets the cancelled status. */
  public void cancelCorrectionTicket(PackingNote pn) throws ServerArchipelException
  {
    for (Status status : store.getAll(Status.class, null))
      if (CANCELLED.equals(status.getCode()))
        pn.setStatus(status);
    store.update(pn);
  }

  /** -1: the corrected note is invoiced; -2: another ticket (not cancelled) corrects it; else 0. */
  public int verifyCorrectedNote(long correctionNoteID, long correctedNoteID) throws ServerArchipelException
  {
    if (((PackingNote) genericLoad(correctedNoteID, PackingNote.class)).getInvoiceHeaderShortCut() != null)
      return -1;
    for (PackingNote pn : store.getAll(PackingNote.class, null))
      if (pn.getID() != correctionNoteID && pn.getCorrectionForNoteID() == correctedNoteID
          && (pn.getStatus() == null || !CANCELLED.equals(pn.getStatus().getCode())))
        return -2;
    return 0;
  }

  /** The packing note's status becomes in progress (PN 20). */
  public POUpdateInfo updatePackingNoteStatusInProgressAndRetrieveUpdateInfo(long packingNoteID) throws ServerArchipelException
  {
    PackingNote pn = (PackingNote) genericLoad(packingNoteID, PackingNote.class);
    for (Status status : store.getAll(Status.class, null))
      if ("PN".equals(status.getType()) && "20".equals(status.getCode()))
        pn.setStatus(status);
    pn.setLastChange(new java.sql.Timestamp(System.currentTimeMillis()));
    pn.setSystemUserID(ProxyAppServer.getInstance().getCurrentSysUserID());
    return new POUpdateInfo(pn.getTimestamp(), pn.getSystemUserID());
  }
}
