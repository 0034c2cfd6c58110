/*
 * Map from each key to an absolute expiry time in milliseconds. get, put and remove are routed
 * through synchronized methods. A lookup made after the stored time removes the entry and reports
 * it as absent; for example, putting now+5000 keeps the key visible for five seconds.
 */
package cn.caltevel.log;

import java.util.concurrent.ConcurrentHashMap;

public class ExpiringMap<K, V> extends ConcurrentHashMap<K, Long> {

	public Long get(Object k) {
		return getExpireTime(k);
	}

	public Long put(K k, Long v) {
		return putExpire(k, v);
	}

	public Long remove(Object k) {
		return removeExpiry(k);
	}

	public ExpiringMap(int initialCapacity, float loadFactor) {
		// The third argument sets the concurrency level to 16.
		super(initialCapacity, loadFactor, 16);
	}

	public ExpiringMap() {
		super();
	}

	public synchronized Long getExpireTime(Object k) {
		return containsKey(k) ? super.get(k) : null;
	}

	public synchronized Long putExpire(K k, Long v) {
		// An expired entry has already been dropped by containsKey; a live one is removed before
		// the new time is stored.
		if (containsKey(k))
			removeExpiry(k);
		return super.put(k, v);
	}

	// An entry counts as present only while its stored expiry time lies in the future
	public synchronized boolean containsKey(Object k) {
		Long l = super.get(k);
		if (l != null && System.currentTimeMillis() < l) {
			return true;
		}
		removeExpiry(k);
		return false;
	}

	public synchronized Long removeExpiry(Object k) {
		return super.remove(k);
	}

	public synchronized void clear() {
		super.clear();
	}
}
