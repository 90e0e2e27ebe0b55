package obvatia.bl.pwb;

import java.util.ArrayList;
import java.util.List;
import obvatia.bl.PersistentObject;

/** A page (tab) of touchscreen buttons of one application (1 assign product, 2 soil count, 3 repairs). */
public class TouchScreenPage extends PersistentObject
{
  private static final long serialVersionUID = 1L;

  private String description;
  private int application;
  private List<TouchScreenButton> touchScreenButtons = new ArrayList<TouchScreenButton>();

  public String getDescription()
  {
    return description;
  }

  public int getApplication()
  {
    return application;
  }

  public List<TouchScreenButton> getTouchScreenButtons()
  {
    return touchScreenButtons;
  }
}
