/*
 * Lets listeners register on a batch contents details panel and be told of its actions, each
 * described by a ContentDetailsPanelEvent carrying a code.
 */
package obvatia.scan.multiread.view.contentdetailspanels;

import obvatia.scan.multiread.view.events.ContentDetailsPanelEvent;
import obvatia.scan.multiread.view.listeners.ContentDetailsPanelListener;

/** The details panel above a multi-read batch's contents. */
public interface ContentDetailsPanel
{
  void addContentDetailPanelListener(ContentDetailsPanelListener listener);

  void removeContentDetailPanelListener(ContentDetailsPanelListener listener);

  void notifyContentDetailPanelListeners(ContentDetailsPanelEvent event);
}
