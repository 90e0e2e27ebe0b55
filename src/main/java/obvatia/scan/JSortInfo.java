package obvatia.scan;

import javax.swing.JLabel;

/** Shows the two lines of sorting information of the last scanned item in large letters. */
public class JSortInfo extends JLabel
{
  private static final long serialVersionUID = 1L;

  public JSortInfo()
  {
    setOpaque(true);
    setHorizontalAlignment(CENTER);
    setFont(ABSScanSettings.MESSAGE_FONT.deriveFont(36f));
  }

  public void setText(String sortingInfo1, String sortingInfo2)
  {
    setText("<html><center>" + (sortingInfo1 == null ? "" : sortingInfo1) + "<br>"
        + (sortingInfo2 == null ? "" : sortingInfo2) + "</center></html>");
  }
}
