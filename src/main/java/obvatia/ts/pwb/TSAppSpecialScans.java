/*
 * Starts a workstation application for special scans. The constructor loads the special scans
 * assigned to this workstation and ends the process if there are none. It then fetches the
 * workstation record, clears a stored last-used scan that is no longer assigned, and preselects
 * the scan when exactly one exists. Finally it registers a selection screen at index 0 and a
 * client screen at index 2, and main shows index 0 first.
 */
package obvatia.ts.pwb;

import obvatia.ABSTSApplication;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.scan.SpecialScan;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.ts.MainApplicationTS1;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * PWB "Special Scan" Application.
 *
 */
public class TSAppSpecialScans extends MainApplicationTS1
{
	/**
	 * Static, so main can load the bundle before construction; the constructor loads it again on
	 * every instance.
	 */
	static ABSResourceBundle res;
    Workstation workStation;
    int noSpecialScans; 
    private transient ArrayList specialScans;
	
	public TSAppSpecialScans(DTODialogInfo dialogInfo) throws Exception
	{
        super(dialogInfo);
        res = ABSResourceBundle.getBundle("TSPWB_Res");
        setTitle(res.getString("TitleSpecialScans"));
        PWBSettings.initialize(dialogInfo, 37);

        specialScans = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getAllTransactionsForWorkstation(ABSSettings.getWorkstationSettings().getID());
        if(specialScans == null || specialScans.isEmpty())
        {
            JOptionPane.showMessageDialog(this, res.getString("NoSpecialScanOnWorkstation"), res.getString("Error"), JOptionPane.ERROR_MESSAGE);
            dispose();
            ABSTSApplication.shutDown();
            System.exit(0);
        }
        // Only reached with at least one scan, because the empty and null cases exit the process
        // above.
        noSpecialScans = specialScans.size();
        workStation = ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).getWorkstationForSpecialScan(ABSSettings.getWorkstationSettings().getID());
        ABSSettings.getWorkstationSettings().setWeightSoil(false);
        // Reset the last used special scan if it is no longer assigned to this workstation
        if(workStation.getLastUsedSpecialScan() != null && !specialScans.contains(workStation.getLastUsedSpecialScan()))
        {
            try
            {
                // The server-side reset is attempted first; if it throws, the error is only
                // handled and the local value below is still cleared.
                ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo()).updateLastSpecialScan(ABSSettings.getWorkstationSettings().getID(), -1L);
            }
            catch(Exception ex)
            {
                ExceptionHandler.handle(ex);
            }
            workStation.setLastUsedSpecialScan(null);
        }

		// A single scan overrides whatever last-used scan remains after the reset above.
		if(noSpecialScans == 1)
			workStation.setLastUsedSpecialScan((SpecialScan)specialScans.get(0));

		addScreen(new ScreenSpecialScans(dialogInfo, workStation, noSpecialScans, this), 0);
        addScreen(new ScreenSelectClient(dialogInfo), 2);
	}


	/**
	 * 
	 **************************************************************************************************************************
	 * Main.
	 *  
	 */
	public static void main(String[] args)
	{
		try
		{
			initialize(args);
            if(res == null)
                res = ABSResourceBundle.getBundle("TSPWB_Res");
            TSAppSpecialScans tsApp = new TSAppSpecialScans(null);
            tsApp.complete();
            tsApp.showScreen(0);
        }
		catch(Exception ex)
		{
            // Any startup failure prints the trace, shows a dialog and exits with status 0.
            ex.printStackTrace();
            ExceptionHandler.handleWithDialog(ex, "Application cannot be started.");
            System.exit(0);
        }
	}
}
