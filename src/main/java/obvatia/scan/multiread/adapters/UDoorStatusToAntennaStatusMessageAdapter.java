package obvatia.scan.multiread.adapters;

import java.awt.Color;

import obvatia.util.ABSStyleProperties;

/** Turns a door's scan event into the status message of the info panel and its colours. */
public class UDoorStatusToAntennaStatusMessageAdapter
{
  private final String scanEvent;

  public UDoorStatusToAntennaStatusMessageAdapter(String scanEvent)
  {
    this.scanEvent = scanEvent;
  }

  public String getAntennaStatus()
  {
    return scanEvent;
  }

  public Color getBackgroundColor()
  {
    return ABSStyleProperties.NEW_YELLOW_COLOR;
  }

  public Color getForegroundColor()
  {
    return Color.BLACK;
  }
}
