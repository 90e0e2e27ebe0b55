package obvatia.bl;

/** A business object with a code and one description. */
public interface IPOCodeDescription
{
  String getCode();

  String getDescription();
}
