/*
 * Starts the outscan sorting application. The constructor sets the title, initializes PWBSettings
 * for this application with outscan turned on and soil weighing turned off, and registers seven
 * screens under numeric keys. main reads the startup arguments, builds and completes the frame,
 * and shows the screen registered under 6. setFrameSize either maximizes the frame or sizes it to
 * the full screen.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSSettings;
import obvatia.ts.MainApplicationTS1;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Toolkit;

import javax.swing.JFrame;

public class TSAppOutscanSort extends MainApplicationTS1
{

    /**
     * Static and loaded on demand in both main and the constructor, so main's error dialog can use
     * it even when construction fails.
     */
    static ABSResourceBundle res;
    public TSAppOutscanSort(DTODialogInfo dialogInfo) throws Exception
    {

        super(dialogInfo);
        if (res == null) {
            res = ABSResourceBundle.getBundle("TSPWB_Res");
        }

        setTitle(res.getString("Title5"));
        PWBSettings.initialize(dialogInfo, 20);
        ABSSettings.getWorkstationSettings().setWeightSoil(false);
        PWBSettings.outscan = true;
        CountProductsScreen countScreen = new CountProductsScreen(getDialogInfo());
        // The count screen is set to show the sequence.
        countScreen.setShowSequence(true);

        addScreen(new ScreenOutscanSelectBatch(getDialogInfo()), 6);
        addScreen(new ScreenAddBatch(getDialogInfo(), 2, null), 3);
        addScreen(new ScreenOutscan(getDialogInfo(), 1, this), 7);
        addScreen(new ScreenSelectClient(getDialogInfo()), 2);
        addScreen(countScreen, 5);
        addScreen(new ScreenSelectBatch(getDialogInfo()), 1);
        addScreen(new ScreenResidentialSpecialScans(getDialogInfo(), 1), 18); 

    }

    public static void main(String[] args)
    {
        try
        {

            initialize(args);
            if (res == null) {
                res = ABSResourceBundle.getBundle("TSPWB_Res");
            }
            TSAppOutscanSort tsApp = new TSAppOutscanSort(null);
            tsApp.complete();
            tsApp.showScreen(6);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // If the failure happens before the bundle is loaded, the dialog shows an empty
            // message; the process then exits with status 0.
            ExceptionHandler.handleWithDialog(ex, (res != null ? res.getString("Application_cannot_be") : ""));
            System.exit(0);
        }
    }

    @Override
    protected void setFrameSize(){
        // Maximizes when the workstation settings ask for it; otherwise the frame is sized to the
        // full screen dimensions.
        if(ABSSettings.getWorkstationSettings().isStartClientMaximized())
            setExtendedState(JFrame.MAXIMIZED_BOTH);
        else
            setSize(Toolkit.getDefaultToolkit().getScreenSize());
    }

}
