/*
 * Checks ObjectPool's blocking rules with a pool whose createObject counts its calls. Two gets
 * create two objects; further gets block until an object is returned. Each return wakes exactly
 * one blocked caller, which gets that same object.
 */
package com.cn.quademex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * The pool's rules: at most maxCount objects are made, and each returned object goes to one
 * waiting caller.
 */
public class ObjectPoolTest {
	private int made;

	private final ObjectPool<Integer> pool = new ObjectPool<Integer>(0, 2) {
		public Integer createObject() {
			// Returns 1, then 2, and so on, so objects are distinct and made counts the creations.
			return ++made;
		}
	};

	/**
	 * Starts the task and waits up to 5 s for its thread to park in WAITING, that is, blocked
	 * inside getObject.
	 */
	private Thread waiter(FutureTask<Integer> task) throws InterruptedException {
		Thread t = new Thread(task);
		t.start();
		for (int i = 0; i < 500 && t.getState() != Thread.State.WAITING; i++)
			Thread.sleep(10);
		assertEquals(Thread.State.WAITING, t.getState());
		return t;
	}

	@Test
	public void makesAtMostMaxCountAndGivesEachReturnToOneWaiter() throws Exception {
		Integer first = pool.getObject(), second = pool.getObject();
		FutureTask<Integer> a = new FutureTask<Integer>(pool::getObject), b = new FutureTask<Integer>(pool::getObject);
		Thread ta = waiter(a), tb = waiter(b);
		pool.returnObject(first);
		// Waits until one task finishes, then 100 ms more, so a second waiter woken by the same
		// return would have time to finish too.
		for (int i = 0; i < 500 && !a.isDone() && !b.isDone(); i++)
			Thread.sleep(10);
		Thread.sleep(100);
		// Exactly one of the two has finished.
		assertTrue(a.isDone() != b.isDone());
		FutureTask<Integer> served = a.isDone() ? a : b, waiting = a.isDone() ? b : a;
		assertEquals(first, served.get());
		assertEquals(Thread.State.WAITING, (a.isDone() ? tb : ta).getState());
		pool.returnObject(second);
		assertEquals(second, waiting.get(5, TimeUnit.SECONDS));
		// No third object was made: both waiters got returned objects.
		assertEquals(2, made);
	}
}
