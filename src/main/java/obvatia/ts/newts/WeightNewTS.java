/*
 * Shows a weight row on a grid panel: a label, a read-only field, the unit from the server setting
 * WEIGHTUNIT, and a Manual button that makes the field editable. With a scale, the constructor
 * opens the workstation's scale port and registers this object as its listener, so receiveWeight
 * puts each weight and its sequence number into the field on the Swing event thread.
 * getGrossWeight reads whatever the field holds, whether scaled or typed, clearField resets it for
 * the next weighing, and close releases the port.
 */
package obvatia.ts.newts;

import obvatia.comm.PortManager;
import obvatia.comm.WeighingScale;
import obvatia.comm.WeighingScaleEvent;
import obvatia.comm.WeighingScaleListener;
import obvatia.comm.WeightFormatException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.UI.ButtonTSUI;
import obvatia.ts.UI.JABSRoundTextField;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/** A weight field of the new-style screens: the weighing scale's weight, or one typed in after Manual. */
public class WeightNewTS implements WeighingScaleListener
{
  private final ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
  private final JLabel lblWeight = new JLabel(res.getString("Weight") + " ");
  private final JABSRoundTextField txtWeight = new JABSRoundTextField(8);
  private final JLabel lblUnit = new JLabel(" " + ProxyAppServer.getInstance().getStringSettingValue("WEIGHTUNIT"));
  private final ButtonTSUI btnManual = new ButtonTSUI(res.getString("btnManual"), true);
  /**
   * The decimals start from the server setting for manual input and are replaced by the scale
   * device's own count once a scale has been opened.
   */
  private int weightDecimals = ProxyAppServer.getInstance().getIntegerSettingValue("WEIGHTDECIMALSMANUALINPUT");
  private String sequenceNr = "";
  private boolean weighingScaleAttached;
  private WeighingScale scale;

  /** With the scale: the workstation's weighing scale sends the weights. */
  public WeightNewTS(boolean withScale)
  {
    lblWeight.setFont(TSSettingsNewTS.TITLED_BORDER_FONT);
    txtWeight.setFont(TSSettingsNewTS.FONT_TEXT);
    txtWeight.setHorizontalAlignment(SwingConstants.RIGHT);
    txtWeight.setEditable(false);
    btnManual.setEnabled(false);
    // Manual only unlocks the field; the button itself stays disabled until
    // enableManualButton(true) is called.
    btnManual.addActionListener(e -> {
      txtWeight.setEditable(true);
      txtWeight.grabFocus();
    });
    if (withScale)
    {
      try
      {
        scale = new PortManager(null).searchWeighingScale(ABSSettings.getWorkstationSettings());
        scale.openPortWeighing();
        scale.addWeighingScaleListener(this);
        // The listener and the device decimals are both set before startSendingEvents is called,
        // and weighingScaleAttached turns true only once every earlier step has succeeded.
        weightDecimals = scale.getSerialDevice().getWeightdecimals();
        weighingScaleAttached = true;
        scale.startSendingEvents();
      }
      catch (Exception e)
      {
        // Any failure while finding, opening or starting the scale is only logged;
        // weighingScaleAttached stays false, but scale may already be set, in which case close
        // still closes its port.
        ExceptionHandler.handleWithLogOnly(e, e.getMessage());
      }
    }
  }

  /** Adds the label, field, unit and Manual button in the row from the column; returns the next row. */
  public int display(int row, ABSGridBagPanel panel, int column)
  {
    // Takes four grid cells from the given column onwards; for example row 2 and column 0 fill
    // columns 0 to 3 of row 2, and the call returns 3.
    panel.addComponent(lblWeight, row, column, 1, 1);
    panel.addComponent(txtWeight, row, column + 1, 1, 1);
    panel.addComponent(lblUnit, row, column + 2, 1, 1);
    panel.addComponent(btnManual, row, column + 3, 1, 1);
    return row + 1;
  }

  /** The scale's port is released (the screen closes). */
  public void close()
  {
    if (scale != null)
    {
      scale.closePortWeighing();
    }
  }

  public void enableManualButton(boolean enable)
  {
    btnManual.setEnabled(enable);
  }

  public boolean isWeighingScaleAttached()
  {
    return weighingScaleAttached;
  }

  /**
   * Empties the field, locks it again and drops the sequence number, so the next weight starts
   * from nothing.
   */
  public void clearField()
  {
    txtWeight.setText("");
    txtWeight.setEditable(false);
    sequenceNr = "";
  }

  /** The weight shown; 0 when there is none. */
  public double getGrossWeight()
  {
    try
    {
      // A comma is read as the decimal point, so a typed "12,5" gives 12.5; empty or unparsable
      // text gives 0.
      return Double.parseDouble(txtWeight.getText().trim().replace(',', '.'));
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  public int getWeightDecimals()
  {
    return weightDecimals;
  }

  public String getSequenceNr()
  {
    return sequenceNr;
  }

  public void receiveWeight(WeighingScaleEvent event)
  {
    try
    {
      // The weight is formatted on the thread that delivers the event. The field and the sequence
      // number are then set together on the Swing event thread, so they always belong to the same
      // reading. A WeightFormatException is only logged, and the field keeps what it had.
      String weight = ABSDateUtils.formatDoubleValue(event.getWeight(), 8, weightDecimals);
      String sequence = event.getSequenceNumber();
      SwingUtilities.invokeLater(() -> {
        txtWeight.setText(weight);
        sequenceNr = sequence;
      });
    }
    catch (WeightFormatException e)
    {
      ExceptionHandler.handleWithLogOnly(e, e.getMessage());
    }
  }
}
