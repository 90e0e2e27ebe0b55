/*
 * Starts the presort scan application with two screens: the presort scan under key 0 and client
 * selection under key 2. main shows screen 0 at launch. Any startup failure prints the stack
 * trace, shows an error dialog and exits.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSSettings;
import obvatia.ts.MainApplicationTS1;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

public class TSAppPresortScan extends MainApplicationTS1{

    /**
     * Instance initializers run right after super(dialogInfo) returns, so the bundle is ready
     * before setTitle reads it.
     */
    private transient ABSResourceBundle res  = ABSResourceBundle.getBundle("TSPWB_Res");

    public TSAppPresortScan(DTODialogInfo dialogInfo) throws Exception{
        super(dialogInfo);
        setTitle(res.getString("Title1"));

        ABSSettings.getWorkstationSettings().setWeightSoil(false);
        PWBSettings.initialize(dialogInfo, 21);

        addScreen(new ScreenPresortScan(dialogInfo), 0);
        addScreen(new ScreenSelectClient(dialogInfo), 2);
    }

    public static void main(String[] args){
        try {
            initialize(args);
            TSAppPresortScan tsApp = new TSAppPresortScan(null);
            tsApp.complete();
            tsApp.showScreen(0);
        } catch (Exception ex){    
        	ex.printStackTrace();
            ExceptionHandler.handleWithDialog(ex, "Application cannot be started.");
            System.exit(0);
        }
    }
}
