package obvatia.bl.applicationaccess;

import java.util.HashMap;
import java.util.List;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/** The application server's manager of workstations, users and report runs. */
public interface ApplicationAccessMgr
{
  <T> T genericLoad(long id, Class<T> type) throws ServerArchipelException;

  long genericCreate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;

  void genericUpdate(Object o) throws ServerArchipelException, obvatia.exceptions.UniqueConstrainedException;

  void genericDelete(long id, Class<?> type) throws ServerArchipelException;

  /** The dialogs of the type (3 data entry, 4 report) that a web menu can offer. */
  java.util.ArrayList<Dialogs> getWebDialogsForComboBox(int type) throws ServerArchipelException;

  <T> List<T> genericGetAll(SelectionCriteria sc, Class<T> type) throws ServerArchipelException;

  /** Stores the parameters of a report run and returns the run's ID. */
  long createReportParams(List<ReportParam> parameters) throws ServerArchipelException;

  Workstation getWorkstationForSpecialScan(long workstationID) throws ServerArchipelException;

  /** Records the special scan last used on the workstation (-1: none). */
  void updateLastSpecialScan(long workstationID, long specialScanID) throws ServerArchipelException;

  /** The instructions for the screen per customer ID (a list of zipped texts); sc null: all customers. */
  HashMap getInstructionsPerScreen(SelectionCriteria sc, String screen) throws ServerArchipelException;

  /** The print configuration of the dialog for the report at the workstation; null: none. */
  FormPrintConfiguration getFormPrintConfiguration(String dialogCode, String reportFileName, long workstationID)
      throws ServerArchipelException;


  boolean existsPLCConfigForWorkstation(long workstationID) throws ServerArchipelException;

  /** Whether the session user's group may use the dialog (else it is read-only for them). */
  boolean isDialogAccessibleForUserGroup(String dialogCode) throws ServerArchipelException;
}
