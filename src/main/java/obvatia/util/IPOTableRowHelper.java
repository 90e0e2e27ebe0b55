package obvatia.util;

/** Gives the value of a column of a table row for a business object. */
public interface IPOTableRowHelper
{
  Object getValueAtColumn(Object obj, int col);
}
