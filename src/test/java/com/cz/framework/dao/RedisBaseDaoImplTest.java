/*
 * Runs RedisBaseDaoImpl against a real Redis server through a CityDao. setUp registers a
 * RedisTemplate named redisTemplate with string keys and the template's default value serializer,
 * which needs City to be Serializable, and then deletes every key the tests use. The tests cover
 * the per-table hash, plain values with expiry, and lists kept to a size limit.
 */
package com.cz.framework.dao;

import static org.junit.Assert.*;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.persistence.Table;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import com.cz.framework.Servers;

public class RedisBaseDaoImplTest {

	/**
	 * The table name is also the key of the hash that holds City entries by id, as clearAll's
	 * check shows.
	 */
	@Table(name = "t_redis_city")
	public static class City implements Serializable {
		private static final long serialVersionUID = 1L;
		public final String name;

		public City(String name) {
			this.name = name;
		}

		/**
		 * Equality by name lets assertEquals compare the cities read back from Redis, which are
		 * new instances.
		 */
		@Override
		public boolean equals(Object o) {
			return o instanceof City && ((City) o).name.equals(name);
		}

		@Override
		public int hashCode() {
			return name.hashCode();
		}
	}

	public static class CityDao extends RedisBaseDaoImpl<City, Long> {
	}

	private CityDao dao;
	private RedisTemplate<String, City> template;

	@Before
	public void setUp() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		context.registerBean("redisTemplate", RedisTemplate.class, () -> {
			RedisTemplate<String, City> t = new RedisTemplate<String, City>();
			t.setConnectionFactory(Servers.redis());
			t.setKeySerializer(new StringRedisSerializer());
			return t;
		});
		context.registerBean(CityDao.class);
		context.refresh();
		dao = context.getBean(CityDao.class);
		template = context.getBean(RedisTemplate.class);
		// Clears the table hash and the v and list keys left by earlier runs.
		template.delete(Arrays.asList("t_redis_city", "v", "list"));
	}

	private City city(String name) {
		return new City(name);
	}

	@Test
	public void tableHash() {
		dao.save(1L, city("a"));
		dao.saveBatch(Arrays.asList(2L, 3L), Arrays.asList(city("b"), city("c")));
		dao.saveBatch(Collections.singletonMap(4L, city("d")));
		assertEquals(city("a"), dao.get(1L));
		// getByIds keeps the order of the ids and puts null where an id has no entry.
		assertEquals(Arrays.asList(city("b"), null), dao.getByIds(Arrays.asList(2L, 9L)));
		assertEquals(4, dao.queryAll().size());
		dao.delete(1L);
		assertNull(dao.get(1L));
		dao.clearAll();
		// clearAll removes the whole hash key.
		assertFalse(dao.existsKey("t_redis_city"));
		// With two ids but one value, only id 5 is stored and id 6 reads as null.
		dao.saveBatch(Arrays.asList(5L, 6L), Arrays.asList(city("e")));
		assertEquals(Arrays.asList(city("e"), null), dao.getByIds(Arrays.asList(5L, 6L)));
	}

	@Test
	public void valuesWithTtl() {
		// A count of 2 gives a TTL above one day in seconds, so setValue's count is in days.
		dao.setValue("v", city("a"), 2);
		assertEquals(city("a"), dao.getValue("v"));
		assertTrue(template.getExpire("v") > TimeUnit.DAYS.toSeconds(1));
		// -1 leaves the key with no expiry, which getExpire reports as -1.
		dao.setValue("v", city("b"), -1);
		assertEquals(Long.valueOf(-1), template.getExpire("v"));
		dao.setValueExtend("v", "text", -1);
		assertEquals("text", dao.<String>getValueExtend("v"));
		// A count of 1 sets a positive TTL; with an explicit TimeUnit, as in the next call, the
		// count is in that unit.
		dao.setValueExtend("v", 7, 1);
		assertEquals(Integer.valueOf(7), dao.<Integer>getValueExtend("v"));
		assertTrue(template.getExpire("v") > 0);
		dao.setValueExtend("v", 8, 50, TimeUnit.SECONDS);
		assertTrue(template.getExpire("v") <= 50);
		// expire replaces the TTL with one hour.
		dao.expire("v", 1, TimeUnit.HOURS);
		assertTrue(template.getExpire("v") > 50);
		dao.deleteKey("v");
		assertFalse(dao.existsKey("v"));
	}

	@Test
	public void listsKeepLimitSize() {
		// rpush with limit 2 keeps the last two items, so after a, b, c the list is b, c.
		dao.rpush("list", city("a"), 2);
		dao.rpush("list", city("b"), 2);
		dao.rpush("list", city("c"), 2);
		// lrange(key, n) returns the first n items, and 0 returns them all.
		assertEquals(Arrays.asList(city("b"), city("c")), dao.lrange("list", 2));
		// Pushing d, e, f gives b, c, d, e, f, trimmed to the last three: d, e, f.
		dao.rpush("list", new City[] { city("d"), city("e"), city("f") }, 3);
		assertEquals(Arrays.asList(city("d"), city("e")), dao.lrange("list", 2));
		// lpush trims from the other end, so g, d, e, f becomes g, d, e.
		dao.lpush("list", city("g"), 3);
		assertEquals(Arrays.asList(city("g"), city("d"), city("e")), dao.lrange("list", 0));
		// Left-pushing h and then i puts i first: i, h, g, d, e, trimmed to four.
		dao.lpush("list", new City[] { city("h"), city("i") }, 4);
		assertEquals(Arrays.asList(city("i"), city("h"), city("g"), city("d")), dao.lrange("list", 0));
		assertEquals(city("i"), dao.leftPop("list"));
		// A limit of 0 does no trimming, so h, g, d, j keeps all four.
		dao.rpush("list", city("j"), 0);
		assertEquals(4, dao.lrange("list", 0).size());
	}
}
