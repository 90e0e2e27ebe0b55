/*
 * Modal dialog that hosts a StorageScanPanel, packed, capped at 800 by 600 and centered on screen.
 * Each close path (Escape release, the window close button, or a direct actionClose call) first
 * asks the panel's actionDestroy, which can refuse and keep the dialog open.
 */
package obvatia.ts.mat;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.forms.JABSDialog;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class StorageScanDialog extends JABSDialog {

	private transient StorageScanPanel scanPanel;


	private Frame parentFrame;

	/**
	 * Errors from jbInit are shown in a dialog and then rethrown, so no half-built dialog reaches
	 * the caller.
	 */
	public StorageScanDialog(DTODialogInfo dialogInfo, Frame f) throws Exception{
		super(dialogInfo, f);
		this.parentFrame = f;
		setModal(true);
		try {
			jbInit();
		} catch(Exception e) {
			ExceptionHandler.handleWithDialog(e, "Error:" + e.getMessage());
			throw e;
		}
		if(scanPanel!=null)
			scanPanel.setParentDialog(this);
		pack();
		// The caps apply after pack and in turn: 1000 by 700 becomes 800 by 700, then 800 by 600.
		if(getWidth()>800)
			setSize(800,getHeight());
		if(getHeight()>600)
			setSize(getWidth(),600);
		centerDialog();
	}

	protected void jbInit() throws Exception{
		ABSResourceBundle res = ABSResourceBundle.getBundle("TSMatStorage_Res");
		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
		contentPane.setLayout(new BorderLayout());
		setTitle(res.getString("titleActiveStockStorageScan"));
		setResizable(true);

		scanPanel = new StorageScanPanel(getDialogInfo(), parentFrame);
		contentPane.add(scanPanel, BorderLayout.CENTER);

		addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					actionClose();
			}
		});
	}

	public boolean actionClose(){

		if (!scanPanel.actionDestroy())
			return false;

		dispose();
		return true;
	}

	/**
	 * When actionClose refuses, the WINDOW_CLOSING event is not passed on, so the window stays
	 * open; all other events go through.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			if (!actionClose()) return;
		super.processWindowEvent(e);
	}
	
	/**
	 * The size is clamped to the screen only for the position maths, so an oversized dialog is
	 * placed at (0,0) and keeps its size.
	 */
	public void centerDialog() {					 
		 Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		 Dimension frameSize = this.getSize();
		 if (frameSize.height > screenSize.height)
		   frameSize.height = screenSize.height;
		 if (frameSize.width > screenSize.width)
		   frameSize.width = screenSize.width;
		 this.setLocation((screenSize.width - frameSize.width) / 2,
		     (screenSize.height - frameSize.height) / 2);
	 }

}
