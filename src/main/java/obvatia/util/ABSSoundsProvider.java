package obvatia.util;

/** The classpath paths of the sounds played after a scan. */
public class ABSSoundsProvider
{
  private static ABSSoundsProvider instance;

  public static synchronized ABSSoundsProvider getInstance()
  {
    if (instance == null)
      instance = new ABSSoundsProvider();
    return instance;
  }

  /** The sound of a good scan (the flag picks no other sound: every caller passes false). */
  public String getGoodScanningSound(boolean alternative)
  {
    return "/obvatia/sounds/GoodScan.wav";
  }

  /** The sound of a failed scan (the flag picks no other sound: every caller passes false). */
  public String getErrorScanningSound(boolean alternative)
  {
    return "/obvatia/sounds/ErrorScan.wav";
  }

  public String getErrorScanningSound()
  {
    return getErrorScanningSound(false);
  }

  public String getGoodScanningSound()
  {
    return getGoodScanningSound(false);
  }
}
