package obvatia.bl.garment;

/** A flag put on a wearer. */
public class WearerFlag extends Flag
{
  private static final long serialVersionUID = 1L;
}
