package obvatia.bl.applicationaccess;

import java.util.ArrayList;

import obvatia.exceptions.ServerArchipelException;

/** The application server's helper of application access: prints labels directly. */
public interface ApplicationAccessHelperMgr
{
  void printLabelDirectly(ArrayList<PrintQueue> printQueues) throws ServerArchipelException;
}
