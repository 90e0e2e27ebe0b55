package obvatia.ts;

import java.util.EventObject;

/**
 * The object selected in a find dialog (the source).
 */
public class SelectedItemEvent extends EventObject
{
  private final transient Object selectedItem;

  public SelectedItemEvent(Object source, Object selectedItem)
  {
    super(source);
    this.selectedItem = selectedItem;
  }

  public Object getSelectedItem()
  {
    return selectedItem;
  }
}
