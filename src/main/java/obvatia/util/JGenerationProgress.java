package obvatia.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import obvatia.callback.CallbackObject;
import obvatia.swing.button.JABSOKButton;

/**
 * The window that lists the progress messages of a server process; it tells its listeners when the process starts and
 * ends, then can be closed (or closes itself when asked to, unless an error is to be read).
 */
public class JGenerationProgress extends JDialog
{
  private static final long serialVersionUID = 1L;

  private final JTextArea txtMessages = new JTextArea();
  private final JABSOKButton btnClose = new JABSOKButton(false);
  private transient CallbackObject callbackObject;
  private final transient List<ABSProcessListener> listeners = new ArrayList<ABSProcessListener>();
  private boolean closeWhenFinished;
  private String errorMessage;
  private volatile boolean ended;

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

  public JGenerationProgress(String title, boolean showMessages, boolean cancelAllowed, boolean closeAtEnd,
      long timeout)
  {
    this(title, true, cancelAllowed);
    closeWhenFinished = closeAtEnd;
  }

  public void setMessage(String message)
  {
    txtMessages.append(message + "\n");
  }

  public void setErrorMessage(String message)
  {
    errorMessage = message;
    setMessage(message);
    endProcess();
  }

  public boolean isEnded()
  {
    return ended;
  }

  /** The process started: the listeners are told. */
  public void startProcess()
  {
    SwingUtilities.invokeLater(() -> {
      for (ABSProcessListener listener : listeners)
        listener.processStarted();
    });
  }

  /** The process ended (once): the window may be closed, or closes unless an error is to be read; the listeners are told. */
  public void endProcess()
  {
    if (ended)
      return;
    ended = true;
    btnClose.setEnabled(true);
    for (ABSProcessListener listener : listeners)
      listener.processFinished();
    if (closeWhenFinished && errorMessage == null)
      SwingUtilities.invokeLater(this::dispose);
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

  /** The listener is told when the process starts and ends. */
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
