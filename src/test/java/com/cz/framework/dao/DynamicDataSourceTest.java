/*
 * Checks that calls through the Reader bean defined in datasource-aop.xml switch DynamicDataSource
 * to the slave only for their duration. Outside Reader the routing target is master, inside read
 * it is slave, and afterwards it is master again. fail rethrows the exception it is given, so the
 * test can check that a checked exception passes through the Reader call unchanged and that the
 * thread's data-source key is cleared afterwards.
 */
package com.cz.framework.dao;

import static org.junit.Assert.*;

import java.io.IOException;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class DynamicDataSourceTest {

	public static class Reader {
		private DynamicDataSource dataSource;

		public void setDataSource(DynamicDataSource dataSource) {
			this.dataSource = dataSource;
		}

		public DataSource read() {
			return dataSource.determineTargetDataSource();
		}

		public void fail(Exception e) throws Exception {
			throw e;
		}
	}

	@Test
	public void readsGoToTheSlaveAndBack() throws Exception {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("datasource-aop.xml");
		Reader reader = context.getBean(Reader.class);
		DynamicDataSource dataSource = context.getBean(DynamicDataSource.class);
		DataSource master = context.getBean("master", DataSource.class);
		DataSource slave = context.getBean("slave", DataSource.class);

		assertSame(master, dataSource.determineTargetDataSource());
		assertSame(slave, reader.read());
		assertSame(master, dataSource.determineTargetDataSource());
		IOException failure = new IOException();
		try {
			reader.fail(failure);
			fail();
		} catch (IOException e) {
			assertSame(failure, e);
		}
		assertNull(DatabaseContextHolder.getCustomerType());
		context.close();
	}
}
