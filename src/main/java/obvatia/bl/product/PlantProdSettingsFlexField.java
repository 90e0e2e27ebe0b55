/*
 * Holds the five free text fields a plant keeps for a product, tied to the plant and product
 * references. The no-argument constructor marks the object as new by giving it ID -1, so a fresh
 * record can be told apart from a stored one before it is saved.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/** The free fields (1 to 5) of a product in a plant; a new one has ID -1. */
public class PlantProdSettingsFlexField extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private Plant plant;
  private Product product;
  /**
   * The five flex fields are independent strings; the setters store whatever they get, null
   * included, with no checks.
   */
  private String flexField1;
  private String flexField2;
  private String flexField3;
  private String flexField4;
  private String flexField5;

  public PlantProdSettingsFlexField()
  {
    // Starts every object built this way at -1.
    setID(-1);
  }

  public Plant getPlant()
  {
    return plant;
  }

  public void setPlant(Plant plant)
  {
    this.plant = plant;
  }

  public Product getProduct()
  {
    return product;
  }

  public void setProduct(Product product)
  {
    this.product = product;
  }

  public String getFlexField1()
  {
    return flexField1;
  }

  public void setFlexField1(String flexField1)
  {
    this.flexField1 = flexField1;
  }

  public String getFlexField2()
  {
    return flexField2;
  }

  public void setFlexField2(String flexField2)
  {
    this.flexField2 = flexField2;
  }

  public String getFlexField3()
  {
    return flexField3;
  }

  public void setFlexField3(String flexField3)
  {
    this.flexField3 = flexField3;
  }

  public String getFlexField4()
  {
    return flexField4;
  }

  public void setFlexField4(String flexField4)
  {
    this.flexField4 = flexField4;
  }

  public String getFlexField5()
  {
    return flexField5;
  }

  public void setFlexField5(String flexField5)
  {
    this.flexField5 = flexField5;
  }
}
