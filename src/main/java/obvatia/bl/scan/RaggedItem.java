package obvatia.bl.scan;

/** A unique item of a wearer that was put to rag. */
public class RaggedItem extends UniqueItemNonPool
{
  private static final long serialVersionUID = 1L;
}
