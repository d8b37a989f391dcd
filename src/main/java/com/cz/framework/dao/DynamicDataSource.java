/*
 * Routes each connection request to the target data source whose lookup key is the value
 * DatabaseContextHolder currently holds, and makes that target choice public.
 */
package com.cz.framework.dao;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {
    
    @Override
    protected Object determineCurrentLookupKey() {
        return DatabaseContextHolder.getCustomerType();
    }

    @Override
    public DataSource determineTargetDataSource() {
        return super.determineTargetDataSource();
    }

    
}
