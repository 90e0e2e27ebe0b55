package obvatia.ts.UI;

import javax.swing.JTextPane;

/** Text pane of the touchscreen screens (messages, instructions). */
public class JABSTextPane extends JTextPane
{
}
