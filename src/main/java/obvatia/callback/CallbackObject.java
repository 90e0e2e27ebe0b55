package obvatia.callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The channel through which a long server process reports its progress messages and its end to the client. */
public class CallbackObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String id;
  private final List<String> messages = new ArrayList<String>();
  private boolean finished;

  public CallbackObject(String id)
  {
    this.id = id;
  }

  public String getId()
  {
    return id;
  }

  public synchronized void addMessage(String message)
  {
    messages.add(message);
  }

  /** The messages reported since the last call. */
  public synchronized List<String> takeMessages()
  {
    List<String> result = new ArrayList<String>(messages);
    messages.clear();
    return result;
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
