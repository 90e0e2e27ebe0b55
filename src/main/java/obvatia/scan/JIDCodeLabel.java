package obvatia.scan;

import obvatia.util.ABSResourceBundle;

import javax.swing.JLabel;

/** Label of an ID code field, reading "ID code" unless given another text. */
public class JIDCodeLabel extends JLabel
{
  private static final long serialVersionUID = 1L;

  public JIDCodeLabel()
  {
    super(ABSResourceBundle.getBundle("TSGeneral_Res").getString("lblIDCode"));
  }
}
