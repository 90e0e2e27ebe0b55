/*
 * Registers containers as received at the business unit: each scan read by the ID-code field is
 * sent to the scan manager of the application server, and the label below reports the scanned code
 * or the scan error. The constructor opens the field's COM ports, and dispose closes them again.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.JIDCodeField;
import obvatia.scan.JIDCodeLabel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Inscan of containers: each scanned container is registered as received at the business unit.
 */
public class ContainerInscanDialog extends JABSDialog
{
  private static final long serialVersionUID = 1L;

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("InScanForm_Res");
  private JIDCodeField idCodeField;
  /**
   * A single space gives the label a text height, so pack leaves room for the messages shown
   * later.
   */
  private JLabel lblMessage = new JLabel(" ");

  public ContainerInscanDialog(DTODialogInfo dialogInfo, Frame f, JPanel parentPanel)
  {
    super(dialogInfo, f);
    setTitle(res.getString("titleContainerInScan"));
    setModal(true);
    idCodeField = new JIDCodeField(dialogInfo);
    idCodeField.addScanListener(se -> {
      try
      {
        // A failed scan is not sent to the server; only its error message is shown.
        if (se.isScanOk())
        {
          ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).inscanContainer(se.getIDCode());
        }
        lblMessage.setText(se.isScanOk() ? se.getIDCode() : se.getErrorMessage());
      }
      catch (Exception ex)
      {
        // If the server call throws, the label keeps its previous text and the error is shown in a
        // dialog.
        ExceptionHandler.handleWithDialog(ex, ex.getMessage());
      }
      // Runs in every case, so the field is empty for the next scan.
      idCodeField.setText("");
    });
    JPanel panel = new JPanel();
    panel.add(new JIDCodeLabel());
    panel.add(idCodeField);
    getContentPane().add(panel, BorderLayout.CENTER);
    getContentPane().add(lblMessage, BorderLayout.SOUTH);
    idCodeField.openComPorts();
    pack();
    setLocationRelativeTo(f);
  }

  public void dispose()
  {
    // The ports opened in the constructor are closed before the window is released.
    idCodeField.closeComPorts();
    super.dispose();
  }
}
