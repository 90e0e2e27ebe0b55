package obvatia.bl.product;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;

/** A product of the laundry, with the colour and the washing process its items have unless told otherwise. */
public class Product extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String description;
  private Color color;
  private WashingProcess washingProcess;
  private boolean sizeBreakDown;
  private List<SizeDefinition> productSizes;

  public String getDescription()
  {
    return description;
  }

  public String getCode()
  {
    return code;
  }

  private Map<Long, DescriptionObject> descriptions = new HashMap<Long, DescriptionObject>();

  public Color getColor()
  {
    return color;
  }

  public WashingProcess getWashingProcess()
  {
    return washingProcess;
  }

  /** Whether the product is counted per size (a count line stands for all its sizes). */
  public boolean isSizeBreakDown()
  {
    return sizeBreakDown;
  }

  public List getAllProductSizes()
  {
    return productSizes;
  }

  private String code;
  private String longDescription;

  public String getLongDescription()
  {
    return longDescription;
  }

  private double weight;
  private int typeOfMerchandise;
  private ProductGroup productGroup;

  /** The weight of one item. */
  public double getWeight()
  {
    return weight;
  }

  /** The description in the language (by its ID), or null. */
  public DescriptionObject getDescription(Language language)
  {
    return language == null ? null : descriptions.get(language.getID());
  }

  private obvatia.bl.garment.Image image;
  private Fabric fabric;
  private EmblemProduct emblemProduct;

  public obvatia.bl.garment.Image getImage()
  {
    return image;
  }

  public Fabric getFabric()
  {
    return fabric;
  }

  /** The emblem data (of a product that is an emblem). */
  public EmblemProduct getEmblemProduct()
  {
    return emblemProduct;
  }


  private boolean lotNumberRequired;
  private int packType;
  private boolean active;

  /** Whether the product's quantities in an OR pack are of a lot (its number is entered). */
  public boolean isLotNumberRequired()
  {
    return lotNumberRequired;
  }

  /** How the product is packed in an OR pack: 0 / 1 unique items, 2 packs. */
  public int getPackType()
  {
    return packType;
  }

  public boolean isActive()
  {
    return active;
  }

  /** The kind of merchandise (3 = sales item). */
  public int getTypeOfMerchandise()
  {
    return typeOfMerchandise;
  }

  public ProductGroup getProductGroup()
  {
    return productGroup;
  }
}
