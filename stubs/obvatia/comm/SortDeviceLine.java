package obvatia.comm;

import obvatia.util.ABSFolders;
import obvatia.util.PropertiesChecked;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the command port of a sort device (Paternoster, Alba, Vega, LTX sorter): each command is
 * one text line sent over TCP to the host and port the client settings SortDeviceHost / SortDevicePort name
 * (absclient.properties; this machine in the sample).
 */
final class SortDeviceLine
{
  private SortDeviceLine()
  {
  }

  static void send(String command) throws IOException
  {
    PropertiesChecked prop = new PropertiesChecked(null);
    try (InputStream in = new FileInputStream(ABSFolders.getInstance().getUserConfigFolder() + "absclient.properties"))
    {
      prop.load(in);
    }
    try (Socket socket = new Socket(prop.getProperty("SortDeviceHost", true),
        Integer.parseInt(prop.getProperty("SortDevicePort", true)));
        Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8))
    {
      out.write(command + "\n");
    }
  }
}
