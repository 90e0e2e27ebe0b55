package obvatia.scan.multiread.view.events;

/** An action on a batch contents details panel, by its code. */
public class ContentDetailsPanelEvent
{
  private final String eventCode;

  public ContentDetailsPanelEvent(String eventCode)
  {
    this.eventCode = eventCode;
  }

  public String getEventCode()
  {
    return eventCode;
  }
}
