package obvatia.util;

import java.util.Properties;

/** Properties whose mandatory keys are checked when read. */
public class PropertiesChecked extends Properties
{
  private static final long serialVersionUID = 1L;

  public PropertiesChecked(Properties defaults)
  {
    super(defaults);
  }

  /** The value of key; a mandatory key that has no value throws IllegalStateException. */
  public String getProperty(String key, boolean mandatory)
  {
    String value = getProperty(key);
    if (mandatory && (value == null || value.trim().length() == 0))
      throw new IllegalStateException("Property " + key + " is missing");
    return value == null ? null : value.trim();
  }
}
