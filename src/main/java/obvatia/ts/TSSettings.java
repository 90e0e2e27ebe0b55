/*
 * Holds the shared fonts, dimensions and colours of the touchscreen components as constants. The
 * private constructor keeps the class from being instantiated, so callers read its fields
 * statically.
 */
package obvatia.ts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Fonts, sizes and colours of the touchscreen components.
 */
public class TSSettings
{
  public static final Font TITLE_LABEL_FONT = new Font("Dialog", Font.BOLD, 24);
  public static final Font BUTTON_BIG_FONT = new Font("Dialog", Font.BOLD, 18);
  public static final Font BUTTON_FONT = new Font("Dialog", Font.BOLD, 14);
  public static final Font BUTTON_DIGIT_FONT = new Font("Dialog", Font.BOLD, 24);
  public static final Font TEXT_FIELD_FONT = new Font("Dialog", Font.PLAIN, 18);
  public static final Font SWING_FONT = new Font("Dialog", Font.PLAIN, 14);
  public static final Font TABLE_FONT = new Font("Dialog", Font.PLAIN, 16);
  public static final Font TABLE_HEADER_FONT = new Font("Dialog", Font.BOLD, 16);

  /**
   * OptionPaneTS gives every JButton in its dialogs this preferred size, so those buttons are 100
   * wide and 55 high.
   */
  public static final Dimension MIN_BUTTON_SIZE = new Dimension(100, 55);
  /**
   * JABSRoundTextField starts with this preferred size of 120x40.
   */
  public static final Dimension MIN_TEXT_FIELD_SIZE = new Dimension(120, 40);
  public static final Dimension MIN_TEXT_FIELD_SIZE_3 = new Dimension(200, 40);
  public static final Dimension MAX_TEXT_FIELD_SIZE = new Dimension(300, 40);
  public static final Dimension MAX_TEXT_FIELD_SIZE_2 = new Dimension(450, 40);
  /** Size of the field that shows a colour. */
  public static final Dimension COLOR_TEXT_FIELD_SIZE = new Dimension(40, 30);

  /**
   * Background of a focused field in the setFocused methods; the unfocused colour there comes from
   * TSSettingsNewTS instead.
   */
  public static final Color TEXTFIELD_TS_SELECTED_COLOR = new Color(255, 255, 170);
  public static final Color TEXTFIELD_TS_UNSELECTED_COLOR = Color.WHITE;

  private TSSettings()
  {
  }
}
