package obvatia.swing;

import java.util.Arrays;
import java.util.List;

/** A row heading the print of a grid: a label and its values. */
public class ABSPrintGridHeaderRow
{
  private final String label;
  private final List<Object> values;

  public ABSPrintGridHeaderRow(String label, Object... values)
  {
    this.label = label;
    this.values = Arrays.asList(values);
  }

  public String getLabel()
  {
    return label;
  }

  public List<Object> getValues()
  {
    return values;
  }
}
