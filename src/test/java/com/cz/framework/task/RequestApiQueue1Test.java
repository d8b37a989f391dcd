/*
 * Adds the same key "k" three times and expects exactly two runs. The second add is refused
 * because "k" is still queued. The third add comes after the first task has been released and
 * removes "k", so it is accepted. Latches hold the first task until the checks before release have
 * run.
 */
package com.cz.framework.task;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class RequestApiQueue1Test {

	@Test
	public void aQueuedKeyIsRefusedUntilRemoved() throws Exception {
		final RequestApiQueue1 queue = new RequestApiQueue1();
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch done = new CountDownLatch(2);
		final AtomicInteger runs = new AtomicInteger();
		Runnable task = new Runnable() {
			@Override
			public void run() {
				runs.incrementAndGet();
				try {
					release.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				// Each run frees key "k", so a later add for it is accepted.
				queue.remove("k");
				done.countDown();
			}
		};
		queue.add("k", task);
		queue.add("k", task);
		assertFalse(queue.isTaskRuning());
		release.countDown();
		while (!queue.isTaskRuning()) {
			Thread.sleep(10);
		}
		queue.add("k", task);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(2, runs.get());
	}
}
