package obvatia.ts.pwb;

import obvatia.bl.DescriptionObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.Flag;
import obvatia.forms.JABSDialog;
import obvatia.swing.ABSSettings;
import obvatia.ts.ButtonCancel;
import obvatia.ts.ButtonOk;
import obvatia.ts.TSSettings;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Window with the flags of a scanned item or client: modal when the operator must accept or
 * reject them, else a message beside the screen in the colour of the first flag.
 */
public class FlagPane extends JABSDialog
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSPWB_Res");
  private List flags;
  private boolean accepted;
  private boolean backgroundSet;

  public FlagPane(DTODialogInfo dialogInfo, Frame parent, List flags, boolean confirm)
  {
    super(dialogInfo, parent);
    this.flags = flags;
    accepted = flags.isEmpty();
    setModal(confirm);
    setTitle(res.getString(confirm ? "titleConfirmFlags" : "titleFlags"));
    JPanel flagsPanel = new JPanel(new GridLayout(0, 1, 5, 5));
    flagsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    Color firstColor = null;
    for (Object o : flags)
    {
      Flag flag = (Flag) o;
      DescriptionObject dObj = flag.getDescription(ABSSettings.getCurrentLanguage());
      JLabel lblFlag = new JLabel(flag.getCode() + "  " + (dObj == null ? "" : dObj.getDescription()));
      lblFlag.setFont(TSSettings.BUTTON_BIG_FONT);
      Color color = flag.getColor() == null ? null : ABSStringUtils.getColorFromHexaValue(flag.getColor());
      if (color != null)
      {
        lblFlag.setOpaque(true);
        lblFlag.setBackground(color);
      }
      if (firstColor == null)
      {
        firstColor = color;
      }
      flagsPanel.add(lblFlag);
    }
    getContentPane().add(flagsPanel, BorderLayout.CENTER);
    if (confirm)
    {
      ButtonOk btnOk = new ButtonOk();
      btnOk.addActionListener(e -> close(true));
      ButtonCancel btnCancel = new ButtonCancel();
      btnCancel.addActionListener(e -> close(false));
      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 40, 10));
      buttonPanel.add(btnOk);
      buttonPanel.add(btnCancel);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
    else if (firstColor != null)
    {
      flagsPanel.setBackground(firstColor);
      backgroundSet = true;
    }
    pack();
    setLocationRelativeTo(parent);
  }

  private void close(boolean accept)
  {
    accepted = accept;
    dispose();
  }

  /** True when there was nothing to confirm or the operator accepted the flags. */
  public boolean isAccepted()
  {
    return accepted;
  }

  /** The flags the operator confirmed, handed to the server with the scan. */
  public ArrayList getScanFlags()
  {
    return accepted ? new ArrayList(flags) : new ArrayList();
  }

  /** True when the pane shows the colour of its flags. */
  public boolean isBackgroundSet()
  {
    return backgroundSet;
  }

  /** The flags shown, null when there are none. */
  public List getIt()
  {
    return flags.isEmpty() ? null : flags;
  }
}
