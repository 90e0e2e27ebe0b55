package obvatia.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

import obvatia.util.ExceptionHandler;

/**
 * A device on a serial port: opens the port with the device's settings, keeps the bytes it sends in readBuffer and
 * finds the terminator of each message (end characters, or ETX for STX/ETX framing); subclasses take the messages.
 */
public abstract class ABSDeviceInterface implements SerialPortEventListener
{
  /**
   * ETX (byte 3) ends a STX/ETX frame; getTerminatorPosETX searches for it.
   */
  private static final byte ETX = 3;

  /** The port settings and the port of the device: its serial device record. */
  protected SerialDevice portSettings;
  protected SerialDevice port;
  protected InputStream inputStream;
  protected InputBuffer readBuffer = new InputBuffer(4096);
  private SerialPort serialPort;
  private OutputStream outputStream;
  private String init;
  private String verify;
  private int verifyPos;
  private char end1;
  private char end2;

  public SerialDevice getSerialDevice()
  {
    return portSettings;
  }

  public void setSerialDevice(SerialDevice serialDevice)
  {
    portSettings = serialDevice;
    // Both fields hold the same record, so they are always set together.
    port = serialDevice;
  }

  /** Whether the message is one of the device's (the verify string at its position). */
  protected boolean verifyBuffer(String message)
  {
    // With no verify string every message is accepted. Otherwise it must appear at verifyPos, e.g.
    // verify "ST" at 0 accepts "ST,+001.20kg".
    return verify == null || verify.isEmpty() || message.startsWith(verify, verifyPos);
  }

  /**
   * Opens the port and listens to it.
   * @param init the string sendInitString sends (null: none)
   * @param end2 the second end character of a message, 0: none
   */
  public void open(String comport, int baud, int databits, int parity, int stopbits, int timeout, String init,
      String verify, int verifyPos, int weightPos, int weightSize, int weightDecimals, char end1, char end2)
      throws ComPortNotFoundException, ComPortInUseException, ComPortCannotInputException
  {
    // The settings are stored before the port opens, because data events can arrive as soon as the
    // listener is added.
    this.init = init;
    this.verify = verify;
    this.verifyPos = verifyPos;
    this.end1 = end1;
    this.end2 = end2;
    // Emptied on each open, so bytes from an earlier session never join the first message.
    readBuffer.reset();
    try
    {
      serialPort = (SerialPort) CommPortIdentifier.getPortIdentifier(comport).open("ABS", timeout);
    }
    catch (NoSuchPortException ex)
    {
      throw new ComPortNotFoundException(ex.getMessage());
    }
    catch (PortInUseException ex)
    {
      throw new ComPortInUseException(ex.getMessage());
    }
    try
    {
      serialPort.setSerialPortParams(baud, databits, stopbits, parity);
      inputStream = serialPort.getInputStream();
      outputStream = serialPort.getOutputStream();
      serialPort.addEventListener(this);
      serialPort.notifyOnDataAvailable(true);
    }
    catch (UnsupportedCommOperationException | IOException | TooManyListenersException ex)
    {
      // Releases the half-opened port so a later open can take it again.
      close();
      throw new ComPortCannotInputException(comport + ": " + ex.getMessage());
    }
  }

  /** Sends the init string with the end characters; a scale answers with its weight. */
  public void sendInitString()
  {
    if (outputStream != null && init != null)
    {
      try
      {
        // When end2 is 0 only end1 is sent. ISO-8859-1 gives one byte per char, e.g. init "W" with
        // CR and LF sends 3 bytes.
        outputStream.write((init + end1 + (end2 == 0 ? "" : String.valueOf(end2))).getBytes(StandardCharsets.ISO_8859_1));
        outputStream.flush();
      }
      catch (IOException ex)
      {
        // A failed send is only logged; the caller sees no error.
        ExceptionHandler.handleWithLogOnly(ex, "Cannot send to port " + port.getComport());
      }
    }
  }

  public void close()
  {
    if (serialPort != null)
    {
      serialPort.close();
    }
    // The fields are cleared even without a port, so isOpen is false afterwards.
    serialPort = null;
    inputStream = null;
    outputStream = null;
  }

  public boolean isOpen()
  {
    return serialPort != null;
  }

  /** The position of the terminator (end1, followed by end2 if set) in readBuffer, -1 if none. */
  protected int getTerminatorPos()
  {
    // The whole buffer is searched as text and the first terminator wins. With end1 CR and end2 LF
    // only "\r\n" matches, not a lone CR.
    return readBuffer.getString().indexOf(end2 == 0 ? String.valueOf(end1) : "" + end1 + end2);
  }

  /** The position of the ETX of a STX/ETX frame in readBuffer, -1 if none. */
  protected int getTerminatorPosETX()
  {
    return readBuffer.indexOf(ETX);
  }

  protected int terminatorLength()
  {
    // The number of chars to skip past the terminator's position: 1 or 2.
    return end2 == 0 ? 1 : 2;
  }
}
