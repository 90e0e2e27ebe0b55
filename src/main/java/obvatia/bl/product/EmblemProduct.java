package obvatia.bl.product;

/** The emblem data of a product that is an emblem. */
public class EmblemProduct implements java.io.Serializable
{
  private static final long serialVersionUID = 1L;

  private EmblemFont font;
  private Color textColor;
  private Color borderColor;
  private int emblemType;

  public EmblemFont getFont()
  {
    return font;
  }

  public Color getTextColor()
  {
    return textColor;
  }

  public Color getBorderColor()
  {
    return borderColor;
  }

  public int getEmblemType()
  {
    return emblemType;
  }
}
