package obvatia.bl.product;

import java.util.HashMap;
import java.util.Map;
import obvatia.bl.DescriptionObject;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Language;
import obvatia.bl.plant.PlantDepartment;

/** A weighing category used for certified weighing, with its descriptions per language ID. */
public class WeighingCategory extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String code;
  private Map<Long, DescriptionObject> descriptions = new HashMap<Long, DescriptionObject>();

  public String getCode()
  {
    return code;
  }

  public DescriptionObject getDescription(Language language)
  {
    return language == null ? null : descriptions.get(language.getID());
  }

  /** The description in the first language it has one in. */
  public String getDescription()
  {
    return descriptions.isEmpty() ? "" : descriptions.values().iterator().next().getDescription();
  }

  private PlantDepartment activity;

  /** The activity (plant department) the category is processed in. */
  public PlantDepartment getActivity()
  {
    return activity;
  }
}
