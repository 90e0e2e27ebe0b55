package obvatia.util;

/** Listener of a long process shown in a JGenerationProgress: its start and its end. */
public interface ABSProcessListener
{
  void processStarted();

  void processFinished();
}
