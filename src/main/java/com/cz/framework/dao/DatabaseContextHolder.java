/*
 * Keeps a per-thread data-source key that routing code reads; each thread sees only its own value.
 */
package com.cz.framework.dao;

/**
 * 当前线程使用的数据源key, 为空时使用默认(master)数据源
 */
public class DatabaseContextHolder {
    private static final ThreadLocal<String> contextHolder = new ThreadLocal<String>();

    public static void setCustomerType(String customerType) {
        contextHolder.set(customerType);
    }

    public static String getCustomerType() {
        return contextHolder.get();
    }

    /**
     * Call this after each routed operation, because a pooled thread that is not cleared keeps its
     * key for its next task.
     */
    public static void clearCustomerType() {
        contextHolder.remove();
    }
}
