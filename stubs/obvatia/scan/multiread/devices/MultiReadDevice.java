package obvatia.scan.multiread.devices;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import obvatia.util.ABSFolders;

/**
 * Stand-in for the UHF RFID multi-read reader (LLRP): a read reports the ID codes (one a line) of the file that the
 * client setting RFIDReaderFile names, relative to the user config folder; its outputs drive nothing.
 */
public class MultiReadDevice
{
  /** Whether the reader reads. */
  public enum ReadingStatus
  {
    ON, OFF
  }

  private File file()
  {
    String configFolder = ABSFolders.getInstance().getUserConfigFolder();
    Properties settings = new Properties();
    try (InputStream in = new FileInputStream(configFolder + "absclient.properties"))
    {
      settings.load(in);
    }
    catch (IOException ex)
    {
      return new File("RFIDReaderFile");
    }
    File file = new File(settings.getProperty("RFIDReaderFile", "").trim());
    return file.isAbsolute() ? file : new File(configFolder, file.getPath());
  }

  public String getAddress()
  {
    return "RFID " + file().getName();
  }

  /** The tags in the reader's field: the file's lines. */
  public List<String> readTags() throws IOException
  {
    List<String> tags = new ArrayList<String>();
    for (String line : Files.readAllLines(file().toPath(), StandardCharsets.UTF_8))
      if (!line.trim().isEmpty())
        tags.add(line.trim());
    return tags;
  }

  /** Sets a general-purpose output (a conveyor valve); nothing is attached. */
  public void setOutput(int port, boolean on)
  {
  }
}
