package obvatia.util;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import obvatia.callback.CallbackObject;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSOKButton;

/**
 * Progress window of a long server process: lists the messages of its callback object; at the end it tells its
 * listeners and may be closed (the messages and an error stay to be read).
 */
public class JGenerationProgress extends JDialog
{
  private static final long serialVersionUID = 1L;

  private final JTextArea txtMessages = new JTextArea();
  private final JProgressBar bar = new JProgressBar();
  private final JProgressBar subBar = new JProgressBar();
  private final JABSOKButton btnClose = new JABSOKButton(false);
  private final JABSCancelButton btnCancel = new JABSCancelButton(false);
  private final List<ABSProcessListener> listeners = new ArrayList<ABSProcessListener>();
  private transient CallbackObject callbackObject;
  private volatile boolean ended;
  private volatile boolean cancelled;

  /** indeterminate: the bar shows no steps until told their number; cancelable: the process may be cancelled. */
  public JGenerationProgress(String title, boolean indeterminate, boolean cancelable)
  {
    setTitle(title);
    bar.setIndeterminate(indeterminate);
    txtMessages.setEditable(false);
    btnCancel.setVisible(cancelable);
    btnCancel.addActionListener(e -> cancelled = true);
    btnClose.setEnabled(false);
    btnClose.addActionListener(e -> dispose());
    JPanel bars = new JPanel(new BorderLayout());
    bars.add(bar, BorderLayout.NORTH);
    bars.add(subBar, BorderLayout.SOUTH);
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(btnCancel);
    buttons.add(btnClose);
    JPanel south = new JPanel(new BorderLayout());
    south.add(bars, BorderLayout.CENTER);
    south.add(buttons, BorderLayout.SOUTH);
    getContentPane().add(new JScrollPane(txtMessages), BorderLayout.CENTER);
    getContentPane().add(south, BorderLayout.SOUTH);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  /** The process starts: the listeners are told. */
  public void startProcess()
  {
    for (ABSProcessListener l : listeners)
      l.processStarted();
  }

  /** The process has that many steps (the bar stops being indeterminate). */
  public void setNoOfUnitsBar(int units)
  {
    SwingUtilities.invokeLater(() -> {
      bar.setIndeterminate(false);
      bar.setMaximum(units);
      bar.setValue(0);
    });
  }

  public void incrementBar()
  {
    SwingUtilities.invokeLater(() -> bar.setValue(bar.getValue() + 1));
  }

  /** The current step has that many parts, shown on the second bar. */
  public void setNoOfSubunitsBar(int units)
  {
    SwingUtilities.invokeLater(() -> {
      subBar.setMaximum(units);
      subBar.setValue(0);
    });
  }

  public void incrementSubUnitsBar()
  {
    SwingUtilities.invokeLater(() -> subBar.setValue(subBar.getValue() + 1));
  }

  /** Whether the user pressed Cancel. */
  public boolean isProcessCancelled()
  {
    return cancelled;
  }

  public void addABSProcessListener(ABSProcessListener l)
  {
    listeners.add(l);
  }

  /** The objects the process reported as handled. */
  public ArrayList getProcessedObjects()
  {
    return callbackObject.getProcessedObjects();
  }

  public CallbackObject getCallbackObject()
  {
    return callbackObject;
  }

  public void setCallbackObject(CallbackObject callbackObject)
  {
    this.callbackObject = callbackObject;
  }

  public void setMessage(String message)
  {
    SwingUtilities.invokeLater(() -> txtMessages.append(message + "\n"));
  }

  public void setErrorMessage(String errorMessage)
  {
    setMessage(errorMessage);
  }

  public void setWarningMessage(String warningMessage)
  {
    setMessage(warningMessage);
  }

  public boolean isEnded()
  {
    return ended;
  }

  /** Ends the process: the listeners are told, the window may be closed. */
  public void endProcess()
  {
    ended = true;
    for (ABSProcessListener l : listeners)
      l.processFinished();
    SwingUtilities.invokeLater(() -> {
      bar.setIndeterminate(false);
      bar.setValue(bar.getMaximum());
      btnCancel.setEnabled(false);
      btnClose.setEnabled(true);
    });
  }

  private boolean closeWhenFinished;
  private String errorMessage;

  public JGenerationProgress(String title, boolean showMessages, boolean cancelAllowed, boolean closeAtEnd,
      long timeout)
  {
    this(title, true, cancelAllowed);
    closeWhenFinished = closeAtEnd;
  }
}
