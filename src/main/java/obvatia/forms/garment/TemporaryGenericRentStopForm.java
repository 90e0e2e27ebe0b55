/*
 * Provides an abstract Swing frame for editing a temporary rent stop. It shows the current stop
 * period read-only and takes a new start date and till date. jbInit builds the toolbar first and
 * then lays out the fields. mapObjectToScreen loads the current period from the subclass's
 * getCurrentRentStopDates, clears the new-date fields and disables saving. actionSave validates
 * the entries and fills in a missing end of the new period. Subclasses supply the dates and the
 * propertyChange handling that every field is wired to.
 */
package obvatia.forms.garment;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSFrame;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSDateField;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSScrollableToolBar;
import obvatia.swing.button.JABSButton;
import obvatia.swing.button.JABSCancelButton;
import obvatia.swing.button.JABSSaveAndExitButton;
import obvatia.util.ABSCollectionsUtils;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.sql.Date;
import java.text.DateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public abstract class TemporaryGenericRentStopForm extends JABSFrame implements PropertyChangeListener {

    protected ABSResourceBundle res;
    protected JABSFaddingLabel titleLabel;

    protected JABSScrollableToolBar toolBar;
    protected JABSSaveAndExitButton btnSave;
    protected JABSCancelButton btnCancel;

    protected JLabel lblCurrentRentStop;
    protected JLabel lblCurrentTill;
    protected JABSRedisplayField txtCurrentRentStop;
    protected JABSRedisplayField txtTillCurrentRentStop;

    protected JLabel lblNewRentStop;
    protected JLabel lblNewTill;
    protected JABSDateField txtNewRentStop;
    protected JABSDateField txtTillNewRentStop;

    protected JABSButton btnClear;

    /**
     * When not empty, index 0 holds the start and index 1 the till date; mapObjectToScreen reads
     * both, so a non-empty list needs at least two entries.
     */
    private List<Date> currentRentDateList;

    public TemporaryGenericRentStopForm(DTODialogInfo dialogInfo) {
        super(dialogInfo);
    }

    /**
     * Must run before mapObjectToScreen, which enables and disables btnSave and btnClear created
     * here.
     */
    protected void jbInit() {

        res = ABSResourceBundle.getBundle("Wearer_Res");

        titleLabel = new JABSFaddingLabel();
        titleLabel.setText(res.getString("titleTemporaryRentStop"));
        setTitle(res.getString("titleTemporaryRentStop"));

        // The toolbar has to exist before it is added to the center panel below.
        createToolbar();

        lblCurrentRentStop = new JLabel();
        lblCurrentRentStop.setText(res.getString("lblCurrentRentStop"));
        txtCurrentRentStop = new JABSRedisplayField();
        txtCurrentRentStop.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        // All four fields report changes to this frame; propertyChange itself is left to
        // subclasses, since this abstract class does not define it.
        txtCurrentRentStop.addPropertyChangeListener(this);

        lblCurrentTill = new JLabel();
        lblCurrentTill.setText(res.getString("lblTill"));

        txtTillCurrentRentStop = new JABSRedisplayField();
        txtTillCurrentRentStop.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        txtTillCurrentRentStop.addPropertyChangeListener(this);

        lblNewRentStop = new JLabel();
        lblNewRentStop.setText(res.getString("lblNewRentStop"));
        txtNewRentStop = new JABSDateField();
        txtNewRentStop.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        txtNewRentStop.addPropertyChangeListener(this);

        lblNewTill = new JLabel();
        lblNewTill.setText(res.getString("lblTill"));

        txtTillNewRentStop = new JABSDateField();
        txtTillNewRentStop.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        txtTillNewRentStop.addPropertyChangeListener(this);

        btnClear = new JABSButton();
        btnClear.setText(res.getString("btnClear"));
        btnClear.addActionListener((e) -> {
            actionClear();
        });

        JPanel contentPane = getContentPanel();

        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(toolBar, BorderLayout.NORTH);

        ABSGridBagPanel panel = getComponentsPanel();

        centerPanel.add(panel, BorderLayout.CENTER);
        contentPane.add(centerPanel, BorderLayout.CENTER);

    }


    /**
     * Replaces the content pane's layout and places the title at the top. jbInit then adds the
     * toolbar and fields in the center.
     */
    protected JPanel getContentPanel() {
        JPanel contentPane = (JPanel) this.getContentPane();

        contentPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
        contentPane.setLayout(new BorderLayout());
        contentPane.add(titleLabel, BorderLayout.NORTH);
        return contentPane;
    }

    /**
     * Builds a two-row grid. The post-increment on the clear button's row moves the following
     * fields to row 2: the current period and the clear button fill row 1 (columns 1–5), and the
     * new period fills row 2.
     */
    protected ABSGridBagPanel getComponentsPanel() {
        ABSGridBagPanel panel = new ABSGridBagPanel(this.getDialogInfo());

        int idx = 1;

        panel.addComponent(lblCurrentRentStop, idx, 1);
        panel.addComponent(txtCurrentRentStop, idx, 2);
        panel.addComponent(lblCurrentTill, idx, 3);
        panel.addComponent(txtTillCurrentRentStop, idx, 4);
        panel.addComponent(btnClear, idx++, 5);

        panel.addComponent(lblNewRentStop, idx, 1);
        panel.addComponent(txtNewRentStop, idx, 2);
        panel.addComponent(lblNewTill, idx, 3);
        panel.addComponent(txtTillNewRentStop, idx, 4);
        return panel;
    }

    protected void actionCancel() {
        this.dispose();
    }

    /**
     * Only the displayed current period is blanked; currentRentDateList is unchanged.
     * validateDates therefore treats the current stop as empty afterwards. Save is enabled so the
     * cleared state can be stored.
     */
    protected void actionClear() {
        txtCurrentRentStop.setText("");
        txtTillCurrentRentStop.setText("");
        btnSave.setEnabled(true);
    }

    protected void createToolbar() {
        ArrayList<JABSButton> listToolBar = new ArrayList<>();

        AbstractAction saveAction = new AbstractAction("save") {

            @Override
            public void actionPerformed(ActionEvent e) {
                actionSave();
            }
        };
        btnSave = new JABSSaveAndExitButton(true);
        btnSave.setTABTraverseable(false);
        // F10 anywhere in the focused window runs the same save as clicking the button; Escape is
        // bound the same way for cancel.
        btnSave.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0,
                true), "save");
        btnSave.getActionMap().put(saveAction.getValue(Action.NAME), saveAction);

        btnSave.addActionListener((e) -> {
            actionSave();
        });

        AbstractAction cancelAction = new AbstractAction("cancel") {

            @Override
            public void actionPerformed(ActionEvent e) {
                actionCancel();
            }
        };
        btnCancel = new JABSCancelButton(true);
        btnCancel.setTABTraverseable(false);
        btnCancel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0,
                true), "cancel");
        btnCancel.getActionMap().put(cancelAction.getValue(Action.NAME), cancelAction);

        btnCancel.addActionListener((e) -> {
            actionCancel();
        });


        listToolBar.add(btnSave);
        listToolBar.add(btnCancel);

        toolBar = new JABSScrollableToolBar(listToolBar);


    }

    /**
     * The size is clamped to the screen before centering so the location never goes negative. For
     * example, a 2000-pixel-wide frame on a 1920-pixel screen is treated as 1920 wide and placed
     * at x = 0.
     */
    protected void centerDialog() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = this.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        this.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing the window goes through actionCancel, so subclasses that override it also handle
        // the close box.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            actionCancel();
        }
        super.processWindowEvent(e);
    }

    /**
     * Returns false as soon as validation fails. Otherwise it completes a half-entered new period.
     * A start without a till becomes open-ended, with till set to the maximum date. A till without
     * a start takes the current stop's start date, when one exists.
     */
    protected boolean actionSave() {

        if (!validateDates()) {
            return false;
        }

        if (!"".equals(txtNewRentStop.getText()) && "".equals(txtTillNewRentStop.getText())) {
            txtTillNewRentStop.setDate(ABSDateUtils.getABSMaxDate());
        }

        if ("".equals(txtNewRentStop.getText()) && !"".equals(txtTillNewRentStop.getText())) {
            if(!currentRentDateList.isEmpty()) {
                txtNewRentStop.setDate(currentRentDateList.get(0));
            }
        }

        return true;
    }

    protected abstract List<Date> getCurrentRentStopDates();

    protected void mapObjectToScreen() {

        try {
            // On failure the error is handled and the list keeps its previous value.
            currentRentDateList = getCurrentRentStopDates();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }

        if (ABSCollectionsUtils.isEmpty(currentRentDateList)) {
            txtCurrentRentStop.setText("");
            txtTillCurrentRentStop.setText("");
        } else {
            txtCurrentRentStop.setText(DateFormat.getDateInstance().format(currentRentDateList.get(0)));
            // A till equal to the maximum date means open-ended and is shown blank; only an
            // earlier till date is displayed.
            txtTillCurrentRentStop.setText(ABSDateUtils.compareSQLDates(ABSDateUtils.getABSMaxDate(), currentRentDateList.get(1)) > 0 ? DateFormat.getDateInstance().format(currentRentDateList.get(1)) : "");
        }

        txtNewRentStop.setDate(null);
        txtTillNewRentStop.setDate(null);

        // Save starts disabled after loading; clearing is one path that enables it.
        btnSave.setEnabled(false);

        btnClear.setEnabled(isBtnClearEnabled());
    }

    protected boolean isBtnClearEnabled() {
        // Clearing is allowed only when the current stop has not started yet. compareSQLDates
        // returns -1 when today is before the stop's start, so a stop starting tomorrow enables
        // the button and one that started yesterday does not.
        return !ABSCollectionsUtils.isEmpty(currentRentDateList) && ABSDateUtils.compareSQLDates(java.sql.Date.valueOf(LocalDate.now()), currentRentDateList.get(0)) == -1;
    }

    /**
     * Applies three checks in order and reports the first failure in a dialog. A till date is not
     * allowed without any start date, current or new. A new start may not be before today. A new
     * start may not be after its till date, though an equal date passes.
     */
    public boolean validateDates() {

        if ("".equals(txtCurrentRentStop.getText()) && "".equals(txtNewRentStop.getText()) &&
                !"".equals(txtTillNewRentStop.getText())) {
            this.showMessageDialog(res.getString("msgBothRentStopDates"), res.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        Date currentDate = java.sql.Date.valueOf(LocalDate.now());

        if (!"".equals(txtNewRentStop.getText()) &&
                ABSDateUtils.compareSQLDates(txtNewRentStop.getSQLDate(),
                        currentDate) == -1) {
            this.showMessageDialog(res.getString("lblNewRentStop") + " " +
                            res.getString("msgDateGreaterCurrentDate"),
                    res.getString("Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (!"".equals(txtNewRentStop.getText()) && !"".equals(txtTillNewRentStop.getText()) &&
                ABSDateUtils.compareSQLDates(txtNewRentStop.getSQLDate(),
                        txtTillNewRentStop.getSQLDate()) > 0) {
            this.showMessageDialog(res.getString("msgTillDate"), res.getString("Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    public void showMessageDialog(Object message, String title, int option) {
        JOptionPane.showMessageDialog(this, message, title, option);
    }

    public List<Date> getCurrentRentDateList() {
        return currentRentDateList;
    }

    /**
     * Replaces the four date fields and the bundle so validateDates can run without jbInit; the
     * buttons and the date list stay unset.
     */
    public void setParamsForUnitTests(JABSRedisplayField txtCurrentRentStop, JABSRedisplayField txtTillCurrentRentStop, JABSDateField txtNewRentStop, JABSDateField txtTillNewRentStop, ABSResourceBundle res) {
        this.txtCurrentRentStop = txtCurrentRentStop;
        this.txtTillNewRentStop = txtTillNewRentStop;
        this.txtTillCurrentRentStop = txtTillCurrentRentStop;
        this.txtNewRentStop = txtNewRentStop;
        this.res = res;
    }
}
