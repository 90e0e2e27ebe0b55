package obvatia.comm;

import obvatia.util.ExceptionHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the command port of the LTX sort device: the commands queued are sent one after the
 * other, each after its delay, as text lines to the sort device's command port (SortDeviceLine).
 */
public class SortDeviceCommandPort extends Thread
{
  private final BlockingQueue<Command> commands = new LinkedBlockingQueue<Command>();

  public SortDeviceCommandPort()
  {
    super("SortDeviceCommandPort");
    setDaemon(true);
    start();
  }

  public void addLocationToBeSent(Command command)
  {
    commands.add(command);
  }

  @Override
  public void run()
  {
    while (true)
    {
      try
      {
        Command command = commands.take();
        Thread.sleep(command.delayTime);
        SortDeviceLine.send(command.message);
      }
      catch (InterruptedException ex)
      {
        return;
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithLogOnly(ex, ex.getMessage());
      }
    }
  }

  /** A command text and the delay (ms) before it is sent. */
  public static class Command
  {
    private final String message;
    private final int delayTime;

    public Command(String message, int delayTime)
    {
      this.message = message;
      this.delayTime = delayTime;
    }
  }
}
