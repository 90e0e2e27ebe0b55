package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/** A batch job of the outscan sort batches (the counts of a distribution point may belong to one). */
public class BatchJob extends PersistentObject
{
  private static final long serialVersionUID = 1L;
}
