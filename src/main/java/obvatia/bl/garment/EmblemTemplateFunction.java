/*
 * Joins one emblem template to one wearer function as a child record through IPOChild. Both
 * references are plain fields that start out null until their setters are called.
 */
package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/** A wearer function an emblem template is defined for. */
public class EmblemTemplateFunction extends PersistentObject implements IPOChild
{
  private static final long serialVersionUID = 1L;

  private EmblemTemplate emblemTemplate;
  private WearerFunction wearerFunction;

  public EmblemTemplate getEmblemTemplate()
  {
    return emblemTemplate;
  }

  public void setEmblemTemplate(EmblemTemplate emblemTemplate)
  {
    this.emblemTemplate = emblemTemplate;
  }

  public WearerFunction getWearerFunction()
  {
    return wearerFunction;
  }

  public void setWearerFunction(WearerFunction wearerFunction)
  {
    this.wearerFunction = wearerFunction;
  }
}
