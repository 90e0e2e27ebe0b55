package obvatia.scan.multiread.devices;

/** The reading state of a multi-read antenna. */
public enum AntennaStatus
{
  IDLE, APPROACHING, READING, DONE, OUT_TOO_FAST
}
