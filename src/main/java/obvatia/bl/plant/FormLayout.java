package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/** A layout of a printed form (statement, invoice) of a plant. */
public class FormLayout extends PersistentObject
{
  private static final long serialVersionUID = 1L;
}
