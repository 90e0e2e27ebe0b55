/*
 * Builds an 800x600 modal dialog that is centred on the screen, with a title, a grid panel for
 * fields, an on-screen keypad and OK/Cancel buttons. The constructor builds the layout through
 * jbInit. A subclass then registers entity fields with addEntityField and calls complete, which
 * links those fields and shows the dialog. When a field reports focus through setFocusedField,
 * keypad input goes to that field. All listener callbacks are empty here so that subclasses can
 * override only the ones they need.
 */
package obvatia.ts;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSDialog;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSFaddingLabel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;

public class DialogTS extends JABSDialog implements ItemListener, ActionListener, WindowListener, IScreenEntityFieldsTS {

    protected JABSFaddingLabel  titleLabel;
    protected ABSGridBagPanel   appPanel;

    protected ButtonTS btnOk     = null;
    protected ButtonTS btnCancel = null;

    protected Keypad keypad;
    /**
     * Created lazily by the first addEntityField call, so it stays null until then.
     */
    private ArrayList entityFields;

    public DialogTS(DTODialogInfo panelInfo, Frame parent) {
        super(panelInfo, parent);
        // jbInit runs inside the constructor, so a subclass override runs before that subclass's
        // own field initialisers.
        this.jbInit();
    }

    protected void addEntityField(EntityFileldTS ef) {
        if (this.entityFields == null)
            this.entityFields = new ArrayList();

        this.entityFields.add(ef);
    }

    /**
     * Builds the dialog's title, keypad and button panels.
     */
    protected void jbInit() {
        this.titleLabel = new JABSFaddingLabel();
        this.titleLabel.setFont(TSSettings.TITLE_LABEL_FONT);
        this.titleLabel.setFont(TSSettings.TITLE_LABEL_FONT);
        this.keypad = new Keypad();
        this.appPanel = new ABSGridBagPanel(getDialogInfo());
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(this.titleLabel, BorderLayout.NORTH);
        mainPanel.add(this.appPanel, BorderLayout.CENTER);
        mainPanel.add(this.keypad, BorderLayout.SOUTH);

        this.btnOk = new ButtonOk();
        this.btnOk.addActionListener(this);
        this.btnOk.setFont(TSSettings.BUTTON_BIG_FONT);

        this.btnCancel = new ButtonCancel();
        this.btnCancel.addActionListener(this);
        this.btnCancel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        this.btnCancel.setVerticalTextPosition(javax.swing.SwingConstants.CENTER);
        this.btnCancel.setFont(TSSettings.BUTTON_BIG_FONT);
        // Gives OK the same preferred size as Cancel, which also has text position settings, so
        // the two buttons match.
        this.btnOk.setPreferredSize(this.btnCancel.getPreferredSize());

        ABSGridBagPanel buttonPanel = new ABSGridBagPanel(getDialogInfo(), new java.awt.Insets(10,40,10,40));
        buttonPanel.setBorder(javax.swing.BorderFactory.createLoweredBevelBorder());
        buttonPanel.addComponent(this.btnOk,     1, 1);
        buttonPanel.addComponent(this.btnCancel, 1, 3);

        this.getContentPane().add(mainPanel,     BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel,   BorderLayout.SOUTH);
    }

    /**
     * Requires at least one earlier addEntityField call, because the list is iterated without a
     * null check.
     */
    protected void complete() {
        javax.swing.ButtonGroup    bg   = new javax.swing.ButtonGroup();
        java.util.Iterator         it   = this.entityFields.iterator();
        while(it.hasNext()) {
            EntityFileldTS efts = (EntityFileldTS)it.next();
            // Every registered field joins one shared ButtonGroup, so only one of them can be
            // selected at a time.
            efts.addToButtonGroup(bg);
            // The parent link lets a field call back setFocusedField on this dialog.
            efts.setParent(this);
        }
        this.addWindowListener(this);
        this.setModal(true);
        this.pack();
        // Replaces the size computed by pack with a fixed 800x600.
        this.setSize(800, 600);
        java.awt.Point p = new java.awt.Point(0, 0);
        java.awt.Dimension df = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension dthis = this.getSize();
        // The cast applies to the difference before halving, e.g. a 1920x1080 screen gives
        // (1120)/2 = 560 and (480)/2 = 240.
        p.move((int) (df.getWidth() - dthis.getWidth())/2, (int) (df.getHeight() - dthis.getHeight())/2);
        this.setLocation(p);
        // Because the dialog is modal, this call returns only after the dialog closes.
        this.setVisible(true);
    }

    @Override
	public void itemStateChanged(ItemEvent event) {}

    /********************* ActionListener *******************************/
    @Override
	public void actionPerformed(ActionEvent e) { }

    /********************* WindowListener *******************************/
    @Override
	public void windowOpened(WindowEvent event) {}

    @Override
	public void windowClosing(WindowEvent event) {}

    @Override
	public void windowClosed(WindowEvent event)   {}

    @Override
	public void windowIconified(WindowEvent event) {}

    @Override
	public void windowDeiconified(WindowEvent event) {}

    @Override
	public void windowActivated(WindowEvent event)   {}

    @Override
	public void windowDeactivated (WindowEvent event) {}

    /**
     * No TS parent is reported at this level.
     */
    @Override
	public IMainApplicationTS getTSParent() { return null; }

    @Override
	public void setFocusedField(EntityFileldTS efts) {
        // Keypad input is sent to the field that was focused most recently.
        this.keypad.setField(efts);
    }

    @Override
	public void stateChanged(ChangeEvent e) {}
}
