/*
 * Runs a Spring context with AspectJ proxying, so calls to Worker's @Lock methods pass through
 * RedisLockAspect. The aspect is expected to hold a Redis key while the method runs. The key is
 * "lock_" plus the lock value, followed by "_" and the evaluated key expression when one is given.
 * The test checks four things: the key exists inside the call and is gone afterwards; a second
 * caller on the same key fails with RedisLockException after waiting at least three seconds; the
 * same call succeeds once the key is free; and unlock leaves alone a key whose value another
 * holder has replaced.
 */
package com.cz.framework.redis.lock;

import static org.junit.Assert.*;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import com.cz.framework.Servers;

public class RedisLockAspectTest {

	public static class Worker {
		private final RedisTemplate<String, Long> template;

		public Worker(RedisTemplate<String, Long> template) {
			this.template = template;
		}

		@Lock(value = "job", key = "#id")
		public boolean run(String id, long millis) throws InterruptedException {
			// Reads true only if the aspect created the lock key before the method body started,
			// which is what the assertions below rely on.
			boolean held = template.hasKey("lock_job_" + id);
			Thread.sleep(millis);
			return held;
		}

		@Lock("all")
		public boolean whole() {
			return template.hasKey("lock_all");
		}
	}

	@Configuration
	@EnableAspectJAutoProxy
	public static class Config {
		@Bean
		public RedisTemplate<String, Long> template() {
			RedisTemplate<String, Long> template = new RedisTemplate<String, Long>();
			template.setConnectionFactory(Servers.redis());
			template.setKeySerializer(new StringRedisSerializer());
			return template;
		}

		@Bean
		public RedisLockAspect redisLockAspect() {
			return new RedisLockAspect(new RedisLock(template()));
		}

		@Bean
		public Worker worker() {
			return new Worker(template());
		}
	}

	@Test
	public void lockedMethodsRunOneAtATime() throws Exception {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(Config.class);
		final Worker worker = context.getBean(Worker.class);
		RedisTemplate<String, Long> template = context.getBean(RedisTemplate.class);
		// Removes any lock_job_b key left by an earlier run, so the first "b" call is not blocked
		// by it.
		template.delete("lock_job_b");

		assertTrue(worker.run("a", 0));
		assertFalse(template.hasKey("lock_job_a"));
		assertTrue(worker.whole());
		assertFalse(template.hasKey("lock_all"));

		ExecutorService pool = Executors.newSingleThreadExecutor();
		Future<Boolean> first = pool.submit(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return worker.run("b", 4500);
			}
		});
		// Gives the pool thread time to take lock_job_b before the main thread asks for the same
		// key.
		Thread.sleep(300);
		long start = System.currentTimeMillis();
		try {
			worker.run("b", 0);
			fail();
		} catch (RedisLockException expected) {
			// The failed call must have waited at least 3000 ms. With the 300 ms head start, the
			// holder still sleeps for about 4200 ms, so this wait ends in failure before the key
			// is released.
			assertTrue(System.currentTimeMillis() - start >= 3000);
		}
		// Succeeds once the pool thread's call has released lock_job_b.
		assertTrue(worker.run("b", 0));
		assertTrue(first.isDone());
		assertTrue(first.get());
		pool.shutdown();

		RedisLock lock = new RedisLock(template);
		lock.lock("lock_job_c", 0, 1);
		template.opsForValue().set("lock_job_c", 42L); // timed out, and another caller took it
		// The assertion below expects unlock to leave the key in place, because its value has been
		// replaced by another holder.
		lock.unlock("lock_job_c");
		assertEquals(Long.valueOf(42), template.opsForValue().get("lock_job_c"));
		template.delete("lock_job_c");
		context.close();
	}
}
