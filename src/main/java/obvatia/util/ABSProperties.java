package obvatia.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** Properties read from a file named by its path. */
public class ABSProperties extends Properties
{
  public void load(String fileName)
      throws IOException
  {
    try (InputStream in = new FileInputStream(fileName))
    {
      load(in);
    }
  }
}
