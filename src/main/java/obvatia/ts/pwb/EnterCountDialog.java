/*
 * Asks the operator for a whole-number count on a numeric keypad in a modal dialog, and keeps it
 * for the caller to read with getlCount after the dialog closes. The keypad reports confirmed text
 * to keypadTextEntered, which parses it and disposes the dialog. The cancel button disposes
 * without touching the stored count, and setlCount presets both the stored value and the keypad
 * display.
 */
package obvatia.ts.pwb;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSDialog;
import obvatia.swing.JABSFaddingLabel;
import obvatia.ts.ButtonCancel;
import obvatia.ts.KeypadListener;
import obvatia.ts.KeypadNumeric;
import obvatia.ts.TSSettings;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.SwingConstants;

public class EnterCountDialog extends JABSDialog implements KeypadListener
{
    ABSResourceBundle res = ABSResourceBundle.getBundle( "TSPWB_Res" ); //$NON-NLS-1$

    JABSFaddingLabel titleEnterCount;
    KeypadNumeric keypad;
    ButtonCancel btnCancel;
    /**
     * The count starts at 0 and holds the last parsed or preset value, or -1 after a failed parse.
     */
    long lCount;

    public EnterCountDialog(DTODialogInfo dialogInfo, JDialog parent)
    {
        super(dialogInfo, parent);
        jbInit();
        // Because the dialog is modal, showing it blocks the caller until keypadTextEntered or the
        // cancel button disposes it.
        setModal(true);
        setTitle( res.getString( "GenLabelEnterCount" ) ); //$NON-NLS-1$
        pack();

        ABSTSApplication.centerApplication(this);
    }

    private void jbInit()
    {
        titleEnterCount = new JABSFaddingLabel();
        titleEnterCount.setText(res.getString( "titleEnterCount" ));
        titleEnterCount.setFont(TSSettings.TEXT_FIELD_FONT);

        keypad = new KeypadNumeric( getDialogInfo(), 3 );
        keypad.addKeypadListener(this);
        keypad.getButtonOk().setPreferredSize(new Dimension(150,45));

        btnCancel = new ButtonCancel();
        btnCancel.setPreferredSize(new Dimension(150,45));
        btnCancel.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnCancel.setVerticalTextPosition(SwingConstants.CENTER);
        btnCancel.addActionListener(e -> dispose());
        btnCancel.setFont(TSSettings.BUTTON_BIG_FONT);

        // dummy label to stretch keypads

        JABSFaddingLabel dummy = new JABSFaddingLabel();
        dummy.setText("    "); //$NON-NLS-1$

        keypad.addFilledComponent(dummy, 7, 1, 5, 1, 2);
        keypad.addComponent(btnCancel, 8, 4, 2, 1);

        this.getContentPane().setLayout(new BorderLayout());
        getContentPane().add(titleEnterCount, BorderLayout.NORTH);
        getContentPane().add(keypad, BorderLayout.CENTER);
    }


    /* (non-Javadoc)
     * @see KeypadListener#keypadTextEntered(String)
     */
    @Override
    public void keypadTextEntered(String keypadText)
    {
        // -1 marks a failed entry. If Long.valueOf throws NumberFormatException, for example on
        // empty text, lCount stays -1 and the method ends before dispose.
        lCount = -1;
        String emplStr = keypadText;
        Long emplNo = null;
        emplNo = Long.valueOf(emplStr);
        lCount = emplNo.longValue();

        dispose();
    }

    public long getlCount()
    {
        return lCount;
    }

    public void setlCount( long lCount)
    {
        this.lCount = lCount;
        // The keypad shows the preset value so the operator can confirm or edit it.
        keypad.setText( Long.toString(lCount));
    }
    
    
}
