/*
 * Turns scanner input into a checked scan result shown to the user. A JIDCodeField reports each
 * scan to scanPerformed, which clears the previous result, has the IIDCodeParent resolve the code
 * into URIScanInfo and validate it, and asks PWBSettings to confirm any flags. It then plays a
 * good or error sound, colours the panels and notifies the parent on success. A Swing timer
 * started at the end of each scan later calls actionPerformed, which switches the scan lights off,
 * restores the saved background, unlocks the field and clears it. display or displayWithLabel must
 * run before the first scan, because both scan handling and the reset recolour the panels they
 * build.
 */
package obvatia.ts.fields;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.pwb.URIScanInfo;
import obvatia.proxy.ProxyAppServer;
import obvatia.scan.ABSScanSettings;
import obvatia.scan.IScanListener;
import obvatia.scan.JIDCodeField;
import obvatia.scan.ScanEvent;
import obvatia.swing.ABSGridBagPanel;
import obvatia.ts.EntityFileldTS;
import obvatia.ts.pwb.PWBGenericScanPanel;
import obvatia.ts.pwb.PWBSettings;
import obvatia.ts.pwb.ScreenSelectClient;
import obvatia.util.ABSFolders;
import obvatia.util.ABSLights;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSSoundsProvider;
import obvatia.util.SoundPlayer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * TS for ID Code fields. </p>
 */
public class IDCodeTS
        extends EntityFileldTS
        implements IScanListener {

    /**
     * Supplies the localized field name read in the constructor.
     */
    protected ABSResourceBundle res = ABSResourceBundle.getBundle("TSGeneral_Res");
    /**
     * The scanning input; its own error display is switched off so that scan errors appear in
     * txtError instead.
     */
    protected JIDCodeField idCodeField;
    /**
     * Read-only message pane that receives scan errors and any text the parent's URI validation
     * writes; it is cleared at the start of each scan and by clear().
     */
    protected JTextPane txtError;
    /**
     * Fires actionPerformed once the configured message time has passed after a scan; it is
     * started at the end of scanPerformed and stopped at its start, so only the latest scan's
     * countdown runs.
     */
    protected javax.swing.Timer timer;
    /**
     * Inner grid panel built by display or displayWithLabel; scanPerformed and the timer handler
     * recolour it, so one of those must run before the first scan.
     */
    protected ABSGridBagPanel panel;
    protected JPanel panelB;
    /**
     * Default background of the inner panel, captured when it is built and restored by the timer
     * handler.
     */
    protected Color savColor;
    /**
     * Resolves and validates each scanned code; scanPerformed calls it without a null check, so it
     * must be set before a successful scan arrives.
     */
    protected IIDCodeParent idCodeParent;
    /**
     * Scan info from the latest resolved code; it is set even when validation fails, and cleared
     * by clear() when the message time ends.
     */
    protected URIScanInfo uriScanInfo;

    /**
     * Uses the default device-type list and no search.
     */
    public IDCodeTS(DTODialogInfo dialogInfo) {
    	this(dialogInfo, new String[]{"BAR", "CHP", "MAT", "SRT", "PRN"});
    }

    public IDCodeTS(DTODialogInfo dialogInfo,
    				String[] serialDeviceTypes) {
    	this(dialogInfo, serialDeviceTypes, false);
    }

    /**
     * Default device types, with search as given.
     */
    public IDCodeTS(DTODialogInfo dialogInfo,
    				boolean canSearch) {
    	this(dialogInfo, new String[]{"BAR", "CHP", "MAT", "SRT", "PRN"}, canSearch);
    }

    public IDCodeTS(DTODialogInfo dialogInfo,
    				String[] serialDeviceTypes,
                    boolean canSearch) {
    	this(dialogInfo, serialDeviceTypes, canSearch, null);
    }

    /**
     * All other constructors delegate here; a null button dimension keeps the entity button's own
     * size.
     */
    public IDCodeTS(DTODialogInfo dialogInfo,
    				String[] serialDeviceTypes,
                    boolean canSearch, java.awt.Dimension btnEntityDimension) {
        super(dialogInfo, 0, canSearch);
        setType(2);
        setName(res.getString("IDCode"));
        if(btnEntityDimension != null)
            btnEntity.setPreferredSize(btnEntityDimension);
        idCodeField = new JIDCodeField(getDialogInfo(), false, serialDeviceTypes);
        idCodeField.setPreferredSize(new Dimension(380, 45));
        idCodeField.setShowErrorMsg(false);
        // Registering this object makes the field deliver each scan to scanPerformed.
        idCodeField.addScanListener(this);

        txtError = new JTextPane();
        // Disabled so the pane only displays messages and cannot be edited.
        txtError.setEnabled(false);
        // Builds a centred, bold paragraph style in the scan message font with a small gap above.
        SimpleAttributeSet aset = new SimpleAttributeSet(txtError.getCharacterAttributes());
        javax.swing.text.StyleConstants.setAlignment(aset, StyleConstants.ALIGN_CENTER);
        javax.swing.text.StyleConstants.setBold(aset, true);
        javax.swing.text.StyleConstants.setFontFamily(aset, ABSScanSettings.MESSAGE_FONT.getFamily());
        javax.swing.text.StyleConstants.setFontSize(aset, ABSScanSettings.MESSAGE_FONT.getSize());
        javax.swing.text.StyleConstants.setSpaceAbove(aset, 5.f);

        // Passing true replaces, rather than merges with, the current paragraph attributes.
        txtError.setParagraphAttributes(aset, true);
        txtError.setPreferredSize(new Dimension(100, 100));

        // timer that resets the field after the scan message time
        timer = new javax.swing.Timer(ProxyAppServer.getInstance().getIntegerSettingValue("SCANMESSAGETIME"), this);
    }

    public void openComPorts() {
        idCodeField.openComPorts();
    }

    public void closeComPorts() {
        idCodeField.closeComPorts();
    }

    /**
     * Resets the field, the scan info and the message; the timer handler calls this after
     * restoring colours.
     */
    public void clear() {
        idCodeField.setText(null);
        uriScanInfo = null;
        txtError.setText(null);
    }

    public void setIDCodeParent(IIDCodeParent idCodeParent) {
        this.idCodeParent = idCodeParent;
    }

    public URIScanInfo getURIScanInfo() {
        return uriScanInfo;
    }

    public JPanel getCOMDevicesPanel() {
        return idCodeField.getCOMDevicesPanel();
    }

    public JTextPane getMessageArea() {
        return txtError;
    }

    public void setUniqueIdConfigurations(
            ArrayList uniqueIDConfigurations) {
        idCodeField.setUniqueIdConfigurations(uniqueIDConfigurations);
    }

    /**
     * Puts the text into the scan field and runs its action handler with a null event, as though
     * the text had been entered there.
     */
    public void setText(String s)
            throws Exception {
        idCodeField.setText(s);
        idCodeField.actionPerformed(null);
    }

    /**
     * Rebuilds panel and panelB on each call, with the entity button at grid cell (1,1) and the
     * scan field at (1,2); the wrapper keeps them at the west edge while spanning 3 +
     * redisplayWidth columns of pnl. Returns the same row, e.g. row 4 gives 4.
     */
    public int display(int row, ABSGridBagPanel pnl,
                       int redisplayWidth) {

        panel = new ABSGridBagPanel(getDialogInfo(), new java.awt.Insets(10, 2, 10, 5));
        panel.setOpaque(true);
        savColor = panel.getBackground();
        txtError.setBackground(savColor);
        panel.addAnchoredComponent(btnEntity, 1, 1, GridBagConstraints.WEST);
        panel.addComponent(idCodeField, 1, 2);

        panelB = new JPanel();
        panelB.setLayout(new BorderLayout());
        panelB.add(panel, BorderLayout.WEST);

        panelB.setOpaque(true);

        pnl.addComponent(panelB, row, 1,
                                 3 + redisplayWidth, 1,
                                 GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                 1.0, 0.5, new java.awt.Insets(0, 0, 0, 0));

        return row;
    }

    /**
     * Same layout as display but with the given label in place of the entity button and a
     * caller-chosen span; returns the row after the span, e.g. row 2 with rowspan 1 gives 3.
     */
    public int displayWithLabel(int row, int col, int colspan,
                                int rowspan,
                                ABSGridBagPanel pnl,
                                JLabel label) {

        panel = new ABSGridBagPanel(getDialogInfo(), new java.awt.Insets(10, 2, 10, 5));
        panel.setOpaque(true);
        savColor = panel.getBackground();
        txtError.setBackground(savColor);
        panel.addAnchoredComponent(label, 1, 1, GridBagConstraints.WEST);
        panel.addComponent(idCodeField, 1, 2);

        panelB = new JPanel();
        panelB.setLayout(new BorderLayout());
        panelB.add(panel, BorderLayout.WEST);

        panelB.setOpaque(true);

        pnl.addComponent(panelB, row, col, colspan, rowspan,
                         GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                         1.0, 0.5, new java.awt.Insets(0, 0, 0, 0));

        return row + rowspan;
    }

    /**
     * Editability follows the focus flag, but focus is requested in either case.
     */
    public void setFocused(boolean bValue) {
        super.setFocused(bValue);
        idCodeField.setEditable(bValue);
        idCodeField.requestFocus();

    }

    /**
     * Runs on every scan: resets old state, decides scanOk from the scan result, the parent's
     * validation and flag confirmation, then signals the outcome by sound and colour and starts
     * the message timer.
     */
    public void scanPerformed(ScanEvent event) {
        timer.stop(); // the previous scan's message time ends: its timer does not clear this scan
        uriScanInfo = null;
        txtError.setText(null);

        // A failed read shows the field's error text here, since the field's own message display
        // is off.
        if (!event.isScanOk()) {
            txtError.setText(event.getErrorMessage());
        }

        // Input stays locked until the timer handler makes the field editable again.
        idCodeField.setEditable(false);
        // hide a message flag pane that is still showing
        if (PWBSettings.messageFlagPane != null) {
          PWBSettings.messageFlagPane.setVisible(false);
          // The shared reference is dropped only on the client-selection screen; elsewhere the
          // pane is just hidden.
          if (getTSParent().getCurrentScreen() instanceof ScreenSelectClient) {
            PWBSettings.messageFlagPane = null;
          }
        }

        boolean scanOk = event.isScanOk();
        if (scanOk) { // specific validations for each concrete idCodeField
            try {
                // getURI turns the code into scan info, and validateURI may both reject it and
                // write its reason into txtError.
                uriScanInfo = idCodeParent.getURI(event.getIDCode());
                scanOk = idCodeParent.validateURI(uriScanInfo, txtError);
                // Stored globally even when validation failed; it is reset below only for a
                // client-selection parent.
                PWBSettings.lastURI = uriScanInfo;

                // The TS parent is cast to Frame; a parent of another type throws, which the catch
                // below handles.
                Frame f = (Frame) this.getTSParent();

                if (PWBSettings.confirmFlags(f, uriScanInfo.getFlags())) {
                    // flags are present: the scan fails unless they were accepted
                    if (!uriScanInfo.getFlags().isEmpty()) {
                      if (PWBSettings.confirmFlagPane.isAccepted()) {
                        PWBSettings.showNotConfirmedFlags(this.getDialogInfo(), f, uriScanInfo.getFlags());
                      } else { // the flags has not been confirmed accept button has not been pressed - NO
                        scanOk = false;
                      }
                    }
                }
            } catch (Exception e) {
                // When processException returns false the method stops here, so no sound, colour
                // or timer restart follows for this scan; otherwise the scan counts as failed.
                if (!PWBGenericScanPanel.processException(e, event, txtError)) {
                    return;
                }
                scanOk = false;
            }
            if (!scanOk && idCodeParent instanceof ScreenSelectClient) { // the client selection receives no refused item
                uriScanInfo = null;
                PWBSettings.lastURI = null;
            }
        }

        if (scanOk) {
            SoundPlayer.playSound(ABSSoundsProvider.getInstance().getGoodScanningSound(false));
        } else {
            SoundPlayer.playSound(ABSSoundsProvider.getInstance().getErrorScanningSound(false));
        }

        // All three areas take the same outcome colour until the timer restores savColor.
        panel.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
        panelB.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
        txtError.setBackground(scanOk ? ABSScanSettings.COLOR_OK : ABSScanSettings.COLOR_ERROR);
        if (scanOk) {
            // Only accepted scans notify the parent of a change.
            parent.stateChanged(new ChangeEvent(this));
        }
        // Restarted here so the message and colours stay for the SCANMESSAGETIME delay before
        // being reset.
        timer.start();
    }// end scanPerformed

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        idCodeField.setEnabled(enabled);
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
        idCodeField.setVisible(b);
        txtError.setVisible(b);
    }

    /**
     * Forwards to the superclass first, then reacts only to the message timer; events from other
     * sources get just the superclass handling.
     */
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        if (e.getSource() == timer) {
            if (timer.isRunning()) {
                // A Swing Timer repeats by default, so stopping it makes the reset run once per
                // scan.
                timer.stop();
            }
            // Turns off all scan signal lights before restoring the idle look.
            ABSLights.getInstance(ABSFolders.getInstance().getBinFolder(), false).sendEventSignalLightScanALLOff();
            txtError.setBackground(savColor);
            panel.setBackground(savColor);
            panelB.setBackground(savColor);
            txtError.setBackground(savColor);
            // Unlocks input that scanPerformed disabled.
            idCodeField.setEditable(true);
            clear();
        }
    }

    public String getText() {
        return idCodeField.getText();
    }

    public JIDCodeField getIDCodeField() {
        return idCodeField;
    }
}
