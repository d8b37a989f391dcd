package com.cz.framework.redis.lock;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;

public class RedisLock {
    private RedisTemplate<String, Long> redisTemplate;

    public RedisLock(RedisTemplate<String, Long> redisTemplate) {
        this.redisTemplate = redisTemplate;
    }

    public void lock(String key) {
        this.lock(key, Long.MAX_VALUE);
    }

    public void lock(String key, long maxWaitTime) {
        this.lock(key, maxWaitTime, 10);
    }

    public void lock(String key, long maxWaitTime, long lockMaxTime) {
        long enterTime = System.currentTimeMillis();
        while (!redisTemplate.opsForValue().setIfAbsent(key, System.currentTimeMillis())) {
            if (maxWaitTime == Long.MAX_VALUE || System.currentTimeMillis() - enterTime <= maxWaitTime) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                throw new RedisLockException();
            }
        }
        redisTemplate.expire(key, lockMaxTime, TimeUnit.SECONDS);
    }

    public void unlock(String key) {
        redisTemplate.delete(key);
    }
}
