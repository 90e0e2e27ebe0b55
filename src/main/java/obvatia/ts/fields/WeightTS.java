package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.product.WeighingCategory;
import obvatia.comm.PortManager;
import obvatia.comm.WeighingScale;
import obvatia.comm.WeighingScaleEvent;
import obvatia.comm.WeighingScaleListener;
import obvatia.comm.WeightFormatException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.TSSettings;
import obvatia.ts.pwb.PWBSettings;
import obvatia.util.ABSNumberUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;

/**
 * Field for Weight entry. Allows the entry of weight manually or 
 * using a Weight Scale.
 */
public class WeightTS extends EntityFileldTS implements WeighingScaleListener {

	private ABSResourceBundle res;
	protected JLabel lblUnit;
	private WeighingScale weighingScale;
    private boolean weighingScaleAttached;
    
    private int noOfDecimals; // no of decimals used when entering weight manually
    private boolean weighingCertification; // true if  weight entry needs to be supported by certification
    private WeighingCategory weighingCategory; // the category to be used for certification (may be null)
    
    private Timestamp weightTimestamp;
    private DecimalFormat formatter;
	
	private double weight; // the value to be displayed/used as weight
	private String seqNr; // if the weight is obtained from a weight scale then the value should be displayed with a seq nr

	
	public WeightTS(DTODialogInfo dialogInfo) {
		this(dialogInfo, false);
	}
	
	/**
	 * manualEnterWeight makes the text field take typed weights, but only when no scale could be
	 * attached.
	 */
	public WeightTS(DTODialogInfo dialogInfo, boolean manualEnterWeight) {
		super(dialogInfo, 0, false);
		weight=0d;
		seqNr=null;
		init();
		// PWBSettings.outscan is static, so its value when the field is built decides whether a
		// scale is opened.
		if (ABSSettings.getWorkstationSettings().isWeightSoil() && !PWBSettings.outscan){//pentru soil receiving
			try {
				initWeighingScale();
			}catch (Throwable ex) {
				// A scale failure is shown to the user but still leaves a usable field with
				// weighingScaleAttached false.
				ExceptionHandler.handleWithDialog(ex, ex.getMessage());
			}
		}
		if (manualEnterWeight) {
			setType(1);
			if (!isWeighingScaleAttached()) {
				txtEntity.addActionListener(this);
			}
		}
	}
	
	public WeightTS(DTODialogInfo dialogInfo, int type, boolean manualEnterWeight) {
		super(dialogInfo, 0, false);
	}
	
	
	public void init() {
		lblUnit = new JLabel();
		lblUnit.setFont(TSSettings.TEXT_FIELD_FONT);
		lblUnit.setText(""+ProxyAppServer.getInstance().getStringSettingValue("WEIGHTUNIT"));
		res = ABSResourceBundle.getBundle("TSGeneral_Res");
		setName(res.getString("Weight"));
		
		noOfDecimals = ProxyAppServer.getInstance().getIntegerSettingValue("WEIGHTDECIMALSMANUALINPUT");
		weighingCertification = ProxyAppServer.getInstance().getBooleanSettingValue("WEIGHINGCERTIFICATION");
		
		// Type 2 when certification is required, otherwise 1.
		setType(weighingCertification ? 2 : 1);
		formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.getDefault());
		
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.getDefault());
		char decSeparator = dfs.getDecimalSeparator();
		dfs.setDecimalSeparator(decSeparator);
		formatter.setDecimalFormatSymbols(dfs);
		// Min and max equal, so every weight shows exactly noOfDecimals digits; with 2, 12.5 shows
		// as "12.50".
		formatter.setMinimumFractionDigits(noOfDecimals);
		formatter.setMaximumFractionDigits(noOfDecimals);
	}
	
	public void initWeighingScale() throws Throwable {
        // Cleared first so any failure below leaves it false; weighingScale may still be set if
        // opening the port fails.
        weighingScaleAttached=false;
        PortManager portMgr = new PortManager(null);
        weighingScale = portMgr.searchWeighingScale(ABSSettings.getWorkstationSettings());
        weighingScale.openPortWeighing();
        weighingScale.addWeighingScaleListener(this);
        weighingScaleAttached = true;
        // The scale's own decimals replace the setting read in init.
        noOfDecimals = weighingScale.getSerialDevice().getWeightdecimals(); // overwrite value read from settings
        formatter.setMinimumFractionDigits(noOfDecimals);
        formatter.setMaximumFractionDigits(noOfDecimals);
        // Weights are ignored until startSendingEvents is called.
        stopSendingEvents();
    }
	
	public boolean isWeighingScaleAttached() {
		return weighingScaleAttached;
	}
	
	/**
	 * Set the weighing category to be used when inserting a new record with the certified weight. 
	 */
	public void setWeighingCategory(WeighingCategory weighingCategory) {
		this.weighingCategory = weighingCategory;
	}
	
	public WeighingCategory getWeighingCategory() {
		return weighingCategory;
	}
	
	/**
	 * Auxiliary method - allows changing the displayed text programatically without moving the focus.
	 */
	@Override
	public void setText(String text) throws Exception {
		// Parsing follows the default locale and stops at the first character it cannot read, so a
		// trailing sequence number is ignored; unparsable text throws.
		double weight = formatter.parse(text).doubleValue();
		setWeight(weight, null);
		// setWeight does not set a timestamp; other callers set it through setWeightTimestamp.
		weightTimestamp = new Timestamp(System.currentTimeMillis());
	}
	
	public void setWeight(double weight, String seqNr) {
		this.weight=ABSNumberUtils.round(weight,noOfDecimals);
		this.seqNr=seqNr;
		try {
			super.setText(formatter.format(weight) + " " + (seqNr==null ? "" : seqNr));
			// Weights from the scale, which carry a sequence number, lock the field; typed ones
			// need a weighing category to stay editable.
			setEnabled(seqNr == null && weighingCategory != null);
		}
		catch (Exception ex) {
			ExceptionHandler.handleWithLogOnly(ex,"Error");
		}
	}
	
	public void clearField() {
		try {
			weight=0;
			seqNr=null;
			weightTimestamp = null;
			super.setText("");
		}
		catch (Exception ex) {
			ExceptionHandler.handleWithLogOnly(ex,"Error");
		}		
	}
	
	public double getGrossWeight(){
		return weight;
	}
	
	public double getTareWeight(){
		return 0;
	}
	
	public int getWeightDecimals() {
		return noOfDecimals;
	}
	
	public String getSequenceNr(){
		return seqNr;
	}
	
	/**
	 * Gets the timestamp of the current weight.
	 */
	public Timestamp getWeightTimestamp() {
		return weightTimestamp;
	}
	
	public void setWeightTimestamp(Timestamp weightTimestamp) {
		this.weightTimestamp = weightTimestamp;
	}
	
	public void receiveWeight(WeighingScaleEvent wse) {
		if (!hasEventsAllowed()) return; // ignore the event
		// Events are stopped after one reading, so each startSendingEvents yields a single weight.
		stopSendingEvents();
		try {
			setWeight(wse.getWeight(), wse.getSequenceNumber());
			weightTimestamp = new Timestamp(System.currentTimeMillis());
		}
		catch (WeightFormatException e) {
			ExceptionHandler.handleWithDialog(e, "Wrong Weight Format");
		}catch (Throwable thr) {
			ExceptionHandler.handleWithDialog(thr, "Cannot read weight !");
		}
		// Fired even when reading the weight failed.
		parent.stateChanged(new ChangeEvent(this));
	}
	
	public void receiveMessage(WeighingScaleEvent event) {
    }
	
	public void sendInitStringWScale() {
		if(weighingScale==null) return;
		weighingScale.init();
	}
	
	public void startSendingEvents() {
		if(weighingScale==null) return;
		weighingScale.startSendingEvents();
	}

	public void stopSendingEvents() {
		if(weighingScale==null) return;
		weighingScale.stopSendingEvents();
	}
	
	public boolean hasEventsAllowed() {
		// Without a scale, receiveWeight ignores every event.
		if(weighingScale==null) return false;
		return weighingScale.hasEventsAllowed();
	}
	
	@Override
	public int display(int row, ABSGridBagPanel gridBagPanel, int redisplayWidth) {
		int row1 = super.display(row, gridBagPanel, redisplayWidth); 
		// Add unit label after the entity field
		gridBagPanel.addComponent(lblUnit, row1, 3);
		return row1;
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		lblUnit.setVisible(visible);
	}


	// true if a weighing scale was found for this workstation
	public boolean isWeighingScaleConfigured() {
		return weighingScale != null;
	}
	
}
