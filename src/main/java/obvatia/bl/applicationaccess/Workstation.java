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
  private int closeBatch;
  private int printSortList;
  private int printClientDeliveryNote;
  private int printCompiledDelList;
  private int printCustomerSticker;
  private boolean allowScanContainers;
  private boolean delNoteRecordWeight;
  private boolean paterNoster;
  private boolean alba;
  private boolean vega;
  private int sortDeviceLocations;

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

  public boolean isAllowScanContainers()
  {
    return allowScanContainers;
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

  public boolean isDelNoteRecordWeight()
  {
    return delNoteRecordWeight;
  }

  /** The number of locations of the workstation's LTX sort device. */
  public int getSortDeviceLocations()
  {
    return sortDeviceLocations;
  }
}
