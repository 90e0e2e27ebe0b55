/*
 * Dialog that fills its choice buttons with the active batch colours of the current business unit,
 * labels each button with the colour's number and description, and paints it in the colour's
 * screen colour. A click on a colour button closes the dialog and hands that BatchColor to the
 * BatchColorTS field; any other action goes to DialogFind1.
 */
package obvatia.ts.search;

import obvatia.bl.pwb.BatchColor;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.DialogFind1;
import obvatia.ts.fields.BatchColorTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;

/**
 * Dialog with a button per batch colour, in the colour's screen colour; the chosen colour
 * goes to the BatchColorTS field.
 */
public class DialogFindBatchColor extends DialogFind1
{
  private static final long serialVersionUID = 1L;

  private transient BatchColorTS field;

  public DialogFindBatchColor(Frame f, BatchColorTS field)
  {
    super(field.getDialogInfo(), f);
    this.field = field;
    setTitle(ABSResourceBundle.getBundle("TSPWB_Res").getString("Select_Color"));
    // If loading fails, the error is shown in a dialog and no colours are set, but the dialog is
    // still built.
    try
    {
      setDataObjects(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
          .genericGetAll(getSelectionCriteria(), BatchColor.class));
    }
    catch (Exception ex)
    {
      ExceptionHandler.handleWithDialog(ex, ex.getMessage());
    }
  }

  /** The colours offered: the active colours of the business unit. */
  protected SelectionCriteria getSelectionCriteria()
  {
    SelectionCriteria sc = new SelectionCriteria();
    // Only colours whose active value is "Y" are offered.
    sc.addCondition("active", 1, "Y", 9);
    sc.addCondition("businessUnit", 1, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), 9);
    return sc;
  }

  protected String getDescription(Object dataObject)
  {
    BatchColor batchColor = (BatchColor) dataObject;
    // Two spaces separate the number from the description.
    return batchColor.getNumber() + "  " + batchColor.getDescription();
  }

  protected Color getBackground(Object dataObject)
  {
    // The screen colour is stored as a hex string and converted to a Color here.
    return ABSStringUtils.getColorFromHexaValue(((BatchColor) dataObject).getScreenColor());
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() instanceof MyButton)
    {
      // The dialog is disposed before the field receives the colour.
      dispose();
      field.colorSelected((BatchColor) ((MyButton) e.getSource()).getDataObject());
    }
    else
    {
      // Actions not coming from a colour button are handled by DialogFind1.
      super.actionPerformed(e);
    }
  }
}
