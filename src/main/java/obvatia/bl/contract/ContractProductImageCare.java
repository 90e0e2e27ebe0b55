package obvatia.bl.contract;

import java.io.Serializable;

/** The image care of a contract product (module IMAGECARE). */
public class ContractProductImageCare implements Serializable
{
  private static final long serialVersionUID = 1L;

  private int imageCare;

  public int getImageCare()
  {
    return imageCare;
  }
}
