/*
 * Starts the soil receiving application. It builds the inscan, count, batch-selection, batch-add,
 * client-selection and residential special-scan screens, registers them under numeric keys and
 * opens on batch selection, key 1. The batch-selection screen is kept in a field, returned by
 * getSelectBatchScreen, and also receives keypad actions. additionalSC holds extra selection
 * criteria that other code sets and reads; this class only stores it.
 */
package obvatia.ts.pwb;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.ts.MainApplicationTS1;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

public class TSAppSoilReceiving extends MainApplicationTS1{

    private transient ABSResourceBundle res;
    private ScreenSelectBatch selectBatchScreen;

    private SelectionCriteria additionalSC = null;

    public TSAppSoilReceiving(DTODialogInfo dialogInfo) throws Exception{
        super(dialogInfo);
        res = ABSResourceBundle.getBundle("TSPWB_Res");
        setTitle(res.getString("Title"));
        PWBSettings.initialize(dialogInfo, 19);
        ScreenSoilReceivingInscan screen = new ScreenSoilReceivingInscan(getDialogInfo(), this);
        screen.closeComPorts();
        screen.setShowSequence(true);

        CountProductsScreen countScreen = new CountProductsScreen(getDialogInfo());
        countScreen.setShowSequence(true);

        selectBatchScreen = new ScreenSelectBatch(getDialogInfo());

        // Keypad actions are delivered to the batch-selection screen as well as being handled by
        // the application.
        keypad.addKeyPadActionListener(selectBatchScreen);

        addScreen(selectBatchScreen, 1);
        addScreen(new ScreenAddBatch(getDialogInfo(), 1, null), 3);
        addScreen(new ScreenSelectClient(getDialogInfo()), 2);
        addScreen(screen, 4);
        addScreen(countScreen, 5);

        addScreen(new ScreenResidentialSpecialScans(getDialogInfo(), 0), 18);
    }

    public static void main(String[] args){
        try {
            initialize(args);
            TSAppSoilReceiving tsApp = new TSAppSoilReceiving(null);
            tsApp.complete();
            tsApp.showScreen(1);
        } catch (Exception ex){
            // No stack trace is printed here; the error dialog is the only report before the
            // process exits with status 0.
            ExceptionHandler.handleWithDialog(ex, "Application cannot be started.");
            System.exit(0);
        }
    }

    public ScreenSelectBatch getSelectBatchScreen() {
        return selectBatchScreen;
    }

    public SelectionCriteria getAdditionalSC() {
        return additionalSC;
    }

    public void setAdditionalSC(SelectionCriteria additionalSC) {
        this.additionalSC = additionalSC;
    }
}
