/*
 * Stores one picture with its code, description, file name and raw bytes, as a bean with no
 * checks.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/** A picture of a type (1 product, 2 placement, 5 company stamp, 6 repair type, 7 cleanroom pack instructions). */
public class Image extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  /**
   * An int whose known values are listed in the class comment; the setter accepts any int.
   */
  private int imageType;
  private String code;
  private String description;
  private String fileName;
  /**
   * The array is stored and returned by reference, so changing the bytes a caller got from
   * getImageData also changes this image's data.
   */
  private byte[] imageData;

  public int getImageType()
  {
    return imageType;
  }

  public void setImageType(int imageType)
  {
    this.imageType = imageType;
  }

  public String getCode()
  {
    return code;
  }

  public void setCode(String code)
  {
    this.code = code;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getFileName()
  {
    return fileName;
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  public byte[] getImageData()
  {
    return imageData;
  }

  public void setImageData(byte[] imageData)
  {
    this.imageData = imageData;
  }
}
