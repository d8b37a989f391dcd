/*
 * Provides generic JDBC data access for one annotated entity type. At construction it reflects
 * over the subclass's first type argument and reads the Table name and the Column-annotated
 * getters, placing the Id getter first. From these it prebuilds a column list, a full-row INSERT
 * and a SELECT of every column. The CRUD methods read entity values by invoking those getters and
 * pass SQL plus bound values to the injected JdbcTemplate, which must be set before any method
 * runs SQL. Most queries go through the inner SQLUtil: it grows SQL text and its argument list in
 * step, and one terminal query or update call consumes and releases it.
 */
package com.cz.framework.dao;

import com.cz.framework.EntityBeanUtil;
import com.cz.framework.LogUtil;
import com.cz.framework.StringUtil;
import com.cz.framework.ValidatorUtil;
import com.cz.framework.bean.PageBean;
import com.cz.framework.bean.PageData;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Resource;
import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.beanutils.BeanUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.dao.InvalidDataAccessApiUsageException;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.PreparedStatementCreator;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.util.Assert;

/**
 * <p>
 * 所有dao的父类泛型写法。定义了通用的方法
 * </p>
 * 
 * @param <T> 实体类型
 * @param <PK> 主键类型
 */
public abstract class MysqlBaseDaoImpl<T, PK extends Serializable> {

	/**
	 * Keywords matched against the upper-cased SQL in queryTotal to find GROUP BY and ORDER BY
	 * clauses.
	 */
	private static final String BY = "BY";
	private static final String FROM = "FROM";
	private static final String GROUP = "GROUP";
	private static final String ORDER = "ORDER";
	private static final Pattern GROUP_BY_PATTERN = Pattern.compile("\\b" + GROUP + "\\s+" + BY + "\\b");

	private static final String DEFAULT_PKNAME = "id";  //默认的表或对象的主键

	/**
	 * Accepts a plain or backquoted identifier, optionally qualified by one more, e.g. name,
	 * `name`, u.name or `u`.`name`; text with spaces, commas, parentheses or operators fails.
	 */
	private static final Pattern COLUMN_NAME_PATTERN = Pattern.compile("^`?[A-Za-z_][A-Za-z0-9_]*`?(\\.`?[A-Za-z_][A-Za-z0-9_]*`?)?$");

	/**
	 * Trims before matching, so " u.name " passes; null returns false rather than throwing.
	 */
	private static boolean isColumnName(String name) {
		return name != null && COLUMN_NAME_PATTERN.matcher(name.trim()).matches();
	}
	
	@Resource    //spring自动注入
	private JdbcTemplate jdbcTemplate;
	private String tableName;
	private Class<T> clazz; //类得泛型
	/**
	 * Replaced by the Column name of the Id getter when one exists; otherwise stays "id". It is
	 * used in the WHERE clauses of get, delete, updateField and updateObject.
	 */
	private String idName = DEFAULT_PKNAME; //表得id默认设置为id 生成的时候自动反射加载
	/**
	 * Comma-separated column names with the Id column first, e.g. "id,name,age"; shared by the
	 * INSERT and SELECT statements.
	 */
	private String cols;
	/**
	 * Starts at the first comma, so it keeps a leading comma: for "id,name,age" it is ",name,age".
	 */
	private String colsNotId;
	
	/**
	 * Maps result columns to properties of the entity class by name; reused by every SQLUtil query
	 * that returns T.
	 */
	private RowMapper<T> rowMapper;  //bean对象和数据库的各种的转换
	private String sqlSelectAll;
	private String sqlInsert;
	
	/**
	 * Maps each column name to its getter, in the same order as cols (Id first), so iterating its
	 * values yields INSERT arguments in placeholder order.
	 */
	private Map<String, Method> fieldMap; //字段和get方法对应的map
	
	/**
	 * Set to true when a Column getter also carries Id; the code here only writes it.
	 */
	private boolean existsId = false;

	/**
	 * 根据实体注解生成表名、字段和通用sql
	 */
	public MysqlBaseDaoImpl() throws DataAccessException {
		// 获取泛型类class对象 getActualTypeArguments 获得参数数组 getGenericSuperclass 获得当前类的带泛型的父类
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		// 获取表名
		Table table = clazz.getAnnotation(Table.class);
		// A missing Table annotation stops construction here with the IllegalArgumentException
		// thrown by Spring's Assert.
		Assert.notNull(table, clazz.getName() + ":TableInfo annotation Not specified");
		this.tableName = table.name();
		// getMethods returns public methods, inherited ones included, in no guaranteed order, so
		// the order of the non-Id columns follows whatever order reflection gives.
		Method[] methods = clazz.getMethods();
		StringBuffer sBuffer = new StringBuffer();
		fieldMap = new LinkedHashMap<String, Method>();
		// Non-Id columns are gathered separately and added after the Id entry, so fieldMap's order
		// matches cols, where the Id name is inserted at the front.
		LinkedHashMap<String, Method> tmp = new LinkedHashMap<String, Method>(); //后期进行推入
		for (Method method : methods) {
			Column column = method.getAnnotation(Column.class);
			if (column != null) {
				Id id = method.getAnnotation(Id.class); //获取id注解
				// 主键放在第一位
				if (id != null) {
					existsId = true;
					idName = column.name();
					// Inserting at index 0 keeps the Id column first in cols wherever its getter
					// appears in the method array.
					sBuffer.insert(0, column.name() + ",");
					fieldMap.put(column.name(), method);
				} else {
					sBuffer.append(column.name()).append(",");
					tmp.put(column.name(), method);
				}
			}
		}
		Assert.notNull(this.idName, clazz.getName() + ":Id annotation Not specified");
		fieldMap.putAll(tmp); //临时的数据放到后面处理
		// Drops the trailing comma: "id,name,age," becomes "id,name,age".
		sBuffer.deleteCharAt(sBuffer.length() - 1); //去掉最后的逗号
		cols = sBuffer.toString();
		colsNotId = sBuffer.substring(sBuffer.indexOf(","));
		sBuffer = new StringBuffer("INSERT INTO " + tableName + "(" + cols + ") VALUES (");
		// One placeholder per fieldMap entry: three columns give "INSERT INTO t(id,name,age)
		// VALUES (?,?,?)".
		for (int i = 0, n = fieldMap.size(); i < n; i++) {  //生成插入的sql   value对应
			sBuffer.append("?,"); 
		}
		sBuffer.deleteCharAt(sBuffer.length() - 1).append(")");//去掉,
		sqlInsert = sBuffer.toString();  //完整的sql语句
		sqlSelectAll = "SELECT " + cols + " FROM " + tableName;
		this.rowMapper = new BeanPropertyRowMapper<T>(this.clazz); //bean与数据库建立映射
		LogUtil.debug("Dao init--->tableName=" + this.tableName + ",cols=" + cols);
	}

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public String getTableName() {
		return tableName;
	}

	public String getIdName() {
		return idName;
	}

	public String getCols() {
		return cols;
	}

	public String getSqlSelectAll() {
		return sqlSelectAll;
	}

	public String getColsNotId() {
		return colsNotId;
	}

	/**
	 * 保存对象(已知字段)
	 * @param t
	 * @return PK 主键
	 * @throws DataAccessException
	 */
	public PK save(final T t) throws DataAccessException {
		KeyHolder keyHolder = new GeneratedKeyHolder(); //保存数据库生成的主键
		//抽象语句接口 用于查询和插入等
		PreparedStatementCreator creator = new PreparedStatementCreator() {
			@Override
			public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
				LogUtil.debug("SQL:" + sqlInsert);
				// As the note says, this flag asks the driver to return the generated key, which
				// update later places in keyHolder.
				PreparedStatement ps = con.prepareStatement(sqlInsert, Statement.RETURN_GENERATED_KEYS); //返回生成的主键
				if ((fieldMap != null) && (fieldMap.size() > 0)) { //给预执行语句赋值
					int i = 1;
					// Binds every column, the Id included, in fieldMap order, so parameter i
					// matches the i-th column of cols; a null Id value is bound as null.
					for (Method method : fieldMap.values()) {
						Object obj = null;
						try {
							obj = method.invoke(t);  //执行bean的方法
						} catch (IllegalAccessException e) {
							// Reflection failures are rethrown as SQLException so they can leave
							// createPreparedStatement through its declared exception.
							throw new SQLException("\u83b7\u53d6\u5bf9\u8c61\u5c5e\u6027\u503c\u5f02\u5e38", e);
						} catch (IllegalArgumentException e) {
							throw new SQLException("\u83b7\u53d6\u5bf9\u8c61\u5c5e\u6027\u503c\u5f02\u5e38", e);
						} catch (InvocationTargetException e) {
							throw new SQLException("\u83b7\u53d6\u5bf9\u8c61\u5c5e\u6027\u503c\u5f02\u5e38", e);
						}
						ps.setObject(i, obj);
						LogUtil.debug("SQLArgs:" + obj);
						i++;
					}
				}
				return ps;
			}
		};
		jdbcTemplate.update(creator, keyHolder);
		Method method = fieldMap.get(this.idName);	
		// Derives the bean property from the Id getter's name by dropping its first three letters
		// and lower-casing the next one: getUserId gives userId.
		String name = method.getName().substring(3, 4).toLowerCase()
				+ method.getName().substring(4);
		// getKey returns the driver's Number (BigInteger for MySQL); it is returned as the
		// entity's Id value once BeanUtils has converted it into the Id property.
		PK id = (PK) keyHolder.getKey(); //获取主键填充
		try {
			if (id != null){
				// Writes the generated key back into the caller's entity. When no key came back,
				// the entity is left as it was and null is returned.
				BeanUtils.setProperty(t, name, id); //主键填充
				id = (PK) method.invoke(t);
			}
		} catch (Exception e) {
			throw new InvalidDataAccessApiUsageException("\u8bbe\u7f6e\u4e3b\u952e\u5f02\u5e38", e);
		}
		return id;
	}
	
	/**
	 * Sends all statements as one JDBC batch; the array holds one update count per statement.
	 */
	public int[] batchUpdate(String[] sql){
		return jdbcTemplate.batchUpdate(sql);
	}
	
	/**
	 * Runs sql once per Object[] in list, each array binding the placeholders in order.
	 */
	public int[] batchUpdate(String sql, List<Object[]> list){
		return jdbcTemplate.batchUpdate(sql, list);
	}
	
	public void update(String sql){
		jdbcTemplate.update(sql);
	}
	
	/**
	 * 保存对象(不返回生成的主键)
	 * @param t
	 * @throws DataAccessException
	 */
	public void saveNoGenerated(final T t) throws DataAccessException {
		//抽象语句接口 用于查询和插入等
		PreparedStatementCreator creator = new PreparedStatementCreator() {
			@Override
			public PreparedStatement createPreparedStatement(Connection con) throws SQLException {
				// Binds values exactly as save does, but nothing reads generated keys afterwards,
				// so the entity's Id is not filled in.
				PreparedStatement ps = con.prepareStatement(sqlInsert, Statement.NO_GENERATED_KEYS);
				if ((fieldMap != null) && (fieldMap.size() > 0)) { //给预执行语句赋值
					int i = 1;
					for (Method method : fieldMap.values()) {
						Object obj = null;
						try {
							obj = method.invoke(t);  //执行bean的方法
						} catch (IllegalAccessException e) {
							throw new SQLException("sql\u83b7\u53d6\u5bf9\u8c61\u5c5e\u6027\u503c\u5f02\u5e38", e);
						} catch (IllegalArgumentException e) {
							throw new SQLException("sql\u83b7\u53d6\u5bf9\u8c61\u5c5e\u6027\u503c\u5f02\u5e38", e);
						} catch (InvocationTargetException e) {
							throw new SQLException("sql\u83b7\u53d6\u5bf9\u8c61\u5c5e\u6027\u503c\u5f02\u5e38", e);
						}
						ps.setObject(i, obj);
						LogUtil.debug("SQLArgs:" + obj);
						i++;
					}
				}
				return ps;
			}
		};
		jdbcTemplate.update(creator);
	}

	/**
	 * 修改对象
	 * @param t
	 * @throws SQLException
	 */
	public void updateObject(T t) throws SQLException {
		// Builds "UPDATE table SET " and then adds "col=?" for each non-null, non-Id getter; n
		// counts the columns added, so only the first has no leading comma. Example: name="a",
		// age=null, id=7 gives "UPDATE t SET name=? WHERE id=? " with args [a, 7].
		SQLUtil sqlUtil = buildUpdate();
		Map.Entry<String, Method> entry;
		Iterator<Map.Entry<String, Method>> i = fieldMap.entrySet().iterator();
		try {
			Object obj = null;
			int n = 0;
			while (i.hasNext()) {
				entry = i.next();
				if(!entry.getKey().equals(idName)){
					obj = entry.getValue().invoke(t);
					if (obj != null) {
						if (n == 0) {
							sqlUtil.addSqlAndArgs(entry.getKey() + "=?", obj);
						} else {
							sqlUtil.addSqlAndArgs(", " + entry.getKey() + "=?",
									obj);
						}
						n++;
					}
				}
			}
			// With no non-null fields there is no SET list, so the method returns without touching
			// the database.
			if (0 == n) {
				return;
			}
			
			Method method = fieldMap.get(this.idName);
			obj = method.invoke(t);
			// addSqlAndArgs drops null values, so a null Id could not be bound to the WHERE
			// placeholder; the method throws instead.
			if (obj == null) {
				String msg = "\u8868" + this.tableName + "\u4e3b\u952e\u5b57\u6bb5" + this.idName + "\u4e3a\u7a7a";
				LogUtil.error(msg);
				throw new SQLException(msg);
			}
			sqlUtil.addSqlAndArgs(" WHERE " + this.idName + "=? ", obj);
			sqlUtil.execSQL();
		} catch (IllegalAccessException e) {
			throw new SQLException("sql\u83b7\u53d6\u5bf9\u8c61\u5c5e\u6027\u503c\u5f02\u5e38", e);
		} catch (IllegalArgumentException e) {
			throw new SQLException("sql\u83b7\u53d6\u5bf9\u8c61\u5c5e\u6027\u503c\u5f02\u5e38", e);
		} catch (InvocationTargetException e) {
			throw new SQLException("sql\u83b7\u53d6\u5bf9\u8c61\u5c5e\u6027\u503c\u5f02\u5e38", e);
		}
	}

	/**
	 * 根据主键查询一个对象
	 * @param val
	 * @return
	 */
	public T get(PK val) {
		// Returns the first row matching the Id, or null when getByFieldName yields null or an
		// empty list.
		List<T> list = this.getByFieldName(this.idName, val);
		int size = list == null ? 0:list.size();
		if (size == 0){
			return null;
		}
		Iterator<T> vListIt = list.iterator();
		return vListIt.next();
	}
	
	/**
	 * 根据字段名和字段值查询对象列表
	 * @param fieldName
	 * @param val
	 * @return
	 */
	public List<T> getByFieldName(String fieldName, Object val) throws DataAccessException {
		try {
			// fieldName goes into the SQL text unchanged; only val is bound as a parameter.
			return this.buildSQL(this.sqlSelectAll + " WHERE " + fieldName + " = ?", val).queryList();
		} catch (DataAccessException e) {
			// An IncorrectResultSizeDataAccessException that reports zero rows becomes null; every
			// other exception is rethrown unchanged.
			if (e instanceof IncorrectResultSizeDataAccessException) {
				// 未查询到时返回null
				if (((IncorrectResultSizeDataAccessException) e).getActualSize() == 0) {
					return null;
				}
			}
			throw e;
		}
	}
	
	/**
	 * 根据字段名和后来提供的值 获取一条满足条件的记录
	 * @param fieldName
	 * @param val
	 * @return
	 */
	public T getObjectByFieldName(String fieldName, Object val) throws DataAccessException {
		// LIMIT 0,1 returns at most the first match; with no rows the method returns null.
		List<T> list = this.buildSQL(this.sqlSelectAll + " WHERE " + fieldName + " = ? LIMIT 0,1", val).queryList();
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}
	
	/**
	 * 搜索对象,分页功能
	 * @param vo
	 * @param page
	 * @return
	 * @throws Exception
	 */
	public PageData<T> getByExample(T vo, PageBean page) throws Exception {
		// setCondition adds one equality per non-null getter, then queryPage counts the matches
		// and fetches one LIMIT window.
		SQLUtil sqlUtil = this.buildSQL(this.sqlSelectAll);
		setCondition(sqlUtil, vo);
		return sqlUtil.queryPage(page);
	}
	
	/**
	 * 搜索对象
	 * @param vo
	 * @return
	 * @throws Exception
	 */
	public List<T> getByExample(T vo) throws Exception {
		SQLUtil sqlUtil = this.buildSQL(this.sqlSelectAll);
		setCondition(sqlUtil, vo);
		return sqlUtil.queryList();
	}
	
	/**
	 * Mutates the given builder, so it must be called before the builder's terminal query.
	 */
	protected void setCondition(SQLUtil sqlUtil, T vo) throws Exception {
		// A null vo adds no condition, so the query runs unfiltered.
		if (sqlUtil == null	|| vo == null) {
			return;
		}
		// "where 1=1" lets every condition begin with " and ", however many follow. Example: a vo
		// with only name="x" set gives " where 1=1  and name = ? ".
		sqlUtil.addSql(" where 1=1 ");
		Object fieldValue = null;
		for (String colName : fieldMap.keySet()) {
			// Every getter is invoked, the Id included, and reflection exceptions propagate as
			// they are.
			fieldValue = fieldMap.get(colName).invoke(vo);
			if (fieldValue != null) {
				sqlUtil.addSqlAndArgs(" and " + colName + " = ? ", fieldValue);
			}
		}
	}
	
	/**
	 * 根据主键集合批量查询对象列表
	 * @param ids
	 * @return
	 * @throws DataAccessException
	 */
	public List<T> getByIds(List<PK> ids) throws DataAccessException {
		return getByFieldIn(this.idName, ids);
	}
	
	/**
	 * 根据主键集合批量查询对象map<获取id,注意list可能出现数据覆盖,需要保证idName不会重复>
	 * @param ids
	 * @return
	 * @throws DataAccessException
	 */
	@SuppressWarnings("unchecked")
	public Map<PK, T> getByIdsToMap(List<PK> ids) throws DataAccessException {
		List<T> list = getByFieldIn(this.idName, ids);
		// Reads the subclass's second type argument to get the key class for
		// EntityBeanUtil.listToMap, which keys the rows by the Id column.
		Class<PK> idClazz =  (Class<PK>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
		return EntityBeanUtil.listToMap(list, getIdName(), idClazz);
	}

	/**
	 * 根据字段名和字段值集合批量查询对象列表
	 * @param fieldName
	 * @param vals
	 * @return
	 * @throws DataAccessException
	 */
	public List<T> getByFieldIn(String fieldName, List<PK> vals) throws DataAccessException {
		// addSqlIn gives each value its own placeholder, e.g. [3,5] gives " WHERE id IN  (?,?) ".
		// When ValidatorUtil.isNull(vals) is true the IN clause is left out and the plain SELECT
		// runs.
		return this.buildSQL(this.sqlSelectAll).addSqlIn(" WHERE " + fieldName + " IN ", vals).queryList();
	}
	
	/**
	 * 根据字段名和字段值集合批量分页查询对象列表
	 * @param fieldName
	 * @param vals
	 * @param page
	 * @return
	 * @throws DataAccessException
	 */
	public PageData<T> getByFieldIn(String fieldName, List<PK> vals, PageBean page) throws DataAccessException {
		return this.buildSQL(this.sqlSelectAll).addSqlIn(" WHERE " + fieldName + " IN ", vals).queryPage(page);
	}
	
	/**
	 * 根据主键删除对象
	 * @param idVal
	 */
	public int delete(PK idVal) throws DataAccessException {
		return deleteByFieldName(this.idName, idVal);
	}
	
	/**
	 * 根据字段名和字段值删除对象
	 * @param fieldName
	 * @param val
	 */
	public int deleteByFieldName(String fieldName, Object val) throws DataAccessException  {
		// Returns the JDBC update count, 0 when no row matched.
		return this.buildSQL("DELETE FROM " + this.tableName + " WHERE " + fieldName + " = ?", val).execSQL();
	}
	
	/**
	 * 根据主键修改表指定字段的值
	 * @param fieldName
	 * @param val
	 * @param id
	 */
	public int updateField(String fieldName, Object val, PK id) throws DataAccessException  {
		// Binds val and id in that order. addArgs keeps nulls, so a null val sets the column to
		// NULL.
		return this.buildSQL("UPDATE  " + this.tableName + " SET " + fieldName + " = ? WHERE " + this.idName + " = ?")
		.addArgs(val, id).execSQL();
	}
	
	/**
	 * 查询所有数据
	 */
	public List<T> queryAll() throws DataAccessException  {
		return this.buildSQL(this.sqlSelectAll).queryList();
	}

	/**
	 * 删除表中所有数据
	 */
	public int deleteAll() throws DataAccessException  {
		return this.buildSQL("DELETE FROM " + this.tableName).execSQL();
	}
	
	/**
	 * 构造定制化sql工具类
	 * @return
	 */
	public SQLUtil buildSQL() {
		// Each call returns a new builder on this DAO's template; it is meant for one terminal
		// call.
		return new SQLUtil(this.getJdbcTemplate());
	}
	
	/**
	 * 构造定制化sql工具类
	 * @param sql
	 * @return
	 */
	public SQLUtil buildSQL(String sql) {
		return new SQLUtil(this.getJdbcTemplate(), sql);
	}

	/**
	 * 构造定制化sql工具类
	 * @param sql
	 * @param val
	 * @return
	 */
	public SQLUtil buildSQL(String sql, Object val) {
		// When val is null the constructor adds neither sql nor the argument, which leaves the
		// builder empty.
		return new SQLUtil(this.getJdbcTemplate(), sql, val);
	} 

	/**
	 * 构造定制化sql工具类(select)
	 * @return
	 */
	public SQLUtil buildSelect() {
		return new SQLUtil(this.getJdbcTemplate(), this.getSqlSelectAll());
	}
	
	/**
	 * 构造定制化sql工具类(select)
	 * @param fields
	 * @return
	 */
	public SQLUtil buildSelect(String... fields) {
        
		// Joins the requested columns with commas: ("id","name") gives "SELECT id,name FROM
		// table". A null array falls back to every column.
		StringBuilder sBuilder = new StringBuilder();
        if(fields!=null){
        	//有查询的字段例如 select id,name from
        	for (String string : fields) {
				sBuilder.append(string).append(",");
			}
        	sBuilder.deleteCharAt(sBuilder.length()-1); //去除最后一个逗号
        	return new SQLUtil(this.getJdbcTemplate(), "SELECT "+sBuilder.toString() + " FROM " + this.tableName);
		}
        //查询所有字段
		return new SQLUtil(this.getJdbcTemplate(), this.getSqlSelectAll());
	}

	/**
	 * 构造定制化sql工具类(update)
	 * @return
	 */
	public SQLUtil buildUpdate(){
		// Leaves the SQL ending in SET so callers can add assignments, as updateObject does.
		return new SQLUtil(this.getJdbcTemplate(),  "UPDATE " + this.tableName + " SET ");
	}

	/**
	 * 构造定制化sql工具类(delete)
	 * @return
	 */
	public SQLUtil buildDelete(){
		return new SQLUtil(this.getJdbcTemplate(),  "DELETE FROM " + this.tableName);
	}
	
	/**
	 * Accumulates SQL text and its positional arguments in parallel. The add methods include a
	 * fragment only together with its values, which keeps placeholders and args aligned. Terminal
	 * methods run the statement and then call release, after which the instance cannot be reused.
	 */
	protected class SQLUtil {
		private JdbcTemplate jdbcTemplate;
		private StringBuilder sqlBuffer;
		private List<Object> args;
		
		//以下是构造函数  用来自定义sql语句
		private SQLUtil(JdbcTemplate jdbcTemplate) {
			this.sqlBuffer = new StringBuilder();
			this.args = new ArrayList<Object>();
			this.jdbcTemplate = jdbcTemplate;
		}
		//带一个sql语句的自定义
		private SQLUtil(JdbcTemplate jdbcTemplate, String sql) {
			this(jdbcTemplate);
			this.addSql(sql);
		}
		//字段和值的自定义
		private SQLUtil(JdbcTemplate jdbcTemplate, String sql, Object val){
			this(jdbcTemplate);
			this.addSqlAndArgs(sql, val);
		}
		
		/**
		 * 添加sql
		 * @param sql
		 * @return
		 */
		public SQLUtil addSql(String sql){
			if(sql != null){
				this.sqlBuffer.append(sql);
			}
			return this;
		}

		/**
		 * Appends only when sql is not blank and add is true; a null add is treated as false.
		 */
		public SQLUtil addSql(String sql, Boolean add){
			if(StringUtil.isNotBlank(sql) && add != null && add){
				this.sqlBuffer.append(sql);
			}
			return this;
		}
		
		/**
		 * 添加排序
		 * @param defaultColumn 默认字段(自定义字段空时使用)
		 * @param column 自定义字段
		 * @param sort 排序
		 * @return
		 */
		public SQLUtil addOrderBy(String defaultColumn, String column, String sort){
			// Uses the caller's column only if it passes isColumnName, and otherwise the default
			// column, which is added as given. If neither applies, no ORDER BY is added and sort
			// is ignored. Example: ("create_time","u.name","ASC") gives " ORDER BY  u.name  ASC ".
			if(StringUtil.isNotBlank(column) && isColumnName(column)){
				this.sqlBuffer.append(" ORDER BY ").append(" " + column.trim() + " ");
			}else if(StringUtil.isNotBlank(defaultColumn)){
				this.sqlBuffer.append(" ORDER BY ").append(" " + defaultColumn + " ");
			}else{
				return this;
			}
			
			// Any sort other than asc or desc, in any case, becomes desc, and so does a blank one.
			if(StringUtil.isBlank(sort)){
				this.sqlBuffer.append(" desc ");
			}else if("asc".equalsIgnoreCase(sort.trim()) || "desc".equalsIgnoreCase(sort.trim())){
				this.sqlBuffer.append(" " + sort.trim() + " ");
			}else{
				this.sqlBuffer.append(" desc ");
			}
			return this;
		}
		
		/**
		 * Adds every value, nulls included, in the given order.
		 */
		public SQLUtil addArgs(Object... vals){
			for (int i = 0; i < vals.length; i++) {
				this.args.add(vals[i]);
			}
			return this;
		}
		
		/**
		 * Unlike addArgs, drops a null value, so the matching placeholder must also be left out
		 * when val may be null.
		 */
		public SQLUtil addArg(Object val){
			if(val != null){
				this.args.add(val);
			}
			return this;
		}
		
		/**
		 * Skips both the fragment and the value when val is null, which is how optional filters
		 * are written: addSqlAndArgs(" and name=?", name) adds nothing for a null name.
		 */
		public SQLUtil addSqlAndArgs(String sql, Object val){
			if(StringUtil.isNotBlank(sql) && val != null){
				this.sqlBuffer.append(sql); 
				this.args.add(val);
			}
			return this;
		}
		
		
		/**
		 * 添加语句
		 * @param sql 格式 and id=? and name=?
		 * @param vals
		 * @return
		 */
		public SQLUtil addSqlAndArgs(String sql, Object... vals){
			// If any value is null, the whole fragment and all its values are skipped, so its
			// placeholders never go unbound.
			if(StringUtil.isNotBlank(sql) && vals != null){
				for (Object object : vals) {
					if(object == null){
						return this;
					}
				}
				this.sqlBuffer.append(sql); 
				this.addArgs(vals);
			}
			return this;
		}

		/**
		 * 添加语句
		 * @param sql 格式 and id=? and name=?
		 * @param paramsList
		 * @return
		 */
		public SQLUtil addSqlAndArgsList(String sql, List<Object> paramsList){
			// Applies the same all-or-nothing rule to a list; all its elements go into args.
			if(StringUtil.isNotBlank(sql) && paramsList != null){
				for (Object object : paramsList) {
					if(object == null){
						return this;
					}
				}
				this.sqlBuffer.append(sql); 
				this.args.addAll(paramsList);
			}
			return this;
		}
		
		public SQLUtil addSqlIn(String sql, List<?> vals){
			if(StringUtil.isNotBlank(sql) && !ValidatorUtil.isNull(vals)){
				int len = vals.size();
				this.sqlBuffer.append(sql).append(" (");
				for (int i = 0; i < len; i++) {
					this.sqlBuffer.append("?,");
					this.args.add(vals.get(i));
				}
				// Removes the comma after the last placeholder before closing the parenthesis.
				this.sqlBuffer.deleteCharAt(this.sqlBuffer.length()-1);
				this.sqlBuffer.append(") ");
			}
			return this;
		}
		
		/**
		 * Only an explicit false gives an exact match; null or true gives like with % on both
		 * sides, so "ab" becomes "%ab%". Here sql is the bare column, because the operator and
		 * placeholder are added by this method.
		 */
		public SQLUtil addSqlLikeOrEqualAll(String sql, String text, Boolean fuzzy){
			if(StringUtil.isNotBlank(text)){
				if(fuzzy != null && !fuzzy){
					this.sqlBuffer.append(sql).append(" = ? ");
					this.addArgs(text);
				}else{
					this.sqlBuffer.append(sql).append(" like ? ");
					this.addArgs("%" + text + "%");
				}
			}
			return this;
		}
		
		/**
		 * sql must already carry its operator and placeholder; text is bound as %text%.
		 */
		public SQLUtil addSqlLikeAll(String sql, String text){
			if(StringUtil.isNotBlank(text)){
				this.sqlBuffer.append(sql);
				this.addArgs("%" + text + "%");
			}
			return this;
		}
		
		/**
		 * Binds %text, which matches values ending in text.
		 */
		public SQLUtil addSqlLikeLeft(String sql, String text){
			if(StringUtil.isNotBlank(text)){
				this.sqlBuffer.append(sql);
				this.addArgs("%" + text);
			}
			return this;
		}
		
		/**
		 * Binds text%, which matches values starting with text.
		 */
		public SQLUtil addSqlLikeRight(String sql, String text){
			if(StringUtil.isNotBlank(text)){
				this.sqlBuffer.append(sql);
				this.addArgs(text + "%");
			}
			return this;
		}
		
		
		/**
		 * Logs at debug on every call, so methods that call it twice log the SQL twice.
		 */
		public String getSQL(){
			LogUtil.debug("SQL:" + this.sqlBuffer.toString());
			return this.sqlBuffer.toString();
		}
		
		public Object[] getArgs(){
			LogUtil.debug("SQLArgs:" + this.args);
			return this.args.toArray();
		}
		
		
		/**
		 * 执行sql
		 * @return
		 */
		public int execSQL() throws DataAccessException {
			// Returns the update count; release runs in finally, whether or not the update
			// succeeds.
			try {
				return this.jdbcTemplate.update(this.getSQL(), this.getArgs());
			} catch (DataAccessException e) {
				throw e;
			} finally {
				this.release();
			}
		}
		
		/**
		 * 分页查询
		 * @param pageBean
		 * @return
		 */
		public PageData<T> queryPage(PageBean pageBean) throws DataAccessException {
			// A null pageBean is replaced by a new PageBean. The order matters: queryTotal leaves
			// the builder intact on success, so the same sql and args serve the LIMIT query, which
			// then releases the builder.
			if(pageBean == null){
				pageBean = new PageBean();
			}
			long b = System.currentTimeMillis();
			PageData<T> pageData = new PageData<T>();
			String sql = this.getSQL();
			int total = this.queryTotal(sql, this.getArgs());
			pageData.setTotalCount(total);
			// With zero rows the data query is skipped and an empty list is returned; the builder
			// is not released on that path.
			if(pageData.getTotalCount() > 0){
				// Adds MySQL's LIMIT offset, count from PageBean's start and rows.
				String tmp = sql + " LIMIT " + pageBean.getStart() + ", " + pageBean.getRows();
				LogUtil.debug("queryPageSQL:" + tmp + ",args:" + this.args);
				List<T> list = this.queryList(tmp, rowMapper, this.args.toArray());
				pageData.setData(list);
			}else{
				pageData.setData(new ArrayList<T>());
			}
			
			long n = System.currentTimeMillis() - b;
			// A call taking over 5000 ms is logged at debug with its SQL and arguments.
			if(n > 5000L){
				LogUtil.debug("\u8be5sql\u6bd4\u8f83\u6162(>5m):" + n + ",sql:" + sql+",\u53c2\u6570:"+this.args);
			}
			return pageData;
		}

		/**
		 * 分页查询
		 * @param pageBean
		 * @param t
		 * @return
		 */
		public <E> PageData<E> queryPage(PageBean pageBean, Class<E> t) throws DataAccessException {
			if(pageBean == null){
				pageBean = new PageBean();
			}
			long b = System.currentTimeMillis();
			PageData<E> pageData = new PageData<E>();
			String sql = this.getSQL();
			int total = this.queryTotal(sql, this.getArgs());
			pageData.setTotalCount(total);
			if(pageData.getTotalCount() > 0){
				String tmp = sql + " LIMIT " + pageBean.getStart() + ", " + pageBean.getRows();
				LogUtil.debug("queryPageSQL:" + tmp + ",args:" + this.args);
				// Maps each page row to E by property name instead of using the entity row mapper.
				List<E> list = this.jdbcTemplate.query(tmp, new BeanPropertyRowMapper<E>(t), this.args.toArray());
				pageData.setData(list);
			}else{
				pageData.setData(new ArrayList<E>());
			}
			
			long n = System.currentTimeMillis() - b;
			if(n > 5000L){
				LogUtil.debug("\u8be5sql\u6bd4\u8f83\u6162(>5m):" + n + ",sql:" + sql+",\u53c2\u6570:"+this.args);
			}
			return pageData;
		}
		
		/**
		 * 分页查询联合查询
		 * @param totalSqlUtil
		 * @param pageBean
		 * @param t
		 * @return
		 */
		public <E> PageData<E> queryPageUnion(SQLUtil totalSqlUtil, PageBean pageBean, Class<E> t) throws DataAccessException {
			if(pageBean == null){
				pageBean = new PageBean();
			}
			long b = System.currentTimeMillis();
			PageData<E> pageData = new PageData<E>();
			// The count comes from a separate builder that must return one integer; queryColVal
			// releases it, and this builder supplies only the page query.
			int total = totalSqlUtil.queryColVal(Integer.class);
			
			pageData.setTotalCount(total);
			if(pageData.getTotalCount() > 0){
				String tmp = this.getSQL() + " LIMIT " + pageBean.getStart() + ", " + pageBean.getRows();
				LogUtil.debug("queryPageSQL:" + tmp + ",args:" + this.args);
				List<E> list = this.jdbcTemplate.query(tmp, new BeanPropertyRowMapper<E>(t), this.args.toArray());
				pageData.setData(list);
			}else{
				pageData.setData(new ArrayList<E>());
			}
			
			long n = System.currentTimeMillis() - b;
			if(n > 5000L){
				LogUtil.debug("\u8be5sql\u6bd4\u8f83\u6162(>5m):" + n + ",sql:" + this.getSQL()+",\u53c2\u6570:"+this.args);
			}
			return pageData;
		}
		
		/**
		 * 查询数量
		 * @param sql
		 * @param args
		 * @return
		 * @throws DataAccessException
		 */
		public int queryTotal(String sql, Object... args) throws DataAccessException {
			// Rewrites the query into a count. Example: "select a from t where x=? order by a
			// desc" has no GROUP BY or UNION, and its last ORDER BY has no ')' after it, so it
			// becomes "SELECT COUNT(1) from t where x=?".
			String s = sql.toUpperCase();
			int n = s.indexOf(FROM);
			if(n == -1){
				Assert.notNull(sql, "SqlUtil.queryTotal : sql[from] Not specified");
			}
			String tsql = null;
			boolean hasGroupBy = GROUP_BY_PATTERN.matcher(s).find();
			int u = s.indexOf("UNION");
			// A grouped or union query cannot be counted by swapping its select list, so the whole
			// query is wrapped as a derived table aliased a.
			if(hasGroupBy){
				//有GROUP BY
				tsql = "SELECT COUNT(1) FROM (" + sql + ") a";
			}else if(u != -1){
				//存在union联合查询
				tsql = "SELECT COUNT(1) FROM (" + sql + ") a";
			}else{
				boolean hasOrderBy = false;
				int o = s.lastIndexOf(ORDER);
				if(o != -1){
					//有order
					String orderByClause = s.substring(o);
					// An ORDER followed by ')' lies inside a parenthesised subquery and is kept;
					// only a trailing top-level ORDER BY is cut off, since ordering does not
					// change a count.
					if(orderByClause.substring(ORDER.length()).trim().startsWith(BY) && orderByClause.indexOf(")") == -1){
						//有order BY且不在()中
						hasOrderBy = true;
					}
				}
				// n is the position of the first FROM; the count keeps the text from there, ending
				// at o when a top-level ORDER BY was found.
				tsql = "SELECT COUNT(1) " + (hasOrderBy?sql.substring(n, o).trim():sql.substring(n));
			}
			LogUtil.debug("queryTotalSQL:" + tsql + ",args:" + args);
			try {
				return jdbcTemplate.queryForObject(tsql, Integer.class, args);
			} catch (DataAccessException e) {
				// Releases only on failure; on success the builder stays usable for the page query
				// that follows.
				this.release();
				throw e;
			}
		}
		
		/**
		 * 查询数量
		 * @return
		 * @throws DataAccessException
		 */
		public int queryCount() throws DataAccessException {
			// Counts the rows of the built query without releasing, so a later query on this
			// builder can still run.
			return this.queryTotal(this.getSQL(), this.getArgs());
		}
		
		/**
		 * 查询列值
		 * @param clazz
		 * @return
		 */
		public <E> E queryColVal(Class<E> clazz) throws DataAccessException {
			try {
				// queryForObject expects exactly one row; Spring raises
				// IncorrectResultSizeDataAccessException for any other count.
				return this.jdbcTemplate.queryForObject(this.getSQL(), clazz, this.getArgs());
			} catch (DataAccessException e) {
				throw e;
			} finally {
				this.release();
			}
		}
		
		/**
		 * 查询行值
		 * @param rowMapper
		 * @return
		 */
		public <E> List<E> queryRowVal(RowMapper rowMapper) throws DataAccessException {
			try {
				return (List<E>) this.jdbcTemplate.query(this.getSQL(), rowMapper, this.getArgs());
			} catch (DataAccessException e) {
				throw e;
			} finally {
				this.release();
			}
		}
		
		/**
		 * 查询列表
		 * @param clazz
		 * @return
		 */
		public <E> List<E> queryList(Class<E> clazz) throws DataAccessException {
			try {
				// Maps rows to any class by property name, independent of T.
				return this.jdbcTemplate.query(this.getSQL(), new BeanPropertyRowMapper<E>(clazz), this.getArgs());
			} catch (DataAccessException e) {
				throw e;
			} finally {
				this.release();
			}
		}
		
		/**
		 * Shared by the methods that return T; it takes explicit sql and args so queryPage can
		 * pass its LIMIT-extended text.
		 */
		private List<T> queryList(String sql, RowMapper<T> rowMapper, Object[] args) throws DataAccessException {
			try {
				return this.jdbcTemplate.query(sql, rowMapper, args);
			} catch (DataAccessException e) {
				throw e;
			} finally {
				this.release();
			}
		}
		
		/**
		 * 查询列表
		 * @return
		 */
		public List<T> queryList() throws DataAccessException {
			return queryList(this.getSQL(), rowMapper, this.getArgs());
		}
		
		/**
		 * 查询一个对象
		 * @return
		 */
		public T queryOne() throws DataAccessException {
			// Adds limit 0,1 and returns the first row or null.
			List<T> list = queryList(this.getSQL() + " limit 0,1", rowMapper, this.getArgs());
			if (list != null && list.size() > 0) {
				return list.get(0);
			}
			return null;
		}
		
		/**
		 * 释放资源
		 */
		public void release(){
			// After this, any add or query call on the instance fails with NullPointerException,
			// so each builder serves one terminal call.
			this.jdbcTemplate = null;
			this.sqlBuffer = null;
			this.args = null;
		}
		
		@Override
		protected void finalize() throws Throwable {
			super.finalize();
			this.release();
		}
	}
}
