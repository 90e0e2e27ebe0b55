package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stand-in for javax.comm (not served): a communications port. */
public abstract class CommPort
{
  public abstract InputStream getInputStream() throws IOException;

  public abstract OutputStream getOutputStream() throws IOException;

  public abstract void close();
}
