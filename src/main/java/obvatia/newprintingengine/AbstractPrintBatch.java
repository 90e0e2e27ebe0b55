package obvatia.newprintingengine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Reports printed as one batch on the batch's printers, from its start to its end. */
public abstract class AbstractPrintBatch
{
  private final List<String> printers;

  AbstractPrintBatch(Collection<String> printers)
  {
    this.printers = new ArrayList<String>(printers);
  }

  @Override
  public String toString()
  {
    return "batch on " + printers;
  }
}
