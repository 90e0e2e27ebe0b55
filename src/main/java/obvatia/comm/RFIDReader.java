/*
 * Drives one UHF RFID reader over LLRP through an ABSLLRPConnector. run(hostname, port) connects,
 * removes old specs, resets and configures the reader, then adds, enables and starts a single
 * ROSpec built from the WorkstationUHFReader's configuration. Tag reports reach messageReceived,
 * which filters them by RSSI offset, keeps new tags in barcodeList and announces them through
 * receiveMessageRFID; the Runnable run() loop later hands those not yet in barcodeProcessedList to
 * receiveMessage. GPI events go to ABSGPIChangeListener objects, and a MonitorConnection thread
 * probes a quiet reader and raises shouldReconnect on a timeout.
 * discoverReaderCapabilitiesAndConfiguration instead turns the reader's responses into a new
 * UhfReaderConfiguration.
 */
package obvatia.comm;

import obvatia.bl.uhf.UHFTagFilter;
import obvatia.bl.uhf.UhfAntennaConfiguration;
import obvatia.bl.uhf.UhfDeviceCapabilities;
import obvatia.bl.uhf.UhfReaderBrand;
import obvatia.bl.uhf.UhfReaderConfiguration;
import obvatia.bl.uhf.UhfReaderFrequency;
import obvatia.bl.uhf.UhfReaderModel;
import obvatia.bl.uhf.UhfRegion;
import obvatia.bl.uhf.WorkstationUHFReader;
import obvatia.llrp.ABSGPIChangeEvent;
import obvatia.llrp.ABSGPIChangeListener;
import obvatia.util.ABSStringUtils;
import obvatia.util.ExceptionHandler;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.llrp.ltk.generated.custom.enumerations.DordavoFixedFrequencyMode;
import org.llrp.ltk.generated.custom.enumerations.DordavoInventorySearchType;
import org.llrp.ltk.generated.custom.enumerations.DordavoLowDutyCycleMode;
import org.llrp.ltk.generated.custom.messages.DORDAVO_ENABLE_EXTENSIONS;
import org.llrp.ltk.generated.custom.messages.DORDAVO_ENABLE_EXTENSIONS_RESPONSE;
import org.llrp.ltk.generated.custom.parameters.DordavoFixedFrequencyList;
import org.llrp.ltk.generated.custom.parameters.DordavoGPIDebounceConfiguration;
import org.llrp.ltk.generated.custom.parameters.DordavoInventorySearchMode;
import org.llrp.ltk.generated.custom.parameters.DordavoLowDutyCycle;
import org.llrp.ltk.generated.enumerations.AISpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.AirProtocols;
import org.llrp.ltk.generated.enumerations.GPIPortState;
import org.llrp.ltk.generated.enumerations.GetReaderCapabilitiesRequestedData;
import org.llrp.ltk.generated.enumerations.GetReaderConfigRequestedData;
import org.llrp.ltk.generated.enumerations.NotificationEventType;
import org.llrp.ltk.generated.enumerations.ROReportTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecStartTriggerType;
import org.llrp.ltk.generated.enumerations.ROSpecState;
import org.llrp.ltk.generated.enumerations.ROSpecStopTriggerType;
import org.llrp.ltk.generated.enumerations.StatusCode;
import org.llrp.ltk.generated.interfaces.AirProtocolInventoryCommandSettings;
import org.llrp.ltk.generated.interfaces.AirProtocolUHFRFModeTable;
import org.llrp.ltk.generated.messages.ADD_ROSPEC;
import org.llrp.ltk.generated.messages.ADD_ROSPEC_RESPONSE;
import org.llrp.ltk.generated.messages.DELETE_ACCESSSPEC;
import org.llrp.ltk.generated.messages.DELETE_ROSPEC;
import org.llrp.ltk.generated.messages.DISABLE_ROSPEC;
import org.llrp.ltk.generated.messages.ENABLE_ROSPEC;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES;
import org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG;
import org.llrp.ltk.generated.messages.GET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.READER_EVENT_NOTIFICATION;
import org.llrp.ltk.generated.messages.RO_ACCESS_REPORT;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG;
import org.llrp.ltk.generated.messages.SET_READER_CONFIG_RESPONSE;
import org.llrp.ltk.generated.messages.START_ROSPEC;
import org.llrp.ltk.generated.messages.STOP_ROSPEC;
import org.llrp.ltk.generated.parameters.AISpec;
import org.llrp.ltk.generated.parameters.AISpecStopTrigger;
import org.llrp.ltk.generated.parameters.AntennaConfiguration;
import org.llrp.ltk.generated.parameters.AntennaProperties;
import org.llrp.ltk.generated.parameters.C1G2InventoryCommand;
import org.llrp.ltk.generated.parameters.C1G2RFControl;
import org.llrp.ltk.generated.parameters.C1G2SingulationControl;
import org.llrp.ltk.generated.parameters.C1G2UHFRFModeTable;
import org.llrp.ltk.generated.parameters.C1G2UHFRFModeTableEntry;
import org.llrp.ltk.generated.parameters.EPCData;
import org.llrp.ltk.generated.parameters.EPC_96;
import org.llrp.ltk.generated.parameters.EventNotificationState;
import org.llrp.ltk.generated.parameters.EventsAndReports;
import org.llrp.ltk.generated.parameters.FixedFrequencyTable;
import org.llrp.ltk.generated.parameters.FrequencyHopTable;
import org.llrp.ltk.generated.parameters.GPIPortCurrentState;
import org.llrp.ltk.generated.parameters.GPOWriteData;
import org.llrp.ltk.generated.parameters.InventoryParameterSpec;
import org.llrp.ltk.generated.parameters.RFReceiver;
import org.llrp.ltk.generated.parameters.RFTransmitter;
import org.llrp.ltk.generated.parameters.ROBoundarySpec;
import org.llrp.ltk.generated.parameters.ROReportSpec;
import org.llrp.ltk.generated.parameters.ROSpec;
import org.llrp.ltk.generated.parameters.ROSpecStartTrigger;
import org.llrp.ltk.generated.parameters.ROSpecStopTrigger;
import org.llrp.ltk.generated.parameters.ReaderEventNotificationSpec;
import org.llrp.ltk.generated.parameters.ReceiveSensitivityTableEntry;
import org.llrp.ltk.generated.parameters.TagReportContentSelector;
import org.llrp.ltk.generated.parameters.TagReportData;
import org.llrp.ltk.generated.parameters.TransmitPowerLevelTableEntry;
import org.llrp.ltk.net.LLRPConnectionAttemptFailedException;
import org.llrp.ltk.net.LLRPEndpoint;
import org.llrp.ltk.types.Bit;
import org.llrp.ltk.types.BitList;
import org.llrp.ltk.types.LLRPMessage;
import org.llrp.ltk.types.LLRPParameter;
import org.llrp.ltk.types.TwoBitField;
import org.llrp.ltk.types.UnsignedByte;
import org.llrp.ltk.types.UnsignedInteger;
import org.llrp.ltk.types.UnsignedIntegerArray;
import org.llrp.ltk.types.UnsignedShort;
import org.llrp.ltk.types.UnsignedShortArray;

/**
 * Used to read tags in RFID technology ( UHF Long Range )
 *
 */
public class RFIDReader implements Runnable, LLRPEndpoint {

	/**
	 * Prefix passed as the first argument of the parameterized log calls; ABSLLRPDEBUG marks the
	 * event-notification lines written by messageReceived.
	 */
	public static final String ABSLLRP = "ABS.LLRP - ";
    public static final String ABSLLRPDEBUG = "ABS.LLRP.DEBUG - ";
	//---------------------------------------------------------------------------------------------------------------	
    private static final int VENDOR_DORDAVO = 25882;
    /**
     * Both vendor constants are compared with the brand number that extractUhfReaderModel reads
     * from DeviceManufacturerName. VENDOR_NORDIC changes sensitivity handling: its antenna
     * configurations always carry an RFReceiver, its sensitivity base is -70 instead of -80, and
     * no sensitivity entry is skipped. VENDOR_DORDAVO enables the custom extension message and the
     * custom parameters.
     */
    private static final int VENDOR_NORDIC = 38416;
	
    /**
     * The one ROSpec ID this class adds, enables, starts, stops and disables; the configured
     * AISpec also reuses it as its InventoryParameterSpecID. Deletions send 0 instead, which LLRP
     * treats as every spec.
     */
    private static final int ROSPEC_ID = 123;
    
    /**
     * 96 EPC bits make 24 hex digits; EPC_96 strings shorter than this are passed to
     * ABSStringUtils.LeftPad with this length and CHAR_FILL, longer or equal ones pass unchanged.
     */
    private static final int EPC_96_MAX_LENGTH = 24;
    private static final char CHAR_FILL = '0';
    
    /**
     * Read only while building a VENDOR_DORDAVO AISpec; when false the low duty cycle parameter is
     * sent as Disabled with both timings 0.
     */
    private boolean enableLowDutyCycle = false;
    
    private Logger log = LogManager.getLogger();
    
    /**
     * Replaced by a new connector on each connect call; every transact goes through it, so any
     * method that sends a message needs connect to have run first.
     */
    private ABSLLRPConnector reader;    
    /**
     * When set, its configuration drives buildROSpec; without it the ROSpec covers all antennas
     * with the reader's own antenna settings. The retry path in addROSpec reads its region.
     */
    private WorkstationUHFReader workstationUHFReader;
    
    /**
     * Raw Vector of DeviceListener objects, replaced by a modified clone on each add or remove so
     * that the fire methods can walk a snapshot without locking.
     */
    private transient java.util.Vector allListeners;
    
    /**
     * Receives GPI events from messageReceived; disconnect sets it to null, after which
     * addABSGPIChangeListener does nothing until initABSGPIChangeListener installs a new list.
     */
    private List<ABSGPIChangeListener> gpiChangeListeners;
    
    /**
     * A single permit serializes the check-then-add on barcodeList across concurrent
     * messageReceived calls, so one tag cannot be added twice.
     */
    private Semaphore barcodeListSemaphore = new Semaphore(1);
    
    /**
     * Distinct tag strings seen since the last startROSpec: cleared there, set to null by
     * deleteROSpecs and deleteAccessSpecs, and recreated on demand by messageReceived.
     */
    protected Vector<String> barcodeList;
    /**
     * Tags the run() loop has already passed to receiveMessage; created by startROSpec and emptied
     * only through ResetBarcodeList or clearIDsFromBarcodeList, so it outlives restarts of the
     * ROSpec.
     */
    protected Vector<String> barcodeProcessedList;
    
    /**
     * When true every accepted tag report is added and announced, even one already present in
     * barcodeList, and even an empty EPC string.
     */
    private boolean resendSameTags;
    
    // Related to UHFReaderConfiguration
    private short tagPopulation = 32;
    /**
     * tagPopulation and tagDuration become C1G2SingulationControl's tag population and tag transit
     * time, but only when the ROSpec is built from a workstation configuration.
     */
    private int tagDuration = 0;
    
    /**
     * Timeout in ms for connect and most transact calls; setTimeoutMilliSeconds keeps it within
     * 500 to 5000.
     */
    private int timeoutMilliSeconds = 1000;
    
    /**
     * Prefix filters with RSSI offsets; null means no filtering, and the constructor maps an empty
     * list to null.
     */
    private ArrayList<UHFTagFilter> tagFilterListRSSIOffset;
    
    /**
     * Parameter names of EPC_96 and EPCData, read once here so messageReceived can tell which EPC
     * parameter a tag carries by comparing names before casting.
     */
    private String epc96Name;
    private String epcDataName;
    
    /**
     * Created and started by connect, stopped by disconnect; it raises shouldReconnect when a
     * probe of a quiet reader times out.
     */
    private MonitorConnection monitorConnectionThread;
    private boolean shouldReconnect = false;
    /**
     * Cached pool created by connect; it runs the monitor's probe so that the monitor can wait on
     * the result with a time limit.
     */
    private ExecutorService executor;
    /**
     * Time of the last message from the reader, written by messageReceived and after a successful
     * probe; it starts at 0, so the monitor's first check probes at once unless a message has
     * already arrived.
     */
    private long lastMessageRecevied;
    
    /**
     * A null or empty filter list leaves filtering off; any other list is kept by reference, so
     * later changes to that list affect which tags messageReceived drops.
     */
    public RFIDReader(ArrayList<UHFTagFilter> tagFilterListRSSIOffsetRef) {
        epc96Name = (new EPC_96()).getName();
        epcDataName = (new EPCData()).getName();
    	
    	if (tagFilterListRSSIOffsetRef != null && tagFilterListRSSIOffsetRef.isEmpty()) {
    		tagFilterListRSSIOffset = null;
    	} else {
    		tagFilterListRSSIOffset = tagFilterListRSSIOffsetRef;
    	}    	
    	gpiChangeListeners = new ArrayList<>();
    }
    
    /**
     * Builds one antenna's LLRP settings around the inventory command it is given; createAiSpec
     * passes the same C1G2InventoryCommand object for every antenna. Example: sensitivity index 1
     * on a non-Nordic reader adds no RFReceiver, while index 5, or any index for VENDOR_NORDIC,
     * adds one.
     */
    private AntennaConfiguration createAntennaConfiguration(final UnsignedShort antennaID, final UnsignedShort txChannelIndex, 
    		final UnsignedShort txHopTableID, final UnsignedShort txPower, final UnsignedShort receiverSensitivity, 
    		final C1G2InventoryCommand airProtocolInventoryCommandSettings, final long brandNumber) {
    	
    	AntennaConfiguration conf = new AntennaConfiguration();
        conf.setAntennaID(antennaID);
        conf.addToAirProtocolInventoryCommandSettingsList(airProtocolInventoryCommandSettings);
        
        final RFTransmitter rFTransmitter = new RFTransmitter(); 
        rFTransmitter.setChannelIndex(txChannelIndex);
        rFTransmitter.setHopTableID(txHopTableID);
        rFTransmitter.setTransmitPower(txPower);       	        
        conf.setRFTransmitter(rFTransmitter);
        
        // The receiver is only configured for a non-default sensitivity index, or always for Nordic readers
        if (receiverSensitivity.intValue() != 1 || brandNumber == VENDOR_NORDIC) {
	        final RFReceiver rFReceiver = new RFReceiver();
	        rFReceiver.setReceiverSensitivity(receiverSensitivity);
	        conf.setRFReceiver(rFReceiver);
        }
    	
    	return conf;
    }
	//---------------------------------------------------------------------------------------------------------------    
	/**
	 * Create an ROSpec with the default tag population and duration.
	 * 
	 * @return The created ROSpec.
	 */
	private ROSpec buildROSpec() throws Exception {
		// Passing no configuration makes the three-argument builder use createAiSpec(), the
		// all-antennas spec without per-antenna settings; addROSpecFailover takes this path when
		// no WorkstationUHFReader is set.
		final short tagPopulation = 32;
    	final int tagDuration = 0;
    	
		return buildROSpec(null, tagPopulation, tagDuration);
	}
	//---------------------------------------------------------------------------------------------------------------    
	/**
	 * Create an ROSpec.
	 * 
	 * @return The created ROSpec.
	 */
	private ROSpec buildROSpec(final UhfReaderConfiguration uhfReaderConfiguration, final short tagPopulation, final int tagDuration) {
		// Combines fixed boundary and report settings with an AISpec; tagPopulation and
		// tagDuration reach the AISpec only when a configuration is given.
		log.info("ABS.LLRP - Building the ReaderOperationSpec.");
		// Create a Reader Operation Spec (ROSpec)
		final ROSpec roSpec=new ROSpec();
		roSpec.setPriority(new UnsignedByte(0));
		// Added in the Disabled state, so enableROSpec has to run before startROSpec can start it.
		roSpec.setCurrentState(new ROSpecState(ROSpecState.Disabled));
		roSpec.setROSpecID(new UnsignedInteger(ROSPEC_ID));	

		// Set the boundary specification
		final ROBoundarySpec roBoundarySpec=new ROBoundarySpec();
		// Under LLRP, Null start and stop triggers mean the ROSpec starts only on START_ROSPEC and
		// keeps running until STOP_ROSPEC.
		final ROSpecStartTrigger startTrig=new ROSpecStartTrigger();
		startTrig.setROSpecStartTriggerType(new ROSpecStartTriggerType(ROSpecStartTriggerType.Null));
		roBoundarySpec.setROSpecStartTrigger(startTrig);		
		final ROSpecStopTrigger stopTrig=new ROSpecStopTrigger();
		stopTrig.setDurationTriggerValue(new UnsignedInteger(0));
		stopTrig.setROSpecStopTriggerType(new ROSpecStopTriggerType(ROSpecStopTriggerType.Null));
		roBoundarySpec.setROSpecStopTrigger(stopTrig);
		roSpec.setROBoundarySpec(roBoundarySpec);
	 
		// Add an Antenna Inventory Spec (AISpec)
		AISpec aiSpec = uhfReaderConfiguration == null ? createAiSpec() : createAiSpec(uhfReaderConfiguration, tagPopulation, tagDuration);
		roSpec.addToSpecParameterList(aiSpec);
	 
		// Set the report specification
		final ROReportSpec roReportSpec=new ROReportSpec();
		// With N = 1 the reader sends a report after every single tag, or at the end of the
		// ROSpec, so messageReceived sees tags as they are read.
		roReportSpec.setROReportTrigger(new ROReportTriggerType(ROReportTriggerType.Upon_N_Tags_Or_End_Of_ROSpec));
		roReportSpec.setN(new UnsignedShort(1));
		// Peak RSSI feeds the RSSI offset filter in messageReceived and antenna ID feeds its
		// per-antenna count; channel, timestamps other than first seen, spec IDs and seen count
		// are switched off.
		final TagReportContentSelector reportContent = new TagReportContentSelector();
		reportContent.setEnableAccessSpecID(new Bit(true));
		reportContent.setEnableAntennaID(new Bit(true));
		reportContent.setEnableChannelIndex(new Bit(false));
		reportContent.setEnableFirstSeenTimestamp(new Bit(true));
		reportContent.setEnableInventoryParameterSpecID(new Bit(false));
		reportContent.setEnableLastSeenTimestamp(new Bit(false));
		reportContent.setEnablePeakRSSI(new Bit(true));
		reportContent.setEnableROSpecID(new Bit(false));
		reportContent.setEnableSpecIndex(new Bit(false));
		reportContent.setEnableTagSeenCount(new Bit(false));
		roReportSpec.setTagReportContentSelector(reportContent);
		roSpec.setROReportSpec(roReportSpec);
	 
		return roSpec;
	}	
	//---------------------------------------------------------------------------------------------------------------
	private DORDAVO_ENABLE_EXTENSIONS_RESPONSE enableDordavoExt() {
		// Sends the vendor extension request; every failure, including a non-success status, is
		// only logged. The return value is the response, or null when transact threw, and the
		// callers in this class ignore it.
		DORDAVO_ENABLE_EXTENSIONS_RESPONSE response = null;
		
		log.info("ABS.LLRP - Enabling Dordavo extension.");
		try {
			final DORDAVO_ENABLE_EXTENSIONS msg = new DORDAVO_ENABLE_EXTENSIONS();
			// A 3-bit version field with only bit 2 set; the loop clears all three bits before
			// that one is set.
			final BitList data = new BitList(3);
			for (int i = 0; i < 3; i++) {
				data.clear(i);
			}
			data.set(2);
			msg.setVersion(data);
			response = (DORDAVO_ENABLE_EXTENSIONS_RESPONSE) reader.transact(msg, timeoutMilliSeconds);
			final StatusCode status = response.getLLRPStatus().getStatusCode();			
			if (!status.equals(new StatusCode(StatusCode.M_Success))) {
				log.info("ABS.LLRP - Error enabling Dordavo Extension.");
				throw new Exception("Error enabling Dordavo Extension! " + 
						response.getLLRPStatus().getErrorDescription().toString());
			}
			log.info("ABS.LLRP - Successfully enabling Dordavo Extension.");		
		} catch (Exception e) {
			log.info("ABS.LLRP - Error enabling Dordavo Extension.", e);
		}
		return response;
	}	
	//---------------------------------------------------------------------------------------------------------------
	/**
	 * Create an AISpec for all antennas.
	 * 
	 * @return The created AISpec.
	 */
	private AISpec createAiSpec() {
		// Antenna ID 0 means every antenna in LLRP; no antenna configuration is included, so the
		// reader applies its own antenna settings, and the Null stop trigger lets the AISpec run
		// as long as the ROSpec.
		final AISpec aispec=new AISpec();
	 
		final AISpecStopTrigger aiStopTrigger = new AISpecStopTrigger();
		aiStopTrigger.setAISpecStopTriggerType(new AISpecStopTriggerType(AISpecStopTriggerType.Null));
		aiStopTrigger.setDurationTrigger(new UnsignedInteger(0));
		aispec.setAISpecStopTrigger(aiStopTrigger);
		
		// Set up the inventory parameters
		final UnsignedShortArray antennaIDs = new UnsignedShortArray();
		antennaIDs.add(new UnsignedShort(0)); // All antennas
		aispec.setAntennaIDs(antennaIDs);
		
		final InventoryParameterSpec inventoryParam=new InventoryParameterSpec();
		inventoryParam.setProtocolID(new AirProtocols(AirProtocols.EPCGlobalClass1Gen2));
		inventoryParam.setInventoryParameterSpecID(new UnsignedShort(1));
		aispec.addToInventoryParameterSpecList(inventoryParam);
	 
		return aispec;
	}
	//---------------------------------------------------------------------------------------------------------------
	// Create an AISpec.
	private AISpec createAiSpec(UhfReaderConfiguration uhfReaderConfiguration, final short tagPopulation, final int tagTransitTime) {
		// Builds one C1G2 inventory command from the configuration (mode, session, population,
		// transit time, and the VENDOR_DORDAVO extras), then one antenna configuration per active
		// antenna, all sharing that command and the first frequency's hop table and channel. Only
		// active antennas enter the AISpec's antenna ID list; with none active the list is empty.
		final InventoryParameterSpec inventoryParam = new InventoryParameterSpec();
		inventoryParam.setProtocolID(new AirProtocols(AirProtocols.EPCGlobalClass1Gen2));
		inventoryParam.setInventoryParameterSpecID(new UnsignedShort(ROSPEC_ID));
		
		// A missing model or brand gives 0, which matches neither vendor constant, so no
		// vendor-specific parameter or receiver rule applies.
		final long brandNumber = uhfReaderConfiguration.getUhfreadermodel() != null && 
				uhfReaderConfiguration.getUhfreadermodel().getUhfBrand() != null ? uhfReaderConfiguration.getUhfreadermodel().getUhfBrand().getBrandNumber() : 0L;
		
		final C1G2InventoryCommand invCmd = new C1G2InventoryCommand();
		invCmd.setTagInventoryStateAware(new Bit(false));
		final C1G2RFControl rfControl = new C1G2RFControl();
		rfControl.setModeIndex(new UnsignedShort(uhfReaderConfiguration.getReaderMode()));
		rfControl.setTari(new UnsignedShort(0)); // No reference
		invCmd.setC1G2RFControl(rfControl);
		final C1G2SingulationControl c1g2SingCtrl = new C1G2SingulationControl();
		
		final TwoBitField session = new TwoBitField();
		
		// The session is written bit by bit: 1 clears bit 0 and sets bit 1, 2 sets bit 0 and
		// clears bit 1, 3 sets both, and any other value, 0 included, clears both.
		switch (uhfReaderConfiguration.getSessionNumber()) {
			case 1: {
				session.clear(0);
				session.set(1);
				break;
			}
			case 2: {
				session.set(0);
				session.clear(1);
				break;
			}
			case 3: {
				session.set(0);
				session.set(1);
				break;
			}
			default: {
				session.clear(0);
				session.clear(1);
				break;
			}
		}
		
		c1g2SingCtrl.setSession(session);		
		c1g2SingCtrl.setTagPopulation(new UnsignedShort(tagPopulation)); 
		c1g2SingCtrl.setTagTransitTime(new UnsignedInteger(tagTransitTime));
	
		invCmd.setC1G2SingulationControl(c1g2SingCtrl);
		
		// Search mode, fixed-frequency list and low duty cycle custom parameters are added only
		// for VENDOR_DORDAVO; other brands get the plain C1G2 command.
		if (brandNumber == VENDOR_DORDAVO) {
		
			final DordavoInventorySearchMode searchMode = new DordavoInventorySearchMode();
			// Search mode 1, 2 and 3 map to single target, dual target and single target with
			// suppression; every other value lets the reader choose.
			switch (uhfReaderConfiguration.getSearchMode()) {
				case 1: {
					searchMode.setInventorySearchMode(new DordavoInventorySearchType(DordavoInventorySearchType.Single_Target));
					break;
				}
				case 2: {
					searchMode.setInventorySearchMode(new DordavoInventorySearchType(DordavoInventorySearchType.Dual_Target));
					break;
				}
				case 3: {
					searchMode.setInventorySearchMode(new DordavoInventorySearchType(DordavoInventorySearchType.Single_Target_With_Suppression));
					break;
				}
				default: {
					searchMode.setInventorySearchMode(new DordavoInventorySearchType(DordavoInventorySearchType.Reader_Selected));
					break;
				}
			}
			invCmd.addToCustomList(searchMode);
			
			final DordavoFixedFrequencyList freqList = new DordavoFixedFrequencyList();
			final UnsignedShortArray array = new UnsignedShortArray();
			
			// A null region, or one with fixed-frequency mode disabled, sends mode 0 with an empty
			// channel list; addROSpec flips that region flag when the reader rejects the ROSpec,
			// which switches between this branch and the configured mode.
			final boolean regionAllowsFreqList = uhfReaderConfiguration.getUhfRegion() != null && 
					uhfReaderConfiguration.getUhfRegion().isDisableFixedFreqMode() == false;
			
			if (regionAllowsFreqList) {
				switch (uhfReaderConfiguration.getFreqAutoset()) {
					case 2: {
						// Manual channel list
						freqList.setFixedFrequencyMode(new DordavoFixedFrequencyMode(2));
						
						List<UhfReaderFrequency> freqs = uhfReaderConfiguration.getAllUhfReaderFrequency();
						if (freqs == null) {
							freqs = new ArrayList<>();
						}
						// Stored channel indexes start at 0, since generateFrequencies assigns
						// them by position, while the values sent here start at 1: the third
						// frequency of a table has index 2 and is sent as 3. Inactive frequencies
						// are left out.
						for (UhfReaderFrequency f : freqs) {
							if (f.isActive()) {
								array.add(new UnsignedShort(1 + f.getChannelIndex()));
							}
						}
						break;
					}
					// Any autoset value other than 2 selects mode 1 and sends an empty channel
					// list.
					default:
						// Automatic channel selection
						freqList.setFixedFrequencyMode(new DordavoFixedFrequencyMode(1));
						break;
				}
			} else {
				freqList.setFixedFrequencyMode(new DordavoFixedFrequencyMode(0));
			}
			
			freqList.setChannelList(array);
			invCmd.addToCustomList(freqList);
			
			// LDC (Energy Saver)
			final DordavoLowDutyCycle cycle = new DordavoLowDutyCycle();

			// With low duty cycle off both timings are sent as 0; when on, the configuration's
			// empty-field timeout and field-ping interval are cast to int and sent as given.
			cycle.setLowDutyCycleMode(new DordavoLowDutyCycleMode(enableLowDutyCycle ? DordavoLowDutyCycleMode.Enabled : 
				DordavoLowDutyCycleMode.Disabled));
			cycle.setEmptyFieldTimeout(
					new UnsignedShort(enableLowDutyCycle ? (int) uhfReaderConfiguration.getLDCEmptyFieldTimeout() : 0));
			cycle.setFieldPingInterval(
					new UnsignedShort(enableLowDutyCycle ? (int) uhfReaderConfiguration.getLDCFieldPingInterval() : 0));
			
			invCmd.addToCustomList(cycle);
		}

		UnsignedShort txHopTableID = null;
		UnsignedShort txChannelIndex = null;
		
		// Only the first frequency in the configuration chooses the hop table and channel for
		// every antenna: a first entry with hop table 2 and channel index 0 gives hop table 2,
		// channel 1. With no frequencies hop table 0 and channel 1 are used.
		final List<UhfReaderFrequency> freqs = uhfReaderConfiguration.getAllUhfReaderFrequency();		
		if (freqs.isEmpty() == false) {
			txHopTableID = new UnsignedShort(freqs.get(0).getHopTableId());
			txChannelIndex = new UnsignedShort(1 + freqs.get(0).getChannelIndex());
		} else {
			// Default
			txHopTableID = new UnsignedShort(0);
			txChannelIndex = new UnsignedShort(1);
		}

		List<UhfAntennaConfiguration> antennaConfigurations = uhfReaderConfiguration.getAllUhfAntennaConfiguration();
        if (antennaConfigurations == null) {
            antennaConfigurations = new ArrayList<>();
        }
        
        AntennaConfiguration antennaConfig;
        final Iterator<UhfAntennaConfiguration> it = antennaConfigurations.iterator();        
        
        final UnsignedShortArray antennaIDs = new UnsignedShortArray();
        
        // Inactive antennas are skipped; each active one adds its antenna number to the AISpec and
        // its own transmit power and receiver sensitivity indexes to its antenna configuration.
        while (it.hasNext()) {
        	final UhfAntennaConfiguration aCfg = it.next();
        	if (aCfg.isActive() == false) {
        		continue;
        	}
			final UnsignedShort txPower = new UnsignedShort(aCfg.getTxPowerIndex());
			final UnsignedShort receiverSensitivity = new UnsignedShort(aCfg.getRxSensitivityIndex());
			final UnsignedShort antennaId = new UnsignedShort(aCfg.getAntennaNumber());
			
			antennaIDs.add(antennaId);			
			antennaConfig = createAntennaConfiguration(antennaId, txChannelIndex, txHopTableID, 
					txPower, receiverSensitivity, invCmd, brandNumber);

			inventoryParam.addToAntennaConfigurationList(antennaConfig);		
        }

        final AISpec aispec=new AISpec();
        aispec.setAntennaIDs(antennaIDs);				
		
		final AISpecStopTrigger aISpecStopTrigger = new AISpecStopTrigger();
		aISpecStopTrigger.setAISpecStopTriggerType(new AISpecStopTriggerType(AISpecStopTriggerType.Null));
		aISpecStopTrigger.setDurationTrigger(new UnsignedInteger(0));
		aispec.setAISpecStopTrigger(aISpecStopTrigger);		
		aispec.addToInventoryParameterSpecList(inventoryParam);
	 
		return aispec;
	}
	//---------------------------------------------------------------------------------------------------------------
	// Configure the GPI ports and, for Dordavo readers, their debounce time.
	private void enableGPI(final long brandNumber) throws Exception {		
		// Ports 1 to 4 are sent with Config true and state Low, and only ports 1 and 2 get the 20
		// ms debounce. Uses a fixed 2000 ms timeout rather than timeoutMilliSeconds. A non-success
		// status is only logged, while an exception from transact propagates and ends run before
		// the ROSpec is added.
		final SET_READER_CONFIG msg = new SET_READER_CONFIG();
		
		final List<GPIPortCurrentState> list = new ArrayList<>(); 
		
		GPIPortCurrentState[] gpiState = new GPIPortCurrentState[4];
		for (int i = 0; i < 4; i++) {
			gpiState[i] = new GPIPortCurrentState();
			gpiState[i].setGPIPortNum(new UnsignedShort(i + 1));
			gpiState[i].setConfig(new Bit(true));
			gpiState[i].setState(new GPIPortState(GPIPortState.Low));
			list.add(gpiState[i]);
		}
		
		msg.setResetToFactoryDefault(new Bit(false));
		msg.setGPIPortCurrentStateList(list);		
		
		if (brandNumber == VENDOR_DORDAVO) {
			DordavoGPIDebounceConfiguration debounceConfig = new DordavoGPIDebounceConfiguration();
			debounceConfig.setGPIPortNum(new UnsignedShort(1));
			debounceConfig.setGPIDebounceTimerMSec(new UnsignedInteger(20));
			msg.addToCustomList(debounceConfig);

			debounceConfig = new DordavoGPIDebounceConfiguration();
			debounceConfig.setGPIPortNum(new UnsignedShort(2));
			debounceConfig.setGPIDebounceTimerMSec(new UnsignedInteger(20));
			msg.addToCustomList(debounceConfig);
		}
		
		final SET_READER_CONFIG_RESPONSE response = (SET_READER_CONFIG_RESPONSE) reader.transact(msg, 2000);
		final StatusCode status = response.getLLRPStatus().getStatusCode();
		if (status.equals(new StatusCode(StatusCode.M_Success))) {
			log.info("ABS.LLRP - Successfully enabled GPIs.");				
		} else {
			log.info("{}Error enabling GPIs.\n{}", ABSLLRP, response.getLLRPStatus().getErrorDescription());
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// Restore the configuration to factory defaults.
	private void restoreFactoryDefaultConfiguration() throws Exception {
		// Every failure, status or exception, is only logged, so run goes on with whatever
		// configuration the reader has. run sends this before the GPI event and port settings, so
		// the reset cannot undo them.
		SET_READER_CONFIG_RESPONSE response = null;
		log.info("ABS.LLRP - Restore configuration to factory defaults.");
		try {
			final SET_READER_CONFIG readerConfig = new SET_READER_CONFIG();
			readerConfig.setResetToFactoryDefault(new Bit(true));

			response = (SET_READER_CONFIG_RESPONSE) reader.transact(readerConfig, timeoutMilliSeconds);
			
			final StatusCode status = response.getLLRPStatus().getStatusCode();
			
			if (status.equals(new StatusCode(StatusCode.M_Success))) {
				log.info("ABS.LLRP - Successfully Restore configuration to factory defaults.");				
			} else {
				log.info("{}Error Restore configuration to factory defaults.\n{}", ABSLLRP, response.getLLRPStatus().getErrorDescription());
			}
		} catch (Exception e) {
			log.info("ABS.LLRP - Error Restore configuration to factory defaults.", e);
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// Enable the GPI event notifications.
	private void enableGPIEvents() throws Exception {
		// Turns on GPI event notifications, which produce the READER_EVENT_NOTIFICATION GPI events
		// handled in messageReceived, and sets HoldEventsAndReportsUponReconnect to false.
		// Failures are only logged.
		SET_READER_CONFIG_RESPONSE response = null;
		log.info("ABS.LLRP - Restore configuration to factory defaults.");
		try {
			final SET_READER_CONFIG readerConfig = new SET_READER_CONFIG();
			readerConfig.setResetToFactoryDefault(new Bit(false));

			EventsAndReports eAndR = new EventsAndReports();			
			eAndR.setHoldEventsAndReportsUponReconnect(new Bit(false));			
			readerConfig.setEventsAndReports(eAndR);
			
			ReaderEventNotificationSpec eventNotificationSpec = new ReaderEventNotificationSpec();
			
			EventNotificationState eventState = new EventNotificationState();
			eventState.setEventType(new NotificationEventType(NotificationEventType.GPI_Event));
			eventState.setNotificationState(new Bit(true));
			
			eventNotificationSpec.addToEventNotificationStateList(eventState);
			
			readerConfig.setReaderEventNotificationSpec(eventNotificationSpec);
			
			response = (SET_READER_CONFIG_RESPONSE) reader.transact(readerConfig, timeoutMilliSeconds);
			
			final StatusCode status = response.getLLRPStatus().getStatusCode();
			
			if (status.equals(new StatusCode(StatusCode.M_Success))) {
				log.info("ABS.LLRP - Successfully Restore configuration to factory defaults.");				
			} else {
				log.info("{}Error Restore configuration to factory defaults.\n{}", ABSLLRP, response.getLLRPStatus().getErrorDescription());
			}
		} catch (Exception e) {
			log.info("ABS.LLRP - Error Restore configuration to factory defaults.", e);
		}
	}	
	//---------------------------------------------------------------------------------------------------------------
	// Discover configuration capabilities.
	public GET_READER_CONFIG_RESPONSE discoverReaderConfig() throws Exception {
		// Requested data 0 and antenna, GPI and GPO number 0 ask LLRP for the complete
		// configuration. On any failure it calls disconnect, which also stops the monitor thread
		// and drops the GPI listeners, then rethrows; the monitor's probe calls this method, so a
		// failing probe ends the connection this way.
		GET_READER_CONFIG_RESPONSE response = null;
		log.info("ABS.LLRP - Discovering Reader Config.");
		try {
			final GET_READER_CONFIG readerConfig = new GET_READER_CONFIG();
			readerConfig.setRequestedData(new GetReaderConfigRequestedData(0));
			readerConfig.setAntennaID(new UnsignedShort(0));
			readerConfig.setGPIPortNum(new UnsignedShort(0));
			readerConfig.setGPOPortNum(new UnsignedShort(0));
			
			response = (GET_READER_CONFIG_RESPONSE) reader.transact(readerConfig, timeoutMilliSeconds);
			final StatusCode status = response.getLLRPStatus().getStatusCode();
			if (!status.equals(new StatusCode(StatusCode.M_Success))) {
				log.info("ABS.LLRP - Error Discovering Reader Configuration.");
				throw new Exception("Error Discovering Reader Configuration! " + 
						response.getLLRPStatus().getErrorDescription().toString());
			} else {
				log.info("ABS.LLRP - Successfully Discovered Reader Configuration.");
				return response;
			}
		} catch (Exception e) {
			disconnect();
			log.info("ABS.LLRP - Error Discovering Reader Configuration.", e);
			throw e;
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// Receive general capabilities.
	public GET_READER_CAPABILITIES_RESPONSE discoverReaderCapabilities() throws Exception {
		// Requested data 0 asks LLRP for all capabilities. Unlike discoverReaderConfig it does not
		// disconnect on failure; it logs and rethrows, which ends run or the discovery method.
		GET_READER_CAPABILITIES_RESPONSE response = null;
		
		final GET_READER_CAPABILITIES readCap = new GET_READER_CAPABILITIES();
		
		log.info("ABS.LLRP - Discovering Reader Capabilities.");
		try {			
			final GetReaderCapabilitiesRequestedData capData = new GetReaderCapabilitiesRequestedData(0);
			readCap.setRequestedData(capData);
			response = (GET_READER_CAPABILITIES_RESPONSE) reader.transact(readCap, timeoutMilliSeconds);
			final StatusCode status = response.getLLRPStatus().getStatusCode();
			if (!status.equals(new StatusCode(StatusCode.M_Success))) {
				log.info("ABS.LLRP - Error Discovering Reader Capabilities.");
				throw new Exception("Error Discovering Reader Capabilities! " + 
						response.getLLRPStatus().getErrorDescription().toString());
			} else {
				log.info("ABS.LLRP - Successfully Discovered Reader Capabilities.");
				return response;
			}
		} catch (Exception e) {
			log.info("ABS.LLRP - Error Discovering Reader Capabilities.", e);
			throw e;
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// Add the RO Spec.
	private void addROSpec() throws Exception {
		// A rejected ADD_ROSPEC (MyException) flips the region's fixed-frequency flag and tries
		// once more; the flipped flag stays in the shared configuration. A second rejection, and
		// any transport error, propagates. The retry path reads the region through
		// workstationUHFReader, so it needs that reader, its configuration and its region to be
		// set. The hook then receives the flag's new value.
		try {
			addROSpecFailover();
		} catch (MyException e) {		
			workstationUHFReader.getUhfReaderConfiguration().getUhfRegion().
				setDisableFixedFreqMode(!workstationUHFReader.getUhfReaderConfiguration().getUhfRegion().isDisableFixedFreqMode());
			addROSpecFailover();
			
			addROSpecFailoverHook(
					workstationUHFReader.
					getUhfReaderConfiguration().getUhfRegion().isDisableFixedFreqMode());
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// Add the RO Spec.	
	private void addROSpecFailover() throws Exception {
		// Builds from the workstation configuration when one is set, else the all-antenna default.
		// Only a non-success status becomes MyException; exceptions from transact are rethrown
		// unchanged, so addROSpec does not retry them.
		ROSpec roSpec = null;
		if (workstationUHFReader != null) {
			roSpec = buildROSpec(
					workstationUHFReader.getUhfReaderConfiguration(), getTagPopulation(), getTagDuration());
			
		} else {
			roSpec = buildROSpec();
		}
		
		log.info("ABS.LLRP - Adding the ROSpec.");
		try {
			//Now add the new ROSpec
			final ADD_ROSPEC roSpecMsg = new ADD_ROSPEC();
			
			roSpecMsg.setROSpec(roSpec);
			ADD_ROSPEC_RESPONSE response = (ADD_ROSPEC_RESPONSE) reader.transact(roSpecMsg, timeoutMilliSeconds);
			// Check the response status
			final StatusCode status = response.getLLRPStatus().getStatusCode();
			if (!status.equals(new StatusCode(StatusCode.M_Success))) {
				log.info("ABS.LLRP - Error adding ROSpec.");
				throw new MyException("Error adding Reader Operation Specification! " + 
						response.getLLRPStatus().getErrorDescription().toString());
			} else {
				log.info("ABS.LLRP - Successfully added ROSpec.");
			}		
		} catch (Exception e) {
			log.info("ABS.LLRP - Error adding ROSpec.", e);
			throw e;
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// Enable the added RO Spec.
	public void enableROSpec() throws Exception {		
		// The response status is not inspected; only an exception from transact reaches the
		// caller.
		log.info("ABS.LLRP - Enabling the ROSpec.");
		
		final ENABLE_ROSPEC enable = new ENABLE_ROSPEC();
		enable.setROSpecID(new UnsignedInteger(ROSPEC_ID));
		try {
			reader.transact(enable, timeoutMilliSeconds);
		} catch (Exception e) {
			log.info("ABS.LLRP - Error enabling ROSpec.", e);
			throw e;
		}	
	}
	//---------------------------------------------------------------------------------------------------------------
	// Start the Inventory Operation.
	public void startROSpec() throws Exception {	
		// The finally block runs whether or not the start succeeded: barcodeList is emptied or
		// created, so tags are announced anew through receiveMessageRFID, while
		// barcodeProcessedList is kept, so tags it holds are not passed to receiveMessage again
		// until ResetBarcodeList or clearIDsFromBarcodeList removes them.
		log.info("ABS.LLRP - Starting the ROSpec.");
				
		final START_ROSPEC start = new START_ROSPEC();
		start.setROSpecID(new UnsignedInteger(ROSPEC_ID));
		try {			
			reader.transact(start, timeoutMilliSeconds);
		} catch (Exception e) {
			log.info("ABS.LLRP - Error deleting ROSpec.", e);
			throw e;
		} finally {
			if (barcodeProcessedList == null) {
				barcodeProcessedList = new Vector<>();
			}
			if (barcodeList != null) {
				barcodeList.clear();
			} else {
				barcodeList = new Vector<>();
			}
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// Stop the Inventory Operation
	public void disableAndStopROSpec() throws Exception {
		// Stop comes before disable; stopROSpec swallows its own errors, so disable is still sent
		// even when the stop failed.
		stopROSpec();
		disableROSpec();
	}
	//---------------------------------------------------------------------------------------------------------------
	// Disable the RO Spec.	
	private void disableROSpec() throws Exception {		
		log.info("ABS.LLRP - Disabling the ROSpec.");
		
		final DISABLE_ROSPEC enable = new DISABLE_ROSPEC();
		enable.setROSpecID(new UnsignedInteger(ROSPEC_ID));
		try {
			reader.transact(enable, timeoutMilliSeconds);
		} catch (Exception e) {
			log.info("ABS.LLRP - Error disabling ROSpec.", e);
			throw e;
		}	
	}
	//---------------------------------------------------------------------------------------------------------------
	// Stop the Inventory Operation.
	public void stopROSpec() throws Exception {
		// Uses a fixed 1000 ms timeout and only logs failures, so callers never receive an
		// exception from it.
		log.info("ABS.LLRP - Stopping the ROSpec.");
		
		final STOP_ROSPEC stop = new STOP_ROSPEC();
		stop.setROSpecID(new UnsignedInteger(ROSPEC_ID));
		try {
			reader.transact(stop, 1000);
		} catch (Exception e) {
			log.info("ABS.LLRP - Error stopping ROSpec.", e);
		}
	}	
	//---------------------------------------------------------------------------------------------------------------
	// Set GPO to true or false. ( port numbers : 1 - 4 )
	public void setGPOState(List<Integer> portNum, boolean state) {
		// All four outputs are written in one message: a port listed in portNum gets state, every
		// other port gets false. Example: [2, 3] with true sets ports 2 and 3 high and 1 and 4
		// low, while [2] with false sets all four low. Any failure, a null portNum included, is
		// only logged.
		SET_READER_CONFIG_RESPONSE response = null;
		log.info("{}Setting GPO{}", ABSLLRP, portNum);
		try {
			final SET_READER_CONFIG readerConfig = new SET_READER_CONFIG();
			readerConfig.setResetToFactoryDefault(new Bit(false));
			
			List<GPOWriteData> writeDataListUP = new ArrayList<>(4);
			GPOWriteData writeDataUP;
			for(int i=1;i<=4;i++) {
				writeDataUP = new GPOWriteData();
				writeDataUP.setGPOPortNumber(new UnsignedShort(i));
				writeDataUP.setGPOData(new Bit(portNum.contains(i) ? state : false));
				writeDataListUP.add(writeDataUP);
			}
			readerConfig.setGPOWriteDataList(writeDataListUP);
			
			response = (SET_READER_CONFIG_RESPONSE) reader.transact(readerConfig, timeoutMilliSeconds);			
			final StatusCode status = response.getLLRPStatus().getStatusCode(); 
			if (status.equals(new StatusCode(StatusCode.M_Success))) {
				log.info("{}Successfully set GPO port = {}, state = {}.", ABSLLRP, portNum, state);				
			} else {
				log.info("{}Error setting GPO port = {}, state = {}.\n{}", ABSLLRP, portNum, state, response.getLLRPStatus().getErrorDescription());
			}
		}
		catch (Exception e) {
			log.info("{}Error setting GPO port = {}, state = {}.", ABSLLRP, portNum, state, e);
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// Delete all ROSpecs.
	private synchronized void deleteROSpecs() throws Exception {
		// ROSpec ID 0 deletes every ROSpec on the reader. The finally block drops barcodeList even
		// on failure, so the next tag report or startROSpec creates a fresh one.
		log.info("ABS.LLRP - Deleting all ROSpecs.");		
		final DELETE_ROSPEC del = new DELETE_ROSPEC();
		del.setROSpecID(new UnsignedInteger(0));
		try {
			reader.transact( del, timeoutMilliSeconds);
		} catch (Exception e) {
			log.info("ABS.LLRP - Error deleting ROSpec.", e);
			throw e;
		} finally {
			if (barcodeList != null) {
				barcodeList.clear();
			}
			barcodeList = null;
		}
	}	
	//---------------------------------------------------------------------------------------------------------------
	// Delete all AccessSpecs.
	private synchronized void deleteAccessSpecs() throws Exception {
		// AccessSpec ID 0 deletes every AccessSpec; like deleteROSpecs it discards barcodeList
		// whatever the outcome.
		log.info("ABS.LLRP - Deleting all AccessSpecs.");		
		final DELETE_ACCESSSPEC del = new DELETE_ACCESSSPEC();
		del.setAccessSpecID(new UnsignedInteger(0));
		try {
			reader.transact( del, timeoutMilliSeconds);
		} catch (Exception e) {
			log.info("ABS.LLRP - Error deleting AccessSpecs.", e);
			throw e;
		} finally {
			if (barcodeList != null) {
				barcodeList.clear();
			}
			barcodeList = null;
		}
	}

    /**
     * Forgets all seen and processed tags, so the next report of any tag is announced through both
     * receiveMessageRFID and receiveMessage again.
     */
    public void ResetBarcodeList() {
    	if (barcodeList != null) {
    		barcodeList.clear();
    	}
    	if (barcodeProcessedList != null) {
    		barcodeProcessedList.clear();
    	}
    }
	//---------------------------------------------------------------------------------------------------------------
    public void clearIDsFromBarcodeList(final Collection ids) {
    	// Removes only the given IDs from both lists, so just those tags can be announced again;
    	// the entries must match the upper-case strings stored by messageReceived.
    	if (barcodeList != null) {
    		barcodeList.removeAll(ids);
    	}
    	if (barcodeProcessedList != null) {
    		barcodeProcessedList.removeAll(ids);
    	}
    }
	//---------------------------------------------------------------------------------------------------------------
	public String formatBuffer(String strBuffer){
        // Renders the string's bytes, encoded with the platform default charset, as signed decimal
        // values in parentheses: "AB" gives "(65)(66)".
        byte[] buf = strBuffer.getBytes();
        StringBuilder str = new StringBuilder();
        for(int i =0;i<strBuffer.length();i++){
            str.append("(").append(buf[i]).append(")");
        }
        return str.toString();
    }
	//---------------------------------------------------------------------------------------------------------------
    public void addRFIDEvent(String strScanned){

        // Within this class called by messageReceived for each newly accepted tag, before the
        // run() loop reports the same tag through addEvent.
        DeviceEvent ev = new DeviceEvent(this);
        ev.setString(strScanned);
        ev.setFormattedString(formatBuffer(strScanned));
        fireReceiveMessageRFID(ev);
    }		
	//---------------------------------------------------------------------------------------------------------------
    public void addEvent(String strScanned){
        // Within this class called only by the run() loop, once for each barcodeList entry not yet
        // in barcodeProcessedList.
        DeviceEvent ev = new DeviceEvent(this);
        ev.setString(strScanned);
        ev.setFormattedString(formatBuffer(strScanned));
        fireReceiveMessage(ev);
    }
	//---------------------------------------------------------------------------------------------------------------	
	public synchronized void removeBarCodeReaderListener(DeviceListener l) {
        // Copy-on-write: the clone without l replaces allListeners, so a fire method already
        // iterating keeps its old snapshot. Removing an unregistered listener does nothing.
        if(allListeners != null && allListeners.contains(l)) {
            Vector v = (Vector) allListeners.clone();
            v.removeElement(l);
            allListeners = v;
        }
    }		
	//---------------------------------------------------------------------------------------------------------------
    public synchronized void addBarCodeReaderListener(DeviceListener l) {
        // A listener already registered is not added twice; the first add creates the Vector with
        // capacity 2.
        Vector v = allListeners == null ? new Vector(2) : (Vector) allListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            allListeners = v;
        }
    }
	//---------------------------------------------------------------------------------------------------------------    
    protected void fireReceiveMessageRFID(DeviceEvent e) {

        // Reads allListeners once into a local, so a concurrent add or remove, which swaps in a
        // new Vector, cannot change the list being walked. A listener that throws stops delivery
        // to those after it; messageReceived catches and logs that exception.
        if(allListeners != null) {
            Vector listeners = allListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++)   {
                ((DeviceListener) listeners.elementAt(i)).receiveMessageRFID(e);
            }
        }
    }
	//---------------------------------------------------------------------------------------------------------------
	protected void fireReceiveMessage(DeviceEvent e) {

		// Same snapshot pattern as fireReceiveMessageRFID but calls receiveMessage; an exception
		// from a listener reaches the run() loop, which logs it.
		if(allListeners != null) {
			Vector listeners = allListeners;
			int count = listeners.size();
			for (int i = 0; i < count; i++)   {
				((DeviceListener) listeners.elementAt(i)).receiveMessage(e);
			}
		}
	}

	//---------------------------------------------------------------------------------------------------------------
	// Called for every message the reader sends: event notifications and tag reports.
	public void messageReceived(LLRPMessage message) {
	
		// Every message refreshes lastMessageRecevied, which the monitor thread uses to decide
		// whether to probe. Event notifications are logged and GPI events forwarded; each tag in
		// an RO_ACCESS_REPORT becomes an upper-case EPC string that is filtered, deduplicated,
		// announced and counted.
		this.lastMessageRecevied = System.currentTimeMillis();
		
		if (message.getTypeNum() == READER_EVENT_NOTIFICATION.TYPENUM) {
				if (((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getGPIEvent() != null) {
					log.info("{}GPIEvent - {} - {} - {} - {}",
							ABSLLRPDEBUG, Thread.currentThread().getName(), 
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getGPIEvent().getGPIEvent(),
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getGPIEvent().getName(),
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getGPIEvent().getGPIPortNumber());
					
					// Port number and the event's boolean state go to every registered
					// ABSGPIChangeListener synchronously, in the order they were added.
					ABSGPIChangeEvent event = new ABSGPIChangeEvent();
					event.setPort(((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getGPIEvent().getGPIPortNumber().intValue());
					event.setState(((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getGPIEvent().getGPIEvent().toBoolean());
					
					if (gpiChangeListeners != null) {
						for (ABSGPIChangeListener listener:gpiChangeListeners) {
							listener.stateGPIChanged(event);
						}
					}
				}				
				// Antenna, connection attempt, connection close, reader exception and buffer
				// overflow events are only logged; none of them changes any state here.
				if (((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getAntennaEvent() != null) {
					log.info("{}AntennaEvent - {} - {} - {} - {}",
							ABSLLRPDEBUG, Thread.currentThread().getName(), 
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getAntennaEvent().getAntennaID(),
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getAntennaEvent().getName(),
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getAntennaEvent().getEventType());
				}
				
				if (((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getConnectionAttemptEvent() != null) {
					log.info("{}ConnectionAttemptEvent - {} - {} - {}",
							ABSLLRPDEBUG, Thread.currentThread().getName(), 
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getConnectionAttemptEvent().getStatus(),
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getConnectionAttemptEvent().getName());
				}
				
				if (((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getConnectionCloseEvent() != null) {
					log.info("{}ConnectionCloseEvent - {} - {} - {}",
							ABSLLRPDEBUG, Thread.currentThread().getName(), 
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getConnectionCloseEvent().getTypeNum(),
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getConnectionCloseEvent().getName());
				}
	
				if (((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getReaderExceptionEvent() != null) {
					log.info("ABS.LLRP.DEBUG - {}ReaderExceptionEvent - {} - {} - {} -  \n {}",
							ABSLLRPDEBUG, Thread.currentThread().getName(), 
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getReaderExceptionEvent().getAntennaID(),
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getReaderExceptionEvent().getMessage(),
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getReaderExceptionEvent().getName(),									
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getReaderExceptionEvent());
				}
	
				if (((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getReportBufferOverflowErrorEvent() != null) {

					log.info("ABS.LLRP.DEBUG - {}ReportBufferOverflowErrorEvent - {} - {} - {}",
							ABSLLRPDEBUG, Thread.currentThread().getName(), 
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getReportBufferOverflowErrorEvent().getTypeNum(),
									((READER_EVENT_NOTIFICATION)message).getReaderEventNotificationData().getReportBufferOverflowErrorEvent().getName());
				}
		}

		if (message.getTypeNum()==RO_ACCESS_REPORT.TYPENUM) {
			final RO_ACCESS_REPORT report=(RO_ACCESS_REPORT)message;
			List<TagReportData> tags = report.getTagReportDataList();
			for (final TagReportData tag : tags) {
				// Tags without an EPC parameter are skipped entirely, including the antenna count.
				if (tag != null && tag.getEPCParameter() != null) {
					final LLRPParameter epcp = (LLRPParameter) tag.getEPCParameter();
					// An EPC parameter of another type leaves the string empty, and an empty
					// string is added only when resendSameTags is true.
					String epcString="";
					if (epcp.getName().equals(epc96Name)) {
						final EPC_96 epc96 = (EPC_96) epcp;
						epcString = epc96.getEPC().toString();
						// Example: an EPC_96 string of 20 characters is 4 short of
						// EPC_96_MAX_LENGTH and goes through LeftPad with CHAR_FILL; a
						// 24-character string is kept as read.
						if (epcString.length() < EPC_96_MAX_LENGTH) {
							epcString = ABSStringUtils.LeftPad(epcString, EPC_96_MAX_LENGTH, CHAR_FILL);
						}
					} else if (epcp.getName().equals(epcDataName)) {
						final EPCData epcData = (EPCData) epcp;
						epcString = epcData.getEPC().toString();
					}
					// Barcode as a hex string.
					String barcodeStr=String.valueOf(epcString);
					// Every later step sees the upper-case form: prefix filters, duplicate checks
					// and listeners; since startsWith is case-sensitive, a filter prefix with
					// lower-case letters never matches.
					barcodeStr = barcodeStr.toUpperCase();
					// Drop tags matching a prefix filter whose peak RSSI minus the filter offset is below -70

					if (tagFilterListRSSIOffset != null) {
						log.info(" RFIDReader messageReceived() tagFilterListRSSIOffset  {} size: {}", 
								tagFilterListRSSIOffset, tagFilterListRSSIOffset.size());
						boolean valid = true;
						
						// Only the first filter whose prefix matches is checked; the break ends
						// the search whether the tag passed or not, and a tag matching no prefix
						// is kept.
						for (UHFTagFilter filter : tagFilterListRSSIOffset) {
							if (barcodeStr.startsWith(filter.getScanPrefixFilter())) {

								log.info(" RFIDReader Tag Peak RSSI: {} RSSI Offset: {} ", tag.getPeakRSSI().getPeakRSSI().toInteger(), filter.getRSSIOffset());
								log.info(" RFIDReader barcodeStr: {} Scan Prefix Filter: {}", barcodeStr, filter.getScanPrefixFilter());
								// Example with peak RSSI -75: offset -10 gives -75 - (-10) = -65,
								// kept; offset 10 gives -85, below -70, so the tag is dropped
								// before the duplicate check and the antenna count.
								if (tag.getPeakRSSI().getPeakRSSI().toInteger() - filter.getRSSIOffset() < -70) {
									valid = false;
								}
								break;								
							}
						}
						if (!valid) {
							continue;
						}
					}
					
					// The permit is taken before barcodeList is checked and filled, so two
					// concurrent reports cannot both add the same tag.
					try {
						barcodeListSemaphore.acquire();
					} catch (InterruptedException iex) {
						ExceptionHandler.addToLog(Thread.currentThread().getName() + " Interrupted " + iex);
						Thread.currentThread().interrupt();
					}
					try {
						// Recreated here because deleteROSpecs and deleteAccessSpecs set the field
						// to null.
						if (barcodeList == null) {
							barcodeList = new Vector<>();
						}
						
						// Example with resendSameTags false: the first report of a tag adds and
						// announces it; later reports of it until the next startROSpec only update
						// the antenna count.
						final boolean addInList = resendSameTags || (barcodeStr != null && !"".equals(barcodeStr) && !barcodeList.contains(barcodeStr));
						
						if (addInList) {
							barcodeList.add(barcodeStr);
							// Call new event
							addRFIDEvent(barcodeStr);
						}
						// Counted for every tag that passed the filter, repeated or not, as long
						// as the report carries an antenna ID.
						if (tag.getAntennaID() != null) {
							TagReportDataPool.getInstance().addAntennaCount(tag.getAntennaID().getAntennaID());
						}
							
					} catch(Exception ex) {
						log.info("ABS.LLRP - ", ex);
					}
					barcodeListSemaphore.release();					
				}
			}
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// Error callback.
	public void errorOccured(String s) {		
		// LLRPEndpoint callback for errors; it logs and records the message but does not change
		// connection state.
		log.info("{}An error occurred: {}", ABSLLRP, s);
		ExceptionHandler.addToLog("LLRP error: " + s);
	}
	//---------------------------------------------------------------------------------------------------------------
	// This function connects to the RFID reader over LLRP.
	public void connect(String hostname, int port) throws Exception {
		// Each call replaces reader with a new connector that delivers incoming messages to this
		// object. The executor exists before the monitor starts, since the monitor submits its
		// probe to it. When the attempt fails, neither monitor nor executor is created and the
		// exception is rethrown.
		reader = new ABSLLRPConnector(this, hostname, port, timeoutMilliSeconds);
		try {
			log.info("ABS.LLRP - Connecting to the reader...");
			reader.connect(timeoutMilliSeconds);
			monitorConnectionThread = new MonitorConnection();
			executor = Executors.newCachedThreadPool();
			monitorConnectionThread.start();
		} catch(LLRPConnectionAttemptFailedException e) {
			log.info("{}Error connecting to the reader (hostname={}, port={})", ABSLLRP, hostname, port, e);
			throw e;
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// Disconnects from the RFID reader.
	public void disconnect() {
		// Stops the monitor first, then discards the GPI listener list, so later GPI events reach
		// no one, then closes the connection if one was made.
		stopMonitorConnectionThread();
		if(gpiChangeListeners != null) {
			gpiChangeListeners.clear();
			gpiChangeListeners = null;
		}
		if(reader != null) {
			reader.disconnect();
		}
	}

	/**
	 * Shuts the executor to new tasks, interrupts the monitor to break its sleep or wait, and
	 * waits up to 1 s for it to end. Nothing happens when the monitor never started or has already
	 * ended.
	 */
	private void stopMonitorConnectionThread() {
		if(monitorConnectionThread != null && monitorConnectionThread.isAlive()) {
			try {
				executor.shutdown();
				monitorConnectionThread.interrupt();
				monitorConnectionThread.join(1000);
				monitorConnectionThread = null;
			} catch (InterruptedException e1) {
				Thread.currentThread().interrupt();
			}
		}
	}
	
	//---------------------------------------------------------------------------------------------------------------
	// Connects to the reader, configures it and adds (and optionally starts) the ROSpec.
	public void run(String hostname, int port) throws Exception {
		// Order matters: stale specs are deleted with failures only logged, the factory reset
		// precedes the GPI event and port settings, capabilities give the brand, the extension is
		// enabled before enableGPI and addROSpec, and the port is registered last.
		// checkIfOpenAndClose runs with the same host and port before connecting.
		ABSRFIDPortMonitor.getInstance().checkIfOpenAndClose(hostname, port);
		connect(hostname,port);
		
		try {
			deleteROSpecs();
		} catch (Exception e) {
			log.info("ABS.LLRP - Deleting all ROSpecs.", e);
		}
				
		try {
			deleteAccessSpecs();
		} catch (Exception e) {
			log.info("ABS.LLRP - Deleting all AccessSpecs.", e);
		}
		
		// Restore the default configuration
		restoreFactoryDefaultConfiguration();

		enableGPIEvents();
		
		// Discover reader capabilities.
		final GET_READER_CAPABILITIES_RESPONSE responseCapab = discoverReaderCapabilities();

		// brand stays -1 unless the reader reports VENDOR_DORDAVO, so enableGPI adds debounce
		// settings only for that brand.
		long brand = -1;
		final UhfReaderModel uhfReaderModel = extractUhfReaderModel(responseCapab);
		if (uhfReaderModel != null && uhfReaderModel.getUhfBrand() != null && uhfReaderModel.getUhfBrand().getBrandNumber() == VENDOR_DORDAVO) {
			brand = uhfReaderModel.getUhfBrand().getBrandNumber();
			enableDordavoExt();
		}

		enableGPI(brand);

		addROSpec();

		if (automaticallyStartROSpec()) {
			enableAndStartROSpec();
		}
		// Reached only after every earlier step succeeded, since exceptions from capability
		// discovery, enableGPI or addROSpec propagate to the caller.
		ABSRFIDPortMonitor.getInstance().addPortInUse(hostname, port, reader);
	}
	//---------------------------------------------------------------------------------------------------------------
	public void enableAndStartROSpec() throws Exception {
		// Both calls throw on a transport failure; a failed start still resets barcodeList in
		// startROSpec's finally block.
		enableROSpec();
		startROSpec();
	}
	//---------------------------------------------------------------------------------------------------------------
	protected boolean automaticallyStartROSpec() {
		// Subclasses can return false to leave the ROSpec added but not enabled, then call
		// enableAndStartROSpec themselves.
		return true;
	}
	//---------------------------------------------------------------------------------------------------------------
	public void stop() throws Exception {
		// Specs are deleted and checkForPortClose is given the connector's host and port only
		// while connected; disconnect runs in every case.
		if(reader != null && reader.isConnected()) {
			
			try {
				deleteROSpecs();
			} catch (Exception e) {
				log.info("ABS.LLRP - Deleting all ROSpecs.", e);
			}
			
			try {
				deleteAccessSpecs();
			} catch (Exception e) {
				log.info("ABS.LLRP - Deleting all AccessSpecs.", e);
			}

			ABSRFIDPortMonitor.getInstance().checkForPortClose(reader.getHost(), reader.getPort());
		}
		disconnect();
	}
	//---------------------------------------------------------------------------------------------------------------
	@Override
	public void run() {
		// Every 300 ms it passes each barcodeList entry not yet in barcodeProcessedList to
		// addEvent and records it. While the reader is disconnected it calls stop and keeps
		// polling; the loop ends only when interrupted during its sleep.
		try {
			while (true) {
				Thread.sleep(300);
				try {
					// A null reader throws here; the outer catch logs it, calls stop and polling
					// continues.
					if (!this.reader.isConnected()) {
						try {
							stop();
						} catch (Exception ex) {
							// keep polling
						}
						continue;
					}
					try {
						// Reads the field once, since deleteROSpecs may set it to null at any
						// time; the lock is then taken on the list that was present.
						final Vector<String> currentList = this.barcodeList;
						if (currentList != null) {
							synchronized (currentList) {
								// The size comparison is a quick test that something is new; the
								// loop then adds only entries missing from barcodeProcessedList.
								// Holding the Vector's monitor blocks its synchronized add from
								// messageReceived while the iterator walks it.
								if (this.barcodeList != null && !this.barcodeList.isEmpty() && barcodeProcessedList != null
										&& this.barcodeProcessedList.size() != this.barcodeList.size()) {
									Iterator<String> itList = this.barcodeList.iterator();
									while (itList.hasNext()) {
										String barcode = itList.next();
										if (barcodeProcessedList != null && !barcodeProcessedList.contains(barcode)) {
											addEvent(barcode);
											barcodeProcessedList.add(barcode);
										}
									}
								}
							}
						}
					} catch (Exception ex) {							
						log.info("ABS.LLRP - ", ex);
					}
				} catch (Exception ex) {
					log.info("ABS.LLRP - ", ex);
					
					try {
						stop();
					} catch (Exception ex2) {
						log.info("ABS.LLRP - ", ex2);
					}
				}
			}
		} catch (InterruptedException e) {
			log.info("ABS.LLRP - ", e);
			Thread.currentThread().interrupt();
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	private void writeToLog(String info, FileWriter logFileWriter) {
		// Writes one line ending in CRLF and flushes at once, so the file holds everything written
		// so far even if a later discovery step throws; a null writer skips logging and write
		// errors are only logged.
		if (logFileWriter != null) {
			try {
				logFileWriter.write(info);
				logFileWriter.write("\r\n");
				logFileWriter.flush();
			} catch (IOException e) {
				log.info("ABS.LLRP - Error writing to log file.", e);
			}
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	// Connects to the reader and builds a configuration from its capabilities and current settings.
	public UhfReaderConfiguration discoverReaderCapabilitiesAndConfiguration(String hostname, int port, final FileWriter logFileWriter) throws Exception {
		// Connects, clears specs and builds a new configuration with IDs -1 from the reader's
		// capabilities and current settings, writing both responses as XML to logFileWriter. It
		// does not reset, configure or start the reader, and the connection it opens stays open
		// when it returns.
		connect(hostname, port);
				
		try {
			deleteROSpecs();
		} catch (Exception e) {
			log.info("ABS.LLRP - Deleting all ROSpecs.", e);
		}
				
		try {
			deleteAccessSpecs();
		} catch (Exception e) {
			log.info("ABS.LLRP - Deleting all AccessSpecs.", e);
		}
							
		// Discover reader capabilities.
		final GET_READER_CAPABILITIES_RESPONSE responseCapab = discoverReaderCapabilities();

		writeToLog(" ", logFileWriter);
		writeToLog(responseCapab.toXMLString(), logFileWriter);
		
		final UhfReaderModel uhfReaderModel = extractUhfReaderModel(responseCapab);
		// Enabled before the configuration is read, in the same order that run uses.
		if(uhfReaderModel != null && uhfReaderModel.getUhfBrand() != null && uhfReaderModel.getUhfBrand().getBrandNumber() == VENDOR_DORDAVO) {
			enableDordavoExt();
		}

		// Discover the current reader configuration.
		final GET_READER_CONFIG_RESPONSE configResponse = discoverReaderConfig();

		writeToLog(" ", logFileWriter);
		writeToLog(configResponse.toXMLString(), logFileWriter);
		
		UhfReaderConfiguration config = new UhfReaderConfiguration(-1L);
		
		config.setIpAddress(hostname);
		config.setPortNumber(port);
		config.setPlant(null);
		config.setDescription("-");
		// Autoset 1 has to be set before extractReaderFrequency, because generateFrequencies marks
		// a frequency active only when autoset is 2; every discovered frequency therefore starts
		// inactive.
		config.setFreqAutoset(1);	
		
		// A reader omitting the antenna count gets 0; the NullPointerException from the chained
		// getters is what signals the missing part.
		try {
			config.setMaxNumberAntennas(responseCapab.getGeneralDeviceCapabilities().getMaxNumberOfAntennaSupported().intValue());
		} catch(NullPointerException e) {
			System.err.println("UHF Capab. Error: MaxNumberAntennas");		
			config.setMaxNumberAntennas(0);
		}
		
		// Region		
		config.setUhfRegion(new UhfRegion(-1L));
		config.getUhfRegion().setName(extractRegionName(responseCapab));
		
		// Brand and model
		config.setUhfreadermodel(uhfReaderModel);
		
		// Power -------------------------
		List<TransmitPowerLevelTableEntry> transmitPowerLevelTableEntry = null;
		try {
			transmitPowerLevelTableEntry = responseCapab.getRegulatoryCapabilities().getUHFBandCapabilities().getTransmitPowerLevelTableEntryList();
		} catch(NullPointerException e) {
			System.err.println("UHF Capab. Error: RegulatoryCapabilities.UHFBandCapabilities");
			transmitPowerLevelTableEntry = null;
		}
		
		// extractUhfReaderModel always returns a model with a brand, so this chain cannot meet
		// null; a missing manufacturer number gives -1.
		final MyCollectionUtil transmitPowerIndexValue = new MyCollectionUtil(transmitPowerLevelTableEntry, uhfReaderModel.getUhfBrand().getBrandNumber());
		
		// getStep throws when the table has a single usable entry or uneven spacing, and the power
		// increment falls back to 0. With no table at all the step stays 0, max stays
		// Integer.MIN_VALUE and min Integer.MAX_VALUE.
		try {
			config.setIncrementPower(transmitPowerIndexValue.getStep());
		} catch (Exception e) {
			System.err.println("UHF Capab. Error: " + e.getMessage());		
			config.setIncrementPower(0);
		}
		
		config.setMaxPower(transmitPowerIndexValue.getMaxValue());
		config.setMinPower(transmitPowerIndexValue.getMinValue());
		
		// UHFFrequency		
		config.setAllUhfReaderFrequency(extractReaderFrequency(responseCapab, config));
		
		// UHFDeviceCapabilities
		List<ReceiveSensitivityTableEntry> receiveSensitivityTableEntry = null;
		try {
			receiveSensitivityTableEntry = responseCapab.getGeneralDeviceCapabilities().getReceiveSensitivityTableEntryList();
		} catch(NullPointerException e) {
			System.err.println("UHF Capab. Error: GeneralDeviceCapabilities");
			receiveSensitivityTableEntry = null;
		}
		
		// Sensitivity values are shifted by the brand's base inside MyCollectionUtil; the same
		// object later turns each antenna's sensitivity index into a value in
		// extractConfiguredAntennas.
		final MyCollectionUtil receiveSensitivityIndexValue = new MyCollectionUtil(receiveSensitivityTableEntry, uhfReaderModel.getUhfBrand().getBrandNumber());
		
		config.setAdditionalDeviceCapabilities(extractAdditionalDeviceCapabilities(responseCapab, receiveSensitivityIndexValue));
		
		// Antenna settings need both tables to turn indexes into values; reader mode and session
		// then come from the first antenna's inventory command.
		config.setAllUhfAntennaConfiguration(
				extractConfiguredAntennas(configResponse, config, receiveSensitivityIndexValue, transmitPowerIndexValue));
		
		config.setReaderMode(extractReaderMode(configResponse));
		config.setSessionNumber(extractSession(configResponse));
		
		return config;
	}	
	//---------------------------------------------------------------------------------------------------------------
	private int extractSession(final GET_READER_CONFIG_RESPONSE configResponse) {
		// Reads the session of the first antenna configuration's first C1G2 command only; an
		// absent list, another air protocol or a missing field yields 0.
		int session = 0;
		final List<AntennaConfiguration> list = configResponse.getAntennaConfigurationList();
		if (list != null && list.isEmpty() == false) {
			final AntennaConfiguration aConf = list.get(0);
			final List<AirProtocolInventoryCommandSettings> list2 = aConf.getAirProtocolInventoryCommandSettingsList();
			if (list2 != null && list2.isEmpty() == false) {								
				final AirProtocolInventoryCommandSettings apics = list2.get(0);
				if (apics instanceof C1G2InventoryCommand) {
					try {
						session = ((C1G2InventoryCommand)apics).getC1G2SingulationControl().getSession().intValue();
					} catch (Exception e) {
						System.err.println("UHF Cconfig. Error: AntennaConfiguration.C1G2InventoryCommand.C1G2SingulationControl.Session");
					}
				}
			}
		}
		return session;
	}
	//---------------------------------------------------------------------------------------------------------------
	private int extractReaderMode(final GET_READER_CONFIG_RESPONSE configResponse) {
		// Same rule as extractSession, reading the mode index instead; the default is 0.
		int readerMode = 0;
		final List<AntennaConfiguration> list = configResponse.getAntennaConfigurationList();
		if (list != null && list.isEmpty() == false) {
			final AntennaConfiguration aConf = list.get(0);
			final List<AirProtocolInventoryCommandSettings> list2 = aConf.getAirProtocolInventoryCommandSettingsList();
			if (list2 != null && list2.isEmpty() == false) {								
				final AirProtocolInventoryCommandSettings apics = list2.get(0);
				if (apics instanceof C1G2InventoryCommand) {
					try {
						readerMode = ((C1G2InventoryCommand)apics).getC1G2RFControl().getModeIndex().intValue();
					} catch (Exception e) {
						System.err.println("UHF Cconfig. Error: AntennaConfiguration.C1G2InventoryCommand.C1G2RFControl.ModeIndex");
					}
				}
			}
		}
		return readerMode;
	}	
	//---------------------------------------------------------------------------------------------------------------
	private ArrayList<UhfAntennaConfiguration> extractConfiguredAntennas(final GET_READER_CONFIG_RESPONSE configResponse, 
			final UhfReaderConfiguration parent, final MyCollectionUtil receiveSensitivityIndexValue,
			final MyCollectionUtil transmitPowerIndexValue) {
		
		// Two passes: the first keeps only antennas reported connected in AntennaProperties, with
		// cable loss 33 and no model; the second fills receive and transmit values from
		// AntennaConfiguration. An antenna is returned only if it is connected and has a
		// configuration entry; one listed twice in the configuration is added twice as the same
		// object.
		ArrayList<UhfAntennaConfiguration> data0 = new ArrayList<>();		
		
		final List<AntennaProperties> listAntennaProps = configResponse.getAntennaPropertiesList();
		
		if (listAntennaProps != null) {
			final Iterator<AntennaProperties> it = listAntennaProps.iterator();
			while (it.hasNext()) {
				final AntennaProperties props = it.next();

				int antennaId = -1;
				try {
					antennaId = props.getAntennaID().intValue();
				} catch (NullPointerException e) {
					System.err.println("UHF Config. Error: AntennaPropertiesList.AntennaID");
					continue;
				}
								
				boolean antennaConnected = false;
				try {
					antennaConnected = props.getAntennaConnected().toBoolean();
				} catch (NullPointerException e) {
					System.err.println("UHF Config. Error: AntennaPropertiesList.AntennaConnected");
					antennaConnected = false;
				}
				
				int antennaGain = 0;
				try {
					antennaGain = props.getAntennaGain().intValue();				
				} catch (NullPointerException e) {
					antennaGain = 0;
				}
				
				if (antennaConnected) {
					final UhfAntennaConfiguration ac = new UhfAntennaConfiguration(-1L);
					ac.setActive(antennaConnected);
					ac.setAntennaNumber(antennaId);
					ac.setDbFlag('I');
					// default value
					ac.setCableLoss(33);
					ac.setUhfAntennaModel(null);
					ac.setUhfReaderConfiguration(parent);
					
					data0.add(ac);
				}
			} // while
		}
		
		ArrayList<UhfAntennaConfiguration> data1 = new ArrayList<>();			

		final List<AntennaConfiguration> list = configResponse.getAntennaConfigurationList();
		if (list != null) {
			final Iterator<AntennaConfiguration> it = list.iterator();
			while (it.hasNext()) {
				final AntennaConfiguration aConf = it.next();
				int antennaId = -1;
				try {
					antennaId = aConf.getAntennaID().intValue();
				} catch(NullPointerException e) {
					System.err.println("UHF Config. Error: AntennaConfigurationList.AntennaID");
					continue;
				}
				
				final UhfAntennaConfiguration ac = findAntennaConfiguration(data0, antennaId);
				
				if (ac != null) {
					// Index 1 is used when the reader sent no receiver setting; its value comes
					// from the sensitivity table and is 0 when the index is absent there.
					int rxIndex = 1;
					try {
						rxIndex = aConf.getRFReceiver().getReceiverSensitivity().intValue();					
					} catch (NullPointerException n) {
						System.err.println("UHF Config. Error: AntennaConfigurationList.RFReceiver.ReceiverSensitivity");
					}
					ac.setRxSensitivityIndex(rxIndex);
					ac.setRxSensitivity(receiveSensitivityIndexValue.getValueForIndex(rxIndex));
					
					// Index 1 is used when the reader sent no transmitter setting; its value comes
					// from the power table, 0 when absent.
					int txPowerIndex = 1;
					try {
						txPowerIndex = aConf.getRFTransmitter().getTransmitPower().intValue();
					} catch (Exception e) {
						System.err.println("UHF Config. Error: AntennaConfigurationList.RFReceiver.ReceiverSensitivity");
					}
					ac.setTxPowerIndex(txPowerIndex);
					ac.setTxPowerActual(transmitPowerIndexValue.getValueForIndex(txPowerIndex));
					
					data1.add(ac);
				}
			}
		}
		
		return data1;
	}
	//---------------------------------------------------------------------------------------------------------------
	private UhfAntennaConfiguration findAntennaConfiguration(final ArrayList<UhfAntennaConfiguration> data, final int antennaId) {
		// Linear search returning the first entry with this antenna number, or null when the list
		// is null or holds no match; null entries are skipped.
		if (data == null) {
			return null;
		}
		
		final Iterator<UhfAntennaConfiguration> it = data.iterator();
		while (it.hasNext()) {
			final UhfAntennaConfiguration ac = it.next();
			if (ac != null && ac.getAntennaNumber() == antennaId) {
				return ac;
			}
		}
		
		return null;
	}
	//---------------------------------------------------------------------------------------------------------------	
	private UhfDeviceCapabilities extractAdditionalDeviceCapabilities(final GET_READER_CAPABILITIES_RESPONSE responseCapab, 
			final MyCollectionUtil receiveSensitivityIndexValue) {
		// Each capability is copied in its own try block, so a field the reader omitted leaves
		// that property as the constructor set it instead of stopping the rest.
		final UhfDeviceCapabilities devCap = new UhfDeviceCapabilities();	
		
		try {
			devCap.setCanDoRFSurvey(responseCapab.getLLRPCapabilities().getCanDoRFSurvey().toBoolean());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setCanDoTagInventoryStateAwareSingulation(responseCapab.getLLRPCapabilities().getCanDoTagInventoryStateAwareSingulation().toBoolean());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setCanReportBufferFillWarning(responseCapab.getLLRPCapabilities().getCanReportBufferFillWarning().toBoolean());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setClientRequestOpSpecTimeout(responseCapab.getLLRPCapabilities().getClientRequestOpSpecTimeout().intValue());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setMaxNumAccessSpecs(responseCapab.getLLRPCapabilities().getMaxNumAccessSpecs().intValue());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setMaxNumInventoryParameterSpecsPerAISpec(responseCapab.getLLRPCapabilities().getMaxNumInventoryParameterSpecsPerAISpec().intValue());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setMaxNumOpSpecsPerAccessSpec(responseCapab.getLLRPCapabilities().getMaxNumOpSpecsPerAccessSpec().intValue());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setMaxNumPriorityLevelsSupported(responseCapab.getLLRPCapabilities().getMaxNumPriorityLevelsSupported().intValue());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setMaxNumROSpecs(responseCapab.getLLRPCapabilities().getMaxNumROSpecs().intValue());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setMaxNumSpecsPerROSpec(responseCapab.getLLRPCapabilities().getMaxNumSpecsPerROSpec().intValue());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setSupportsEventAndReportHolding(responseCapab.getLLRPCapabilities().getSupportsEventAndReportHolding().toBoolean());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setSupportsClientRequestOpSpec(responseCapab.getLLRPCapabilities().getSupportsClientRequestOpSpec().toBoolean());
		} catch (NullPointerException e) {
		}
		
		
		try {
			devCap.setCanSetAntennaProperties(responseCapab.getGeneralDeviceCapabilities().getCanSetAntennaProperties().toBoolean());
		} catch (NullPointerException e) {
		}
		try {
			devCap.setHasUTCClockCapability(responseCapab.getGeneralDeviceCapabilities().getHasUTCClockCapability().toBoolean());
		} catch (NullPointerException e) {
		}			
		try {
			devCap.setReaderFirmwareVersion(responseCapab.getGeneralDeviceCapabilities().getReaderFirmwareVersion().toString());
		} catch (NullPointerException e) {
		}
		
		
		try {
			devCap.setCountryCode(responseCapab.getRegulatoryCapabilities().getCountryCode().intValue());
		} catch (NullPointerException e) {
		}
		
		devCap.setAvailableReaderModes(extractSupportedReaderModes(responseCapab));
		
		// Same step rule as for power: one usable entry or uneven spacing throws, and the
		// sensitivity step falls back to 1. Max and min indexes belong to the entries with the
		// highest and lowest shifted values, 0 when there are none.
		try {
			devCap.setRxSensitivityStep(receiveSensitivityIndexValue.getStep());
		} catch (Exception e) {
			System.err.println("UHF Capab. Error: " + e.getMessage());
			devCap.setRxSensitivityStep(1);
		}
		
		devCap.setMaxRxSensitivityIndex(receiveSensitivityIndexValue.getIndexForMaxValue());
		devCap.setMinRxSensitivityIndex(receiveSensitivityIndexValue.getIndexForMinValue());
		
		// ------------------------------------------------------
		devCap.setMaxRxSensitivity(receiveSensitivityIndexValue.getMaxValue());
		devCap.setMinRxSensitivity(receiveSensitivityIndexValue.getMinValue());
		
		return devCap;
	}
	//---------------------------------------------------------------------------------------------------------------
	private ArrayList<Integer> extractSupportedReaderModes(final GET_READER_CAPABILITIES_RESPONSE responseCapab) {
		// Returns null when the capabilities lack a mode table, otherwise the distinct C1G2 mode
		// identifiers in first-seen order; tables of other air protocols and entries without an
		// identifier are skipped.
		ArrayList<Integer> modes = null;
		
		List<AirProtocolUHFRFModeTable> table = null;
		try {
			table = responseCapab.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList();
		} catch (NullPointerException e) {
			System.err.println("UHF Capab. Error: GeneralDeviceCapabilities.UHFBandCapabilities");
			table = null;
		}
		
		if (table != null) {
			modes = new ArrayList<>();
			final Iterator<AirProtocolUHFRFModeTable> it = table.iterator();
			while (it.hasNext()) {
				final AirProtocolUHFRFModeTable airMode = it.next();				
				if (airMode instanceof C1G2UHFRFModeTable) {
					final C1G2UHFRFModeTable mode = (C1G2UHFRFModeTable) airMode;					
					final List<C1G2UHFRFModeTableEntry> list = mode.getC1G2UHFRFModeTableEntryList();
					if(list != null) {
						final Iterator<C1G2UHFRFModeTableEntry> it2 = list.iterator();
						while (it2.hasNext()) {
							final C1G2UHFRFModeTableEntry entry = it2.next();
							try {
								final Integer intVal = entry.getModeIdentifier().toInteger();
								if (modes.contains(intVal) == false) {
									modes.add(intVal);
								}
							} catch (NullPointerException e) {
								System.err.println("UHF Capab. Error: GeneralDeviceCapabilities.UHFBandCapabilities.C1G2UHFRFModeTable.C1G2UHFRFModeTableEntry.ModeIdentifier");	
							}
						}
					}
				}
			}
		}
		return modes;
	}
	//---------------------------------------------------------------------------------------------------------------
	private ArrayList<UhfReaderFrequency> extractReaderFrequency(final GET_READER_CAPABILITIES_RESPONSE responseCapab,
			final UhfReaderConfiguration parent) {
		
		// Each hop table contributes its frequencies under its own ID and the fixed table follows
		// under hop table ID 0; the result is null when neither table is present. Channel indexes
		// restart at 0 for each table, so hop table ID and channel index together identify a
		// frequency.
		ArrayList<UhfReaderFrequency> data = null;
		
		List<FrequencyHopTable> table = null;
		try {
			table = responseCapab.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFrequencyHopTableList();
		} catch (NullPointerException e) {
			table = null;
		}
		
		FixedFrequencyTable fixedTable = null;
		try {
			fixedTable = responseCapab.getRegulatoryCapabilities().getUHFBandCapabilities().getFrequencyInformation().getFixedFrequencyTable();
		} catch (NullPointerException e) {
			fixedTable = null;
		}
			
		if ((table != null && table.isEmpty() == false) || fixedTable != null) {
									
			if (table != null) {
				if (data == null) {
					data = new ArrayList<>();
				}
				final Iterator<FrequencyHopTable> it = table.iterator();				
				while (it.hasNext()) {
					final FrequencyHopTable fConfig = it.next();
					
					int hopTableId = 0;
					try {
						hopTableId = fConfig.getHopTableID().intValue();
					} catch (NullPointerException e) {
						System.err.println("UHF Capab. Error: GeneralDeviceCapabilities.UHFBandCapabilities.FrequencyInformation.FrequencyHopTableList.HopTableID");
					}
					
					final ArrayList<UhfReaderFrequency> hopData = generateFrequencies(hopTableId, fConfig.getFrequency(), false, parent);
					
					data.addAll(hopData);
				}
			}
			
			if (fixedTable != null) {
				if (data == null) {
					data = new ArrayList<>();
				}
				
				final int hopTableId = 0;
				final ArrayList<UhfReaderFrequency> hopData = generateFrequencies(hopTableId, fixedTable.getFrequency(), true, parent);
				if (hopData != null) {
					data.addAll(hopData);
				}
			}
		} else {
			System.err.println("UHF Capab. Error: GeneralDeviceCapabilities.UHFBandCapabilities.FrequencyInformation.FrequencyHopTableList");
			System.err.println("UHF Capab. Error: GeneralDeviceCapabilities.UHFBandCapabilities.FrequencyInformation.FixedFrequencyTable");
		}
		
		return data;
	}
	//---------------------------------------------------------------------------------------------------------------
	private ArrayList<UhfReaderFrequency> generateFrequencies(final int hopTableId, final UnsignedIntegerArray allFreqs, 
			final boolean fixedTable, final UhfReaderConfiguration parent) {
		
		// Channel index is the entry's position in the array, starting at 0, and an entry whose
		// read throws NullPointerException is skipped without shifting later indexes. Returns null
		// for a null or empty array.
		ArrayList<UhfReaderFrequency> data = null;
		
		final int size = (allFreqs == null ? 0 : allFreqs.size());
		if (size == 0) {
			return data;
		}
		
		data = new ArrayList<UhfReaderFrequency>(size);
		
		UhfReaderFrequency freq;
		for (int i = 0; i < size; i++) {			
			try {
				freq = new UhfReaderFrequency(-1L);			
				freq.setUhfReaderConfiguration(parent);
				freq.setDbFlag('I');
				freq.setHopTableId(hopTableId);
				freq.setChannelIndex(i);
				freq.setFrequency(allFreqs.get(i).intValue());
				// Frequencies start active only when the parent's autoset is 2, the manual channel
				// list mode that createAiSpec reads.
				freq.setActive(parent.getFreqAutoset() == 2);

				data.add(freq);
			} catch (NullPointerException npe) {
				if (fixedTable) {
					System.err.println("UHF Capab. Error: GeneralDeviceCapabilities.UHFBandCapabilities.FrequencyInformation.FixedFrequencyTable.Frequency");
				} else {
					System.err.println("UHF Capab. Error: GeneralDeviceCapabilities.UHFBandCapabilities.FrequencyInformation.FrequencyHopTableList.Frequency");
				}
			}
		}
		
		return data;
	}
	//---------------------------------------------------------------------------------------------------------------
	private UhfReaderModel extractUhfReaderModel(GET_READER_CAPABILITIES_RESPONSE responseCapab) {
		// In LLRP the manufacturer and model are numbers; a missing one becomes -1. The returned
		// model and its brand always exist, with IDs -1.
		int brandNumber = -1;
		try {
			brandNumber = responseCapab.getGeneralDeviceCapabilities().getDeviceManufacturerName().intValue();
		} catch (NullPointerException npe) {
			System.err.println("UHF Capab. Error: GeneralDeviceCapabilities.DeviceManufacturerName");
			brandNumber = -1;
		}
		
		int modelNumber = -1;
		try {
			modelNumber = responseCapab.getGeneralDeviceCapabilities().getModelName().intValue();
		} catch (NullPointerException e) {
			System.err.println("UHF Capab. Error: GeneralDeviceCapabilities.ModelName");
			modelNumber = -1;
		}
		
		UhfReaderModel model = new UhfReaderModel(-1L);
		model.setUhfBrand(new UhfReaderBrand(-1L));
		model.getUhfBrand().setBrandNumber(brandNumber);
		model.setModelNumber(modelNumber);
		
		return model;
	}
	//---------------------------------------------------------------------------------------------------------------
	// Maps the LLRP communications standard number to its name.
	private String extractRegionName(GET_READER_CAPABILITIES_RESPONSE responseCapab) {
		// Example: standard 2 gives "ETSI_302_208"; 0, anything above 9 or a missing value gives
		// "Unspecified".
		String regionName = "Unspecified";
		try {
			switch (responseCapab.getRegulatoryCapabilities().getCommunicationsStandard().intValue()) {
				case 1: {
					regionName = "US_FCC_Part_15";
					break;
				}
				case 2: {
					regionName = "ETSI_302_208";
					break;
				}
				case 3: {
					regionName = "ETSI_300_220";
					break;
				}
				case 4: {
					regionName = "Australia_LIPD_1W";
					break;
				}
				case 5: {
					regionName = "Australia_LIPD_4W";
					break;
				}
				case 6: {
					regionName = "Japan_ARIB_STD_T89";
					break;
				}
				case 7: {
					regionName = "Hong_Kong_OFTA_1049";
					break;
				}
				case 8: {
					regionName = "Taiwan_DGT_LP0002";				
					break;
				}
				case 9: {
					regionName = "Korea_MIC_Article_5_2";
					break;
				}
				default: {
					regionName = "Unspecified";
					break;
				}
			}
		} catch (NullPointerException npe) {
			System.err.println("UHF Capab. Error: RegulatoryCapabilities.CommunicationsStandard");
			regionName = "Unspecified";
		}
		return regionName;
	}
	//---------------------------------------------------------------------------------------------------------------
	private static final class MyCollectionUtil {
		/**
		 * Summary of one LLRP index table, transmit power or receive sensitivity: the lowest and
		 * highest value with their indexes and the spacing between neighbouring values, all
		 * computed once by the constructor.
		 */
		private int indexForMinValue;
		private int minValue;
		private int indexForMaxValue;
		private int maxValue;
		private int step;
		
		/**
		 * Raw list of TransmitPowerLevelTableEntry or ReceiveSensitivityTableEntry objects;
		 * idxList holds the index/value pairs derived from it and is null when the table is null.
		 */
		private List table;
		
		private List<IndexValue> idxList;
		
		/**
		 * fillDefaults runs first because the later steps only overwrite the defaults when entries
		 * exist; a null or empty table keeps min Integer.MAX_VALUE, max Integer.MIN_VALUE, both
		 * indexes 0 and step 0.
		 */
		public MyCollectionUtil(final List table, final long brandNumber) {
			this.table = table;
			fillDefaults();
			prepareIdxList(brandNumber);
			prepareValues();
		}
		//---------------------------------------------------------------------------------------------------------------
		private void fillDefaults() {
			this.indexForMinValue = 0;
			this.minValue = Integer.MAX_VALUE;
			this.indexForMaxValue = 0;
			this.maxValue = Integer.MIN_VALUE;
			this.step = 0;
			idxList = null;
		}
		//---------------------------------------------------------------------------------------------------------------
		private void prepareIdxList(final long brandNumber) {			
			// Entries missing an index or value throw NullPointerException and are dropped;
			// objects of any other type are reported and dropped too.
			if (this.table == null) {
				return;
			}
			
			idxList = new ArrayList<>(table.size());

			final Iterator it = table.iterator();			
			
			Object obj = null;			
			IndexValue idx = null;
			
			while (it.hasNext()) {
				obj = it.next();				
				idx = null;
				try {
					if (obj instanceof TransmitPowerLevelTableEntry) {
		        		idx = new IndexValue(((TransmitPowerLevelTableEntry)obj).getIndex().intValue(), (((TransmitPowerLevelTableEntry)obj).getTransmitPowerValue().intValue()));
		        	} else if (obj instanceof ReceiveSensitivityTableEntry) {
		        		// Sensitivity values are relative to the brand's base: with base -80 a raw
		        		// value of 10 becomes -70, and a raw 0 becomes -80, the case the check
		        		// below removes.
		        		final int maxRxSensitivity = getMaxSensitivity(brandNumber);
		        		
		        		idx = new IndexValue(((ReceiveSensitivityTableEntry)obj).getIndex().intValue(),
		        				maxRxSensitivity + ((ReceiveSensitivityTableEntry)obj).getReceiveSensitivityValue().intValue());
		        		
		        		// Except for Nordic readers, the entry equal to the maximum sensitivity is skipped
		        		if (brandNumber != VENDOR_NORDIC) {
		        			if (idx.getValue() == maxRxSensitivity) {
		        				idx = null;
		        			}
		        		}
		        	} else {
		        		System.err.println("UHF Capab. Error: Unknown Type " + obj.getClass().getName());
		        	}
				} catch (NullPointerException npe) {
					idx = null;
				}
				if(idx != null) {
					idxList.add(idx);
				}
			}
		}
		//---------------------------------------------------------------------------------------------------------------
		public int getMaxSensitivity(final long brandNumber) {
			// Base added to every receive sensitivity value: -70 for VENDOR_NORDIC, -80 for every
			// other brand.
			if (brandNumber == VENDOR_NORDIC) {
				return -70;
			} else {
				return -80;
			}
		}
		//---------------------------------------------------------------------------------------------------------------
		private void prepareValues() {
			// Sorts by value, then one pass records the first entries holding the lowest and
			// highest value and collects the distinct gaps between neighbours. Example: 1000,
			// 1100, 1200 give step 100; 1000, 1100, 1250 give gaps 100 and 150, stored as
			// Integer.MAX_VALUE; equal values add a gap of 0; a single entry gives no gap, stored
			// as Integer.MAX_VALUE - 1.
			if (idxList == null || idxList.isEmpty()) {
				return;
			}
			
			final int[] steps = new int[idxList.size()];
			for (int i = 0; i < steps.length; i++) {
				steps[i] = Integer.MAX_VALUE;
			}
			
			int prevValue = Integer.MAX_VALUE;
			
			Collections.sort(idxList);
			
			final ArrayList<Integer> distinctSteps2 = new ArrayList<>();
			int step;
			IndexValue idx;
			for (final Iterator<IndexValue> it = idxList.iterator();it.hasNext();) {				
				idx = it.next();
				if (minValue > idx.getValue()) {
					this.minValue = idx.getValue();
					this.indexForMinValue = idx.getIndex();
				}
				if (maxValue < idx.getValue()) {
					this.maxValue = idx.getValue();
					this.indexForMaxValue = idx.getIndex();
				}
				// Integer.MAX_VALUE means no previous entry yet, so the first entry adds no gap.
				if (prevValue != Integer.MAX_VALUE) {
					step = (idx.getValue() - prevValue);
					if (distinctSteps2.contains(step) == false) {
						distinctSteps2.add(step);
					}					
				}
				prevValue = idx.getValue();
			}
			
			if (distinctSteps2.size() == 1) {
				this.step = distinctSteps2.get(0);
			} else if (distinctSteps2.isEmpty()) {
				this.step = Integer.MAX_VALUE - 1;
			} else {
				this.step = Integer.MAX_VALUE;
			}
		}
		//---------------------------------------------------------------------------------------------------------------
		public int getIndexForMinValue() {
			return this.indexForMinValue;
		}
		//---------------------------------------------------------------------------------------------------------------
		public int getMinValue() {
			return this.minValue;
		}
		//---------------------------------------------------------------------------------------------------------------
		public int getIndexForMaxValue() {
			return this.indexForMaxValue;
		}
		//---------------------------------------------------------------------------------------------------------------
		public int getMaxValue() {
			return this.maxValue;
		}
		//---------------------------------------------------------------------------------------------------------------
		public int getStep() throws Exception {
			// Returns the uniform spacing, or 0 for an empty table, and turns the two markers set
			// by prepareValues into exceptions.
			if (step == Integer.MAX_VALUE - 1) {
				throw new Exception("Step cannot be determined!");
			}
			if (step == Integer.MAX_VALUE) {
				throw new Exception("Multiple steps found!");
			}
			return this.step;
		}
		//---------------------------------------------------------------------------------------------------------------
		private int getValueForIndex(int index) {
			// Returns the value stored for a table index, or 0 when the table was missing or the
			// index is absent, which includes sensitivity entries dropped at the base value.
			if (idxList == null) {
				return 0;
			}
			IndexValue idx;
			for (final Iterator<IndexValue> it = idxList.iterator();it.hasNext();) {
				idx = it.next();
				if (idx.getIndex() == index) {
					return idx.getValue();
				}
			}
			return 0;
		}
	}
	//---------------------------------------------------------------------------------------------------------------
	private static final class IndexValue implements Comparable {
		
		/**
		 * Pair of a table index and its value, ordered by value only so that sorting lines entries
		 * up by value.
		 */
		private int index;
		private int value;
		//---------------------------------------------------------------------------------------------------------------
		public IndexValue(int index, int value) {
			this.index = index;
			this.value = value;
		}
		//---------------------------------------------------------------------------------------------------------------
		public void setIndex(int index) {
			this.index = index;
		}
		//---------------------------------------------------------------------------------------------------------------
		public int getIndex() {
			return this.index;
		}
		//---------------------------------------------------------------------------------------------------------------
		public void setValue(int value) {
			this.value = value;
		}
		//---------------------------------------------------------------------------------------------------------------
		public int getValue() {
			return this.value;
		}
		//---------------------------------------------------------------------------------------------------------------
		@Override
		public int compareTo(Object o) {
			// Orders by value alone, ignoring the index; a null argument counts as smaller and any
			// other type throws ClassCastException. Collections.sort is stable, so entries with
			// equal values keep their table order.
			if (o == null) {
				return 1; // this > null
			}
			if (o instanceof IndexValue == false) {
				throw new ClassCastException("Invalid object: " + o.getClass().getName());
			}
			final int oVal = ((IndexValue)o).getValue();
			if (this.value < oVal) {
				return -1; // this < o
			}
			if (this.value > oVal) {
				return 1; // this > o
			}
			return 0;
		}
		// ---------------------------------------------------------------------------
	}
	// -----------------------------------------------------------------------------
	public WorkstationUHFReader getWorkstationUHFReader() {
		return this.workstationUHFReader;
	}
	// -----------------------------------------------------------------------------
	public void setWorkstationUHFReader(WorkstationUHFReader workstationUHFReader) {
		this.workstationUHFReader = workstationUHFReader;
	}
	// -----------------------------------------------------------------------------
	public void setTagPopulation(short tagPopulation) {
		this.tagPopulation = tagPopulation;
	}
	// -----------------------------------------------------------------------------
	public short getTagPopulation() {
		return this.tagPopulation;
	}
	// -----------------------------------------------------------------------------
	public void setTagDuration(int tagDuration) {
		this.tagDuration = tagDuration;
	}
	// -----------------------------------------------------------------------------
	public int getTagDuration() {
		return this.tagDuration;
	}	
	// -----------------------------------------------------------------------------
	public void setTimeoutMilliSeconds(int timeout) {
		// Values below 500 or above 5000 ms become 1000: 200 gives 1000, 5000 is kept, 5001 gives
		// 1000. Later transact calls use the new value.
		this.timeoutMilliSeconds = timeout;
		if (this.timeoutMilliSeconds < 500 || this.timeoutMilliSeconds > 5000) {
			this.timeoutMilliSeconds = 1000;
		}
	}
	// -----------------------------------------------------------------------------
	public int getTimeoutMilliSeconds() {
		return this.timeoutMilliSeconds;
	}
	// -----------------------------------------------------------------------------
	public void setEnableLowDutyCycle(boolean enableLowDutyCycle) {
		this.enableLowDutyCycle = enableLowDutyCycle;
	}
	// -----------------------------------------------------------------------------
	public boolean isEnableLowDutyCycle() {
		return this.enableLowDutyCycle;
	}
	// -----------------------------------------------------------------------------
	public void setResendSameTags(boolean sameTags) {
		this.resendSameTags = sameTags;
	}
	// -----------------------------------------------------------------------------
	public boolean isResendSameTags() {
		return this.resendSameTags;
	}
	// -----------------------------------------------------------------------------
    private class MyException extends Exception {
        /**
         * Thrown only for a non-success ADD_ROSPEC status, which lets addROSpec tell a rejected
         * spec from a transport error.
         */
        public MyException(final String msg) {
            super(msg);
        }
    }    
	// -----------------------------------------------------------------------------
    public void addROSpecFailoverHook(boolean enabledFixedFrequencyMode) {    	
    	
    }
	// -----------------------------------------------------------------------------
    public void initABSGPIChangeListener() {
    	// Starts an empty list and drops any listeners registered before; needed after disconnect,
    	// which sets the list to null.
    	gpiChangeListeners = new ArrayList<>();
    }
 	// -----------------------------------------------------------------------------
    public void addABSGPIChangeListener(final ABSGPIChangeListener listener) {
    	if (gpiChangeListeners != null) {
    		gpiChangeListeners.add(listener);
    	}
    }
 	// -----------------------------------------------------------------------------
    public void removeABSGPIChangeListener(final ABSGPIChangeListener listener) {
    	if (gpiChangeListeners != null) {
    		gpiChangeListeners.remove(listener);
    	}
    }
	//---------------------------------------------------------------------------------------------------------------
	public boolean isShouldReconnect() {
		// Set to true by the monitor when a probe times out; nothing in this class clears it, and
		// the monitor skips probes while it is true.
		return shouldReconnect;
	}
	//---------------------------------------------------------------------------------------------------------------
	public void setShouldReconnect(boolean shouldReconnect) {
		this.shouldReconnect = shouldReconnect;
	}
	//---------------------------------------------------------------------------------------------------------------
	private class MonitorConnection extends Thread {
		/**
		 * Set only by the monitor itself after a probe times out, ending its loop; disconnect
		 * stops the thread by interrupt instead.
		 */
		private boolean threadShouldStop = false;

		@Override
		public void run() {
			try {
				threadShouldStop = false;
				
				while(threadShouldStop == false) {
					// Probes only while no reconnect is pending and nothing arrived for over 5 s.
					// The probe runs on the executor so the wait can be capped at 5 s; a success
					// counts as a received message. Failures other than a timeout are ignored
					// here, though discoverReaderConfig itself disconnects on failure.
					if(shouldReconnect == false && doesNotHaveReceivedMessagesInAWhile()) {						
						Callable<Object> task = () -> {
							return discoverReaderConfig();
						};
						Future<Object> future = executor.submit(task);
						try {			
						    future.get(5, TimeUnit.SECONDS);
						    lastMessageRecevied = System.currentTimeMillis();
						} catch (TimeoutException ex) {
						    // A timeout raises shouldReconnect and ends the monitor loop, so no
						    // further probes follow until a new connect starts a new monitor.
						    setShouldReconnect(true);
						    threadShouldStop = true;
						    log.info("ABS.LLRP - \n Connection with the reader was lost!");
						} catch (InterruptedException e) {
							throw e;
						} catch (Exception e) {
							// ignore
						}
					}					
					// The first check runs at once after start, later ones every 5 s; an interrupt
					// during this sleep ends the thread.
					Thread.sleep(5000);
				}
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				
			}
		}
		
		/**
		 * Example: a last message at time t and a check at t + 5001 ms gives true; at exactly t +
		 * 5000 ms it gives false.
		 */
		private boolean doesNotHaveReceivedMessagesInAWhile() {
			return System.currentTimeMillis() - lastMessageRecevied > 5000;
		}
	}	
	//---------------------------------------------------------------------------------------------------------------	
}
