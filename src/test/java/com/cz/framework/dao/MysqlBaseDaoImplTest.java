/*
 * Runs MysqlBaseDaoImpl against a real MySQL database through a UserDao for the annotated User
 * entity. setUp builds a small Spring context holding a JdbcTemplate on the Servers data source
 * and the DAO, then drops and recreates t_dao_user so each test starts empty with ids from 1. The
 * three tests cover single-row CRUD and batches, query by example with paging, and the fluent SQL
 * builder's clauses, counting and paging.
 */
package com.cz.framework.dao;

import static org.junit.Assert.*;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import com.cz.framework.Servers;
import com.cz.framework.bean.PageBean;
import com.cz.framework.bean.PageData;

public class MysqlBaseDaoImplTest {

	/**
	 * The annotations name the table, the columns and the id column that the DAO maps User to.
	 */
	@Table(name = "t_dao_user")
	public static class User {
		private Long id;
		private String userName;
		private Integer age;

		public User() {
		}

		public User(String userName, Integer age) {
			this.userName = userName;
			this.age = age;
		}

		@Id
		@Column(name = "id")
		public Long getId() { return id; }
		public void setId(Long id) { this.id = id; }

		@Column(name = "user_name")
		public String getUserName() { return userName; }
		public void setUserName(String userName) { this.userName = userName; }

		@Column(name = "age")
		public Integer getAge() { return age; }
		public void setAge(Integer age) { this.age = age; }
	}

	public static class UserDao extends MysqlBaseDaoImpl<User, Long> {
	}

	private UserDao dao;

	@Before
	public void setUp() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		context.registerBean(JdbcTemplate.class, Servers.mysql());
		context.registerBean(UserDao.class);
		context.refresh();
		dao = context.getBean(UserDao.class);
		// Recreating the table restarts AUTO_INCREMENT, so examplesAndPages gets ids 1 to 25 and
		// can ask getByFieldIn for 1 to 7.
		dao.update("DROP TABLE IF EXISTS t_dao_user");
		dao.update("CREATE TABLE t_dao_user (id BIGINT AUTO_INCREMENT PRIMARY KEY, user_name VARCHAR(50), age INT)");
	}

	private User user(Long id) {
		return dao.get(id);
	}

	@Test
	public void crud() throws Exception {
		User tom = new User("tom", 20);
		// save returns the generated id and also writes it back into the saved object.
		Long id = dao.save(tom);
		assertEquals(id, tom.getId());
		User none = new User("none", null);
		none.setId(100L);
		// saveNoGenerated inserts the id already set on the object, here 100, along with the null
		// age.
		dao.saveNoGenerated(none);
		assertEquals("none", user(100L).getUserName());

		User change = new User(null, 21);
		change.setId(id);
		// Only non-null fields are updated, so the null userName leaves tom in place while age
		// becomes 21.
		dao.updateObject(change);
		assertEquals("tom", user(id).getUserName());
		assertEquals(Integer.valueOf(21), user(id).getAge());
		try {
			// An object without an id cannot be updated and fails with SQLException.
			dao.updateObject(new User("x", 1));
			fail();
		} catch (SQLException expected) {
		}
		// updateField sets one column on the row with the given id and returns the number of rows
		// affected.
		assertEquals(1, dao.updateField("age", 30, 100L));
		assertEquals(Integer.valueOf(30), user(100L).getAge());

		assertEquals(1, dao.getByFieldName("user_name", "tom").size());
		assertEquals(id, dao.getObjectByFieldName("user_name", "tom").getId());
		// No match gives null from getObjectByFieldName and from get, not an exception.
		assertNull(dao.getObjectByFieldName("user_name", "nobody"));
		assertNull(user(999L));
		// Unknown ids are skipped, so three ids give two rows.
		assertEquals(2, dao.getByIds(Arrays.asList(id, 100L, 999L)).size());
		// The map is keyed by each row's id.
		Map<Long, User> map = dao.getByIdsToMap(Arrays.asList(id, 100L));
		assertEquals("none", map.get(100L).getUserName());
		assertEquals("tom", map.get(id).getUserName());

		dao.batchUpdate(new String[] { "INSERT INTO t_dao_user(user_name, age) VALUES ('a', 1)" });
		dao.batchUpdate("INSERT INTO t_dao_user(user_name, age) VALUES (?, ?)",
				Arrays.asList(new Object[] { "b", 2 }, new Object[] { "c", 3 }));
		// Five rows: tom, none, and the batch inserts a, b and c.
		assertEquals(5, dao.queryAll().size());
		assertEquals(1, dao.delete(id));
		assertEquals(1, dao.deleteByFieldName("user_name", "a"));
		// Deleting an id that is already gone affects 0 rows.
		assertEquals(0, dao.delete(id));
		// deleteAll returns the number of rows removed: none, b and c.
		assertEquals(3, dao.deleteAll());
		assertTrue(dao.queryAll().isEmpty());
	}

	@Test
	public void examplesAndPages() throws Exception {
		for (int i = 1; i <= 25; i++) {
			// Age is i % 2, so the 13 odd values of i from 1 to 25 have age 1.
			dao.save(new User("u" + i, i % 2));
		}
		// Null fields of the example are ignored and only non-null ones filter, so age 1 alone
		// matches 13 rows and adding u3 matches one.
		assertEquals(13, dao.getByExample(new User(null, 1)).size());
		assertEquals(1, dao.getByExample(new User("u3", 1)).size());
		// A null example matches all rows.
		assertEquals(25, dao.getByExample(null).size());

		PageBean page = new PageBean();
		page.setPage(2);
		page.setRows(5);
		// Page 2 with 5 rows starts at offset 5, and the total still counts all 13 matches.
		PageData<User> data = dao.getByExample(new User(null, 1), page);
		assertEquals(13, data.getTotalCount());
		assertEquals(5, data.getData().size());
		// No match gives a total of 0 and an empty list rather than null.
		data = dao.getByExample(new User("nobody", null), page);
		assertEquals(0, data.getTotalCount());
		assertTrue(data.getData().isEmpty());

		page.setPage(1);
		// Seven ids match, but one page holds only 5 of them.
		data = dao.getByFieldIn("id", Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L), page);
		assertEquals(7, data.getTotalCount());
		assertEquals(5, data.getData().size());
		// A null page returns 10 rows, the same as PageBean's default page size.
		assertEquals(10, dao.getByExample(new User(), null).getData().size());
	}

	@Test
	public void sqlBuilder() throws Exception {
		// Ages are the name lengths: ann 3, bob 3, bobby 5, carl 4.
		for (String name : new String[] { "ann", "bob", "bobby", "carl" }) {
			dao.save(new User(name, name.length()));
		}
		// Both addSqlAndArgs clauses carry a null argument and are left out, so all four rows come
		// back. addOrderBy gets a column text containing a semicolon and an unknown direction, and
		// the query still runs with carl first.
		List<User> list = dao.buildSelect().addSql(" WHERE 1=1").addSqlAndArgs(" AND user_name = ?", (Object) null)
				.addSqlAndArgs(" AND age = ? AND user_name <> ?", 3, null).addSql(" AND age > 0", false)
				.addOrderBy("id", "user_name; drop", "sideways").queryList();
		assertEquals(4, list.size());
		assertEquals("carl", list.get(0).getUserName());
		// Only id and user_name are selected, so age reads back null. addSqlIn matches rows with
		// age 3 or 5 (ann, bob and bobby), and the padded column name is accepted.
		list = dao.buildSelect("id", "user_name").addSqlIn(" WHERE age IN ", Arrays.asList(3, 5))
				.addOrderBy("id", " user_name ", "asc").queryList();
		assertEquals("ann", list.get(0).getUserName());
		assertNull(list.get(0).getAge());
		assertEquals(3, list.size());

		// The like helpers wrap the value: LikeAll matches ob anywhere (bob, bobby), LikeLeft
		// matches names ending in by (bobby), and LikeRight matches names starting with bo (bob,
		// bobby).
		assertEquals(2, dao.buildSelect().addSqlLikeAll(" WHERE user_name like ?", "ob").queryList().size());
		assertEquals(1, dao.buildSelect().addSqlLikeLeft(" WHERE user_name like ?", "by").queryList().size());
		assertEquals(2, dao.buildSelect().addSqlLikeRight(" WHERE user_name like ?", "bo").queryList().size());
		// addSqlLikeOrEqualAll with false compares for equality (bob only), and with null it
		// matches the value anywhere (bob and bobby).
		assertEquals(1, dao.buildSelect().addSql(" WHERE ").addSqlLikeOrEqualAll("user_name", "bob", false).queryList().size());
		assertEquals(2, dao.buildSelect().addSql(" WHERE ").addSqlLikeOrEqualAll("user_name", "bob", null).queryList().size());

		// The ORDER BY does not affect the count; ages above 3 are bobby and carl.
		assertEquals(2, dao.buildSelect().addSqlAndArgs(" WHERE age > ?", 3).addOrderBy("id", null, null).queryCount());
		// queryCount counts result rows, not table rows, so this gives three age groups. Aliases
		// containing group or order do not change the count, and neither does an ORDER BY inside a
		// union or a subquery.
		assertEquals(3, dao.buildSQL("SELECT age FROM t_dao_user GROUP BY age").queryCount());
		assertEquals(3, dao.buildSQL("SELECT age FROM t_dao_user user_group GROUP BY age").queryCount());
		assertEquals(4, dao.buildSQL("SELECT id FROM t_dao_user user_order").queryCount());
		assertEquals(8, dao.buildSQL("SELECT id FROM t_dao_user UNION ALL SELECT id FROM t_dao_user ORDER BY id").queryCount());
		assertEquals(4, dao.buildSQL("SELECT id FROM t_dao_user WHERE id IN (SELECT id FROM t_dao_user ORDER BY id)").queryCount());
		// queryColVal reads a single value as the given type.
		assertEquals(Integer.valueOf(5), dao.buildSQL("SELECT MAX(age) FROM t_dao_user").queryColVal(Integer.class));
		// queryOne returns the first row in the query's order, and null when no row matches.
		assertEquals("bob", dao.buildSelect().addSql(" WHERE user_name like 'b%' ORDER BY id").queryOne().getUserName());
		assertNull(dao.buildSelect().addSqlAndArgs(" WHERE age = ?", 9).queryOne());

		PageBean page = new PageBean();
		page.setRows(1);
		// One row per page in descending id order gives carl, and the total counts all 4 rows.
		PageData<User> data = dao.buildSQL("SELECT user_name FROM t_dao_user ORDER BY id DESC").queryPage(page, User.class);
		assertEquals(4, data.getTotalCount());
		assertEquals("carl", data.getData().get(0).getUserName());
		// With a UNION the total comes from the separate count query: ann, bob and carl have age 3
		// or 4.
		data = dao.buildSQL("SELECT user_name FROM t_dao_user WHERE age = 3 UNION SELECT user_name FROM t_dao_user WHERE age = 4")
				.queryPageUnion(dao.buildSQL("SELECT COUNT(1) FROM t_dao_user WHERE age IN (3, 4)"), page, User.class);
		assertEquals(3, data.getTotalCount());
		assertEquals(1, data.getData().size());
		// The fragments supply only the SET list and the WHERE clause; ann's age becomes 7, and
		// that one row is then deleted.
		assertEquals(1, dao.buildUpdate().addSqlAndArgs("age = ?", 7).addSqlAndArgs(" WHERE user_name = ?", "ann").execSQL());
		assertEquals(1, dao.buildDelete().addSqlAndArgs(" WHERE age = ?", 7).execSQL());
		// After the delete, three rows remain.
		assertEquals(3, dao.buildSQL().addSql("SELECT user_name FROM t_dao_user").queryList(User.class).size());
	}
}
