package obvatia.dto.pwb;

import java.io.Serializable;
import java.util.List;

/** The special scans of a customer in a batch: the clients that have them and whether to add boxes for them to the batch. */
public class DTOCustomerSpecialScansOnBatch implements Serializable
{
  private static final long serialVersionUID = 1L;

  private long customerNumber;
  private String customerName;
  private boolean addToBatch;
  private int totalCustomerSpecialScans;
  private List<Long> clientsSpecialScans;

  public long getCustomerNumber()
  {
    return customerNumber;
  }

  public String getCustomerName()
  {
    return customerName;
  }

  public boolean isAddToBatch()
  {
    return addToBatch;
  }

  public void setAddToBatch(boolean addToBatch)
  {
    this.addToBatch = addToBatch;
  }

  public int getTotalCustomerSpecialScans()
  {
    return totalCustomerSpecialScans;
  }

  public List<Long> getClientsSpecialScans()
  {
    return clientsSpecialScans;
  }
}
