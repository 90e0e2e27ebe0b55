/*
 * Holds a reader configuration as a tree of nested config objects and reads or writes it as JSON
 * with Gson. Both constructors first run initVars to allocate the nested objects. The
 * four-argument constructor then runs setConfigDefaults, which writes its defaults into those
 * objects, so the two steps must stay in that order. loadFilterData turns a list of LLRP
 * C1G2Filter parameters into the filter mode, the two fixed filters and the tag select list.
 * Spatial settings have no field of their own and are read and written through xArray.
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

import org.llrp.ltk.generated.parameters.C1G2Filter;

public class Settings
{
    private AutoStartConfig autoStart;
    private AutoStopConfig autoStop;

    /**
     * Convenience setting for defining RF and search modes.
     * Use of this field is deprecated in favor of rfMode and searchMode.
     */
    @Deprecated
    private ReaderMode readerMode;

    /**
     * Readers use numeric RF modes whose meaning varies by reader.
     */
    private Integer rfMode;
    private SearchMode searchMode;
    private int session;
    private int tagPopulationEstimate;
    private LowDutyCycleSettings lowDutyCycle;
    private FilterSettings filters;
    private TruncatedReplySettings truncatedReply;

    // Settings that affect the group:
    private ReportConfig report;
    /**
     * Unlike the other group fields, antennas, gpis and gpos are not allocated by initVars: they
     * stay null after the no-argument constructor until setConfigDefaults, a setter or JSON
     * loading fills them.
     */
    private AntennaConfigGroup antennas;
    private GpiConfigGroup gpis;
    private GpoConfigGroup gpos;
    private KeepaliveConfig keepalives;

    // Pseudo-settings.
    private Boolean holdReportsOnDisconnect;

    private ArrayList<Double> txFrequenciesInMhz;
    private ArrayList<Double> reducedPowerFrequenciesInMhz;

    // Specialized configuration:
    private XArrayConfig xArray;

    // Default constructor initializes all complex fields to defaults:
    Settings()
    {
        // Gson can build objects through this no-argument constructor, so fields missing from a
        // loaded JSON file keep the empty objects allocated here.
        initVars();
    }

    // Constructor that sets defaults.
    Settings(long numberOfAntennas, int numberOfGpis, int numberOfGpos,
             String firmwareVersion)
    {
        initVars();
        // setConfigDefaults calls setters on autoStart, report, filters, xArray and the other
        // nested objects, so without initVars first it would throw NullPointerException.
        setConfigDefaults(numberOfAntennas, numberOfGpis, numberOfGpos, firmwareVersion);
    }

    public static Settings load(String path)
            throws IOException
    {
        Gson gson = new Gson();
        // try-with-resources closes the reader both on success and when parsing throws; a
        // malformed file surfaces as Gson's unchecked JsonSyntaxException rather than IOException.
        try (BufferedReader br = new BufferedReader(new FileReader(path)))
        {
            // Gson returns null for an empty file, so callers may receive null instead of a
            // Settings object.
            Settings settingsObject = gson.fromJson(br, Settings.class);

            return settingsObject;
        }
    }

    /**
     * Replaces the antenna, GPI and GPO groups with new ones sized from the arguments, then
     * overwrites scalar and nested values in the objects that already exist. firmwareVersion is
     * not read here.
     */
    private void setConfigDefaults(long numberOfAntennas, int numberOfGpis, int numberOfGpos, String firmwareVersion)
    {
        antennas = new AntennaConfigGroup(numberOfAntennas);
        for (AntennaConfig antenna : antennas)
        {
            antenna.setEnabled(true);
            antenna.setIsMaxRxSensitivity(true);
            antenna.setIsMaxTxPower(true);
        }

        gpis = new GpiConfigGroup(numberOfGpis);
        // GPI and GPO port numbers are 1-based and follow iteration order, so three GPIs get ports
        // 1, 2 and 3.
        int i = 1;
        for (GpiConfig gpi : gpis)
        {
            gpi.setIsEnabled(true);
            gpi.setDebounceInMs(0L);
            gpi.setPortNumber(i++);
        }

        gpos = new GpoConfigGroup(numberOfGpos);
        i = 1;
        for (GpoConfig gpo : gpos)
        {
            gpo.setGpoPulseDurationMsec(0L);
            gpo.setMode(GpoMode.Normal);
            gpo.setPortNumber(i++);
        }

        autoStart.setMode(AutoStartMode.None);
        autoStop.setMode(AutoStopMode.None);
        // rfMode is nulled together with setting readerMode, the same pairing setReaderMode keeps,
        // so the defaults carry no numeric RF mode.
        readerMode = ReaderMode.AutoSetDenseReaderDeepScan;
        rfMode = null;
        searchMode = SearchMode.DualTarget;
        session = 2;
        tagPopulationEstimate = 32;

        report.setIncludeAntennaPortNumber(false);
        report.setIncludeChannel(false);
        report.setIncludeFirstSeenTime(false);
        report.setIncludeLastSeenTime(false);
        report.setIncludePeakRssi(false);
        report.setIncludeSeenCount(false);
        report.setIncludeFastId(false);
        report.setIncludePhaseAngle(false);
        report.setIncludeDopplerFrequency(false);
        report.setIncludeGpsCoordinates(false);
        report.setIncludePcBits(false);
        report.setIncludeCrc(false);
        report.setMode(ReportMode.Individual);

        keepalives.setEnabled(false);
        keepalives.setEnableLinkMonitorMode(false);

        lowDutyCycle.setIsEnabled(false);

        truncatedReply.setIsEnabled(false);
        truncatedReply.setGen2v2TagsOnly(false);
        truncatedReply.setEpcLengthInWords((byte) 0);
        truncatedReply.setTagMask("");
        truncatedReply.setBitPointer((short) 32);

        filters.setMode(TagFilterMode.None);
        // Zero bit counts on both fixed filters go with mode None.
        filters.getTagFilter1().setBitCount(0L);
        filters.getTagFilter2().setBitCount(0L);

        // The lists are emptied in place rather than replaced.
        txFrequenciesInMhz.clear();
        reducedPowerFrequenciesInMhz.clear();

        holdReportsOnDisconnect = false;


        // The xArray defaults set wide-area monitoring at a 400 cm height at the facility origin,
        // with location entry, exit and update reports on and diagnostics off.
        xArray.setMode(XArrayMode.WideAreaMonitor);
        xArray.getPlacement().setHeightCm((short) 400);
        xArray.getPlacement().setFacilityXLocationCm(0);
        xArray.getPlacement().setFacilityYLocationCm(0);
        xArray.getPlacement().setOrientationDegrees((short) 0);

        xArray.getLocation().setEntryReportEnabled(true);
        xArray.getLocation().setExitReportEnabled(true);
        xArray.getLocation().setUpdateReportEnabled(true);
        xArray.getLocation().setDiagnosticReportEnabled(false);
        xArray.getLocation().setComputeWindowSeconds((short) 10);
        xArray.getLocation().setUpdateIntervalSeconds((short) 5);
        xArray.getLocation().setTagAgeIntervalSeconds((short) 20);
    }

    public AutoStartConfig getAutoStart()
    {
        return autoStart;
    }

    public void setAutoStart(AutoStartConfig autoStart)
    {
        this.autoStart = autoStart;
    }

    public AutoStopConfig getAutoStop()
    {
        return autoStop;
    }

    public void setAutoStop(AutoStopConfig autoStop)
    {
        this.autoStop = autoStop;
    }

    /**
     * Convenience setting for defining RF and search modes.
     * Use of this field is deprecated in favor of rfMode and searchMode.
     */
    @Deprecated
    public ReaderMode getReaderMode()
    {
        return readerMode;
    }

    /**
     * Setting this value clears the rfMode to null.
     */
    @Deprecated
    public void setReaderMode(ReaderMode readerMode)
    {
        // Choosing a reader mode discards any numeric RF mode. setRfMode does not clear readerMode
        // in turn, so both can hold values at once.
        this.readerMode = readerMode;
        this.rfMode = null;
    }

    public Integer getRfMode()
    {
        return rfMode;
    }

    public void setRfMode(Integer rfMode)
    {
        this.rfMode = rfMode;
    }

    public SearchMode getSearchMode()
    {
        return searchMode;
    }

    public void setSearchMode(SearchMode searchMode)
    {
        this.searchMode = searchMode;
    }

    public int getSession()
    {
        return session;
    }

    public void setSession(int session)
    {
        this.session = session;
    }

    public int getTagPopulationEstimate()
    {
        return tagPopulationEstimate;
    }

    public void setTagPopulationEstimate(int tagPopulationEstimate)
    {
        this.tagPopulationEstimate = tagPopulationEstimate;
    }

    public LowDutyCycleSettings getLowDutyCycle()
    {
        return lowDutyCycle;
    }

    public void setLowDutyCycle(LowDutyCycleSettings lowDutyCycle)
    {
        this.lowDutyCycle = lowDutyCycle;
    }

    public FilterSettings getFilters()
    {
        return filters;
    }

    public void setFilters(FilterSettings filters)
    {
        this.filters = filters;
    }

    public TruncatedReplySettings getTruncatedReply()
    {
        return truncatedReply;
    }

    public void setTruncatedReply(TruncatedReplySettings truncatedReply)
    {
        this.truncatedReply = truncatedReply;
    }

    /**
     * The filter mode follows the list size. One entry gives OnlyFilter1. Two entries fill filter
     * 2 as well and give Filter1AndFilter2 when the second entry's state-unaware action value is
     * 2, else Filter1OrFilter2. Three or more give UseTagSelectFilters, while filter 1 still holds
     * the first entry. For any non-empty list, the tag select list is also rebuilt from every
     * entry. A null or empty list sets mode None and leaves both fixed filters and the select list
     * as they were.
     */
    void loadFilterData( List<C1G2Filter> filters ) throws OctaneSdkException {
        if (filters!= null && filters.size() > 0) {
            // Filter 1 always comes from the first entry. The memory bank, bit pointer and mask
            // are read from its inventory mask, and the mask is stored as its toString text.
            this.getFilters().getTagFilter1().setMemoryBank( MemoryBank.valueOf( filters.get(0).getC1G2TagInventoryMask().getMB().intValue()));
            this.getFilters().getTagFilter1().setBitPointer(filters.get(0).getC1G2TagInventoryMask().getPointer().intValue());
            this.getFilters().getTagFilter1().setTagMask(filters.get(0).getC1G2TagInventoryMask().getTagMask().toString());
            if (filters.size() == 1) {
                this.getFilters().setMode(TagFilterMode.OnlyFilter1);
            }
            if (filters.size() == 2) {
                this.getFilters().getTagFilter2().setMemoryBank( MemoryBank.valueOf( filters.get(1).getC1G2TagInventoryMask().getMB().intValue()));
                this.getFilters().getTagFilter2().setBitPointer(filters.get(1).getC1G2TagInventoryMask().getPointer().intValue());
                this.getFilters().getTagFilter2().setTagMask(filters.get(1).getC1G2TagInventoryMask().getTagMask().toString());
                // Only the second entry's action decides between AND and OR; the first entry's
                // action is not read for the fixed filters.
                if (filters.get(1).getC1G2TagInventoryStateUnawareFilterAction().getAction().intValue() == 2) {
                    this.getFilters().setMode(TagFilterMode.Filter1AndFilter2);
                }
                else {
                    this.getFilters().setMode(TagFilterMode.Filter1OrFilter2);
                }
            }
            if (filters.size() > 2) {
                this.getFilters().setMode(TagFilterMode.UseTagSelectFilters);
            }
            
            List<TagSelectFilter> tagSelectFilterList = this.getFilters().getTagSelectFilterList();
            // Clearing first makes repeated calls replace the list rather than append to it.
            tagSelectFilterList.clear();
            
            for (C1G2Filter filter : filters) {
                TagSelectFilter tagSelectFilter = new TagSelectFilter();
                tagSelectFilter.setTagMask(filter.getC1G2TagInventoryMask().getTagMask().toString());
                tagSelectFilter.setBitPointer(filter.getC1G2TagInventoryMask().getPointer().intValue());
                tagSelectFilter.setMemoryBank(MemoryBank.valueOf( filter.getC1G2TagInventoryMask().getMB().intValue()));
                int c1g2StateUnawareAction = filter.getC1G2TagInventoryStateUnawareFilterAction().getAction().intValue();
                // A single LLRP action code is split into a matching and a non-matching action,
                // which are stored separately on the select filter.
                TagFilterStateUnawareActionPair tagFilterStateUnawareActions = TagFilterStateUnawareAction.convertFromC1G2StateUnawareAction(c1g2StateUnawareAction);
                tagSelectFilter.setMatchingAction(tagFilterStateUnawareActions.matchingAction);
                tagSelectFilter.setNonMatchingAction(tagFilterStateUnawareActions.nonMatchingAction);
                tagSelectFilterList.add(tagSelectFilter);
            }
        } else {
            this.getFilters().setMode(TagFilterMode.None);
        }        
    }
    public ReportConfig getReport()
    {
        return report;
    }

    public void setReport(ReportConfig report)
    {
        this.report = report;
    }

    public AntennaConfigGroup getAntennas()
    {
        return antennas;
    }

    public void setAntennas(AntennaConfigGroup antennas)
    {
        this.antennas = antennas;
    }

    public GpiConfigGroup getGpis()
    {
        return gpis;
    }

    public void setGpis(GpiConfigGroup gpis)
    {
        this.gpis = gpis;
    }

    public GpoConfigGroup getGpos()
    {
        return gpos;
    }

    public void setGpos(GpoConfigGroup gpos)
    {
        this.gpos = gpos;
    }

    public KeepaliveConfig getKeepalives()
    {
        return keepalives;
    }

    public void setKeepalives(KeepaliveConfig keepalives)
    {
        this.keepalives = keepalives;
    }

    public Boolean getHoldReportsOnDisconnect()
    {
        return holdReportsOnDisconnect;
    }

    public void setHoldReportsOnDisconnect(Boolean holdReportsOnDisconnect)
    {
        this.holdReportsOnDisconnect = holdReportsOnDisconnect;
    }

    public ArrayList<Double> getTxFrequenciesInMhz()
    {
        return txFrequenciesInMhz;
    }

    public void setTxFrequenciesInMhz(ArrayList<Double> txFrequenciesInMhz)
    {
        this.txFrequenciesInMhz = txFrequenciesInMhz;
    }

    public ArrayList<Double> getReducedPowerFrequenciesInMhz()
    {
        return reducedPowerFrequenciesInMhz;
    }

    public void setReducedPowerFrequenciesInMhz(ArrayList<Double> reducedPowerFrequenciesInMhz)
    {
        this.reducedPowerFrequenciesInMhz = reducedPowerFrequenciesInMhz;
    }

    @Deprecated
    public XArrayConfig getXArray()
    {
        return xArray;
    }

    @Deprecated
    public void setXArray(XArrayConfig xArray)
    {
        this.xArray = xArray;
    }

    /**
     * Delegates to xArray, so it and setSpatialConfig throw NullPointerException if xArray has
     * been set to null.
     */
    public SpatialConfig getSpatialConfig()
    {
        return xArray.getSpatialConfig();
    }

    public void setSpatialConfig(SpatialConfig spatialConfig)
    {
        xArray.setSpatialConfig(spatialConfig);
    }

    /**
     * Allocates every nested object that setConfigDefaults and the getters depend on, except the
     * antenna, GPI and GPO groups, which need counts.
     */
    private void initVars()
    {
        autoStart = new AutoStartConfig();
        autoStop = new AutoStopConfig();
        lowDutyCycle = new LowDutyCycleSettings();
        truncatedReply = new TruncatedReplySettings();
        filters = new FilterSettings();
        report = new ReportConfig();
        keepalives = new KeepaliveConfig();
        txFrequenciesInMhz = new ArrayList<Double>();
        reducedPowerFrequenciesInMhz = new ArrayList<Double>();
        xArray = new XArrayConfig();
    }

    /**
     * Writes every non-transient field, deprecated ones included, as pretty-printed JSON. By
     * default Gson omits null fields, so a null rfMode or null groups do not appear in the file.
     */
    public void save(String path)
            throws IOException
    {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        String output = gson.toJson(this);
        File file = new File(path);
        // FileWriter creates or truncates the file and uses the platform default charset, the same
        // one load's FileReader reads with.
        BufferedWriter out = new BufferedWriter(new FileWriter(file));
        out.write(output);
        out.close();
    }
}
