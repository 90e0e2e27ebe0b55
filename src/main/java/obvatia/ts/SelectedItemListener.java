package obvatia.ts;

/**
 * Is told which object was selected in a find dialog.
 */
public interface SelectedItemListener
{
  public void itemSelected(SelectedItemEvent siv);
}
