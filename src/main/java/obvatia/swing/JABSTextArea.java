package obvatia.swing;

import javax.swing.JTextArea;

/** A text area of the application: wraps its lines at word boundaries. */
public class JABSTextArea extends JTextArea
{
  private static final long serialVersionUID = 1L;

  public JABSTextArea()
  {
    setLineWrap(true);
    setWrapStyleWord(true);
  }
}
