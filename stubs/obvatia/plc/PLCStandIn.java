package obvatia.plc;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the PLC of a stockroom shipping workstation, which can't be had: listens on this machine on the port
 * given (the workstation's PLC port number) and greets each connection with a "statechange," line, as the PLC does.
 */
public class PLCStandIn
{
  private PLCStandIn()
  {
  }

  public static void main(String[] args) throws Exception
  {
    try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 5, InetAddress.getLoopbackAddress()))
    {
      while (true)
      {
        try (Socket client = server.accept();
            PrintWriter out = new PrintWriter(new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8), true))
        {
          out.println("statechange,ready");
        }
      }
    }
  }
}
