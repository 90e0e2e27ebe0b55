/*
 * Keeps an action's type number and, for the four navigation types, takes the action's name from
 * the TSGeneral_Res bundle. Subclasses supply actionPerformed.
 */
package obvatia.ts.UI;

import obvatia.util.ABSResourceBundle;

import javax.swing.AbstractAction;

/** Action of the new-style touchscreen tables; types 8/9/10/11 are page up, page down, up, down. */
public abstract class ActionNewTS extends AbstractAction
{
  private final int actionType;

  public ActionNewTS(int actionType)
  {
    this.actionType = actionType;
    ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
    switch (actionType)
    {
      case 8:
        putValue(NAME, res.getString("Page_Up"));
        break;
      case 9:
        putValue(NAME, res.getString("Page_Down"));
        break;
      case 10:
        putValue(NAME, res.getString("Up"));
        break;
      case 11:
        putValue(NAME, res.getString("Down"));
        break;
      // Any other type leaves NAME unset.
      default:
        break;
    }
  }

  /**
   * Lets handlers tell which navigation action fired.
   */
  public int getActionType()
  {
    return actionType;
  }
}
