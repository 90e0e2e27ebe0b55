/*
 * Holds a reader's capabilities, built either from an LLRP GET_READER_CAPABILITIES_RESPONSE or
 * from JSON written earlier, and can write them back to JSON with Gson. The capabilities
 * constructor copies counts, limits, model and regulatory data from the response. It collects mode
 * identifiers from the Gen2 mode tables and takes model name and serial number from a custom
 * parameter. Last, it builds the transmit power, receive sensitivity and frequency tables, which
 * read readerModel and hoppingRegion and so must run after those are set. Most setters are
 * protected, so outside code reads values through the getters, while load and save move every
 * field through Gson reflection.
 */
package com.dordavo.octane;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeatureSet {

    /**
     * Widened from the short the response gives, so it never exceeds the short range even though
     * it is a long.
     */
    private long antennaCount;
    private int gpiCount;
    private int gpoCount;
    private int modelNumber;
    private String modelName;
    private ReaderModel readerModel;
    private String serialNumber;
    private String firmwareVersion;
    /**
     * Taken from the LLRP access-spec limit; maxOperationsPerSequence below is the op-spec limit
     * per access spec.
     */
    private int maxOperationSequences;
    private int maxOperationsPerSequence;
    /**
     * Stays 0 when the air protocol capabilities are not the C1G2 kind.
     */
    private int maxNumSelectFiltersPerQuery;
    private CommunicationsStandardType communicationsStandard;
    /**
     * The capabilities constructor never sets this or the availability flags after it, so they
     * stay false unless a setter or loaded JSON sets them.
     */
    private boolean tagAccessAvailable;
    private boolean filteringAvailable;
    private boolean gpiDebounceAvailable;
    private boolean linkMonitorAvailable;
    private boolean multiwordBlockWriteAvailable;
    private boolean phaseAngleReportingAvailable;
    private boolean fastIdAvailable;
    private boolean dordavoRssiReportingAvailable;
    private List<TxPowerTableEntry> txPowers;
    private List<RxSensitivityTableEntry> rxSensitivities;
    /**
     * Holds only mode identifiers that ReaderMode recognises, while rfModes keeps every identifier
     * reported.
     */
    @Deprecated
    private List<ReaderMode> readerModes;
    private List<Integer> rfModes;
    private boolean hoppingRegion;
    /**
     * Frequencies in MHz, converted from the kHz values of the response.
     */
    protected List<Double> txFrequencies;

    /**
     * Gives Gson in load an instance to fill; every list stays null until JSON or a setter
     * supplies it.
     */
    protected FeatureSet() {}

    protected FeatureSet(org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE capabilities)
    {
        antennaCount = 
                capabilities.getGeneralDeviceCapabilities().getMaxNumberOfAntennaSupported().toShort();
        
        firmwareVersion = 
                capabilities.getGeneralDeviceCapabilities().getReaderFirmwareVersion().toString();

        gpiCount = 
                capabilities.getGeneralDeviceCapabilities().getGPIOCapabilities().getNumGPIs().intValue();

        gpoCount = 
                capabilities.getGeneralDeviceCapabilities().getGPIOCapabilities().getNumGPOs().intValue();


        maxOperationSequences = 
                capabilities.getLLRPCapabilities().getMaxNumAccessSpecs().intValue();

        maxOperationsPerSequence = 
                capabilities.getLLRPCapabilities().getMaxNumOpSpecsPerAccessSpec().intValue();
        
        // The model number comes from the integer model-name field of the general capabilities,
        // and readerModel is derived from it; the sensitivity table later depends on that derived
        // value.
        modelNumber = capabilities.getGeneralDeviceCapabilities().getModelName().intValue();
        readerModel = ReaderModel.valueOf(modelNumber);

        // Chooses which frequency table BuildFreqHopTable reads, so it has to be set before that
        // call at the end of the constructor.
        hoppingRegion = capabilities
            .getRegulatoryCapabilities()
            .getUHFBandCapabilities()
            .getFrequencyInformation()
            .getHopping()
            .toBoolean();

        communicationsStandard =
            CommunicationsStandardType.fromIntValue(
                capabilities.getRegulatoryCapabilities().getCommunicationsStandard().intValue()
            );

        org.llrp.ltk.generated.interfaces.AirProtocolLLRPCapabilities airProtocolLLRPCapabilities =
            capabilities.getAirProtocolLLRPCapabilities();

        // The select-filter limit exists only in Gen2 capabilities; for any other air protocol the
        // field is left untouched.
        if (airProtocolLLRPCapabilities instanceof org.llrp.ltk.generated.parameters.C1G2LLRPCapabilities)
        {
            org.llrp.ltk.generated.parameters.C1G2LLRPCapabilities gen2LLRPCapabilities =
                (org.llrp.ltk.generated.parameters.C1G2LLRPCapabilities)airProtocolLLRPCapabilities;
                maxNumSelectFiltersPerQuery = gen2LLRPCapabilities.getMaxNumSelectFiltersPerQuery().intValue();
        }

        readerModes = new ArrayList<ReaderMode>();
        rfModes = new ArrayList<Integer>();

        List<org.llrp.ltk.generated.interfaces.AirProtocolUHFRFModeTable> modeTableList = 
                capabilities.getRegulatoryCapabilities().getUHFBandCapabilities().getAirProtocolUHFRFModeTableList();
        
        // Tables that are not Gen2 are skipped, and identifiers are added in the order the
        // response lists them, duplicates included.
        for (org.llrp.ltk.generated.interfaces.AirProtocolUHFRFModeTable modeTable: modeTableList)
        {
            if (modeTable instanceof org.llrp.ltk.generated.parameters.C1G2UHFRFModeTable)
            {
                org.llrp.ltk.generated.parameters.C1G2UHFRFModeTable gen2ModeTable =
                    (org.llrp.ltk.generated.parameters.C1G2UHFRFModeTable)modeTable;
                
                for (org.llrp.ltk.generated.parameters.C1G2UHFRFModeTableEntry modeTableEntry:
                        gen2ModeTable.getC1G2UHFRFModeTableEntryList())
                {
                    int modeIdentifier = modeTableEntry.getModeIdentifier().intValue();
                    // The contains check keeps valueOf from being given an unrecognised
                    // identifier; rfModes still receives it on the next line.
                    if (ReaderMode.contains(modeIdentifier))
                        readerModes.add(ReaderMode.valueOf(modeIdentifier));
                    rfModes.add(modeIdentifier);
                }
            }
        }
        
        // Matches the exact class, not subclasses. If several such parameters appear the last one
        // wins, and if none does, modelName and serialNumber stay null.
        for (int i=0; i<capabilities.getCustomList().size(); i++)
        {
            if (capabilities.getCustomList().get(i).getClass() == org.llrp.ltk.generated.custom.parameters.DordavoDetailedVersion.class)
            {
                org.llrp.ltk.generated.custom.parameters.DordavoDetailedVersion detailedVersion = 
                        (org.llrp.ltk.generated.custom.parameters.DordavoDetailedVersion)capabilities.getCustomList().get(i);
                modelName = detailedVersion.getModelName().toString();
                serialNumber = detailedVersion.getSerialNumber().toString();
            }
        }

        // Must come after readerModel is set, since the receive-sensitivity offset depends on the
        // model.
        BuildRxTxTables(capabilities);
        BuildFreqHopTable(capabilities);
    }

    /**
     * Reads JSON written by save and fills fields directly, without running the capabilities
     * constructor. The reader uses the platform default charset and is closed even when parsing
     * throws.
     */
    public static FeatureSet load(String path) throws IOException
    {
        Gson gson = new Gson();
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            FeatureSet featuresSetObject = gson.fromJson(br, FeatureSet.class);
            return featuresSetObject;
        }
    }

    public long getAntennaCount() {
        return antennaCount;
    }
    protected void setAntennaCount(long antennaCount) {
        this.antennaCount = antennaCount;
    }

    public int getGpiCount() {
        return gpiCount;
    }
    protected void setGpiCount(int gpiCount) {
        this.gpiCount = gpiCount;
    }

    public int getGpoCount() {
        return gpoCount;
    }
    protected void setGpoCount(int gpoCount) {
        this.gpoCount = gpoCount;
    }

    public int getModelNumber() {
        return modelNumber;
    }
    protected void setModelNumber(int modelNumber) {
        this.modelNumber = modelNumber;
    }

    public ReaderModel getReaderModel() {
        return readerModel;
    }
    protected void setReaderModel(ReaderModel readerModel) {
        this.readerModel = readerModel;
    }

    public String getModelName() {
        return modelName;
    }
    protected void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
    protected void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
    protected void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getMaxOperationSequences() {
        return maxOperationSequences;
    }
    protected void setMaxOperationSequences(int maxOperationSequences) {
        this.maxOperationSequences = maxOperationSequences;
    }
    
    public int getMaxOperationsPerSequence() {
        return maxOperationsPerSequence;
    }
    protected void setMaxOperationsPerSequence(int maxOperationsPerSequence) {
        this.maxOperationsPerSequence = maxOperationsPerSequence;
    }
    
    public int getMaxNumSelectFiltersPerQuery() {
        return maxNumSelectFiltersPerQuery;
    }
    protected void setMaxNumSelectFiltersPerQuery(int maxNumSelectFiltersPerQuery) {
        this.maxNumSelectFiltersPerQuery = maxNumSelectFiltersPerQuery;
    }
    
    public boolean isTagAccessAvailable() {
        return tagAccessAvailable;
    }
    protected void setTagAccessAvailable(boolean tagAccessAvailable) {
        this.tagAccessAvailable = tagAccessAvailable;
    }

    public boolean isFilteringAvailable() {
        return filteringAvailable;
    }
    protected void setFilteringAvailable(boolean filteringAvailable) {
        this.filteringAvailable = filteringAvailable;
    }

    public boolean isGpiDebounceAvailable() {
        return gpiDebounceAvailable;
    }
    protected void setGpiDebounceAvailable(boolean gpiDebounceAvailable) {
        this.gpiDebounceAvailable = gpiDebounceAvailable;
    }

    public boolean isLinkMonitorAvailable() {
        return linkMonitorAvailable;
    }
    protected void setLinkMonitorAvailable(boolean linkMonitorAvailable) {
        this.linkMonitorAvailable = linkMonitorAvailable;
    }

    public boolean isMultiwordBlockWriteAvailable() {
        return multiwordBlockWriteAvailable;
    }
    protected void setMultiwordBlockWriteAvailable(boolean multiwordBlockWriteAvailable) {
        this.multiwordBlockWriteAvailable = multiwordBlockWriteAvailable;
    }
    
    public boolean isPhaseAngleReportingAvailable() {
        return phaseAngleReportingAvailable;
    }
    public void setPhaseAngleReportingAvailable(boolean phaseAngleReportingAvailable) {
        this.phaseAngleReportingAvailable = phaseAngleReportingAvailable;
    }
    

    public boolean isFastIdAvailable()
    {
        return fastIdAvailable;
    }
    protected void setFastIdAvailable(boolean fastIdAvailable)
    {
        this.fastIdAvailable = fastIdAvailable;
    }
    
    public boolean isDordavoRssiReportingAvailable() {
        return dordavoRssiReportingAvailable;
    }
    protected void setDordavoRssiReportingAvailable(boolean dordavoRssiReportingAvailable) {
        this.dordavoRssiReportingAvailable = dordavoRssiReportingAvailable;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object; the
     * other list getters behave the same way.
     */
    public List<TxPowerTableEntry> getTxPowers()
    {
        return txPowers;
    }

    protected void setTxPowers(List<TxPowerTableEntry> txPowers)
    {
        this.txPowers = txPowers;
    }

    public List<RxSensitivityTableEntry> getRxSensitivities()
    {
        return rxSensitivities;
    }

    protected void setRxSensitivities(List<RxSensitivityTableEntry> rxSensitivities)
    {
        this.rxSensitivities = rxSensitivities;
    }

    public boolean isHoppingRegion() {
        return hoppingRegion;
    }

    protected void setHoppingRegion(boolean hoppingRegion) {
        this.hoppingRegion = hoppingRegion;
    }

    /// <summary>
    /// Deprecated - use getRfModes instead
    /// </summary>
    @Deprecated
    public List<ReaderMode> getReaderModes()
    {
        return readerModes;
    }

    @Deprecated
    protected void setReaderModes(List<ReaderMode> readerModes)
    {
        this.readerModes = readerModes;
    }
    
    /// <summary>
    /// Supported RF modes
    /// </summary>
    public List<Integer> getRfModes()
    {
        return rfModes;
    }

    protected void setRfModes(List<Integer> rfModes)
    {
        this.rfModes = rfModes;
    }

    public List<Double> getTxFrequencies()
    {
        return txFrequencies;
    }

    protected void setTxFrequencies(List<Double> txFrequencies)
    {
        this.txFrequencies = txFrequencies;
    }

    /**
     * Fills txFrequencies either from the first hop table of a hopping region or from the fixed
     * frequency table. In a hopping region any further hop tables are ignored, and an empty
     * hop-table list makes get(0) throw.
     */
    private void BuildFreqHopTable(org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE capabilities) {
        org.llrp.ltk.types.UnsignedIntegerArray freqs = null;
        txFrequencies = new ArrayList<Double>();

        if (hoppingRegion) {
            freqs =
                    ((org.llrp.ltk.generated.parameters.FrequencyHopTable)
                    (capabilities
                    .getRegulatoryCapabilities()
                    .getUHFBandCapabilities()
                    .getFrequencyInformation()
                    .getFrequencyHopTableList()
                    .get(0)))
                    .getFrequency();
        } else {
            freqs =
                    capabilities
                        .getRegulatoryCapabilities()
                        .getUHFBandCapabilities()
                        .getFrequencyInformation()
                        .getFixedFrequencyTable()
                        .getFrequency();
        }

        txFrequencies.clear();

        for (int i = 0; i < freqs.size(); i++) {
            // Divides kHz by 1000 to get MHz, so 902750 becomes 902.75 and 865700 becomes 865.7.
            txFrequencies.add(freqs.get(i).toInteger().doubleValue() / 1000.0);
        }
    }
    
    /**
     * Builds both tables in the order the response lists them, keeping each entry's index so a
     * chosen dBm value can be mapped back to the index the reader expects.
     */
    private void BuildRxTxTables(org.llrp.ltk.generated.messages.GET_READER_CAPABILITIES_RESPONSE capabilities) {
        txPowers = new ArrayList<TxPowerTableEntry>();
        rxSensitivities = new ArrayList<RxSensitivityTableEntry>();
        double llrpRxRssiMinimumDbm;

        rxSensitivities.clear();

        int len = capabilities.getGeneralDeviceCapabilities()
            .getReceiveSensitivityTableEntryList().size();

        List<org.llrp.ltk.generated.parameters.ReceiveSensitivityTableEntry> rxEntries = 
                capabilities.getGeneralDeviceCapabilities()
                    .getReceiveSensitivityTableEntryList();
            
        // Receive sensitivity values are offsets from a floor that depends on the model: -90 dBm
        // for the R700 and -80 dBm for every other model, including an unset readerModel.
        if (this.getReaderModel() == ReaderModel.R700) {
            llrpRxRssiMinimumDbm = -90.0;
        } else {
            llrpRxRssiMinimumDbm = -80.0;
        }

        for (org.llrp.ltk.generated.parameters.ReceiveSensitivityTableEntry entry : rxEntries) {
            RxSensitivityTableEntry rxEntry = new RxSensitivityTableEntry();
            // With an offset of 10, an R700 entry becomes -90 + 10 = -80 dBm and any other model's
            // entry becomes -70 dBm.
            rxEntry.Dbm = llrpRxRssiMinimumDbm + (double) entry.getReceiveSensitivityValue().toShort();
            rxEntry.Index = entry.getIndex();
            rxSensitivities.add(rxEntry);
        }

        txPowers.clear();

        len =
            capabilities.getRegulatoryCapabilities()
                .getUHFBandCapabilities()
                .getTransmitPowerLevelTableEntryList()
                .size();

        List<org.llrp.ltk.generated.parameters.TransmitPowerLevelTableEntry> txEntries = 
                capabilities.getRegulatoryCapabilities()
                    .getUHFBandCapabilities()
                    .getTransmitPowerLevelTableEntryList();
    
        for (org.llrp.ltk.generated.parameters.TransmitPowerLevelTableEntry entry : txEntries) {
            TxPowerTableEntry txEntry = new TxPowerTableEntry();

            // Transmit power arrives in hundredths of a dBm, so 3000 gives 30.0 dBm and 3025 gives
            // 30.25. The double divisor keeps the fraction that integer division would drop.
            txEntry.Dbm = entry.getTransmitPowerValue().toShort() / 100.0;
            txEntry.Index =entry.getIndex();
            txPowers.add(txEntry);
        }
    }

    /**
     * Writes every field as pretty-printed JSON, replacing any existing file at the path; load
     * reads this format back. The platform default charset is used, and the writer is closed even
     * if writing fails.
     */
    public void save(String path) throws IOException
    {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String output = gson.toJson(this);

        File file = new File(path);
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            out.write(output);
        }
    }
}
