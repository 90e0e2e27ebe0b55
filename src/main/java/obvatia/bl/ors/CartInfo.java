package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.scan.UniqueItem;

/** A cart the assembled OR packs are loaded on: its number, its ID-coded item and the pack volume loaded. */
public class CartInfo extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int cartNumber;
  private UniqueItem cartUniqueID;
  private double packsLoadedVolume;

  public int getCartNumber()
  {
    return cartNumber;
  }

  public UniqueItem getCartUniqueID()
  {
    return cartUniqueID;
  }

  public double getPacksLoadedVolume()
  {
    return packsLoadedVolume;
  }

  public void setPacksLoadedVolume(double packsLoadedVolume)
  {
    this.packsLoadedVolume = packsLoadedVolume;
  }
}
