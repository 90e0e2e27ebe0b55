/*
 * Maps keys to values and stamps each entry with its last put or get time. When the time to live
 * is positive, each instance starts a daemon thread that sweeps once per interval and removes
 * entries idle longer than that. All map access locks on the map itself, so the sweep and callers
 * on other threads don't interleave.
 */
package obvatia.swing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CrunchifyInMemoryCache<K, T> {

	private static Logger logger = LogManager.getLogger();

	private long timeToLive;
	private HashMap<K, CrunchifyCacheObject> crunchifyCacheMap;

	protected class CrunchifyCacheObject {
		/**
		 * Starts at creation, so a put counts as an access; get refreshes it.
		 */
		private long lastAccessed = System.currentTimeMillis();
		private T value;

		protected CrunchifyCacheObject(T value) {
			this.value = value;
		}
	}

	public CrunchifyInMemoryCache(long crunchifyTimeToLive) {
		this.timeToLive = crunchifyTimeToLive;
		crunchifyCacheMap = new HashMap<K, CrunchifyCacheObject>();

		// Zero or negative starts no thread, so entries then never expire.
		if (this.timeToLive > 0) {
			// Thread implementation for eviction
			new EvictionThread(crunchifyTimeToLive).start();
		}
	}

	public void put(K key, T value) {
		synchronized (crunchifyCacheMap) {
			logger.debug("put for key: " +key);
			// Replacing a key resets its idle time.
			crunchifyCacheMap.put(key, new CrunchifyCacheObject(value));
		}
	}

	public T get(K key) {
		synchronized (crunchifyCacheMap) {
			logger.debug("get for key: " +key);
			CrunchifyCacheObject cacheObject = crunchifyCacheMap.get(key);

			if (cacheObject == null)
				return null;
			else {
				cacheObject.lastAccessed = System.currentTimeMillis();
				return cacheObject.value;
			}
		}
	}

	public void remove(K key) {
		synchronized (crunchifyCacheMap) {
			crunchifyCacheMap.remove(key);
		}
	}

	public int size() {
		synchronized (crunchifyCacheMap) {
			return crunchifyCacheMap.size();
		}
	}

	public void cleanup() {
		synchronized (crunchifyCacheMap) {

			long now = System.currentTimeMillis();
			// Keys are gathered first and removed after the loop, since removing from the map
			// while iterating its key set would throw ConcurrentModificationException.
			ArrayList<K> deleteKeys = new ArrayList<K>(crunchifyCacheMap.size() / 2 + 1);

			Set<K> keys = crunchifyCacheMap.keySet();
			Iterator<K> itr = keys.iterator();
			while (itr.hasNext()) {
				K key = itr.next();
				CrunchifyCacheObject cacheObject = crunchifyCacheMap.get(key);
				// Strictly older than the limit: with 1000 ms, an entry read at 5000 survives a
				// sweep at 6000 and goes at 6001.
				if (cacheObject != null && (now > (timeToLive + cacheObject.lastAccessed))) {
					deleteKeys.add(key);
				}
			}

			for (K deleteKey : deleteKeys) {
				crunchifyCacheMap.remove(deleteKey);
				logger.debug("delete key: " +deleteKey);
			}
		}
	}

	private class EvictionThread extends Thread {
		private long crunchifyTimerInterval;
		
		EvictionThread(long timerInterval) {
			super("ABS-Thread-CacheEviction");
			// Daemon, so it never keeps the JVM from exiting.
			this.setDaemon(true);
			crunchifyTimerInterval = timerInterval;
			logger.debug("CacheEvictionThread.init " + timerInterval);
		}

		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(crunchifyTimerInterval);
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
				logger.debug("CacheEvictionThread.run");
				cleanup();
			}
		}
	}
}
