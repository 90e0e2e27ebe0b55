package obvatia.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import obvatia.callback.CallbackObject;
import obvatia.swing.button.JABSOKButton;

/** The window that lists the progress messages of a server process; it can be closed when the process ended. */
public class JGenerationProgress extends JDialog
{
  private static final long serialVersionUID = 1L;

  private final JTextArea txtMessages = new JTextArea();
  private final JABSOKButton btnClose = new JABSOKButton(false);
  private transient CallbackObject callbackObject;

  /** The two flags (progress bar, cancel) of the original window are not shown by this one. */
  public JGenerationProgress(String title, boolean showBar, boolean cancelable)
  {
    setTitle(title);
    txtMessages.setEditable(false);
    btnClose.setEnabled(false);
    btnClose.addActionListener(e -> dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnClose);
    getContentPane().add(new JScrollPane(txtMessages), BorderLayout.CENTER);
    getContentPane().add(buttons, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  public void setMessage(String message)
  {
    txtMessages.append(message + "\n");
  }

  public void setErrorMessage(String message)
  {
    setMessage(message);
    endProcess();
  }

  /** The process ended: the window may be closed. */
  public void endProcess()
  {
    btnClose.setEnabled(true);
  }

  public CallbackObject getCallbackObject()
  {
    return callbackObject;
  }

  public void setCallbackObject(CallbackObject callbackObject)
  {
    this.callbackObject = callbackObject;
  }
}
