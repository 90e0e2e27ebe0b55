package obvatia.comm;

import obvatia.util.ABSStringUtils;
import obvatia.util.DlgError;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads barcodes from a serial device, splitting input on a terminator or on STX/ETX frames, and
 * notifies listeners; multiscanner mode drops repeats.
 */
public class BarCodeReader extends ABSDeviceInterface {
	
	private Logger logger = LogManager.getLogger();
	
	private boolean multiscanner = false;
	//Multiscanner : used to prevent the same barcode from being read
	//twice in a row
	private Set<String> barcodeSet = new HashSet<>();
	private List<DeviceListener> allListeners;
	private boolean isTypeSTXETX;
	private boolean shouldRead = false;
	
	@Override
		protected boolean verifyBuffer(String dummy){
			return true;
		}
	
	/**
	 * Open serial port, determining parity from settings string<p>
	 * marks multiscanner mode as false unless it was changed before opening
	 */
	public synchronized  void openPortBarCode() throws ComPortNotFoundException, ComPortInUseException, ComPortCannotInputException
	{
		// Every open resets multiscanner to false, so setMultiscanner must be called after opening
		// for duplicate filtering to apply.
		multiscanner = false;

		int parity = 0;
		// Only the first letter of the parity setting counts, in any case: "even" and "E" both
		// select even parity. An empty setting throws here.
		char dbParity = getSerialDevice().getParity().toUpperCase().charAt(0);
		switch(dbParity)
		{
			case 'E': parity = SerialPort.PARITY_EVEN; break;
			case 'N': parity = SerialPort.PARITY_NONE; break;
			case 'O': parity = SerialPort.PARITY_ODD; break;
			default:
				// An unknown parity shows a dialog and returns without opening the port; the
				// caller gets no exception.
				new DlgError((Frame)null, "Unknown parity " + dbParity + " found", "");
				return;
		}

			String initString = null;

			isTypeSTXETX = false;
			// Brand "scemtec", in any case, switches to the STX/ETX framing below.
			if(portSettings.getBrandtype() != null  && "scemtec".equalsIgnoreCase(portSettings.getBrandtype())){
				//TODO: verify this type of control reader
				isTypeSTXETX = true;
			}
			super.open(
						port.getComport(),
						portSettings.getBaudrate(),
						portSettings.getDatabits(),
						parity,
						portSettings.getStopbits(),
						2000,
						initString,
						portSettings.getVerifystring(),
						portSettings.getVerifyposition(),
						portSettings.getWeightposition(),
						portSettings.getWeightstringsize(),
						portSettings.getWeightdecimals(),
						(char)portSettings.getEndchar1(),
						(char)portSettings.getEndchar2()
				  );
	}
	
	/**
	 * Close serial port, stop reading and forget the barcodes read so far.
	 */
	public synchronized void close()
	{
		super.close();
		stopReading();
		clearBarcodeSet();
	}
	
	public void setMultiscanner(boolean bMultiscanner) {
		multiscanner = bMultiscanner;
	}
	
	public void serialEventSingleScanner(SerialPortEvent event){
		logger.debug("begin serialEventSingleScanner() -> " + event.toString() + "/" + event.getEventType());
		
		switch(event.getEventType())
		{
			//for the barcode, buffer until we hit a word that
			//matches the expected pattern.
			case SerialPortEvent.DATA_AVAILABLE:
				try
				{
					byte[] newBytes;
					//TODO: configure this size in a external configuration
					InputBuffer tempBuffer = new InputBuffer(4096);	
					int posTerminator = 0;
					int bytesAvailable = -1;
					// While reading is stopped nothing is consumed; the bytes stay in the input
					// stream.
					while( inputStream != null &&
						   (bytesAvailable = inputStream.available()) > 0 && shouldRead)
					{
						newBytes = new byte[bytesAvailable];
						// read as much as we can into a differnet buffer, then append to the existing buffer...
						int numBytes = inputStream.read(newBytes);
						
						byte[] tempBufferBytes = tempBuffer.getBuffer();
						// tempBuffer is reused: each chunk overwrites it from index 0 and setSize
						// marks how many bytes are valid, so leftovers from an earlier chunk are
						// ignored.
						copyBufferContent(newBytes, numBytes, tempBufferBytes);
						tempBuffer.setSize(numBytes);
						
						logger.debug("available bytes: " + numBytes);
						
						// A buffer flagged as filled is cleared before new data is appended.
						if(readBuffer.isBufferFilled())
							readBuffer.reset();
						
						readBuffer.add(tempBuffer);
						
						//search for terminator, if found remove the buffer,
						//create a new buffer from that data. create flat
						//string from the buffer. fire receiveData event
						
						posTerminator = 0;
						if(isTypeSTXETX){
							while((posTerminator = getTerminatorPosETX())  >  0 ) {
								//because the read buffer has the control characters @0x0
								InputBuffer newBuffer = readBuffer.remove(posTerminator,2);
								newBuffer = newBuffer.subbuffer(1);
								
								DeviceEvent ev = new DeviceEvent(BarCodeReader.this);
								
								//TODO: verify how to do this specific control
								if("CHP".equalsIgnoreCase(getSerialDevice().getDevicetype()) 
										&& "SCEMTEC".equalsIgnoreCase(getSerialDevice().getBrandtype())
										&& newBuffer.getSize() >= 4){
										// Skipped when fewer than four bytes remain after the
										// start byte is removed.
										newBuffer = newBuffer.subbuffer(4);
								}
								
								logger.debug("received barcode: " + newBuffer.getString());
								
								ev.setString(newBuffer.getString());
								
								ev.setFormattedString(newBuffer.formatBuffer());
								
								newBuffer = null;
								
								configureReadBufferWhenFilled();
								
								fireReceiveMessage(ev);
								
								// Drops anything left after this frame; the read below refills
								// readBuffer for the next pass of the while loop.
								readBuffer.reset();
								tempBuffer.reset();
								
								//one more time
								if( inputStream != null &&
									   (bytesAvailable = inputStream.available()) > 0)
								{
									newBytes = new byte[bytesAvailable];
									// read as much as we can into a different buffer, then append to the existing buffer...
									int numOtherBytes = inputStream.read(newBytes);
									
									tempBufferBytes = tempBuffer.getBuffer();

									copyBufferContent(newBytes, numOtherBytes, tempBufferBytes);
									
									tempBuffer.setSize(numOtherBytes);
									readBuffer.add(tempBuffer);
									tempBuffer.reset();
								}
							}
						} else {
							// Only one terminated barcode is taken per chunk here; readBuffer is
							// reset afterwards, so bytes after the first terminator are discarded.
							if((posTerminator = getTerminatorPos()) > 0)
							{
								logger.debug("before buffer read posTerminator: " + posTerminator + " terminatorLength: " + terminatorLength());
								InputBuffer newBuffer = readBuffer.remove(posTerminator,terminatorLength());
								logger.debug("after buffer read newBuffer: " + newBuffer.getString());
								DeviceEvent ev = new DeviceEvent(BarCodeReader.this);
								
								if("CHP".equalsIgnoreCase(getSerialDevice().getDevicetype()) 
										&& "SCEMTEC".equalsIgnoreCase(getSerialDevice().getBrandtype()))
										newBuffer = newBuffer.subbuffer(3);
								
								logger.debug("receive barcode: " + newBuffer.getString());
								
								ev.setString(newBuffer.getString());
								ev.setFormattedString(newBuffer.formatBuffer());
								
								configureReadBufferWhenFilled();
								
								fireReceiveMessage(ev);
								readBuffer.reset();
								newBuffer.reset();
								tempBuffer.reset();
								
								//one more time
								if( inputStream != null &&
									   (bytesAvailable = inputStream.available()) > 0)
								{
									newBytes = new byte[bytesAvailable];
									// read as much as we can into a different buffer, then append to the existing buffer...
									int numOtherBytes = inputStream.read(newBytes);
									
									tempBufferBytes = tempBuffer.getBuffer();

									copyBufferContent(newBytes, numOtherBytes, tempBufferBytes);
									
									tempBuffer.setSize(numOtherBytes);
									readBuffer.add(tempBuffer);
									tempBuffer.reset();
								}
							}
						}
						
					}
					tempBuffer = null;
				}
				catch(Exception ex)
				{
					ExceptionHandler.handleWithLogOnly(ex, "An exception has occurred in serialEventSingleScanner(): " + ex.getMessage());
				}
				break;
		}
		logger.debug("end serialEventSingleScanner()");
	}
	
	/**
	 * target must be at least sourceSize long; only the first sourceSize bytes are copied.
	 */
	private void copyBufferContent(byte[] source, int sourceSize, byte[] target){
		for(int x = 0; x < sourceSize; x++)
			target[x] = source[x];
	}
	
	public void serialEventMultiScanner(SerialPortEvent event) {
		
		// Events arriving while not reading are ignored entirely, leaving their data in the
		// stream.
		if(!shouldRead)
			return;
			
		logger.debug("begin serialEventMultiScanner() -> " + event.toString() + "/" + event.getEventType());
		
		switch(event.getEventType())
		{
			//for the barcode, buffer until we hit a word that
			//matches the expected pattern.
			case SerialPortEvent.DATA_AVAILABLE:
				try
				{
					byte[] newBytes;
					//TODO: configure this size in a external configuration
					InputBuffer tempBuffer = new InputBuffer(4096);	
					int posTerminator;
					int bytesAvailable = -1;
					while( (bytesAvailable = inputStream.available()) > 0)
					{
						newBytes = new byte[bytesAvailable];
						// read as much as we can into a differnet buffer, then append to the existing buffer...
						int numBytes = inputStream.read(newBytes);
						
						byte[] tempBufferBytes = tempBuffer.getBuffer();
						
						copyBufferContent(newBytes, numBytes, tempBufferBytes);
						
						tempBuffer.setSize(numBytes);
											
						if(readBuffer.isBufferFilled())
							readBuffer.reset();
						
						readBuffer.add(tempBuffer);
						
						//search for terminator, if found remove the buffer,
						//create a new buffer from that data. create flat
						//string from the buffer. fire receiveData event
						logger.debug("before buffer read -> readBuffer: " + readBuffer.getString() + "/ tempBuffer: " + tempBuffer.getString());
						
						if(isTypeSTXETX){
							// One chunk can carry several frames, so every complete one is emitted
							// before more bytes are read.
							while((posTerminator = getTerminatorPosETX())  >  0 ) {
								//because the read buffer has the control characters @0x0
								InputBuffer newBuffer = readBuffer.remove(posTerminator,2);
								newBuffer = newBuffer.subbuffer(1);
								
								DeviceEvent ev = new DeviceEvent(BarCodeReader.this);
								
								//TODO: verify how to do this specific control
								if("CHP".equalsIgnoreCase(getSerialDevice().getDevicetype()) 
										&& "SCEMTEC".equalsIgnoreCase(getSerialDevice().getBrandtype())
										&& newBuffer.getSize() >= 4){
										newBuffer = newBuffer.subbuffer(4);
								}
								logger.debug("received barcode: " + newBuffer.getString());
								
								ev.setString(newBuffer.getString());
								ev.setFormattedString(newBuffer.formatBuffer());
								
								newBuffer = null;
								
								configureReadBufferWhenFilled();
								
								fireReceiveMessage(ev);
								
							}
						} else {
							while((posTerminator = getTerminatorPos())  >  0 )
							{
								InputBuffer newBuffer = readBuffer.remove(posTerminator,terminatorLength());
																	
								DeviceEvent ev = new DeviceEvent(BarCodeReader.this);
								
								if("CHP".equalsIgnoreCase(getSerialDevice().getDevicetype()) 
										&& "SCEMTEC".equalsIgnoreCase(getSerialDevice().getBrandtype()))
									newBuffer = newBuffer.subbuffer(3);
								
								String barcode = newBuffer.getString();
								
								//Multi scanner : does not read the same barcode 2x
								logger.debug("received barcode: " + barcode);
								
								// A barcode is delivered once until stopReading or close clears
								// the set; repeats and non-alphanumeric strings are still consumed
								// from readBuffer but not delivered.
								if(!barcodeSet.contains(barcode) && ABSStringUtils.isAlfaNumeric(barcode)){
									logger.debug("barcode is not in set");
									barcodeSet.add(barcode);
										
									ev.setString(barcode);
								
									ev.setFormattedString(newBuffer.formatBuffer());
								
									configureReadBufferWhenFilled();
								
									fireReceiveMessage(ev);
								}
								// Clear the buffer after reading
								newBuffer.reset();
							}
						}
						
						tempBuffer.reset();
					}
					tempBuffer = null;
				}
				catch(Exception ex)
				{
					ExceptionHandler.handleWithLogOnly(ex, "An exception has occurred in serialEventMultiScanner(): " + ex.getMessage());
				}
				break;
		}
		logger.debug("end serialEventMultiScanner()");
		
	}
	
	/**
	 * When removing a barcode left readBuffer empty, it is flagged so the next chunk starts from a
	 * reset buffer.
	 */
	private void configureReadBufferWhenFilled(){
		if(readBuffer.getSize() == 0)
			readBuffer.setBufferFilled(true);
	}
	
	/**
	 * The mode is checked per event. Being synchronized, event handling never overlaps open, close
	 * or adding a listener.
	 */
	public synchronized void serialEvent(SerialPortEvent event) {
		if(multiscanner) {
			serialEventMultiScanner(event);
		}
		else {
			serialEventSingleScanner(event);
		}
	}
	
	public void removeBarCodeReaderListener(DeviceListener l)
	{
		if(allListeners != null && allListeners.contains(l))
		{
			allListeners.remove(l);
			logger.debug("remove barcode listener (" + allListeners.size() + ")");
		}
	}

	public synchronized void addBarCodeReaderListener(DeviceListener l)
	{
		if(allListeners == null)
			allListeners = new ArrayList<>();
		// Duplicate listeners are ignored, so each one is notified once per barcode.
		if(!allListeners.contains(l)) {
			allListeners.add(l);
			logger.debug("add barcode listener (" + allListeners.size() + ")");
		}
	}

	protected void fireReceiveMessage(DeviceEvent e)
	{
		try{
			// Every delivery waits 50 ms first; serialEvent holds this object's lock, so that
			// pause and the listeners' own work delay the next serial event.
			Thread.sleep(50);
		} catch( InterruptedException ie ) {
			Thread.currentThread().interrupt();
		}
		
		if(allListeners != null)
		{
			List<DeviceListener> listeners = allListeners;
			// The count is taken once, before delivery starts.
			for (int i = 0, count = listeners.size(); i < count; ++i)
			{
				DeviceListener l = listeners.get(i);
				l.receiveMessage(e);
			}
		}
	}

	public void startReading() {
		logger.debug("startReading()");
		shouldRead = true;
	}

	public void stopReading() {
		logger.debug("stopReading()");
		shouldRead = false;
		// Clearing lets the same barcode be delivered again after the next startReading.
		clearBarcodeSet();
	}
	
	private void clearBarcodeSet() {
		if (barcodeSet != null) 
			barcodeSet.clear();
	}

}
