/*
 * Holds everything about one emblem on a template: its look (product, size, fabric, font, colours,
 * images or embroidery files and lettering), where and how it is attached, how many go on a
 * garment, and its cost and sales prices. It is a child of an EmblemTemplate through IPOChild and
 * the back-reference field, and inherits its pricing base from PriceParent. Apart from the active
 * flag, which starts true, each field starts at its Java default, and no method here checks one
 * field against another.
 */
package obvatia.bl.garment;

import java.util.List;
import obvatia.bl.IPOChild;
import obvatia.bl.customer.GenericPrice;
import obvatia.bl.customer.PriceParent;
import obvatia.bl.product.Color;
import obvatia.bl.product.EmblemFont;
import obvatia.bl.product.Fabric;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/** An emblem of an emblem template: product or user-defined look, placement, quantity and prices. */
public class EmblemTemplateLine extends PriceParent implements IPOChild
{
  private static final long serialVersionUID = 1L;

  /**
   * The owning template, kept alongside customerID; that ID is a separate plain long and is not
   * taken from the template's customer by this class.
   */
  private EmblemTemplate emblemTemplate;
  private long customerID;
  private int emblemType;
  /**
   * Starts true, so a newly built line is counted by EmblemTemplate.getAllActiveEmblems until
   * setActive(false) is called; every other boolean in this class starts false.
   */
  private boolean active = true;
  private Product product;
  private SizeDefinition sizeDefinition;
  private Fabric fabric;
  private EmblemFont font;
  private int fontSize;
  /**
   * Both flags default to false and are independent of the Color and SizeDefinition fields;
   * setting one does not clear or fill the related objects.
   */
  private boolean customColor;
  private boolean customSize;
  private Color bkgColor;
  private Color textColor;
  private Color borderColor;
  private String description;
  private String description2;
  private Placement placement;
  private int attachmentBy;
  /**
   * Only a getter is declared for this description, unlike the attachmentBy code above it, so the
   * two are not kept in step by this class.
   */
  private String attachmentByDescr;
  /**
   * Defaults to 0 for a new line, and the setter enforces no range.
   */
  private int qtyPerGarment;
  private int styleCode;
  private boolean customerSupplied;
  /**
   * Both are Image objects carrying their own type and bytes; this class does not check that each
   * has the matching image type.
   */
  private Image emblemImage;
  private Image placementImage;
  /**
   * Two separate file paths kept as plain strings, one named Original and one named Production;
   * neither is checked to exist.
   */
  private String embroideryFilePathOriginal;
  private String embroideryFilePathProduction;
  private int stitchCount;
  private double setupFee;
  private String colorPalette;
  /**
   * A raw List, so this class fixes no element type and elements come back as Object.
   */
  private List embroideryColors;
  /**
   * The lettering flag and the three lettering lines are stored independently; setting the flag to
   * false does not clear the lines.
   */
  private boolean embroideryLettering;
  private String embroideryLetteringLine1;
  private String embroideryLetteringLine2;
  private String embroideryLetteringLine3;
  /**
   * Two separate GenericPrice objects: price and salesPrice are not derived from one another here,
   * nor from setupFee.
   */
  private GenericPrice price;
  private GenericPrice salesPrice;
  private WearerFunctionSubtype wearerFunctionSubtype;
  /**
   * The contract code and description are read-only through this class: only getters are declared.
   */
  private String contractCode;
  private String contractDescription;

  public EmblemTemplate getEmblemTemplate()
  {
    return emblemTemplate;
  }

  public void setEmblemTemplate(EmblemTemplate emblemTemplate)
  {
    this.emblemTemplate = emblemTemplate;
  }

  public long getCustomerID()
  {
    return customerID;
  }

  public void setCustomerID(long customerID)
  {
    this.customerID = customerID;
  }

  public int getEmblemType()
  {
    return emblemType;
  }

  public void setEmblemType(int emblemType)
  {
    this.emblemType = emblemType;
  }

  public boolean isActive()
  {
    return active;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public Product getProduct()
  {
    return product;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public void setSizeDefinition(SizeDefinition sizeDefinition)
  {
    this.sizeDefinition = sizeDefinition;
  }

  public Fabric getFabric()
  {
    return fabric;
  }

  public void setFabric(Fabric fabric)
  {
    this.fabric = fabric;
  }

  public EmblemFont getFont()
  {
    return font;
  }

  public void setFont(EmblemFont font)
  {
    this.font = font;
  }

  public int getFontSize()
  {
    return fontSize;
  }

  public void setFontSize(int fontSize)
  {
    this.fontSize = fontSize;
  }

  public boolean isCustomColor()
  {
    return customColor;
  }

  public void setCustomColor(boolean customColor)
  {
    this.customColor = customColor;
  }

  public boolean isCustomSize()
  {
    return customSize;
  }

  public void setCustomSize(boolean customSize)
  {
    this.customSize = customSize;
  }

  public Color getBkgColor()
  {
    return bkgColor;
  }

  public void setBkgColor(Color bkgColor)
  {
    this.bkgColor = bkgColor;
  }

  public Color getTextColor()
  {
    return textColor;
  }

  public void setTextColor(Color textColor)
  {
    this.textColor = textColor;
  }

  public Color getBorderColor()
  {
    return borderColor;
  }

  public void setBorderColor(Color borderColor)
  {
    this.borderColor = borderColor;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getDescription2()
  {
    return description2;
  }

  public void setDescription2(String description2)
  {
    this.description2 = description2;
  }

  public Placement getPlacement()
  {
    return placement;
  }

  public void setPlacement(Placement placement)
  {
    this.placement = placement;
  }

  public int getAttachmentBy()
  {
    return attachmentBy;
  }

  public void setAttachmentBy(int attachmentBy)
  {
    this.attachmentBy = attachmentBy;
  }

  public String getAttachmentByDescr()
  {
    return attachmentByDescr;
  }

  public int getQtyPerGarment()
  {
    return qtyPerGarment;
  }

  public void setQtyPerGarment(int qtyPerGarment)
  {
    this.qtyPerGarment = qtyPerGarment;
  }

  public int getStyleCode()
  {
    return styleCode;
  }

  public void setStyleCode(int styleCode)
  {
    this.styleCode = styleCode;
  }

  public boolean isCustomerSupplied()
  {
    return customerSupplied;
  }

  public void setCustomerSupplied(boolean customerSupplied)
  {
    this.customerSupplied = customerSupplied;
  }

  public Image getEmblemImage()
  {
    return emblemImage;
  }

  public void setEmblemImage(Image emblemImage)
  {
    this.emblemImage = emblemImage;
  }

  public Image getPlacementImage()
  {
    return placementImage;
  }

  public void setPlacementImage(Image placementImage)
  {
    this.placementImage = placementImage;
  }

  public String getEmbroideryFilePathOriginal()
  {
    return embroideryFilePathOriginal;
  }

  public void setEmbroideryFilePathOriginal(String embroideryFilePathOriginal)
  {
    this.embroideryFilePathOriginal = embroideryFilePathOriginal;
  }

  public String getEmbroideryFilePathProduction()
  {
    return embroideryFilePathProduction;
  }

  public void setEmbroideryFilePathProduction(String embroideryFilePathProduction)
  {
    this.embroideryFilePathProduction = embroideryFilePathProduction;
  }

  public int getStitchCount()
  {
    return stitchCount;
  }

  public void setStitchCount(int stitchCount)
  {
    this.stitchCount = stitchCount;
  }

  public double getSetupFee()
  {
    return setupFee;
  }

  public void setSetupFee(double setupFee)
  {
    this.setupFee = setupFee;
  }

  public String getColorPalette()
  {
    return colorPalette;
  }

  public void setColorPalette(String colorPalette)
  {
    this.colorPalette = colorPalette;
  }

  public List getEmbroideryColors()
  {
    return embroideryColors;
  }

  public void setEmbroideryColors(List embroideryColors)
  {
    this.embroideryColors = embroideryColors;
  }

  public boolean isEmbroideryLettering()
  {
    return embroideryLettering;
  }

  public void setEmbroideryLettering(boolean embroideryLettering)
  {
    this.embroideryLettering = embroideryLettering;
  }

  public String getEmbroideryLetteringLine1()
  {
    return embroideryLetteringLine1;
  }

  public void setEmbroideryLetteringLine1(String embroideryLetteringLine1)
  {
    this.embroideryLetteringLine1 = embroideryLetteringLine1;
  }

  public String getEmbroideryLetteringLine2()
  {
    return embroideryLetteringLine2;
  }

  public void setEmbroideryLetteringLine2(String embroideryLetteringLine2)
  {
    this.embroideryLetteringLine2 = embroideryLetteringLine2;
  }

  public String getEmbroideryLetteringLine3()
  {
    return embroideryLetteringLine3;
  }

  public void setEmbroideryLetteringLine3(String embroideryLetteringLine3)
  {
    this.embroideryLetteringLine3 = embroideryLetteringLine3;
  }

  public GenericPrice getPrice()
  {
    return price;
  }

  public void setPrice(GenericPrice price)
  {
    this.price = price;
  }

  public GenericPrice getSalesPrice()
  {
    return salesPrice;
  }

  public void setSalesPrice(GenericPrice salesPrice)
  {
    this.salesPrice = salesPrice;
  }

  public WearerFunctionSubtype getWearerFunctionSubtype()
  {
    return wearerFunctionSubtype;
  }

  public void setWearerFunctionSubtype(WearerFunctionSubtype wearerFunctionSubtype)
  {
    this.wearerFunctionSubtype = wearerFunctionSubtype;
  }

  public String getContractCode()
  {
    return contractCode;
  }

  public String getContractDescription()
  {
    return contractDescription;
  }
}
