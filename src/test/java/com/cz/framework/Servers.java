package com.cz.framework;

import javax.sql.DataSource;

import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * The servers the data tests run on, set by system properties that default to this machine's
 * MariaDB and Redis.
 */
public class Servers {

	public static DataSource mysql() {
		return new DriverManagerDataSource(System.getProperty("db.url", "jdbc:mysql://127.0.0.1:3306/test"),
				System.getProperty("db.user", "root"), System.getProperty("db.password", ""));
	}

	public static JedisConnectionFactory redis() {
		JedisConnectionFactory factory = new JedisConnectionFactory(new RedisStandaloneConfiguration(
				System.getProperty("redis.host", "127.0.0.1"), Integer.getInteger("redis.port", 6379)));
		factory.afterPropertiesSet();
		return factory;
	}
}
