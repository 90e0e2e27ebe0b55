package obvatia.comm;

/**
 * A serial device of this station and the settings of its port: its type (BAR, CHP, MAT, SRT, PRN, WGT), brand,
 * port, the decimals of its weights; messages end with a line feed, the line is 9600 baud, 8 data bits, no parity,
 * 1 stop bit.
 */
public class SerialDevice
{
  private String devicetype;
  private String brandtype;
  private String comport;
  private int weightdecimals;

  SerialDevice(String devicetype, String brandtype, String comport, int weightdecimals)
  {
    this.devicetype = devicetype;
    this.brandtype = brandtype;
    this.comport = comport;
    this.weightdecimals = weightdecimals;
  }

  public String getDevicetype()
  {
    return devicetype;
  }

  public String getBrandtype()
  {
    return brandtype;
  }

  public String getComport()
  {
    return comport;
  }

  public int getWeightdecimals()
  {
    return weightdecimals;
  }

  public String getParity()
  {
    return "N";
  }

  public int getBaudrate()
  {
    return 9600;
  }

  public int getDatabits()
  {
    return 8;
  }

  public int getStopbits()
  {
    return 1;
  }

  /** The start of every message of the device (none). */
  public String getVerifystring()
  {
    return null;
  }

  public int getVerifyposition()
  {
    return 0;
  }

  /** Where the weight stands in a scale's message: the whole message. */
  public int getWeightposition()
  {
    return 0;
  }

  public int getWeightstringsize()
  {
    return 0;
  }

  public int getEndchar1()
  {
    return '\n';
  }

  /** No second end character. */
  public int getEndchar2()
  {
    return 0;
  }
}
