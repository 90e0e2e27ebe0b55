package obvatia.comm;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import obvatia.TestSession;
import obvatia.bl.applicationaccess.Workstation;

/** The weighing scale on the stand-in port: it answers the init string with its weight and sends new weights. */
public class WeighingScaleTest
{
  @Test
  public void scaleSendsItsWeights() throws Exception
  {
    File config = TestSession.useFreshConfig();
    File port = new File(config, "scale.txt");
    // This line is written before the port opens, so its weight, 7.5, is expected as the first
    // event.
    Files.write(port.toPath(), "7.5\n".getBytes(StandardCharsets.ISO_8859_1));
    try (Writer out = new FileWriter(new File(config, "absclient.properties"), true))
    {
      out.write("ComPort.WGT=scale.txt\n");
    }
    List<WeighingScaleEvent> weights = new CopyOnWriteArrayList<WeighingScaleEvent>();
    WeighingScale scale = new PortManager(null).searchWeighingScale(new Workstation());
    scale.openPortWeighing();
    scale.addWeighingScaleListener(weights::add);
    try
    {
      scale.init();
      Thread.sleep(300);
      // An appended line holding a weight and then a sequence number must arrive as the second
      // event, with 12.5 and 000123.
      Files.write(port.toPath(), "12.5 000123\n".getBytes(StandardCharsets.ISO_8859_1), StandardOpenOption.APPEND);
      // Waits at most about five seconds, as 50 polls of 100 ms each.
      for (int i = 0; i < 50 && weights.size() < 2; i++)
        Thread.sleep(100);
      assertEquals(2, weights.size());
      assertEquals(7.5, weights.get(0).getWeight(), 0);
      assertEquals(12.5, weights.get(1).getWeight(), 0);
      assertEquals("000123", weights.get(1).getSequenceNumber());
    }
    finally
    {
      scale.close();
    }
  }
}
