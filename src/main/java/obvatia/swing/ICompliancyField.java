package obvatia.swing;

/** A field of a contract form whose value customers' values must comply with. */
public interface ICompliancyField
{
  /** The internal name of the field's contract attribute. */
  String getComponentName();

  /** Whether a customer's value complies with the field. */
  boolean isCompliant(Object customerValue);
}
