package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.BatchColor;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.search.DialogFindBatchColor;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;
import obvatia.util.SelectionCriteria;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;

/**
 * Batch colour field: the colour is typed by its number or chosen on the colour buttons
 * of DialogFindBatchColor, among the colours of getSelectionCriteria().
 */
public class BatchColorTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");

  public BatchColorTS(DTODialogInfo dialogInfo)
  {
    super(dialogInfo, 1, true);
    setType(3);
    setName(res.getString("Color"));
  }

  /** The colours that may be chosen: the active colours of the business unit. */
  protected SelectionCriteria getSelectionCriteria()
  {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("active", 1, "Y", 9);
    sc.addCondition("businessUnit", 1, Long.valueOf(ABSSettings.getCurrentBusinessUnit().getID()), 9);
    return sc;
  }

  /** The dialog with a button per colour, opened by the find button. */
  protected JDialog createDialogFindColor(Frame f)
  {
    return new DialogFindBatchColor(f, this);
  }

  /** The colour chosen in the dialog is shown and handed to the screen. */
  public void colorSelected(BatchColor batchColor)
  {
    setDataObject(batchColor);
    parent.stateChanged(new ChangeEvent(this));
  }

  public void setDataObject(Object dataObject)
  {
    BatchColor batchColor = (BatchColor) dataObject;
    txtEntity.setText(batchColor == null ? "" : String.valueOf(batchColor.getNumber()));
    txtRedisplayInfo[0].setText(batchColor == null ? "" : batchColor.getDescription());
    txtRedisplayInfo[0].setBackground(batchColor == null ? null
        : ABSStringUtils.getColorFromHexaValue(batchColor.getScreenColor()));
    super.setDataObject(batchColor);
  }

  /** Takes the typed colour number. */
  public void setText(String s) throws Exception
  {
    int number;
    try
    {
      number = Integer.parseInt(s == null ? "" : s.trim());
    }
    catch (NumberFormatException ex)
    {
      throw new IllegalArgumentException(res.getString("Invalid_Color"), ex);
    }
    SelectionCriteria sc = getSelectionCriteria();
    sc.addCondition("number", 1, Integer.valueOf(number), 9);
    List colors = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericGetAll(sc, BatchColor.class);
    if (colors == null || colors.isEmpty())
    {
      throw new IllegalArgumentException(res.getString("Color_not_available"));
    }
    setDataObject(colors.get(0));
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnFind)
    {
      createDialogFindColor(getFrameForTSFindDialogs()).setVisible(true);
    }
    else
    {
      super.actionPerformed(e);
    }
  }
}
