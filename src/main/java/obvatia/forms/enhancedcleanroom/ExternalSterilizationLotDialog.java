package obvatia.forms.enhancedcleanroom;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;

/** The dialog in which an external sterilization lot is added (its expiration stickers printed) or changed. */
public class ExternalSterilizationLotDialog extends JDataEntryDialog
{
  private static final long serialVersionUID = 1L;

  public ExternalSterilizationLotDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel tableModel)
  {
    super(dialogInfo, accessLevel, tableModel);
    setTitleForm(ABSResourceBundle.getBundle("ExternalSterilizationLotStatusControl_Res").getString("titleExternalSterilizationLot"));
  }

  @Override
  protected JABSPresentationObject createPresentationObject()
  {
    return new JExternalSterilizationLot(getDialogInfo());
  }

  /** The text of the save button (save and print stickers, or modify). */
  public void setbtnSaveText(String text)
  {
    btnSave.setText(text);
  }

  /** The expiration stickers of a new lot are printed once it is saved. */
  @Override
  public void actionAfterSave()
  {
    ((JExternalSterilizationLot) absPresentationObject).actionPrintExpirationStickers();
  }
}
