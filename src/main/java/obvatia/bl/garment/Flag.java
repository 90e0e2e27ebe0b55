package obvatia.bl.garment;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/** A flag put on a client or garment that has to be confirmed when scanned, with its colour and descriptions per language ID. */
public class Flag extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private String color;
  private int priority;
  private Timestamp timestamp;
  private boolean showAlways;
  private Map<Long, DescriptionObject> descriptions = new HashMap<Long, DescriptionObject>();

  public String getCode()
  {
    return code;
  }

  public String getColor()
  {
    return color;
  }

  public DescriptionObject getDescription(Language language)
  {
    return language == null ? null : descriptions.get(language.getID());
  }

  /** Flags are equal when their IDs are: the options of a flag stand for the flag itself. */
  @Override
  public boolean equals(Object o)
  {
    return o instanceof Flag && ((Flag) o).getID() == getID();
  }

  @Override
  public int hashCode()
  {
    return Long.valueOf(getID()).hashCode();
  }

  public int getPriority()
  {
    return priority;
  }

  public Timestamp getTimestamp()
  {
    return timestamp;
  }

  /** Shown even when flags of a higher priority are shown. */
  public boolean isShowAlways()
  {
    return showAlways;
  }

  private boolean prohibitDelivery;

  /** Whether an item with the flag may not be delivered. */
  public boolean isProhibitDelivery()
  {
    return prohibitDelivery;
  }
}
