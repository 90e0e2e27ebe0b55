package obvatia.bl.configuration;

import obvatia.bl.PersistentObject;

/** A free field (1 to 5) the installation adds to the objects of a table: its label and whether it must be filled. */
public class FlexFieldDefinition extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String tableName;
  private int fieldNumber;
  private String label;
  private boolean mandatory;

  public String getTableName()
  {
    return tableName;
  }

  public int getFieldNumber()
  {
    return fieldNumber;
  }

  public String getLabel()
  {
    return label;
  }

  public boolean isMandatory()
  {
    return mandatory;
  }
}
