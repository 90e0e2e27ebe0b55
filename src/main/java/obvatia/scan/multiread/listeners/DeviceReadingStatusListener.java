package obvatia.scan.multiread.listeners;

import obvatia.scan.multiread.devices.MultiReadDevice;

/** Hears whether the multi-read device reads. */
public interface DeviceReadingStatusListener
{
  void deviceStatusChanged(MultiReadDevice.ReadingStatus status);
}
