/*
 * Binds the generic presentation object to PersistentObject, so a subclass can handle any business
 * object. Each constructor just passes its arguments on to the matching superclass constructor.
 */
package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;

/** A presentation object of any business object. */
public abstract class JABSPresentationObject extends JABSPresentationObjectGeneric<PersistentObject>
{
  private static final long serialVersionUID = 1L;

  public JABSPresentationObject(DTODialogInfo dialogInfo)
  {
    super(dialogInfo);
  }

  public JABSPresentationObject(DTODialogInfo dialogInfo, int mode)
  {
    super(dialogInfo, mode);
  }

  public JABSPresentationObject(DTODialogInfo dialogInfo, DataEntryFormIC parentDataEntryForm)
  {
    super(dialogInfo, parentDataEntryForm);
  }
}
