package obvatia.forms;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JPanel;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;
import obvatia.util.ExceptionHandler;

/** The modal dialog in which a report's selection is chosen: the subclass fills mainPanel and prints on OK. */
public abstract class ABSReportFormSelectionDialog extends JABSDialog
{
  private static final long serialVersionUID = 1L;

  protected ABSGridBagPanel mainPanel;
  protected JABSOKButton btnOk = new JABSOKButton(false);
  protected final transient org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager.getLogger(getClass());

  public ABSReportFormSelectionDialog(DTODialogInfo dialogInfo, Frame parent)
  {
    super(dialogInfo, parent);
    setModal(true);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    try
    {
      initializeMainPanel();
    }
    catch (Exception ex)
    {
      ExceptionHandler.handle(ex);
    }
    JABSFaddingLabel titleLabel = new JABSFaddingLabel();
    if (dialogInfo != null)
    {
      setTitle(dialogInfo.getDescription());
      titleLabel.setText(dialogInfo.getDescription());
    }
    JABSCancelButton btnCancel = new JABSCancelButton(false);
    btnOk.addActionListener(e -> {
      if (actionOk())
        dispose();
    });
    btnCancel.addActionListener(e -> dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnOk);
    buttons.add(btnCancel);
    getContentPane().add(titleLabel, BorderLayout.NORTH);
    getContentPane().add(mainPanel, BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    pack();
  }

  /** Builds mainPanel (called by the constructor). */
  public abstract void initializeMainPanel() throws Exception;

  /** Checks the selection and starts the report; true closes the dialog. */
  public abstract boolean actionOk();

  /** The code of the dialog (its print configurations are found by it). */
  public String getDialogName()
  {
    return getDialogInfo() == null ? null : getDialogInfo().getCode();
  }

  /** When the from field is left with a value and the to field is empty, the to field takes the from field's value. */
  protected void linkFromToField(javax.swing.JTextField from, javax.swing.JTextField to)
  {
    from.addFocusListener(new java.awt.event.FocusAdapter()
    {
      @Override
      public void focusLost(java.awt.event.FocusEvent e)
      {
        if (to.getText().trim().length() == 0)
          to.setText(from.getText());
      }
    });
  }
}
