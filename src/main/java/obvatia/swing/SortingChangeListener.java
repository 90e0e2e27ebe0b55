package obvatia.swing;

import java.util.EventListener;

import javax.swing.event.ChangeEvent;

/** Told when a table's sorting changes. */
public interface SortingChangeListener extends EventListener
{
  void sortingChanged(ChangeEvent ce);
}
