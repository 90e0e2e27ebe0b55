package obvatia.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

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
  private final transient List<ABSProcessListener> listeners = new ArrayList<ABSProcessListener>();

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

  /** The process ended: the window may be closed; the listeners are told. */
  public void endProcess()
  {
    btnClose.setEnabled(true);
    for (ABSProcessListener listener : listeners)
      listener.processFinished();
  }

  /** The objects the process reported as handled. */
  public ArrayList getProcessedObjects()
  {
    return callbackObject.getProcessedObjects();
  }

  /** This window offers no cancel. */
  public boolean isProcessCancelled()
  {
    return false;
  }

  /** This window shows the messages, no bar. */
  public void incrementBar()
  {
  }

  /** The listener is told when the process ended. */
  public void addABSProcessListener(ABSProcessListener listener)
  {
    listeners.add(listener);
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
