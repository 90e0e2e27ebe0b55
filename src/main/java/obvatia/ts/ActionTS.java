/*
 * Swing action for touchscreen buttons, set up either from a numeric type or from an explicit
 * name, key code and icon path. A type looks up a localized name in TSGeneral_Res and an icon by
 * index in two parallel arrays. Subclasses supply the work itself.
 */
package obvatia.ts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * Action of a touchscreen button: a type (2 quit, 5 delete, 7 cancel, 8/9 page up/down, 10/11 up/down, 13/14 next/previous
 * screen ...) gives its name and icon, -1 none; a key code makes the key start it.
 */
public abstract class ActionTS extends AbstractAction
{
  /**
   * Indexed by action type and kept parallel to TYPE_ICONS; a null entry marks a type with no name
   * or icon, such as 6 and 12.
   */
  private static final String[] TYPE_KEYS = { "New", "Modify", "Quit", "Print", "Reprint", "Delete", null,
      "Cancel", "Page_Up", "Page_Down", "Up", "Down", null, "Next_Screen", "Previous_Screen", "Weigh",
      "Container", "Cancel_Ticket" };
  private static final String[] TYPE_ICONS = { "/obvatia/ts/icons/New.gif", "/obvatia/ts/icons/Modify.gif",
      "/obvatia/ts/icons/Exit.gif", "/obvatia/icons/Print.gif", "/obvatia/icons/Print.gif", "/obvatia/ts/icons/Delete.gif", null,
      "/obvatia/ts/icons/Cancel.gif", "/obvatia/ts/icons/PageUp.gif", "/obvatia/ts/icons/PageDown.gif",
      "/obvatia/ts/icons/Up.gif", "/obvatia/ts/icons/Down.gif", null, "/obvatia/ts/icons/NextScreen.gif",
      "/obvatia/ts/icons/PreviousScreen.gif", "/obvatia/ts/icons/Weigh.gif", "/obvatia/ts/icons/container.gif",
      "/obvatia/ts/icons/Cancel.gif" };

  private int actionType = -1;

  public ActionTS(DTODialogInfo dialogInfo, int actionType)
  {
    setActionType(actionType);
  }

  public ActionTS(DTODialogInfo dialogInfo, String name, int keyCode, String iconPath)
  {
    super(name);
    if (iconPath != null)
    {
      putValue(Action.SMALL_ICON, ABSIconProvider.getInstance().getImageIcon(iconPath));
    }
    // Zero means no key; the key stroke fires on key release because its last argument is true.
    if (keyCode != 0)
    {
      putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(keyCode, 0, true));
    }
  }

  public int getActionType()
  {
    return actionType;
  }

  /** Sets the type and, for a predefined type, its name and icon. */
  public void setActionType(int actionType)
  {
    this.actionType = actionType;
    // An unknown type (negative, past the end of the arrays, or a null entry) is still stored but
    // leaves the name and icon unset.
    if (actionType < 0 || actionType >= TYPE_KEYS.length || TYPE_KEYS[actionType] == null)
    {
      return;
    }
    String name = ABSResourceBundle.getBundle("TSGeneral_Res").getString(TYPE_KEYS[actionType]);
    putValue(Action.NAME, name);
    putValue(Action.SHORT_DESCRIPTION, name);
    // Types 3 and 4 share the same print icon.
    putValue(Action.SMALL_ICON, ABSIconProvider.getInstance().getImageIcon(TYPE_ICONS[actionType]));
  }
}
