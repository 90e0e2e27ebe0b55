/*
 * Base of the dialogs that ask for one ID code and process it. showDialog does the steps in a
 * fixed order: initializeMainPanel creates the label, text field, print check box and
 * scan-or-generate radio group; the subclass lays them out in afterInitializeMainPanel and fills
 * them in fillFields; the OK and cancel buttons are then added and the dialog is shown. OK calls
 * the subclass's actionOk, and only when that returns true is the dialog closed and the listener
 * told.
 */
package obvatia.forms.scan;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.forms.JABSDialog;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.ABSProcessListener;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

/**
 * Asks for the ID code (scanned or typed) the subclass processes; OK processes it (actionOk) and tells the listener.
 * Generating codes (genConfig) needs a generation configuration, which none of the callers here hands in.
 */
public abstract class IDCodesSelectionDialog extends JABSDialog
{
  private static final long serialVersionUID = 1L;

  private final transient ABSResourceBundle idRes = ABSResourceBundle.getBundle("IDCodesSelection_Res");
  private final transient ABSProcessListener listener;
  protected ABSGridBagPanel mainPanel;
  protected ABSRBBtnGroup rbScanOrGenerate;
  protected JTextField txtIDCode;
  protected JABSCheckBox cbPrintNewCodeLabel;
  protected JLabel lblScanIDCode;
  protected UniqueIdConfiguration genConfig;
  protected boolean isGenerate;

  /**
   * Modal is always on with this owner frame; the other constructor takes the owner dialog and
   * lets the caller choose.
   */
  public IDCodesSelectionDialog(DTODialogInfo dialogInfo, Frame f, ABSProcessListener listener, ArrayList configurations,
      Object item)
  {
    super(dialogInfo, f, true);
    this.listener = listener;
  }

  public IDCodesSelectionDialog(DTODialogInfo dialogInfo, Dialog d, ABSProcessListener listener, ArrayList configurations,
      Object item, boolean modal)
  {
    super(dialogInfo, d);
    setModal(modal);
    this.listener = listener;
  }

  /**
   * Only creates the components; nothing is added to mainPanel or to the dialog here, which is
   * left to afterInitializeMainPanel.
   */
  public void initializeMainPanel() throws Exception
  {
    mainPanel = new ABSGridBagPanel(getDialogInfo());
    lblScanIDCode = new JLabel(idRes.getString("lblScanIDCode"));
    txtIDCode = new JTextField(20);
    cbPrintNewCodeLabel = new JABSCheckBox();
    cbPrintNewCodeLabel.setText(idRes.getString("cbPrintNewCodeLabel"));
    ABSRBBtnGroupModel model = new ABSRBBtnGroupModel();
    model.configureABSRBBtnGroup(new String[] { idRes.getString("rbScan"), idRes.getString("rbGenerate") });
    rbScanOrGenerate = model.createABSRBBtnGroup();
    // The first choice is selected before the subclass lays out and fills the fields.
    rbScanOrGenerate.setSelectedValue(1);
  }

  /** Lays the fields out in mainPanel and puts it into the dialog. */
  protected abstract void afterInitializeMainPanel();

  protected abstract void fillFields();

  protected abstract void processForIDCode(String newIDCode);

  public abstract boolean actionOk();

  public void actionCancel()
  {
    dispose();
  }

  /** Builds the fields and the OK / cancel buttons and shows the dialog. */
  public void showDialog()
  {
    try
    {
      // Must run first, because the subclass methods below use the components it creates.
      initializeMainPanel();
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
      // If the components could not be built, the dialog is not shown at all.
      return;
    }
    afterInitializeMainPanel();
    fillFields();
    JABSOKButton btnOk = new JABSOKButton();
    btnOk.addActionListener(e -> {
      // A false result keeps the dialog open, so the user can correct the input.
      if (actionOk())
      {
        dispose();
        // The listener may be null; then the dialog just closes.
        if (listener != null)
          listener.processFinished();
      }
    });
    JABSCancelButton btnCancel = new JABSCancelButton();
    // Cancel closes the dialog without telling the listener.
    btnCancel.addActionListener(e -> actionCancel());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnOk);
    buttons.add(btnCancel);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
    setLocationRelativeTo(getOwner());
    setVisible(true);
  }

  /** An ID code must be given. */
  protected boolean isIDCodeValid(String idCode)
  {
    // Null, "" and text of only blanks such as "   " are rejected, with a warning shown.
    if (idCode != null && idCode.trim().length() > 0)
      return true;
    JOptionPane.showMessageDialog(this, idRes.getString("msgEnterIDCode"), getTitle(), JOptionPane.WARNING_MESSAGE);
    return false;
  }
}
