package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

/** The settings of a customer's garment dispenser at an interface and sequence: its exchange folders. */
public class CustomerGarmentDispenser extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private int interfaceI;
  private int sequenceNumber;
  private String exportFolder;
  private String importFolder;
  private boolean existsRecordInDB;

  public Customer getCustomer()
  {
    return customer;
  }

  public void setCustomer(Customer customer)
  {
    this.customer = customer;
  }

  public int getInterfaceI()
  {
    return interfaceI;
  }

  public void setInterfaceI(int interfaceI)
  {
    this.interfaceI = interfaceI;
  }

  public int getSequenceNumber()
  {
    return sequenceNumber;
  }

  public void setSequenceNumber(int sequenceNumber)
  {
    this.sequenceNumber = sequenceNumber;
  }

  public String getExportFolder()
  {
    return exportFolder;
  }

  public void setExportFolder(String exportFolder)
  {
    this.exportFolder = exportFolder;
  }

  public String getImportFolder()
  {
    return importFolder;
  }

  public void setImportFolder(String importFolder)
  {
    this.importFolder = importFolder;
  }

  /** False for the row the server shows for a customer with a dispenser whose settings are not stored yet. */
  public boolean isExistsRecordInDB()
  {
    return existsRecordInDB;
  }

  public void setExistsRecordInDB(boolean existsRecordInDB)
  {
    this.existsRecordInDB = existsRecordInDB;
  }
}
