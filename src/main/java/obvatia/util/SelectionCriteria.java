package obvatia.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The conditions a search hands to the application server: each names a field, an
 * operator, a value and how it joins the conditions before it.
 */
public class SelectionCriteria implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Operators. */
  public static final int EQUAL = 1;
  public static final int NOT_EQUAL = 2;
  public static final int GREATER = 3;
  public static final int GREATER_EQUAL = 4;
  public static final int LESS_EQUAL = 5;
  public static final int LESS = 6;
  /** SQL LIKE: % any text, _ one character, case-insensitive. */
  public static final int LIKE = 7;
  public static final int STARTS_WITH = 11;
  public static final int CONTAINS = 12;
  public static final int IS_NULL = 13;

  /** How a condition joins the conditions before it. */
  public static final int AND = 9;
  public static final int OR = 10;

  private ArrayList<ConditionObject> conditions = new ArrayList<ConditionObject>();

  /** One condition: field, operator, value and join type. */
  public static class ConditionObject implements Serializable
  {
    private static final long serialVersionUID = 1L;

    public String field;
    public int operator;
    public Object value;
    public int type;

    public ConditionObject(String field, int operator, Object value, int type)
    {
      this.field = field;
      this.operator = operator;
      this.value = value;
      this.type = type;
    }
  }

  public void addCondition(String field, int operator, Object value, int type)
  {
    conditions.add(new ConditionObject(field, operator, value, type));
  }

  /** A condition with the kind of its value (as the server's query reads it; the condition is the same here). */
  public void addCondition(String field, int operator, Object value, int type, int valueType)
  {
    addCondition(field, operator, value, type);
  }

  public void addCondition(ConditionObject condition)
  {
    conditions.add(condition);
  }

  public void removeCondition(ConditionObject condition)
  {
    conditions.remove(condition);
  }

  /** Drops all conditions. */
  public void resetConditions()
  {
    conditions.clear();
  }

  public List<ConditionObject> getConditions()
  {
    return conditions;
  }

  /** The first condition on the field (case ignored), or null. */
  public ConditionObject getConditionForField(String field)
  {
    for (ConditionObject co : conditions)
    {
      if (co.field.equalsIgnoreCase(field))
        return co;
    }
    return null;
  }

  /** A new criteria with this one's conditions followed by the other's. */
  public SelectionCriteria concatWithSC(SelectionCriteria other)
  {
    SelectionCriteria sc = new SelectionCriteria();
    sc.conditions.addAll(conditions);
    if (other != null)
      sc.conditions.addAll(other.conditions);
    return sc;
  }

  private long beginRow;
  private long endRow = Integer.MAX_VALUE;

  /** Drops the condition with the field, operator, value and type. */
  public void removeCondition(String field, int operator, Object value, int type)
  {
    for (ConditionObject co : conditions)
    {
      if (co.field.equals(field) && co.operator == operator && co.type == type && java.util.Objects.equals(co.value, value))
      {
        conditions.remove(co);
        return;
      }
    }
  }

  /** The first row (from 0) of a page of the result; 0 and Integer.MAX_VALUE: all rows. */
  public long getBeginRow()
  {
    return beginRow;
  }

  public void setBeginRow(long beginRow)
  {
    this.beginRow = beginRow;
  }

  public long getEndRow()
  {
    return endRow;
  }

  public void setEndRow(long endRow)
  {
    this.endRow = endRow;
  }
}
