/*
 * Holds a subcontractor's number and name and is built from its ID. Equality and hashing use only
 * the ID, so two objects with the same ID match in sets and maps whatever their number or name.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/** A subcontractor (e.g. who sterilizes items); two with one ID are the same. */
public class Subcontractor extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private int number;
  private String name;

  public Subcontractor(long id)
  {
    setID(id);
  }

  public int getNumber()
  {
    return number;
  }

  public void setNumber(int number)
  {
    this.number = number;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Subcontractor && ((Subcontractor) o).getID() == getID();
  }

  @Override
  public int hashCode()
  {
    // Agrees with equals: equal IDs give equal hash codes.
    return Long.hashCode(getID());
  }
}
