/*
 * Unchecked exception thrown by RedisLock and RedisLockAspect when a lock cannot be acquired or
 * the lock key is blank.
 */
package com.cz.framework.redis.lock;

public class RedisLockException extends RuntimeException {
    public RedisLockException() {
    }

    public RedisLockException(String message) {
        super(message);
    }

}
