package obvatia.scan.multiread.events;

import obvatia.scan.multiread.devices.AntennaStatus;

/** A change of the antenna's state, with the device's own status message (a door's scan event) if any. */
public class AntennaStateEvent
{
  private final AntennaStatus antennaStatus;
  private final String scanEvent;

  public AntennaStateEvent(AntennaStatus antennaStatus, String scanEvent)
  {
    this.antennaStatus = antennaStatus;
    this.scanEvent = scanEvent;
  }

  public AntennaStatus getAntennaStatus()
  {
    return antennaStatus;
  }

  public String getScanEvent()
  {
    return scanEvent;
  }
}
