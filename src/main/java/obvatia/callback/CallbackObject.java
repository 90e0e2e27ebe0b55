package obvatia.callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Progress of a long server process: the server reports its messages and its end, a CallbackThread shows them. */
public class CallbackObject implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String id;
  private final List<String> messages = new ArrayList<String>();
  private String message;
  private boolean finished;
  private final ArrayList<Object> processedObjects = new ArrayList<Object>();

  public CallbackObject(String id)
  {
    this.id = id;
  }

  public String getId()
  {
    return id;
  }

  /** The last message reported. */
  public synchronized String getMessage()
  {
    return message;
  }

  public synchronized void setMessage(String message)
  {
    this.message = message;
    messages.add(message);
  }

  public void addMessage(String message)
  {
    setMessage(message);
  }

  /** The messages reported since the last call. */
  public synchronized List<String> takeMessages()
  {
    List<String> result = new ArrayList<String>(messages);
    messages.clear();
    return result;
  }

  /** The process handled the object (a statement number ...). */
  public synchronized void addProcessedObject(Object o)
  {
    processedObjects.add(o);
  }

  public synchronized ArrayList<Object> getProcessedObjects()
  {
    return new ArrayList<Object>(processedObjects);
  }

  public synchronized void setFinished()
  {
    finished = true;
  }

  public synchronized boolean isFinished()
  {
    return finished;
  }

  public synchronized void setFinished(boolean finished)
  {
    this.finished = finished;
  }
}
