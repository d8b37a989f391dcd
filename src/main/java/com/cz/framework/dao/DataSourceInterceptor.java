/*
 * Advice methods that switch the routing key held by DatabaseContextHolder: setSlaveDataSource
 * selects "dataSourceSlave", removeDataSource clears it, and handleException clears it and then
 * rethrows the same exception.
 */
package com.cz.framework.dao;

import org.aspectj.lang.JoinPoint;

public class DataSourceInterceptor {

    public void setSlaveDataSource(JoinPoint jp) {
        // 读库,使用slave数据库;
        DatabaseContextHolder.setCustomerType("dataSourceSlave");
    }

    public void removeDataSource(JoinPoint jp) {
        // 清除掉当前使用的数据源,让默认的数据源(master数据库)生效;
         DatabaseContextHolder.clearCustomerType();
    }

    public void handleException(Exception ex) throws Exception {
        // 发生异常时，对线程变量中的数据源进行恢复。
        DatabaseContextHolder.clearCustomerType();
        throw ex;
    }
}
