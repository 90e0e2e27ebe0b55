package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.WashingProcess;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.DialogFind1;
import obvatia.ts.EntityFileldTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Washing process field of a dialog: the process is chosen on the buttons that its find button opens over
 * the dialog, among the washing processes of the product given by refreshDataForProduct.
 */
public class WashProcessTS extends EntityFileldTS
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
  private Dialog owner;
  private List<WashingProcess> washingProcesses;

  public WashProcessTS(DTODialogInfo dialogInfo, Dialog owner)
  {
    super(dialogInfo, 1, true);
    this.owner = owner;
    setName(res.getString("lblWashProcess"));
  }

  /** Loads the washing processes the product may be washed with. */
  public void refreshDataForProduct(long productID) throws Exception
  {
    SelectionCriteria sc = new SelectionCriteria();
    sc.addCondition("product", 1, Long.valueOf(productID), 9);
    washingProcesses = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).genericGetAll(sc, WashingProcess.class);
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
    WashingProcess washingProcess = (WashingProcess) dataObject;
    txtEntity.setText(washingProcess == null ? "" : washingProcess.getCode());
    txtRedisplayInfo[0].setText(washingProcess == null ? "" : washingProcess.getDescription());
    super.setDataObject(washingProcess);
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == btnFind)
    {
      showDialogFind();
    }
    else
    {
      super.actionPerformed(e);
    }
  }

  /** The buttons of the product's washing processes over the owner dialog; the pressed process is taken. */
  private void showDialogFind()
  {
    DialogFind1 dlg = new DialogFind1(getDialogInfo(), owner)
    {
      protected String getDescription(Object dataObject)
      {
        WashingProcess washingProcess = (WashingProcess) dataObject;
        return washingProcess.getCode() + "  " + washingProcess.getDescription();
      }

      protected Color getBackground(Object dataObject)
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
    dlg.setTitle(res.getString("lblWashProcess"));
    dlg.setDataObjects(washingProcesses);
    dlg.setLocationRelativeTo(owner);
    dlg.setVisible(true);
  }
}
