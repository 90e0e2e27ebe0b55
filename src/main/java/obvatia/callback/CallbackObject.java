package obvatia.callback;

import java.io.Serializable;

/** Progress of a long server process: the server sets its message and end, a CallbackThread shows them. */
public class CallbackObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String id;
  private volatile String message;
  private volatile boolean finished;

  public CallbackObject(String id)
  {
    this.id = id;
  }

  public String getId()
  {
    return id;
  }

  public String getMessage()
  {
    return message;
  }

  public synchronized void setMessage(String message)
  {
    this.message = message;
  }

  /** The message posted since the last call, or null. */
  public synchronized String takeMessage()
  {
    String m = message;
    message = null;
    return m;
  }

  public void setFinished()
  {
    finished = true;
  }

  public boolean isFinished()
  {
    return finished;
  }

  public void setFinished(boolean finished)
  {
    this.finished = finished;
  }
}
