package obvatia.bl.customer;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.util.ABSDateUtils;

/** A product on a customer's product list, with the customer's delivery frequency (deliveries a week). */
public class ProductListPerCustomer extends PersistentObject implements IPriceParent
{
  private static final long serialVersionUID = 1L;

  private Customer customer;
  private Product product;
  private int deliveryFrequency;
  private SizeDefinition sizeDefinition;
  private FinishingMethod finishingMethod;
  private Date dateActive;
  private Date dateInactive;
  private int billingMethod;
  private int priceUsage;
  private int chargeWashesOnlyForCOG;
  private List<GenericPrice> washPrices = new ArrayList<GenericPrice>();

  public Customer getCustomer()
  {
    return customer;
  }

  public Product getProduct()
  {
    return product;
  }

  public int getDeliveryFrequency()
  {
    return deliveryFrequency;
  }

  public SizeDefinition getSizeDefinition()
  {
    return sizeDefinition;
  }

  public FinishingMethod getFinishingMethod()
  {
    return finishingMethod;
  }

  public Date getDateActive()
  {
    return dateActive;
  }

  public Date getDateInactive()
  {
    return dateInactive;
  }

  /** 1 rent and wash, 3 wash. */
  public int getBillingMethod()
  {
    return billingMethod;
  }

  /** 1: split price usage. */
  public int getPriceUsage()
  {
    return priceUsage;
  }

  /** 0 washes charged at one price, 1 a distinct price for the customer's own garments (COG), 2 LOG only, 3 COG only. */
  public int getChargeWashesOnlyForCOG()
  {
    return chargeWashesOnlyForCOG;
  }

  /** Whether prices of the kind are charged for the product: wash prices (1) with billing methods 1 and 3. */
  public boolean isPriceApplicable(int type, boolean hasUnderUse, boolean contract)
  {
    return type == 1 && (billingMethod == 1 || billingMethod == 3);
  }

  public List<GenericPrice> getAllPrices(int type)
  {
    return type == 1 ? washPrices : new ArrayList<GenericPrice>();
  }

  public void setAllPrices(int type, List<GenericPrice> prices)
  {
    if (type == 1)
      washPrices = prices;
  }

  public GenericPrice getCurrentPrice(int type)
  {
    return current(getAllPrices(type), -1);
  }

  /** The wash price valid today of each price type (COG only or not). */
  public ArrayList<GenericWashPrice> getAllWashCurrentPrices()
  {
    ArrayList<GenericWashPrice> current = new ArrayList<GenericWashPrice>();
    for (GenericPrice p : washPrices)
    {
      GenericWashPrice c = (GenericWashPrice) current(washPrices, ((GenericWashPrice) p).getPriceType());
      if (c != null && !current.contains(c))
        current.add(c);
    }
    return current;
  }

  /** The price (of the wash price type, -1 any) with the latest start date up to today. */
  private static GenericPrice current(List<GenericPrice> prices, int priceType)
  {
    Date today = new Date(System.currentTimeMillis());
    GenericPrice current = null;
    for (GenericPrice p : prices)
      if ((priceType < 0 || ((GenericWashPrice) p).getPriceType() == priceType) && p.getStartDate() != null
          && ABSDateUtils.compareSQLDates(p.getStartDate(), today) <= 0
          && (current == null || ABSDateUtils.compareSQLDates(p.getStartDate(), current.getStartDate()) > 0))
        current = p;
    return current;
  }
}
