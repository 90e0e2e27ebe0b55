package obvatia.bl.scan;

/** An OR pack as the unique item its contents are assembled in. */
public class UniqueORPack extends UniqueItem
{
  private static final long serialVersionUID = 1L;

  public UniqueORPack(long id)
  {
    setID(id);
  }
}
