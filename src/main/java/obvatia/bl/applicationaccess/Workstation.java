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
  private boolean allowScanContainers;
  private boolean weightChangeDate;
  private boolean weightChangePast;
  private boolean weightOnlyProcessing;
  private boolean weightRecEmployeeNo;
  private String defaultDeptNo;
  private String defaultWeighingCategCode;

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

  public boolean isAllowScanContainers()
  {
    return allowScanContainers;
  }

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
}
