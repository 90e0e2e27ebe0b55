package obvatia.callback;

import java.io.Serializable;

/**
 * Channel of a long server process to the client: the server posts its messages and its end,
 * a CallbackThread shows them.
 */
public class CallbackObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String id;
  private String message;
  private boolean finished;

  public CallbackObject(String id)
  {
    this.id = id;
  }

  public String getId()
  {
    return id;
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

  public synchronized void setFinished()
  {
    finished = true;
  }

  public synchronized boolean isFinished()
  {
    return finished;
  }
}
