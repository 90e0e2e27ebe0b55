/*
 * Sends a test email, with an attachment of the requested size, for a plant while a progress
 * dialog shows the server's feedback. The constructor opens the dialog and starts a CallbackThread
 * tied to a new CallbackObject. run then passes that same object to the email manager. The
 * constructor does not call start, so the caller must. On failure, the error is shown in the
 * dialog, the dialog is ended, and the message is logged.
 */
package obvatia.forms.applicationaccess;

import obvatia.bl.plant.Plant;
import obvatia.callback.CallbackObject;
import obvatia.callback.CallbackThread;
import obvatia.proxy.ProxyAppServer;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.JGenerationProgress;

public class SendTestEmailThread extends Thread {
	private ABSResourceBundle res = ABSResourceBundle.getBundle("SystemSetting_Res");
	private JGenerationProgress progressDlg;
	private Plant plant;
	private String toEmail;
	private int attachmentSizeMB;

	public SendTestEmailThread(Plant plant, String toEmail, int attachmentSizeMB) {
		this.plant = plant;
		this.toEmail = toEmail;
		this.attachmentSizeMB = attachmentSizeMB;
		setDaemon(true);
		this.progressDlg = new JGenerationProgress(res.getString("btnTestEmail_Text"), true, true);
		progressDlg.setSize(800, 400);
		progressDlg.setVisible(true);
		configureAndStartCallbackThread();
	}

	private void configureAndStartCallbackThread() {
		// This thread's hash code serves as the callback object's identifier.
		CallbackObject callbackObj = new CallbackObject("" + this.hashCode());
		progressDlg.setCallbackObject(callbackObj);
		CallbackThread callbackThread = new CallbackThread(progressDlg, callbackObj);

		callbackThread.start();
	}

	@Override
	public void run() {
		try {
			ProxyAppServer.getInstance().getEmailMgr(null).sendTestMail(progressDlg.getCallbackObject(), plant, toEmail,
					attachmentSizeMB);
		} catch (Exception ex) {
			// Without endProcess, the progress dialog would stay open after a failed send.
			progressDlg.setErrorMessage(ex.getMessage());
			progressDlg.endProcess();
			ExceptionHandler.addToLog(ex.getMessage());

		}
	}

}
