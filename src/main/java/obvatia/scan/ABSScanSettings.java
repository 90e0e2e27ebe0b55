package obvatia.scan;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/** Look of the scan fields: colours of a good and a failed scan, font of the scan messages. */
public class ABSScanSettings
{
  public static final Color COLOR_OK = new Color(144, 238, 144);
  public static final Color COLOR_ERROR = new Color(255, 110, 110);
  public static final Color COLOR_FOREGROUND = Color.BLACK;
  public static final Font MESSAGE_FONT = new Font("Dialog", Font.BOLD, 20);
  public static final Font BUTTON_FONT = new Font("Dialog", Font.BOLD, 16);
  public static final Dimension IDCODE_DIMENSION = new Dimension(250, 40);

  /** Whether ID-code configurations are given to scan codes with. */
  public static boolean existsScanConfiguration(java.util.ArrayList configurations)
  {
    return configurations != null && !configurations.isEmpty();
  }
}
