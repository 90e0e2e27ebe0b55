package obvatia.comm;

/** A serial device of this station: its type (BAR, CHP, MAT, SRT, PRN, WGT), its port and the decimals of its weights. */
public class SerialDevice
{
  private String devicetype;
  private String comport;
  private int weightdecimals;

  SerialDevice(String devicetype, String comport, int weightdecimals)
  {
    this.devicetype = devicetype;
    this.comport = comport;
    this.weightdecimals = weightdecimals;
  }

  public String getDevicetype()
  {
    return devicetype;
  }

  public String getComport()
  {
    return comport;
  }

  public int getWeightdecimals()
  {
    return weightdecimals;
  }
}
