package obvatia.server;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.delivery.Status;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.bl.delivery.WeighingTicketLine;
import obvatia.bl.customer.DistributionPoint;
import obvatia.exceptions.ServerArchipelException;

/**
 * Stand-in for the application server's delivery manager: weighing tickets and their lines.
 */
public class DeliveryMgrStandIn extends StandInMgr
{
  public DeliveryMgrStandIn(DataStore store)
  {
    super(store);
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

  /** Closes the ticket (status 30) with its stored lines; a ticket without weighed lines is refused. */
  public void processWeighingTicket(WeighingTicket wt) throws ServerArchipelException
  {
    List<WeighingTicketLine> lines = new ArrayList<WeighingTicketLine>();
    for (WeighingTicketLine line : store.getAll(WeighingTicketLine.class, null))
      if (line.getWeighingTicket() != null && line.getWeighingTicket().getID() == wt.getID())
        lines.add(line);
    if (lines.isEmpty())
      throw new ServerArchipelException("Weighing ticket " + wt.getTicketNumber() + " has no weighed lines");
    wt.setWeighingTicketLines(lines);
    wt.setStatus(getStatus("WN", "30"));
    store.update(wt);
  }
}
