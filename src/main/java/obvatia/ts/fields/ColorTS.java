package obvatia.ts.fields;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.Color;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.DialogFind1;
import obvatia.ts.EntityFileldTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Dialog;
import java.awt.event.ActionEvent;

/**
 * Product colour field of a dialog: the colour is chosen on the colour buttons that its find button
 * opens over the dialog.
 */
public class ColorTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
  private Dialog owner;

  public ColorTS(DTODialogInfo dialogInfo, Dialog owner)
  {
    super(dialogInfo, 1, true);
    this.owner = owner;
    setName(res.getString("lblColor"));
  }

  /** The label button is a plain label: pressing it does nothing. */
  public void showButtonAsLabel()
  {
    btnEntity.setBorderPainted(false);
    btnEntity.setContentAreaFilled(false);
    btnEntity.setFocusable(false);
    btnEntity.removeActionListener(this);
  }

  /** Places the field from row in column 1 (see the next display). */
  public int display(int row, ABSGridBagPanel panel, int redisplayWidth, boolean showLabel)
  {
    return display(row, 1, panel, redisplayWidth, showLabel);
  }

  /** Places the field from row, col: label if shown, text, find button, redisplay fields; returns the last row used. */
  public int display(int row, int col, ABSGridBagPanel panel, int redisplayWidth, boolean showLabel)
  {
    return display(row, showLabel ? col : col - 1, panel, 1, redisplayWidth, showLabel, true);
  }

  public void setDataObject(Object dataObject)
  {
    Color color = (Color) dataObject;
    DescriptionObject description = color == null ? null : color.getDescription(ABSSettings.getCurrentLanguage());
    txtEntity.setText(color == null ? "" : color.getCode());
    txtRedisplayInfo[0].setText(description == null ? "" : description.getDescription());
    super.setDataObject(color);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnFind)
    {
      try
      {
        showDialogFind();
      }
      catch (Exception ex)
      {
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
    }
    else
    {
      super.actionPerformed(e);
    }
  }

  /** The buttons of all colours over the owner dialog; the pressed colour is taken. */
  private void showDialogFind() throws Exception
  {
    DialogFind1 dlg = new DialogFind1(getDialogInfo(), owner)
    {
      protected String getDescription(Object dataObject)
      {
        Color color = (Color) dataObject;
        DescriptionObject description = color.getDescription(ABSSettings.getCurrentLanguage());
        return color.getCode() + "  " + (description == null ? "" : description.getDescription());
      }

      protected java.awt.Color getBackground(Object dataObject)
      {
        return null;
      }

      public void actionPerformed(ActionEvent e)
      {
        if (e.getSource() instanceof MyButton)
        {
          dispose();
          setDataObject(((MyButton) e.getSource()).getDataObject());
        }
        else
        {
          super.actionPerformed(e);
        }
      }
    };
    dlg.setTitle(res.getString("lblColor"));
    dlg.setDataObjects(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
        .genericGetAll(new SelectionCriteria(), Color.class));
    dlg.setLocationRelativeTo(owner);
    dlg.setVisible(true);
  }
}
