/*
 * Hosts an OutscanScreen1 in a non-modal dialog that works in one of two modes chosen by type. The
 * mode selects the title and is passed on to the screen. The constructor builds the content, links
 * the screen back to this dialog and packs. It then limits the size to the usable screen area and
 * centers the dialog on the screen. OutscanDialog2 calls resetRoute on its owner when it closes,
 * which clears the route field on the screen.
 */
package obvatia.ts.mat;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSDialog;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class OutscanDialog extends JABSDialog {
    /**
     * OutscanDialog2 also reads these constants to choose its scan panel.
     */
    public final static int TYPE_ACTIVE_STOCK_OUTSCAN = 1;
    public final static int TYPE_OUTSCAN_PER_ROUTE = 2;
    ABSResourceBundle res;
    OutscanScreen1 screen1;
    Frame parentFrame;
    JPanel parentPanel;
    int type;
    
    public OutscanDialog(DTODialogInfo dialogInfo, Frame f, JPanel parentPanel, int type) throws Exception {
        super(dialogInfo, f);
        this.type = type;
        this.parentFrame = f;       
        this.setModal(false);
        this.parentPanel = parentPanel;
        
        try {
            jbInit();
        }
        catch (Exception e) {
            ExceptionHandler.handleWithDialog(e, 
                 "Error:" + e.getMessage());
            throw e;
        }
        if(screen1 != null)
        screen1.setParentDialog(this);
        pack();
        
        // Limit the packed size to the screen
        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        if (getWidth() > screen.width) {
            setSize(screen.width, getHeight());
        }
        if (getHeight() > screen.height) {
            setSize(getWidth(), screen.height);
        }
        centerDialog();
    }

    protected void jbInit() {
        res = ABSResourceBundle.getBundle("TSMatStorage_Res");
        JPanel contentPane = (JPanel) this.getContentPane();
        contentPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
        contentPane.setLayout(new BorderLayout());
        // Any type other than TYPE_ACTIVE_STOCK_OUTSCAN, including an unknown value, gets the
        // per-route title.
        if(type == TYPE_ACTIVE_STOCK_OUTSCAN)
        setTitle(res.getString("titleActiveStockStorageScan"));
        else
        setTitle(res.getString("titleOutscanPerRoute"));
        setResizable(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The screen receives the same type value, so the title and the screen behaviour follow
        // one mode.
        screen1 = new OutscanScreen1(getDialogInfo(), type);
        contentPane.add(screen1, BorderLayout.CENTER);
        addKeyListener(new KeyAdapter() {
          public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
              actionClose();
            }
          }
        });
    }
    
    /**
     * Always returns true, so processWindowEvent never vetoes a close for this dialog.
     */
    public boolean actionClose() {
        dispose();
        return true;
    }
    
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (!actionClose()) {
                return;
            }
        }
        super.processWindowEvent (e);
    }

    /**
     * Centers on the whole default screen rather than on the owner frame. Getting the size returns
     * a copy, so clamping it changes only the math and keeps the origin from going negative.
     * Example: 800x600 on 1920x1080 is placed at (560, 240).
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
    
    /**
     * Clearing the data object and then repopulating empties the route field, so the next outscan
     * starts without a route.
     */
    public void resetRoute() {
        screen1.tsRoute.setDataObject(null);
        screen1.tsRoute.repopulate();
    }
}
