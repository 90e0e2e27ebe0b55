package obvatia.dto.contract;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A customer of a contract with its values of contract attributes (by internal name) and whether each complies. */
public class DTOCustomerContractCompliancy implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final long number;
  private final String name;
  private final Map<String, Object> fieldValues;
  private final Map<String, Boolean> fieldCompliancy = new HashMap<String, Boolean>();

  public DTOCustomerContractCompliancy(long number, String name, Map<String, Object> fieldValues)
  {
    this.number = number;
    this.name = name;
    this.fieldValues = fieldValues;
  }

  public long getNumber()
  {
    return number;
  }

  public String getName()
  {
    return name;
  }

  public Map<String, Object> getFieldValues()
  {
    return fieldValues;
  }

  public Map<String, Boolean> getFieldCompliancy()
  {
    return fieldCompliancy;
  }

  /** Whether the customer has a value (its billing info or product list gives one) for the attribute. */
  public boolean existsValueForCustomerBillingInfoAttribute(String internalName)
  {
    return fieldValues.containsKey(internalName);
  }
}
