package obvatia.bl.database;

import obvatia.bl.PersistentObject;
import java.sql.Timestamp;

/** A logged execution of a database script: when, by whom, which text, with what result. */
public class DatabaseScriptExecution extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private DatabaseScript databaseScript;
  private Timestamp executionDate;
  private String sysUserName;
  private String script;
  private String result;

  public DatabaseScript getDatabaseScript()
  {
    return databaseScript;
  }

  public Timestamp getExecutionDate()
  {
    return executionDate;
  }

  public String getSysUserName()
  {
    return sysUserName;
  }

  public String getScript()
  {
    return script;
  }

  public String getResult()
  {
    return result;
  }
}
