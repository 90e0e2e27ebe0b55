package obvatia.bl.contract;

/** The fields of a contract that compliancy rules can govern. */
public interface IContractFields
{
  enum FIELDS
  {
    CPL_DELIVERY("CPL_DELIVERY", false), DELIVERY_GROUP("DELIVERY_GROUP", true);

    private final String name;
    private final boolean groupAttribute;

    FIELDS(String name, boolean groupAttribute)
    {
      this.name = name;
      this.groupAttribute = groupAttribute;
    }

    /** The internal name of the field's contract attribute. */
    public String getName()
    {
      return name;
    }
  }

  /** Whether the field (by internal name) is a group attribute, which a customer may leave empty. */
  static boolean isGroupAttribute(String name)
  {
    for (FIELDS f : FIELDS.values())
      if (f.getName().equals(name))
        return f.groupAttribute;
    return false;
  }
}
