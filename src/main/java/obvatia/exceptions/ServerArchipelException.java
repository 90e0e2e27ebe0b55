package obvatia.exceptions;

/** An error reported by the application server, with the original message it came from. */
public class ServerArchipelException extends Exception
{
  private static final long serialVersionUID = 1L;

  private String originalMessage;

  public ServerArchipelException(String message)
  {
    super(message);
  }

  public ServerArchipelException(String message, String originalMessage, Throwable cause)
  {
    super(message, cause);
    this.originalMessage = originalMessage;
  }

  /** The original message the error came from; the message itself where there is none. */
  public String getOriginalMessage()
  {
    return originalMessage != null ? originalMessage : getMessage();
  }
}
