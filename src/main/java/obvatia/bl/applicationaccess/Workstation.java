package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.scan.SpecialScan;

/** A workstation (station) of a plant and its settings; absclient.properties names it by its number. */
public class Workstation extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String description;
  private String number;
  private BusinessUnit businessUnit;
  private Plant plant;
  private PlantDepartment plantDepartment;
  private boolean startClientMaximized;
  private boolean weightSoil;
  private SpecialScan lastUsedSpecialScan;
  private int specialScanStartup;
  /** Delivery-note print and processing mode of touchscreen packing: 1..3. */
  private int delNotePrintAndProcessing;
  /** Clean-room outscan of pool items: 1 or 2. */
  private int outscanPoolItems;
  private int outscanORPacks;
  private String plcIPAddress;
  private int plcPortNumber;

  public Workstation()
  {
  }

  public Workstation(long id)
  {
    setID(id);
  }

  public String getCode()
  {
    return code;
  }

  public String getDescription()
  {
    return description;
  }

  public String getNumber()
  {
    return number;
  }

  public BusinessUnit getBusinessUnit()
  {
    return businessUnit;
  }

  public Plant getPlant()
  {
    return plant;
  }

  public PlantDepartment getPlantDepartment()
  {
    return plantDepartment;
  }

  public boolean isStartClientMaximized()
  {
    return startClientMaximized;
  }

  public boolean isWeightSoil()
  {
    return weightSoil;
  }

  public void setWeightSoil(boolean weightSoil)
  {
    this.weightSoil = weightSoil;
  }

  public SpecialScan getLastUsedSpecialScan()
  {
    return lastUsedSpecialScan;
  }

  public void setLastUsedSpecialScan(SpecialScan lastUsedSpecialScan)
  {
    this.lastUsedSpecialScan = lastUsedSpecialScan;
  }

  public int getSpecialScanStartup()
  {
    return specialScanStartup;
  }

  public int getDelNotePrintAndProcessing()
  {
    return delNotePrintAndProcessing;
  }

  public int getOutscanPoolItems()
  {
    return outscanPoolItems;
  }

  public int getOutscanORPacks()
  {
    return outscanORPacks;
  }

  public String getPlcIPAddress()
  {
    return plcIPAddress;
  }

  public int getPlcPortNumber()
  {
    return plcPortNumber;
  }

  private boolean automaticAddPrefix;
  private boolean allowScanContainers;
  private boolean delNoteRecordWeight;

  /** Whether a scanned packing note number gets the business unit's prefix. */
  public boolean isAutomaticAddPrefix()
  {
    return automaticAddPrefix;
  }

  public boolean isAllowScanContainers()
  {
    return allowScanContainers;
  }

  /** Whether the workstation records the weight of delivery (packing) notes. */
  public boolean isDelNoteRecordWeight()
  {
    return delNoteRecordWeight;
  }

  private int closeBatch;
  private int printSortList;
  private int printClientDeliveryNote;
  private int printCompiledDelList;
  private int printCustomerSticker;
  private boolean paterNoster;
  private boolean alba;
  private boolean vega;
  private int sortDeviceLocations;

  /** At the end of an outscan batch: 1 = the batch is never closed here. */
  public int getCloseBatch()
  {
    return closeBatch;
  }

  /** Printouts at the end of an outscan batch: 0 = not offered, 1 = yes by default, 2 = no by default. */
  public int getPrintSortList()
  {
    return printSortList;
  }

  public int getPrintClientDeliveryNote()
  {
    return printClientDeliveryNote;
  }

  public int getPrintCompiledDelList()
  {
    return printCompiledDelList;
  }

  public int getPrintCustomerSticker()
  {
    return printCustomerSticker;
  }

  /** The sort device (Paternoster, Alba or Vega) the workstation's outscan sorts into, if any. */
  public boolean isPaterNoster()
  {
    return paterNoster;
  }

  public boolean isAlba()
  {
    return alba;
  }

  public boolean isVega()
  {
    return vega;
  }

  /** The number of locations of the workstation's LTX sort device. */
  public int getSortDeviceLocations()
  {
    return sortDeviceLocations;
  }

  private boolean weightChangeDate;
  private boolean weightChangePast;
  private boolean weightOnlyProcessing;
  private boolean weightRecEmployeeNo;
  private String defaultDeptNo;
  private String defaultWeighingCategCode;

  /** The weighing date may be changed (within the current week). */
  public boolean isWeightChangeDate()
  {
    return weightChangeDate;
  }

  /** The weighing date may be changed back to the previous week. */
  public boolean isWeightChangePast()
  {
    return weightChangePast;
  }

  /** Weighing tickets are processed without printing. */
  public boolean isWeightOnlyProcessing()
  {
    return weightOnlyProcessing;
  }

  /** The employee is recorded on a weighing ticket. */
  public boolean isWeightRecEmployeeNo()
  {
    return weightRecEmployeeNo;
  }

  public String getDefaultDeptNo()
  {
    return defaultDeptNo;
  }

  public String getDefaultWeighingCategCode()
  {
    return defaultWeighingCategCode;
  }

  private int delNoteHistoryConsult;
  private boolean delNoteReqEmployeeNumber;

  /** How far back delivery notes may be changed: 1 from today, 2 a week back, 3 any date (else no check). */
  public int getDelNoteHistoryConsult()
  {
    return delNoteHistoryConsult;
  }

  /** Whether a delivery note needs the number of the employee who made it. */
  public boolean isDelNoteReqEmployeeNumber()
  {
    return delNoteReqEmployeeNumber;
  }
}
