/*
 * Opens a second-step non-modal dialog that shows a scan panel chosen by type: either the active
 * stock outscan screen or the per-route screen. Both are built with the main application instance
 * and the caller's RouteControl. The constructor links the panel back to this dialog, packs, caps
 * the size at 800x600 and centers the dialog on the screen. Closing asks the panel's actionDestroy
 * first, then disposes and resets the route on the owning OutscanDialog. In active-stock mode,
 * showing the dialog starts navigation on the panel.
 */
package obvatia.ts.mat;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.RouteControl;
import obvatia.forms.JABSDialog;
import obvatia.scan.JGenericScanPanel;
import obvatia.ts.MainApplicationTS;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class OutscanDialog2 extends JABSDialog {
    ABSResourceBundle res;
    JGenericScanPanel scanPanel;
    RouteControl routeControl;
    int type;
    
    public OutscanDialog2(DTODialogInfo dialogInfo, JDialog dialog, RouteControl routeControl, int type) throws Exception {
        super(dialogInfo, dialog);
        this.type = type;
        this.setModal(false);
        this.routeControl = routeControl;
        try {
            jbInit();
        }
        catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, 
                 "Error:" + e.getMessage());
            throw e;
        }
        if(scanPanel != null) {
            // These casts rely on jbInit having built the class that matches the same type test,
            // with the per-route screen for every other value.
            if(type == OutscanDialog.TYPE_ACTIVE_STOCK_OUTSCAN)
            ((ActiveStockOutscanScreen2)scanPanel).setParentDialog(this);
            else
            ((OutscanPerRouteScreen2)scanPanel).setParentDialog(this);
        }
        pack();
        
        // Limit the packed size to at most 800x600
        if (getWidth() > 800) {
            // Example: a packed 900x700 dialog ends at 800x600.
            setSize(800, getHeight());
        }
        if (getHeight() > 600) {
            setSize(getWidth(), 600);
        }
        
        centerDialog();
    }

    protected void jbInit() throws Exception {
        res = ABSResourceBundle.getBundle("TSMatStorage_Res");
        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
        contentPane.setLayout(new BorderLayout());
        setTitle(res.getString("titleActiveStockStorageScan"));
        setResizable(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // routeControl is assigned in the constructor before jbInit runs, so both screens get the
        // caller's value.
        if(type == OutscanDialog.TYPE_ACTIVE_STOCK_OUTSCAN)
        scanPanel = new ActiveStockOutscanScreen2(getDialogInfo(), MainApplicationTS.getInstance(), routeControl);
        else
        scanPanel = new OutscanPerRouteScreen2(getDialogInfo(), MainApplicationTS.getInstance(), routeControl);
        contentPane.add(scanPanel, BorderLayout.CENTER);
        addKeyListener(new KeyAdapter() {
          public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
              actionClose();
            }
          }
        });
    }

    public boolean actionClose() {
        // The panel can refuse to close; false keeps the dialog open and tells processWindowEvent
        // to drop the closing event.
        if (!scanPanel.actionDestroy()) {
            return false;
        }
        // The owner's route is reset only after disposal; the owner must be an OutscanDialog or
        // the cast throws ClassCastException.
        dispose();
        ((OutscanDialog)this.getOwner()).resetRoute();
        return true;
    }
    
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // A vetoed close returns before super, so DISPOSE_ON_CLOSE never runs for that event.
            if (!actionClose()) {
                return;
            }
        }
        super.processWindowEvent (e);
    }
    
    /**
     * Same centering as OutscanDialog: based on the full screen and not on the owner, so a 600x400
     * dialog on 1920x1080 lands at (660, 340).
     */
    public void centerDialog() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
          frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
          frameSize.width = screenSize.width;
        }
        this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    }
    
    public void setVisible(boolean b) {
    super.setVisible(b);
    // Navigation starts only when the dialog is shown and only in active-stock mode, after super
    // has made it visible.
    if(b && type == OutscanDialog.TYPE_ACTIVE_STOCK_OUTSCAN)
    ((ActiveStockOutscanScreen2)scanPanel).startNavigate();
    }
}
