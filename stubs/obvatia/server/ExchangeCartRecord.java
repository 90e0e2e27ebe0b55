package obvatia.server;

import java.sql.Date;

import obvatia.bl.delivery.ExchangeCart;

/**
 * Stand-in for the application server: an exchange cart as the server keeps it, with the day it is delivered at its
 * distribution point (packing, type 1) and the day it is picked up there (counting and clean return, type 2).
 */
public class ExchangeCartRecord extends ExchangeCart
{
  private static final long serialVersionUID = 1L;

  Date deliveryDate;
  Date pickupDate;

  /** The cart's day for the details of the type (1: delivery, else pick-up). */
  Date dateOf(long type)
  {
    return type == 1 ? deliveryDate : pickupDate;
  }
}
