package obvatia.exceptions;

import java.sql.Date;

import obvatia.bl.delivery.ExchangeCart;

/** The server's answer to an exchange-cart validation: the cart, the message type (6 = valid) and the pick-up date. */
public class ExchangeCartValidationException extends ServerArchipelException
{
  private static final long serialVersionUID = 1L;

  private final ExchangeCart exchangeCart;
  private final int messageType;
  private final Date pickupDate;

  public ExchangeCartValidationException(ExchangeCart exchangeCart, int messageType, Date pickupDate)
  {
    super("Exchange cart validation " + messageType);
    this.exchangeCart = exchangeCart;
    this.messageType = messageType;
    this.pickupDate = pickupDate;
  }

  public ExchangeCart getExchangeCart()
  {
    return exchangeCart;
  }

  public int getMessageType()
  {
    return messageType;
  }

  public Date getPickupDate()
  {
    return pickupDate;
  }
}
