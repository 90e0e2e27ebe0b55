/*
 * Passes multi-read exceptions, with or without a message, to the client's ExceptionHandler
 * through one shared instance.
 */
package obvatia.scan.multiread.exceptions;

import obvatia.util.ExceptionHandler;

/** The exception handler of the multi-read classes: the client's ExceptionHandler. */
public class ExceptionHandlerFactory
{
  /**
   * Created once, eagerly, and getFactory always returns it.
   */
  private static final ExceptionHandlerFactory FACTORY = new ExceptionHandlerFactory();

  public static ExceptionHandlerFactory getFactory()
  {
    return FACTORY;
  }

  public void handle(Exception e)
  {
    ExceptionHandler.handle(e);
  }

  public void handle(Exception e, String message)
  {
    ExceptionHandler.handle(e, message);
  }
}
