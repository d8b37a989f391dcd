/*
 * Provides a mutual-exclusion lock stored in Redis. lock keeps trying SET-if-absent with an expiry
 * and records the millisecond timestamp it wrote in a thread-local map keyed by lock key. unlock
 * deletes the key through a Lua script, but only while the key still holds that recorded value.
 * Because the value lives in a ThreadLocal, unlock must run on the same thread that took the lock.
 */
package com.cz.framework.redis.lock;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;

public class RedisLock {
    /** Deletes the key only while it still holds this caller's value. */
    private static final RedisScript<Long> UNLOCK_SCRIPT = new DefaultRedisScript<Long>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);
    private RedisTemplate<String, Long> redisTemplate;
    /** The value each key was locked with by the current thread. */
    private final ThreadLocal<Map<String, Long>> lockValues = ThreadLocal.withInitial(HashMap::new);

    public RedisLock(RedisTemplate<String, Long> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    public void lock(String key) {
        this.lock(key, Long.MAX_VALUE);
    }

    /**
     * Uses a hold time of 10 seconds, after which Redis expires the key even if unlock is never
     * called.
     */
    public void lock(String key, long maxWaitTime) {
        this.lock(key, maxWaitTime, 10);
    }

    /**
     * maxWaitTime is in milliseconds and lockMaxTime in seconds, and Long.MAX_VALUE means wait
     * with no limit. Attempts are spaced 100 ms apart, so with maxWaitTime 3000 a busy key is
     * retried roughly 30 times before RedisLockException is thrown.
     */
    public void lock(String key, long maxWaitTime, long lockMaxTime) {
        long enterTime = System.currentTimeMillis();
        long value;
        // A fresh timestamp is assigned on every attempt, so the value recorded below is the one
        // the successful SET wrote. The lock is not reentrant: a thread that already holds the key
        // waits like any other caller.
        while (!redisTemplate.opsForValue().setIfAbsent(key, value = System.currentTimeMillis(), lockMaxTime, TimeUnit.SECONDS)) {
            if (maxWaitTime == Long.MAX_VALUE || System.currentTimeMillis() - enterTime <= maxWaitTime) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before abandoning the attempt, with the key as
                    // the exception message.
                    Thread.currentThread().interrupt();
                    throw new RedisLockException(key);
                }
            } else {
                throw new RedisLockException();
            }
        }
        lockValues.get().put(key, value);
    }

    public void unlock(String key) {
        // Removes this thread's recorded value and passes it to the script. If the key has expired
        // and another caller has since taken it, the values differ, the script returns 0, and the
        // other holder's lock stays in place.
        redisTemplate.execute(UNLOCK_SCRIPT, Collections.singletonList(key), lockValues.get().remove(key));
    }
}
