/*
 * Builds text in its own field from key presses and, on OK or Enter in the field, passes it to the
 * KeypadListeners and clears the field. Every key press goes through actionPerformed, which edits
 * the text, recomputes the OK state with textChanged and then notifies the IKeyPadListeners. Which
 * keys are enabled depends on both the panel's enabled flag and the type, and refreshKeys
 * recomputes this whenever either changes. The letter keys sit in a separate panel that callers
 * place themselves.
 */
package obvatia.ts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.pwb.IKeyPadListener;
import obvatia.util.ABSResourceBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Touchscreen keypad typing into its own field; OK hands the text to the KeypadListeners, getPanelLetters gives its
 * letter keys. Types: 2 = no input, 3 = no point key, others = digits and point key.
 */
public class KeypadNumeric extends ABSGridBagPanel implements ActionListener
{
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");

  protected JTextField txtField;
  protected ButtonTS btnOk;

  private ButtonTS[] btnDigits = new ButtonTS[10];
  private ButtonTS btnPoint;
  private ButtonTS btnClear;
  private ButtonTS btnBack;
  private ABSGridBagPanel panelLetters;
  private List<ButtonTS> btnLetters = new ArrayList<ButtonTS>();

  private int type;
  private int maximumNoOfChar = Integer.MAX_VALUE;
  private transient List<KeypadListener> keypadListeners = new ArrayList<KeypadListener>();
  private transient List<IKeyPadListener> keyPadActionListeners = new ArrayList<IKeyPadListener>();

  public KeypadNumeric(DTODialogInfo dialogInfo)
  {
    this(dialogInfo, 0);
  }

  public KeypadNumeric(DTODialogInfo dialogInfo, int type)
  {
    this(dialogInfo, type, false);
  }

  public KeypadNumeric(DTODialogInfo dialogInfo, int type, boolean secret)
  {
    super(dialogInfo);
    txtField = secret ? new JPasswordField() : new JTextField();
    txtField.setFont(TSSettings.TEXT_FIELD_FONT);
    txtField.addActionListener(this);
    // Keeps OK in step with the text, including text typed directly into the field or set from
    // outside.
    txtField.getDocument().addDocumentListener(new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        textChanged();
      }

      public void removeUpdate(DocumentEvent e)
      {
        textChanged();
      }

      public void changedUpdate(DocumentEvent e)
      {
        textChanged();
      }
    });
    for (int i = 0; i < 10; i++)
    {
      btnDigits[i] = createKey(String.valueOf(i));
    }
    btnPoint = createKey(String.valueOf(getBtnPointChar()));
    btnClear = createKey(res.getString("btnClear_Text"));
    btnClear.setFont(TSSettings.BUTTON_FONT);
    btnBack = createKey(res.getString("btnBack_Text"));
    btnBack.setFont(TSSettings.BUTTON_FONT);
    btnOk = new ButtonOk();
    btnOk.addActionListener(this);

    addFilledComponent(txtField, 1, 1, 5, 1, GridBagConstraints.HORIZONTAL);
    for (int i = 1; i < 10; i++)
    {
      // The first grid argument decreases as i grows: i=1 gives (4,1) and i=9 gives (2,3), so 7 to
      // 9 sit in the first key row below the field.
      addComponent(btnDigits[i], 4 - (i - 1) / 3, 1 + (i - 1) % 3);
    }
    addFilledComponent(btnDigits[0], 5, 1, 2, 1, GridBagConstraints.BOTH);
    addComponent(btnPoint, 5, 3);
    addFilledComponent(btnClear, 2, 4, 2, 1, GridBagConstraints.BOTH);
    addFilledComponent(btnBack, 3, 4, 2, 1, GridBagConstraints.BOTH);
    addFilledComponent(btnOk, 4, 4, 2, 2, GridBagConstraints.BOTH);

    // Swing's setEnabled does not reach child components, so this override passes the state on to
    // every letter key.
    panelLetters = new ABSGridBagPanel(dialogInfo)
    {
      public void setEnabled(boolean enabled)
      {
        super.setEnabled(enabled);
        for (ButtonTS b : btnLetters)
        {
          b.setEnabled(enabled);
        }
      }
    };
    for (char c = 'A'; c <= 'Z'; c++)
    {
      ButtonTS b = createKey(String.valueOf(c));
      btnLetters.add(b);
      // Ten letters per row: 'A' (index 0) goes to (1,1), 'K' (10) to (2,1) and 'Z' (25) to (3,6).
      panelLetters.addComponent(b, 1 + (c - 'A') / 10, 1 + (c - 'A') % 10);
    }
    // Must come last, because refreshKeys and textChanged use every key built above.
    setType(type);
  }

  private ButtonTS createKey(String text)
  {
    ButtonTS b = new ButtonTS();
    b.setText(text);
    b.setFont(TSSettings.BUTTON_DIGIT_FONT);
    b.setMargin(new Insets(0, 0, 0, 0));
    b.setPreferredSize(new Dimension(60, 55));
    b.addActionListener(this);
    return b;
  }

  /** The character of the point key: the decimal separator. */
  protected char getBtnPointChar()
  {
    // Follows the default locale, so the key shows '.' or ',' depending on the locale.
    return new DecimalFormatSymbols().getDecimalSeparator();
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();
    String text = txtField.getText();
    // && binds tighter than ||, so the OK button always submits, while Enter in the field submits
    // only while OK is enabled. The copy lets a listener add listeners during the call.
    if (source == btnOk || source == txtField && btnOk.isEnabled())
    {
      for (KeypadListener l : new ArrayList<KeypadListener>(keypadListeners))
      {
        l.keypadTextEntered(text);
      }
      txtField.setText("");
    }
    else if (source == btnClear)
    {
      txtField.setText("");
    }
    else if (source == btnBack)
    {
      // Empty text stays empty instead of failing on substring.
      txtField.setText(text.length() == 0 ? "" : text.substring(0, text.length() - 1));
    }
    else if (source instanceof AbstractButton && text.length() < maximumNoOfChar)
    {
      txtField.setText(text + ((AbstractButton) source).getText());
    }
    textChanged();
    // Runs after every event, including presses that changed nothing.
    for (IKeyPadListener l : keyPadActionListeners)
    {
      l.actionCalled();
    }
  }

  /** OK is possible when the keypad is enabled and holds text. */
  protected void textChanged()
  {
    // With type 2, OK stays disabled whatever the text holds.
    btnOk.setEnabled(isEnabled() && type != 2 && txtField.getText().length() > 0);
  }

  public void addKeypadListener(KeypadListener l)
  {
    keypadListeners.add(l);
  }

  public void addKeyPadActionListener(IKeyPadListener l)
  {
    keyPadActionListeners.add(l);
  }

  public ButtonTS getButtonOk()
  {
    return btnOk;
  }

  public String getTextfromTextField()
  {
    return txtField.getText();
  }

  public void setText(String text)
  {
    txtField.setText(text);
    textChanged();
  }

  public void setMaximumNoOfChar(int maximumNoOfChar)
  {
    this.maximumNoOfChar = maximumNoOfChar;
  }

  public void setType(int type)
  {
    this.type = type;
    refreshKeys();
    // Letters follow the same rule as the digit keys: off when the panel is disabled or the type
    // is 2.
    panelLetters.setEnabled(isEnabled() && type != 2);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    refreshKeys();
    panelLetters.setEnabled(enabled && type != 2);
  }

  /** Enables the keypad; letters only where the setting allows more than digits (setting != 0). */
  public void disableButtonsAccordingToSetting(int setting)
  {
    setEnabled(true);
    // Must follow setEnabled(true), which has just set the letters from the type; this call
    // overrides that.
    panelLetters.setEnabled(setting != 0);
  }

  public ABSGridBagPanel getPanelLetters()
  {
    return panelLetters;
  }

  private void refreshKeys()
  {
    boolean on = isEnabled() && type != 2;
    for (Component c : new Component[] { txtField, btnClear, btnBack })
    {
      c.setEnabled(on);
    }
    for (ButtonTS b : btnDigits)
    {
      b.setEnabled(on);
    }
    // Type 3 keeps the point key disabled while the digits stay usable.
    btnPoint.setEnabled(on && type != 3);
    // The enabled state of the panel may have changed, so the OK state is recomputed here as well.
    textChanged();
  }
}
