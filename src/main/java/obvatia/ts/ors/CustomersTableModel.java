/*
 * Shows one DTOAssemblePacks per row, with the customer's number and name, a state and the
 * quantity still to do. The state is a MyString whose text comes from the resource bundle, but
 * whose order is 0 while something is left to do and 1 otherwise. A sort on that column therefore
 * groups open customers before finished ones, whatever the language of the text.
 */
package obvatia.ts.ors;

import obvatia.dto.ors.DTOAssemblePacks;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

/** Rows of the customers to assemble packs for; the state column sorts those with packs to do first. */
public class CustomersTableModel extends ABSPOTableModel
{
  private static final String[] COLUMNS = {"colCustomerNumber", "colCustomer", "colState", "colToDo"};

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSAppAssembleORPacks_Res");

  public int getColumnCount()
  {
    return COLUMNS.length;
  }

  public String getColumnName(int col)
  {
    return res.getString(COLUMNS[col]);
  }

  public Object getValueAt(int row, int col)
  {
    DTOAssemblePacks dto = (DTOAssemblePacks) getObjectAt(row);
    switch (col)
    {
      case 0:
        return Long.valueOf(dto.getCustomer().getNumber());
      case 1:
        return dto.getCustomer().getName();
      case 2:
        // For example, a to-do quantity of 3 gives txtToDo with order 0, while a quantity of 0 or
        // less gives txtDone with order 1.
        return new MyString(res.getString(dto.getToDoQuantity() > 0 ? "txtToDo" : "txtDone"), dto.getToDoQuantity() > 0 ? 0 : 1);
      default:
        return Integer.valueOf(dto.getToDoQuantity());
    }
  }

  /** A text that sorts by its order, not alphabetically. */
  public static class MyString implements Comparable<MyString>
  {
    private final String value;
    private final int order;

    public MyString(String value, int order)
    {
      this.value = value;
      this.order = order;
    }

    public String getValue()
    {
      return value;
    }

    public int compareTo(MyString other)
    {
      // Compares only the order, so two texts with the same order count as equal whatever they
      // say.
      return Integer.compare(order, other.order);
    }

    public String toString()
    {
      // toString returns the text, so a renderer that calls it shows the translated word.
      return value;
    }
  }
}
