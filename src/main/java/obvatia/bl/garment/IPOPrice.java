package obvatia.bl.garment;

/** A price (of a charge, a label layout ...). */
public interface IPOPrice
{
  double getPrice();
}
