/*
 * Each startReading creates a batch record, sets the reading flag and tells the info panel, then
 * starts a daemon thread. That thread reads the device's tags and sends each to the server's scan
 * manager under the batch's ID, with the fixed parameters. The panel gets READING before the loop
 * and DONE after it ends normally or by an exception. stopReading only clears the flag.
 */
package obvatia.scan.multiread;

import java.util.HashMap;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.MultiReadScanBatch;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.multiread.devices.AntennaStatus;
import obvatia.scan.multiread.devices.MultiReadDevice;
import obvatia.scan.multiread.events.AntennaStateEvent;
import obvatia.scan.multiread.exceptions.ExceptionHandlerFactory;
import obvatia.scan.multiread.view.GeneralMultiReadPanel;

/**
 * Reads multi-read batches: a start creates a batch and reads the reader's tags in the background, each sent to the
 * server with the fixed parameters; the panel hears of the reading and of its end.
 */
public class MultiReadController
{
  private final DTODialogInfo dialogInfo;
  private final GeneralMultiReadPanel panel;
  private final MultiReadDevice device = new MultiReadDevice();
  private final MultiReadItemsContainer container;
  /**
   * Volatile so the reading thread sees a stop made from another thread.
   */
  private volatile boolean reading;

  public MultiReadController(DTODialogInfo dialogInfo, GeneralMultiReadPanel panel)
  {
    this.dialogInfo = dialogInfo;
    this.panel = panel;
    container = new MultiReadItemsContainer(dialogInfo);
  }

  public String getDeviceAddress()
  {
    return device.getAddress();
  }

  public void startReading()
  {
    // The batch is created on the caller's thread, so a failure here throws to the caller and no
    // thread starts.
    final MultiReadScanBatch batch = MultiReadScanBatchManager.getInstance().createNewMultiReadScanBatchRecord(dialogInfo);
    reading = true;
    panel.getMultiReadInfoPanel().deviceStatusChanged(MultiReadDevice.ReadingStatus.ON);
    Thread thread = new Thread(() -> {
      panel.antennaStatusChanged(new AntennaStateEvent(AntennaStatus.READING, null));
      try
      {
        for (String idCode : device.readTags())
        {
          // The return leaves the thread at once, so after a stop the panel gets no DONE event and
          // its tables are not refreshed.
          if (!reading)
            return;
          // Each scan gets its own map of the parameters as they are at that moment.
          ProxyAppServer.getInstance().getScanMgr(dialogInfo).processMultiReadScan(batch.getID(), idCode,
              new HashMap<String, Object>(MultiReadFixedParametersManager.getInstance().getParams()));
          panel.getMultiReadInfoPanel().doForEachScan();
        }
      }
      catch (Exception e)
      {
        // Any failure, in reading or in a server call, ends the loop, so the remaining tags are
        // not sent.
        ExceptionHandlerFactory.getFactory().handle(e);
      }
      panel.antennaStatusChanged(new AntennaStateEvent(AntennaStatus.DONE, null));
    }, "MultiRead");
    // As a daemon, the thread does not keep the program alive if it exits while reading.
    thread.setDaemon(true);
    thread.start();
  }

  public void stopReading()
  {
    reading = false;
    panel.getMultiReadInfoPanel().deviceStatusChanged(MultiReadDevice.ReadingStatus.OFF);
  }

  public MultiReadItemsContainer getContainer()
  {
    return container;
  }

  public void deleteCurrentMultiReadScanBatch()
  {
    MultiReadScanBatchManager.getInstance().deleteMultiReadScanBatchRecord(dialogInfo);
  }
}
