package obvatia.scan;

import java.util.EventListener;

/** Listener of the ID codes scanned in a JIDCodeField. */
public interface IScanListener extends EventListener
{
  void scanPerformed(ScanEvent event);
}
