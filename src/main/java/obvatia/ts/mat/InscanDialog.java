/*
 * Shows an inscan form in a non-modal dialog whose title comes from the TSMatStorage_Res bundle.
 * The constructor builds the content in jbInit, packs it, caps the size at 800x600 and places it
 * relative to the owner frame. The Escape key, the window close button and the form's quit action
 * all close through actionCloseThis. There the form's actionDestroy can refuse, which keeps the
 * dialog open. The quit action first asks the user for a yes/no confirmation.
 */
package obvatia.ts.mat;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSDialog;
import obvatia.forms.scan.InScanForm;
import obvatia.ts.OptionPaneTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class InscanDialog extends JABSDialog {
    ABSResourceBundle res;
    InScanForm scanPanel;
    Frame parentFrame2;
    
    public InscanDialog(DTODialogInfo dialogInfo, Frame f) throws Exception {
        super(dialogInfo, f);
        this.parentFrame2 = f;       
        this.setModal(false);
        try {
            jbInit();
        }
        catch (Exception e) {
            // The user sees the error and it is then rethrown, so the caller gets no half-built
            // dialog.
            ExceptionHandler.handleWithDialog(e, 
                 "Error:" + e.getMessage());
            throw e;
        }
        pack();
        
        // Limit the packed size to at most 800x600
        if (getWidth() > 800) {
            // The height check reads the already-capped width: a packed 1000x700 ends at 800x600,
            // while 700x500 stays untouched.
            setSize(800, getHeight());
        }
        if (getHeight() > 600) {
            setSize(getWidth(), 600);
        }
        
        this.setLocationRelativeTo(f);        
    }

    protected void jbInit() throws Exception {
        res = ABSResourceBundle.getBundle("TSMatStorage_Res");
        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
        contentPane.setLayout(new BorderLayout());
        setTitle(res.getString("titleInScan"));
        setResizable(true);
        // The form gets the owner frame, not this dialog; res is loaded above because actionQuit
        // reads it when the user quits.
        scanPanel = new MyInscanForm(this.getDialogInfo(), parentFrame2);
        contentPane.add(scanPanel, BorderLayout.CENTER);
        // Key events reach this listener only while the dialog window itself holds focus, not one
        // of its child components.
        addKeyListener(new KeyAdapter() {
          public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
              actionCloseThis();
            }
          }
        });
    }

    public boolean actionCloseThis() {
        // The form may veto closing; a false result leaves the dialog open and is handed back to
        // the caller.
        if (!scanPanel.actionDestroy()) {
            return false;
        }
        this.dispose();
        return true;

    }
    
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Returning without calling super swallows WINDOW_CLOSING, so a vetoed close leaves
            // the window on screen.
            if (!actionCloseThis()) {
                return;
            }
        }
        super.processWindowEvent (e);
    }
    
    class MyInscanForm extends InScanForm {
        public MyInscanForm(DTODialogInfo dialogInfo, Frame f) throws Exception{
            super(dialogInfo, f, true);
        }
        public void actionQuit() {
            // Any answer other than Yes keeps the dialog open; a Yes still goes through
            // actionCloseThis, so the form can still refuse.
            int ret = OptionPaneTS.showConfirmDialog(parentFrame2,res.getString("msgAreYouSure"), res.getString("Question"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if(ret != JOptionPane.YES_OPTION)
            return;
            actionCloseThis();
        }
    }
}
