package com.cn.quademex.util;

import java.util.Vector;

/**
 * 对象池
 * 
 *
 * @param <T>
 */
public abstract class ObjectPool<T> {

	private int minCount;

	private int maxCount;

	private int currentNum = 0;

	private T currentObj;

	public abstract T createObject();

	private Vector<T> pool = new Vector<T>();

	/**
	 * 
	 * @param minCount
	 *            对象池内最小对象数目
	 * @param maxCount
	 *            对象池内最大对象数目
	 */
	public ObjectPool(int minCount, int maxCount) {
		this.minCount = minCount;
		this.maxCount = maxCount;
	}

	/**
	 * 功能：获取对象 如果池内对象少于等于最小池内对象数，则在已创建数目不超过最大数目时创建对象，并且currentNum +1，
	 * 否则把当前线程进入等待状态，直到有新的对象被释放
	 * 
	 * @return 封装的对象
	 */
	public synchronized T getObject() {
		// A new object is made while at most minCount idle objects sit in the pool. Pooled objects
		// are reused only above that count.
		if (pool.size() <= minCount) {
			// At most maxCount objects are created in total.
			if (currentNum < maxCount) {
				currentObj = createObject(); // 创建一个对象
				currentNum++;
			} else {
				// Waits until an idle object is there; an interrupt ends the wait with null.
				while (pool.isEmpty()) {
					try {
						wait();
					} catch (InterruptedException e) {
						System.out.println(e.getMessage());
						e.printStackTrace();
						Thread.currentThread().interrupt();
						return null;
					}
				}
				currentObj = pool.remove(0);
			}
		} else {
			currentObj = pool.remove(0);
		}
		return currentObj;
	}

	/**
	 * 功能：回收对象
	 * 
	 * @param obj
	 *            被回收的对象
	 */
	public void returnObject(T obj) {
		// Added before notifying, so a woken waiter finds an object to remove.
		pool.addElement(obj);
		synchronized (this) {
			notifyAll(); // 通知等待的对象
		}
	}
}
