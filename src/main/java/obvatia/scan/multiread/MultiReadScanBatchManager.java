/*
 * Keeps one process-wide scan batch record in step with the server. Creating a record first
 * deletes any held one, fills a new batch from configuration, the current user and fixed
 * parameters, and stores the ID the server returns. Every method synchronizes on the single
 * instance, so the shared batch field changes under one lock. Server failures go to the exception
 * handler instead of being thrown.
 */
package obvatia.scan.multiread;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.scan.MultiReadScanBatch;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.multiread.configuration.ConfigurationFactory;
import obvatia.scan.multiread.exceptions.ExceptionHandlerFactory;

import java.sql.Timestamp;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MultiReadScanBatchManager {
	private MultiReadScanBatch batch;
	private Logger logger = LogManager.getLogger();
	
	private MultiReadScanBatchManager(){ }
	
	/**
	 * The holder class is initialized on the first getInstance call, and JVM class initialization
	 * builds the instance exactly once.
	 */
	private static final class SingletonHolder {
		private static final MultiReadScanBatchManager SINGLETON = new MultiReadScanBatchManager();
	}

	public static MultiReadScanBatchManager getInstance() {
		return SingletonHolder.SINGLETON;
	}
	
	public synchronized MultiReadScanBatch createNewMultiReadScanBatchRecord(DTODialogInfo dialogInfo) {
		if (batch != null) 
			deleteMultiReadScanBatchRecord(dialogInfo);
		try {
			batch = new MultiReadScanBatch();
			batch.setBusinessUnit(ConfigurationFactory.getConfigurationManager().getCurrentBusinessUnit());
			batch.setWorkstation(ConfigurationFactory.getConfigurationManager().getWorkstationSettings());
			batch.setSystemUserID(ProxyAppServer.getInstance().getCurrentSysUserID());
			batch.setTimestamp(new Timestamp(System.currentTimeMillis()));
			// Reads the packing note from the shared fixed parameters; when none is stored, the
			// batch keeps its default.
			PackingNote packingNote = (PackingNote) MultiReadFixedParametersManager.getInstance().getParams().get("packingNote");
			if (packingNote != null)
				batch.setPackingNote(packingNote);
			batch.setID(ProxyAppServer.getInstance().getScanMgr(dialogInfo).genericCreate(batch));
		} catch (ServerArchipelException e) {
			ExceptionHandlerFactory.getFactory().handle(e);
		}
		return batch;
	}
	
	public synchronized void deleteMultiReadScanBatchRecord(DTODialogInfo dialogInfo) {
		if (batch == null) return;
		logger.debug("[MultiReadScanBatchManager] -> deleteMultiReadScanBatchRecord() batchID: " + batch.getID());
		try {
			ProxyAppServer.getInstance().getScanMgr(dialogInfo).genericDelete(batch.getID(), MultiReadScanBatch.class);
			// The field is cleared only after the server delete succeeds, so on failure the record
			// stays held.
			batch = null;
		} catch (ServerArchipelException e) {
			ExceptionHandlerFactory.getFactory().handle(e);
		}
	}

	/**
	 * Needs a batch from createNewMultiReadScanBatchRecord first, or this throws
	 * NullPointerException; a subatch of 2 becomes 3.
	 */
	public synchronized MultiReadScanBatch incrementSubatchAndGet() {
		batch.setSubatch(batch.getSubatch() + 1);
		return batch;
	}
	
	public synchronized MultiReadScanBatch get() {
		return batch;
	}
	
	/**
	 * Drops the local reference only, leaving the server record in place, unlike
	 * deleteMultiReadScanBatchRecord.
	 */
	synchronized public void clear() {
		batch = null;
	}
}
