/*
 * Schedules timed open and close commands for up to four valves and applies them through the
 * outputs of a list of devices. Callers add events, each carrying an epoch-millisecond target
 * time, to a per-valve queue. Each valve's ValveTask runs on its own single-thread executor, takes
 * events in order, sleeps until the target time, then sets the valve's port on every device. The
 * queue is shared between callers and the task, and it is guarded by its own monitor with wait and
 * notifyAll. closeValveThreads queues a final close, asks each task to stop and shuts its executor
 * down.
 */
package obvatia.scan.multiread;

import obvatia.scan.multiread.devices.MultiReadDevice;
import obvatia.util.ExceptionHandler;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConveyorBeltController {
	
	private Logger logger = LogManager.getLogger();
	
	public static final int VALVE1 = 1;
	public static final int VALVE2 = 2;
	public static final int VALVE3 = 3;
	public static final int VALVE4 = 4;
	
	public static final boolean OPEN_VALVE = true;
	public static final boolean CLOSE_VALVE = false;

	/**
	 * Queues live as long as the controller, and a ValveTask only holds a reference to one, so
	 * events added before its task starts wait there.
	 */
	private LinkedList<MultiReadStackEvent> valve1Queue = new LinkedList<>();
	private LinkedList<MultiReadStackEvent> valve2Queue = new LinkedList<>();
	private LinkedList<MultiReadStackEvent> valve3Queue = new LinkedList<>();
	private LinkedList<MultiReadStackEvent> valve4Queue = new LinkedList<>();
	
	private ValveTask valve1;
	private ValveTask valve2;
	private ValveTask valve3;
	private ValveTask valve4;
	
	/**
	 * A separate thread per valve keeps one valve's sleep from delaying another valve's commands.
	 */
	private ExecutorService outputsServiceForValve1 = Executors.newSingleThreadExecutor();
	private ExecutorService outputsServiceForValve2 = Executors.newSingleThreadExecutor();
	private ExecutorService outputsServiceForValve3 = Executors.newSingleThreadExecutor();
	private ExecutorService outputsServiceForValve4 = Executors.newSingleThreadExecutor();
	
	/**
	 * Valve numbers outside 1 to 4 match no case and have no effect.
	 */
	public void createAndStartValveThread(int valve, int valvePort, List<MultiReadDevice> devices) {
		switch(valve) {
			case VALVE1:
				valve1 = new ValveTask(devices, valve1Queue, valvePort);
				outputsServiceForValve1.execute(valve1);
				break;
			case VALVE2:
				valve2 = new ValveTask(devices, valve2Queue, valvePort);
				outputsServiceForValve2.execute(valve2);
				break;
			case VALVE3:
				valve3 = new ValveTask(devices, valve3Queue, valvePort);
				outputsServiceForValve3.execute(valve3);
				break;
			case VALVE4:
				valve4 = new ValveTask(devices, valve4Queue, valvePort);
				outputsServiceForValve4.execute(valve4);
				break;
		}
	}
	
	/**
	 * Gives false for an unknown number or for a valve with no task.
	 */
	public boolean isValveOpened(int valve) {
		switch(valve) {
			case VALVE1:
				return (valve1 != null) ? valve1.isOpened() : false;
			case VALVE2:
				return (valve2 != null) ? valve2.isOpened() : false;
			case VALVE3:
				return (valve3 != null) ? valve3.isOpened() : false;
			case VALVE4:
				return (valve4 != null) ? valve4.isOpened() : false;
		}
		return false;
	}
	
	/**
	 * An event that has been taken but is still sleeping until its time is tracked by the task's
	 * lastEvent, so it still counts as pending here.
	 */
	public boolean isProcessFinished() {
		if (!valve1Queue.isEmpty() || !valve2Queue.isEmpty() || !valve3Queue.isEmpty() || !valve4Queue.isEmpty())
			return false;
		
		if (valve1 != null && !valve1.isProcessFinished())
			return false;
		if (valve2 != null && !valve2.isProcessFinished())
			return false;
		if (valve3 != null && !valve3.isProcessFinished())
			return false;
		if (valve4 != null && !valve4.isProcessFinished())
			return false;

		return true;
	}
	
	public void closeValveThreads() {
		if (valve1 != null) {
			// The close is stamped with the current time, so it runs with no delay; if a little
			// time has passed, the late-event branch still closes an open valve.
			addItemToValve1(CLOSE_VALVE, System.currentTimeMillis());
			// The task's loop keeps running while its queue is not empty, so the close queued
			// above is handled before the task ends; shutdown does not interrupt it.
			valve1.stopThread();
			outputsServiceForValve1.shutdown();
			// Once cleared, isValveOpened reports false and isProcessFinished skips this valve.
			valve1 = null;
			}
		if (valve2 != null) {
			addItemToValve2(CLOSE_VALVE, System.currentTimeMillis());
			valve2.stopThread();
			outputsServiceForValve2.shutdown();
			valve2 = null;
			}
		if (valve3 != null) {
			addItemToValve3(CLOSE_VALVE, System.currentTimeMillis());
			valve3.stopThread();
			outputsServiceForValve3.shutdown();
			valve3 = null;
			}
		if (valve4 != null) {
			addItemToValve4(CLOSE_VALVE, System.currentTimeMillis());
			valve4.stopThread();
			outputsServiceForValve4.shutdown();
			valve4 = null;
			}
	}
	
	public void addItemToValve1(boolean open, long timestamp) {
		if (valve1Queue == null)
			return;
		
		synchronized(valve1Queue) {
			logger.debug("Added item to valve 1: " + open);
			valve1Queue.addLast(new MultiReadStackEvent(open, timestamp));
			// Wakes the task blocked in releaseEvent.
			valve1Queue.notifyAll();
		}
	}
	
	public void addItemToValve2(boolean open, long timestamp) {
		if (valve2Queue == null)
			return;
		
		synchronized(valve2Queue) {
			logger.debug("Added item to valve 2: " + open);
			valve2Queue.addLast(new MultiReadStackEvent(open, timestamp));
			valve2Queue.notifyAll();
		}
	}
	
	public void addItemToValve3(boolean open, long timestamp) {
		if (valve3Queue == null)
			return;
		
		synchronized(valve3Queue) {
			logger.debug("Added item to valve 3: " + open);
			valve3Queue.addLast(new MultiReadStackEvent(open, timestamp));
			valve3Queue.notifyAll();
		}
	}
	
	public void addItemToValve4(boolean open, long timestamp) {
		if (valve4Queue == null)
			return;
		
		synchronized(valve4Queue) {
			logger.debug("Added item to valve 4: " + open);
			valve4Queue.addLast(new MultiReadStackEvent(open, timestamp));
			valve4Queue.notifyAll();
		}
	}
	
	/**
	 * Numbers outside 1 to 4 are ignored.
	 */
	public void addItemToValveNo(int valveNo, boolean open, long timestamp) {
		if (valveNo == VALVE1)
			addItemToValve1(open, timestamp);
		else if (valveNo == VALVE2)
			addItemToValve2(open, timestamp);
		else if (valveNo == VALVE3)
			addItemToValve3(open, timestamp);
		else if (valveNo == VALVE4)
			addItemToValve4(open, timestamp);
	}

	
	/**
	 * One queued command: whether to open or close, and the epoch-millisecond time at which to
	 * apply it.
	 */
	private static class MultiReadStackEvent {
		private long timestamp;
		private boolean open;
		
		public MultiReadStackEvent(boolean open, long timestamp) {
			this.open = open;
			this.timestamp = timestamp;
		}

		public boolean isOpen() {
			return open;
		}
		
		public long getTimestamp() {
			return timestamp;
		}
	}

	private static class ValveTask implements Runnable {
		
		private Logger logger = LogManager.getLogger();
		
		private LinkedList<MultiReadStackEvent> valveQueue;
		private boolean shouldStop;
		private final Integer valvePort;
		private List<MultiReadDevice> devices;
		private boolean opened;
		private MultiReadStackEvent lastEvent;
		
		public ValveTask(List<MultiReadDevice> devices, LinkedList<MultiReadStackEvent> valveQueue, int valvePort) {
			this.valveQueue = valveQueue;
			this.valvePort = valvePort;
			this.devices = devices;
		}

		/**
		 * Returns the head event, or null after a wakeup; run then loops and checks again. When
		 * stop is already requested and the queue is empty, it returns null without waiting, so
		 * the loop can end.
		 */
		public MultiReadStackEvent releaseEvent() throws InterruptedException {
			synchronized(valveQueue) {
				if (!valveQueue.isEmpty()) {
					MultiReadStackEvent evt = valveQueue.removeFirst();

					valveQueue.notifyAll(); 
					return evt;
				} else {
					if (!shouldStop)
						valveQueue.wait(); // woken by a new item or by stopThread()
				}
				return null;
			}
		}
		
		private void openValve() {
			System.out.println("Opened valve at " + new Date().toString());
			devices.forEach(d -> d.setOutput(valvePort, true));
			System.out.println("Finished opening valve at " + new Date().toString());
			logger.debug("Opened valve at " + new Date().toString());
		}
		
		private void closeValve() {
			devices.forEach(d -> d.setOutput(valvePort, false));
			logger.debug("Closed valve at " + new Date().toString());
		}
		
		public void stopThread() {
			// The notify wakes a task blocked in releaseEvent so it re-reads the stop flag.
			this.shouldStop = true;
			synchronized(valveQueue) {
				valveQueue.notifyAll();
			}
		}
		
		public void setOpened(boolean opened) {
			this.opened = opened;
		}
		
		public boolean isOpened() {
			return opened;
		}
		
		/**
		 * True when no event sits between removal from the queue and completion.
		 */
		public boolean isProcessFinished() {
			return lastEvent == null;
		}
		
		@Override
		public void run() {
			try {
				// Loops until a stop is requested and the queue has drained.
				do {
					MultiReadStackEvent evt = releaseEvent();
					lastEvent = evt;
					if (evt != null) {
						// For example, an event stamped 1500 ms ahead sleeps 1500 ms. An open is
						// applied only if the valve is closed, and a close only if it is open, so
						// repeated commands do nothing.
						long timeDiff = evt.getTimestamp() - System.currentTimeMillis();
						if(timeDiff >= 0) {
							Thread.sleep(timeDiff); // wait delay
							if (evt.isOpen() && !isOpened()) {
								openValve();
								setOpened(true);
							} else if (!evt.isOpen() && isOpened()){
								closeValve();
								setOpened(false);
							}
						} else {
							// Late events never open the valve; only a close is applied.
							logger.error("The time of validation was longer then expected. The item arrived at the valve too early. (" 
									+ new Date(evt.getTimestamp()) + " - " + new Date(System.currentTimeMillis()) + ")");
							if (!evt.isOpen() && isOpened()) {
								closeValve();
								setOpened(false);
							}
						}
						lastEvent = null;
					}
				} while (!shouldStop || !valveQueue.isEmpty());
			} catch (InterruptedException ie) {
				// Reached on an interrupt during sleep or wait; every device's port is switched
				// off and the interrupt status is restored.
				closeValve(); // if the task was stopped during running, we need to close the opened valve
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				// Any other failure ends the task after the valve's outputs are switched off.
				ExceptionHandler.handle(e);
				closeValve(); // if the task failed during running, we need to close the opened valve
			}		
		}
		
	}
}
