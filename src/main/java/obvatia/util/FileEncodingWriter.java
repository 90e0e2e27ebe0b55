package obvatia.util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/** A UTF-8 writer of a file, appending to it or replacing it. */
public class FileEncodingWriter extends OutputStreamWriter
{
  public FileEncodingWriter(String fileName, boolean append)
      throws FileNotFoundException
  {
    super(new FileOutputStream(fileName, append), StandardCharsets.UTF_8);
  }
}
