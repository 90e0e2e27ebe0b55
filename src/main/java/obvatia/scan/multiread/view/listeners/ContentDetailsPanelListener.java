package obvatia.scan.multiread.view.listeners;

import obvatia.scan.multiread.view.events.ContentDetailsPanelEvent;

/** Hears of the actions on a batch contents details panel. */
public interface ContentDetailsPanelListener
{
  void contentDetailsPanelEventOccurred(ContentDetailsPanelEvent event);
}
