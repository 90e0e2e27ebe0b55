package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.dto.DTOCode;

/** A weighing ticket: a weight weighed for an exchange cart, with its status. */
public class WeighingTicket extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private ExchangeCart exchangeCart;
  private double weight;
  private int weightDecimals;
  private String sequenceNr;
  private DTOCode status;

  public ExchangeCart getExchangeCart()
  {
    return exchangeCart;
  }

  public void setExchangeCart(ExchangeCart exchangeCart)
  {
    this.exchangeCart = exchangeCart;
  }

  public double getWeight()
  {
    return weight;
  }

  public void setWeight(double weight)
  {
    this.weight = weight;
  }

  public int getWeightDecimals()
  {
    return weightDecimals;
  }

  public void setWeightDecimals(int weightDecimals)
  {
    this.weightDecimals = weightDecimals;
  }

  public String getSequenceNr()
  {
    return sequenceNr;
  }

  public void setSequenceNr(String sequenceNr)
  {
    this.sequenceNr = sequenceNr;
  }

  public DTOCode getStatus()
  {
    return status;
  }

  public void setStatus(DTOCode status)
  {
    this.status = status;
  }
}
