/*
 * Shows a modal dialog in which a user approves or rejects a weight deviation by entering a user
 * name and password. The constructor creates the components in initFields, lays them out in
 * jbInit, then sets the title and centres the dialog on the owner frame. Approve records
 * OPTION_APPROVE and calls actionApprove, which checks the credentials with the authentication
 * manager and hides the dialog only when that succeeds. Reject and closing the window record
 * OPTION_REJECT and hide it. Because the dialog is modal, callers read getOptionPressed and
 * getSystemUser_ID once setVisible(true) returns.
 */
package obvatia.ts.containerscan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.exceptions.InvalidSysUserException;
import obvatia.forms.JABSDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.ActionTS;
import obvatia.ts.ButtonTS;
import obvatia.ts.PasswordFieldTS;
import obvatia.ts.TextFieldTS;
import obvatia.util.ABSCripto;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DialogConfirmWeightDeviation extends JABSDialog {

    /**
     * One bundle shared by all instances supplies the title, labels, button texts and the
     * wrong-user message.
     */
    private static ABSResourceBundle res = ABSResourceBundle.getBundle("TSAppContainerShippingScan_Res");

    private JLabel warningLabel;
    private JLabel enterDataLabel;
    private JLabel userLabel;
    private JLabel passwordLabel;
    private JLabel errorLabel;
    private JLabel imageLabel;
    private ButtonTS btnApprove;
    private ButtonTS btnReject;
    private PasswordFieldTS passwordField;
    private TextFieldTS userField;

    /**
     * Stays -1 until a button or the window close sets OPTION_APPROVE or OPTION_REJECT.
     */
    private int optionPressed;
    /**
     * Long.MIN_VALUE means no verified user; only a successful call to actionApprove replaces it.
     */
    private long systemUser_ID;

    public static final int OPTION_APPROVE = 1;
    public static final int OPTION_REJECT = 2;

    /**
     * initFields must run before jbInit because jbInit places the components that initFields
     * creates; centring comes after jbInit has packed the dialog, so its final size is known.
     */
    public DialogConfirmWeightDeviation(DTODialogInfo dialogInfo, Frame f) {
        super(dialogInfo, f);
        initFields();
        jbInit();
        setTitle(res.getString("confirmWeightDialogTitle"));
        setLocationRelativeTo(f);
    }

    /**
     * Also resets optionPressed and systemUser_ID, so each construction starts with no choice and
     * no user.
     */
    public void initFields() {
        optionPressed = -1;
        systemUser_ID = Long.MIN_VALUE;
        errorLabel = new JLabel();
        errorLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        // A single space gives the label a text line's height, so showing an error later does not
        // shift the layout.
        errorLabel.setText(" ");

        ImageIcon icon = null;
        // Any failure while loading the icon is only logged; the icon stays null and the label
        // shows no image.
        try {
            icon = new ImageIcon(this.getClass().getResource("/obvatia/ts/icons/Warning.gif"));
        } catch (Exception ex) {
            ExceptionHandler.addToLog("Resource Warning.gif not found.");
        }
        imageLabel = new JLabel();
        imageLabel.setIcon(icon);
        imageLabel.setText("");

        warningLabel = new JLabel(res.getString("confirmWeightDialogWarning"));
        warningLabel.setFont(new java.awt.Font("Dialog", 1, 16));
        enterDataLabel = new JLabel(res.getString("confirmWeightDialogEnterData"));
        enterDataLabel.setFont(new java.awt.Font("Dialog", 0, 14));
        userLabel = new JLabel(res.getString("user"));
        userLabel.setAlignmentX(1F);
        passwordLabel = new JLabel(res.getString("password"));
        passwordLabel.setAlignmentX(1F);

        userField = new TextFieldTS();
        userField.setPreferredSize(new Dimension(150, 27));
        passwordField = new PasswordFieldTS();
        passwordField.setPreferredSize(new Dimension(150, 27));

        btnApprove = new ButtonTS();
        btnReject = new ButtonTS();
        // Preferred, minimum and maximum are all set to 130x40 so the horizontal box cannot
        // stretch or shrink either button.
        Dimension buttonDimension = new Dimension(130, 40);
        btnApprove.setPreferredSize(buttonDimension);
        btnApprove.setMinimumSize(buttonDimension);
        btnApprove.setMaximumSize(buttonDimension);
        btnApprove.setVerticalTextPosition(SwingConstants.CENTER);
        btnApprove.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnReject.setVerticalTextPosition(SwingConstants.CENTER);
        btnReject.setHorizontalTextPosition(SwingConstants.RIGHT);
        btnReject.setPreferredSize(buttonDimension);
        btnReject.setMinimumSize(buttonDimension);
        btnReject.setMaximumSize(buttonDimension);

        // The actions supply each button's text and icon, and their handlers set optionPressed
        // before hiding or verifying.
        btnApprove.setAction(new ActionApprove(getDialogInfo(), res.getString("approve")));
        btnReject.setAction(new ActionReject(getDialogInfo(), res.getString("reject")));
    }

    private void jbInit() {
        ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo(), new Insets(8, 8, 5, 5));
        // row advances with row++ on the last component of each row: 1 top strut, 2 icon and
        // warning, 3 instructions, 4 user, 5 password, 6 error, 7 buttons, 8 bottom strut.
        int row = 1;
        panel.addComponent(Box.createVerticalStrut(3), row++, 1, 4, 1);
        panel.addComponent(imageLabel, row, 1, 1, 1);
        panel.addFilledComponent(warningLabel, row++, 2, 4, 1, GridBagConstraints.HORIZONTAL);
        panel.addFilledComponent(enterDataLabel, row++, 2, 4, 1, GridBagConstraints.HORIZONTAL);
        panel.addComponent(Box.createHorizontalStrut(20), row, 2, 1, 1);
        panel.addFilledComponent(userLabel, row, 3, 1, 1, GridBagConstraints.HORIZONTAL);
        panel.addComponent(userField, row, 4, 1, 1);
        panel.addComponent(Box.createHorizontalGlue(), row++, 5, 1, 1);
        panel.addComponent(Box.createHorizontalStrut(20), row, 2, 1, 1);
        panel.addComponent(passwordLabel, row, 3, 1, 1);
        panel.addAnchoredComponent(passwordField, row, 4, 1, 1, GridBagConstraints.WEST);
        panel.addComponent(Box.createHorizontalGlue(), row++, 5, 1, 1);

        // Glue on both sides centres the two buttons, with a 10-pixel strut between them.
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(btnApprove);
        box.add(Box.createHorizontalStrut(10));
        box.add(btnReject);
        box.add(Box.createHorizontalGlue());
        
        panel.addFilledComponent(errorLabel, row++, 1, 5, 1, GridBagConstraints.HORIZONTAL);
        panel.addFilledComponent(box, row++, 1, 5, 1, GridBagConstraints.HORIZONTAL);
        panel.addFilledComponent(Box.createVerticalStrut(2), row++, 1, 5, 1, GridBagConstraints.BOTH);
        getContentPane().add(panel);
        // Being modal makes setVisible(true) block the caller until one of the handlers hides the
        // dialog.
        setModal(true);
        pack();
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing from the window frame counts as a rejection, so a caller never sees -1 after the
        // dialog is dismissed.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            optionPressed = OPTION_REJECT;
            setVisible(false);
        }
        super.processWindowEvent(e);
    }

    /**
     * The password is sent through ABSCripto.encryptPassword, and the user ID the authentication
     * manager returns is stored. If verification fails the dialog stays open, so a hidden dialog
     * with OPTION_APPROVE always has a verified systemUser_ID.
     */
    public void actionApprove() {
        try {
            systemUser_ID = ProxyAppServer.getInstance()
                    .getAuthenticationMgr(getDialogInfo())
                    .verifyIfUserExists(
                    userField.getText(),
                    ABSCripto.encryptPassword(String.valueOf(passwordField.getPassword())),
                    true);
        } catch (Exception e) {
            // InvalidSysUserException is the expected result of bad credentials and is not
            // reported; any other exception goes to ExceptionHandler. Both cases show the same
            // wrong-user message.
            if (!(e instanceof InvalidSysUserException)) {
                ExceptionHandler.handle(e);
            }
            errorLabel.setText(res.getString("error.wronguser"));
            errorLabel.setForeground(Color.RED);
            // Resetting the ID means a failed attempt never leaves an ID from an earlier
            // verification.
            systemUser_ID = Long.MIN_VALUE;
            return;
        }
        // The error line is cleared only after a successful verification, just before the dialog
        // hides.
        errorLabel.setText(" ");
        setVisible(false);
    }

    public int getOptionPressed() {
        return optionPressed;
    }

    public long getSystemUser_ID() {
        return systemUser_ID;
    }

    private class ActionApprove extends ActionTS {

        ActionApprove(DTODialogInfo dialogInfo, String description) {
            super(dialogInfo, description, KeyEvent.VK_UNDEFINED, "/obvatia/ts/icons/Yes.gif");
        }

        public void actionPerformed(ActionEvent e) {
            optionPressed = OPTION_APPROVE;
            actionApprove();
        }
    }

    private class ActionReject extends ActionTS {

        ActionReject(DTODialogInfo dialogInfo, String description) {
            super(dialogInfo, description, KeyEvent.VK_UNDEFINED, "/obvatia/ts/icons/Cancel.gif");
        }

        public void actionPerformed(ActionEvent e) {
            optionPressed = OPTION_REJECT;
            setVisible(false);
        }
    }
}
