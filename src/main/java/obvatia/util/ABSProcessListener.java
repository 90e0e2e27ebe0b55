package obvatia.util;

/** Told when a process shown in a progress window starts and ends. */
public interface ABSProcessListener
{
  void processStarted();

  void processFinished();
}
