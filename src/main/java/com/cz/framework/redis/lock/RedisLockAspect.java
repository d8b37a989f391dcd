/*
 * Wraps every @Lock method in a Redis lock. It builds the lock key, waits up to 3000 ms for the
 * lock, runs the method, and releases the lock in a finally block. When key() is non-blank, the
 * key is the SpEL expression "'lock_' + value + '_' + key", evaluated against the call's
 * arguments, and the parsed expression is cached per Method. Otherwise the key is the constant
 * "lock_" + value.
 */
package com.cz.framework.redis.lock;

import com.cz.framework.StringUtil;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.context.expression.MethodBasedEvaluationContext;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.core.ParameterNameDiscoverer;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;

@Aspect
public class RedisLockAspect {
    /**
     * Only methods with a non-blank key() get an entry, so methods with a blank key re-read the
     * annotation on every call.
     */
    private final Map<Method, Expression> expressionCacheMap = new ConcurrentHashMap<>();
    private final ParameterNameDiscoverer discoverer = new DefaultParameterNameDiscoverer();
    private RedisLock redisLock;

    public RedisLockAspect(RedisLock redisLock) {
        this.redisLock = redisLock;
    }


    @Around("@annotation(com.cz.framework.redis.lock.Lock)")
    public Object redisLock(ProceedingJoinPoint joinPoint) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        Object[] args = joinPoint.getArgs();
        Expression expression = expressionCacheMap.get(method);
        String lockKey;
        if (expression == null) {
            Lock lock = methodSignature.getMethod().getAnnotation(Lock.class);
            if (!StringUtil.isBlank(lock.key())) {
                // Example: value "order" and key "#id" give "'lock_order_' + #id", which evaluates
                // to "lock_order_42" when the id argument is 42.
                String expressStr = String.format("'lock_%s_' + %s", lock.value(), lock.key());
                ExpressionParser parser = new SpelExpressionParser();
                expression = parser.parseExpression(expressStr);
                expressionCacheMap.put(method, expression);
                // The root object is null and arguments are exposed by name through the parameter
                // name discoverer, so an expression like #id depends on parameter names being
                // available at runtime.
                MethodBasedEvaluationContext context = new MethodBasedEvaluationContext(null, method, args, discoverer);
                lockKey = expression.getValue(context, String.class);
            } else {
                lockKey = String.format("lock_%s", lock.value());
            }
        } else {
            MethodBasedEvaluationContext context = new MethodBasedEvaluationContext(null, method, args, discoverer);
            lockKey = expression.getValue(context, String.class);
        }
        // Fails with the short method signature rather than locking on a blank key.
        if (StringUtil.isBlank(lockKey)) {
            throw new RedisLockException(methodSignature.toShortString());
        }
        // Waits up to 3000 ms and uses RedisLock's default 10-second expiry, so a method running
        // longer than that can lose the lock while it is still running.
        redisLock.lock(lockKey, 3000);
        try {
            return joinPoint.proceed();
        } finally {
            // Runs whether proceed returns or throws, so the lock is released on both paths.
            redisLock.unlock(lockKey);
        }
    }

}
