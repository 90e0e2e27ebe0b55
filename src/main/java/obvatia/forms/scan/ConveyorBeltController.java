/*
 * Drives up to two valves through RFID reader GPO ports by replaying timed open and close events.
 * Callers put events into a per-valve queue, each carrying an absolute target time in epoch
 * milliseconds. A dedicated worker thread per valve takes events in FIFO order, sleeps until the
 * target time and switches the port only when the state changes. The controller and worker share
 * each queue, synchronizing on the list itself and using notifyAll to wake a waiting worker. A
 * worker must be started with createAndStartValveThread before its events are acted on, and
 * closeValveThreads queues a final close, stops the worker and joins it.
 */
package obvatia.forms.scan;

import obvatia.scan.JIDCodeField;
import obvatia.util.ExceptionHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConveyorBeltController {

    private Logger logger = LogManager.getLogger();

    //**************************************************************************
    // final fields
    //**************************************************************************

    public static final int VALVE1 = 1;
    public static final int VALVE2 = 2;
    
    /**
     * Passed as the open flag of addItemToValve1 and addItemToValve2.
     */
    public static final boolean OPEN_VALVE = true;
    public static final boolean CLOSE_VALVE = false;

    //**************************************************************************

    /**
     * The queue for valve 1
     */
    private LinkedList<MultiReadStackEvent> valve1Queue = new LinkedList<MultiReadStackEvent>();
    
    /**
     * The queue for valve 2
     */
    private LinkedList<MultiReadStackEvent> valve2Queue = new LinkedList<MultiReadStackEvent>();
    
    /**
     * Thread responsible for releasing the valve
     */
    private ValveThread valve1;
    
    /**
     * Thread responsible for releasing the valve
     */
    private ValveThread valve2;
    
    /**
     * Define the local types for queue Stack
     */
    private static class MultiReadStackEvent{
        
        /**
         * Absolute epoch-millisecond time at which the worker should apply this event.
         */
        private long timestamp;
        
        private boolean open;
        
        public MultiReadStackEvent(boolean open, long timestamp){
            this.open = open;
            this.timestamp = timestamp;
        }
        
        public boolean isOpen(){
            return this.open;
        }
        
        public long getTimestamp(){
            return this.timestamp;
        }
        
    }
    
    /**
     * Valve ids other than VALVE1 and VALVE2 are ignored; the worker takes the controller's queue,
     * so later addItemToValve calls reach it.
     */
    public void createAndStartValveThread(int valve, JIDCodeField idCodeFieldRFID, int valvePort) {
    	switch (valve) {
    	case VALVE1:	    	
    		this.valve1 = new ValveThread(idCodeFieldRFID, this.valve1Queue, valvePort);
    		this.valve1.start();
    		break;
    	case VALVE2:
    		this.valve2 = new ValveThread(idCodeFieldRFID, this.valve2Queue, valvePort);
    		this.valve2.start();
    	}
    }

	/**
	 * Returns false for an unknown id, or for a valve whose worker was never started or has been
	 * closed.
	 */
	public boolean isValveOpened(int valve) {
    	switch (valve) {
    	case VALVE1:
    		return this.valve1 != null ? this.valve1.isOpened() : false;
    	case VALVE2:
    		return this.valve2 != null ? this.valve2.isOpened() : false;
    	default:
    		return false;
    	}		
	}
    
    /**
     * Finished only when both queues are empty and no worker is mid-event. A dequeued event due
     * 500 ms ahead keeps this false for those 500 ms, because the worker's lastEvent stays set
     * while it sleeps.
     */
    public boolean isProcessFinished() {
        boolean finished = true;
        if (!this.valve1Queue.isEmpty() || !this.valve2Queue.isEmpty()) {
        	finished = false;
        } 
        if (this.valve1 != null && !this.valve1.isProcessFinished()) {
        	finished = false;
        } 
        if (this.valve2 != null && !this.valve2.isProcessFinished()) {
        	finished = false;
        }
        return finished;
    }
    
    /**
     * Kills the valve threads
     */
    public void closeValveThreads() {
    	// The close event is queued before stopThread, and the worker keeps looping while its
    	// queue is non-empty. Its target time is now, so it takes the late path, which still
    	// closes an open valve; after the join, the reference is cleared even if interrupted.
    	if (this.valve1 != null) {
	        this.addItemToValve1(CLOSE_VALVE, System.currentTimeMillis());
	    	this.valve1.stopThread();
	        try {
	        	this.valve1.join();
	        } catch (InterruptedException e) {
	        	Thread.currentThread().interrupt();
	        }
	        this.valve1 = null;
    	} 
    	if (this.valve2 != null) {
	        this.addItemToValve2(CLOSE_VALVE, System.currentTimeMillis());
	    	this.valve2.stopThread();
	        try {
	        	this.valve2.join();
	        } catch (InterruptedException e) {
	        	Thread.currentThread().interrupt();
	        }
	        this.valve2 = null;
    	} 
    }
    
    /**
     * Appends under the queue's lock, and notifyAll wakes a worker blocked in releaseEvent.
     */
    public void addItemToValve1(boolean open, long timestamp) {
        if (this.valve1Queue == null) return;
        synchronized (this.valve1Queue) {
        	logger.debug("Added item to valve 1: " + open);
            this.valve1Queue.addLast(new MultiReadStackEvent(open, timestamp));
            this.valve1Queue.notifyAll();
        }
    }
    
    public void addItemToValve2(boolean open, long timestamp) {
        if (this.valve2Queue == null) return;
        synchronized (this.valve2Queue) {
        	logger.debug("Added item to valve 2: " + open);
            this.valve2Queue.addLast(new MultiReadStackEvent(open, timestamp));
            this.valve2Queue.notifyAll();
        }
    }

    /**
     * Encapsulates the behaviour for openning and closing the valve before and after a 
     * period of time expressed as timestamp relative to: "new Date().getTime()"
     */
    private static class ValveThread extends Thread {
        
        private Logger logger = LogManager.getLogger();
        private LinkedList<MultiReadStackEvent> valveQueue;
        /**
         * Set by stopThread; run exits once this is set and the queue has been drained.
         */
        private boolean shouldStop;
        /**
         * Holds only this valve's port, in list form because setGPOState is called with a list.
         */
        private final List<Integer> portList;
        private JIDCodeField idCodeFieldRFID;
        /**
         * Last state written to the port, so repeated opens or closes do not rewrite it.
         */
        private boolean opened;
        /**
         * Event currently being handled, or null between events; read by isProcessFinished.
         */
        private MultiReadStackEvent lastEvent;

        public ValveThread(JIDCodeField idCodeFieldRFID, LinkedList<MultiReadStackEvent> valveQueue, int valvePort) {
        	super("ABS-MultiRead-ValveThread");
            this.valveQueue = valveQueue;
            this.portList = new ArrayList<Integer>();
            portList.add(valvePort);
            this.idCodeFieldRFID = idCodeFieldRFID;
        }
        
        /**
         * Returns the queue head, or null after one wait when the queue is empty. A null just
         * sends run round its loop to recheck the stop condition; once shouldStop is set, an empty
         * queue returns null without waiting.
         */
        public MultiReadStackEvent releaseEvent() throws InterruptedException {
            MultiReadStackEvent evt;
            synchronized (valveQueue) {
                if (!valveQueue.isEmpty()) {
                    evt = valveQueue.getFirst();
                    valveQueue.removeFirst();
                    valveQueue.notifyAll();
                } else {
                    if (!shouldStop) {
                        valveQueue.wait();
                    }
                    evt = null;
                }
            }
            return evt;
        }
        
        private void openValve() {
            System.out.println("Opened valve at " + new Date().toString());
			this.idCodeFieldRFID.setGPOState(this.portList, true);
            System.out.println("Finished opening valve at " + new Date().toString());
            logger.debug("Opened valve at " + new Date().toString());
        }
        
        private void closeValve() {
            System.out.println("Closed valve at " + new Date().toString());
			this.idCodeFieldRFID.setGPOState(this.portList, false);
            System.out.println("Finished closing valve at " + new Date().toString());
            logger.debug("Closed valve at " + new Date().toString());
        }
        
        public void stopThread() {
            shouldStop = true;
        }

        public void setOpened(boolean opened) {
            this.opened = opened;
        }
        
        public boolean isOpened() {
            return this.opened;
        }
        
        public boolean isProcessFinished() {
            return this.lastEvent == null;
        }

        @Override
        public void run() {
            try {
                MultiReadStackEvent evt;
                do {
                    evt = releaseEvent();
                    this.lastEvent = evt;
                    if (evt != null) {
                        System.out.println("Event READ " + evt.isOpen() + " +++ " + (System.currentTimeMillis() - evt.getTimestamp()) + " " + new Date().toString());
                        // Delay is target minus now. For example, an event stamped now+300 sleeps
                        // 300 ms before switching. An event already due (delay 0 or less) is
                        // logged as late, and only a close is applied, so a late open never opens
                        // the valve.
                        long delay = evt.getTimestamp() - System.currentTimeMillis();
                        if (delay > 0) {
                            Thread.sleep(delay);
                            if (evt.isOpen() && !isOpened()) {
                                openValve();
                                setOpened(true);
                            } else if (!evt.isOpen() && isOpened()) {
                                closeValve();
                                setOpened(false);
                            }
                        } else {
                            logger.error("The time of validation was longer then expected. The item arrived at the valve too early.(" + new Date(evt.getTimestamp()) + " - " + new Date(System.currentTimeMillis()) + ")");
                            if (!evt.isOpen() && isOpened()) {
                                closeValve();
                                setOpened(false);
                            }
                        }
                        // Cleared only after the port write, so isProcessFinished stays false
                        // through the sleep.
                        this.lastEvent = null;
                    }
                } while (!shouldStop || !valveQueue.isEmpty());
            } catch (InterruptedException ie) {
                // An interrupt during the sleep or wait drives the port closed and restores the
                // thread's interrupt flag.
                closeValve();
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                // Any other failure is reported and the port is driven closed before the thread
                // ends.
                ExceptionHandler.handle(e);
                closeValve();
            }
        }
    }

}
