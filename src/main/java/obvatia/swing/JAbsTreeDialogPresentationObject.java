package obvatia.swing;

import obvatia.bl.PersistentObject;

/** A node of a tree form: a dialog (its presentation object) with its ID and name. */
public class JAbsTreeDialogPresentationObject<T extends PersistentObject>
{
  private final int dialogID;
  private final String dialogName;
  private final JABSPresentationObjectGeneric<T> dialog;

  public JAbsTreeDialogPresentationObject(int dialogID, String dialogName, JABSPresentationObjectGeneric<T> dialog)
  {
    this.dialogID = dialogID;
    this.dialogName = dialogName;
    this.dialog = dialog;
  }

  public int getDialogID()
  {
    return dialogID;
  }

  public String getDialogName()
  {
    return dialogName;
  }

  public JABSPresentationObjectGeneric<T> getDialog()
  {
    return dialog;
  }
}
