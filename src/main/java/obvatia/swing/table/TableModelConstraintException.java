package obvatia.swing.table;

/** A change of a table model's rows that breaks one of its rules. */
public class TableModelConstraintException extends Exception
{
  private static final long serialVersionUID = 1L;

  public TableModelConstraintException(String message)
  {
    super(message);
  }
}
