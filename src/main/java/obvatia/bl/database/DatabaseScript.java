/*
 * Describes one stored database script: its code, usage, active flag, text and remark, plus the
 * file naming and storage settings used for invoice scripts. The script text is held as a mutable
 * StringBuilder rather than a String. DatabaseScriptCustomer and DatabaseScriptExecution each hold
 * a reference back to an instance of this class.
 */
package obvatia.bl.database;

import obvatia.bl.PersistentObject;

/** A database script: its code, usage, text, settings of invoice scripts and whether its executions are logged. */
public class DatabaseScript extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private boolean active;
  private int usage;
  private boolean executionHistory;
  private String description;
  /**
   * A StringBuilder, so the text can be changed in place; it stays null until setScript is called.
   */
  private StringBuilder script;
  /**
   * This flag and allowExecution have getters but no setters in this class.
   */
  private boolean alreadyExecuted;
  private boolean allowExecution;
  private String fileNamePrefix;
  private String fileNameExtension;
  private String specificLocation;
  private int storeLocation;
  private String remark;

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public boolean isActive()
  {
    return active;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public int getUsage()
  {
    return usage;
  }

  public void setUsage(int usage)
  {
    this.usage = usage;
  }

  public boolean isExecutionHistory()
  {
    return executionHistory;
  }

  public void setExecutionHistory(boolean executionHistory)
  {
    this.executionHistory = executionHistory;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * Returns the stored builder itself, so edits made through the result change this object's
   * script.
   */
  public StringBuilder getScript()
  {
    return script;
  }

  /**
   * Keeps the caller's builder without copying it, so later edits the caller makes show up here
   * too.
   */
  public void setScript(StringBuilder script)
  {
    this.script = script;
  }

  public boolean isAlreadyExecuted()
  {
    return alreadyExecuted;
  }

  public boolean isAllowExecution()
  {
    return allowExecution;
  }

  public String getFileNamePrefix()
  {
    return fileNamePrefix;
  }

  public void setFileNamePrefix(String fileNamePrefix)
  {
    this.fileNamePrefix = fileNamePrefix;
  }

  public String getFileNameExtension()
  {
    return fileNameExtension;
  }

  public void setFileNameExtension(String fileNameExtension)
  {
    this.fileNameExtension = fileNameExtension;
  }

  public String getSpecificLocation()
  {
    return specificLocation;
  }

  public void setSpecificLocation(String specificLocation)
  {
    this.specificLocation = specificLocation;
  }

  public int getStoreLocation()
  {
    return storeLocation;
  }

  public void setStoreLocation(int storeLocation)
  {
    this.storeLocation = storeLocation;
  }

  public String getRemark()
  {
    return remark;
  }

  public void setRemark(String remark)
  {
    this.remark = remark;
  }
}
