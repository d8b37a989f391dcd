/*
 * Generic Redis access layer. A subclass fixes the entity type T and key type PK, and the
 * constructor reads the entity's @Table name and @Column/@Id getters by reflection. tableName
 * names one Redis hash that save, get, getByIds, queryAll, delete, both saveBatch methods and
 * clearAll work on, with PK as the hash field and the entity as the value. The other methods take
 * an explicit key and wrap plain value, list and hash commands, including capped list pushes that
 * trim from the opposite end. Every call goes through the injected redisTemplate.
 */
package com.cz.framework.dao;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.data.redis.core.BoundListOperations;
import org.springframework.data.redis.core.BoundValueOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.util.Assert;

public class RedisBaseDaoImpl<T, PK extends Serializable> {

    /**
     * Durations in seconds for subclasses; YEAR is 360 days, which is 31,104,000 seconds.
     */
    protected final static long WEEK = TimeUnit.DAYS.toSeconds(7);

    protected final static long ONEDAY = TimeUnit.DAYS.toSeconds(1);

    protected final static long MONTH = TimeUnit.DAYS.toSeconds(30);

    protected final static long YEAR = TimeUnit.DAYS.toSeconds(360);

    /** redis操作模板 */
    @Resource
    protected RedisTemplate<String, T> redisTemplate;

    private static final String DEFAULT_PKNAME = "id";
    /** 表名 */
    protected String tableName;
    /** 实体类 */
    private Class<T> clazz;
    /**
     * 主键字段名，默认为id，以标注@Id的字段为主键
     */
    private String idName = DEFAULT_PKNAME;
    /**
     * 存储字段名和它标注@Column的方法，主键字段排在最前
     */
    protected Map<String, Method> fieldMap;

    
    public RedisBaseDaoImpl() throws DataAccessException {
        // Works only when the runtime class directly extends this one with concrete type
        // arguments, e.g. RedisBaseDaoImpl<Entity, Long>, where the first argument becomes clazz.
        // Instantiating the base class itself yields a non-parameterized superclass, and the cast
        // fails.
        this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        Table table = clazz.getAnnotation(Table.class);// 实体对应表名
        // Without @Table the object is still built, but tableName and fieldMap stay null.
        if (table == null) {
            return;
        }

        Assert.notNull(table, clazz.getName() + ":TableInfo annotation Not specified");
        this.tableName = table.name();// 表名

        // getMethods covers only public methods, including inherited ones, so the annotations are
        // found only on public getters and not on fields.
        Method[] methods = clazz.getMethods();
        StringBuffer sBuffer = new StringBuffer();
        fieldMap = new LinkedHashMap<String, Method>();
        Map<String, Method> tmp = new LinkedHashMap<String, Method>();
        for (Method method : methods) {
            // 查询@column 字段 和 @id 字段
            Column column = method.getAnnotation(Column.class);
            if (column != null) {
                Id id = method.getAnnotation(Id.class);
                // The @Id column goes straight into fieldMap while the other columns wait in tmp,
                // so after putAll the key column comes first in insertion order, e.g. id, name,
                // age.
                if (id != null) {
                    idName = column.name();
                    sBuffer.insert(0, column.name() + ",");
                    fieldMap.put(column.name(), method);
                } else {
                    sBuffer.append(column.name()).append(",");
                    tmp.put(column.name(), method);
                }
            }
        }
        Assert.notNull(idName, clazz.getName() + ":Id annotation Not specified");
        fieldMap.putAll(tmp);

    }

    /**
     * @param id
     * @param t
     * @Title: save
     * @Description: 保存
     */
    public void save(PK id, T t) {
        // boundHashOps()方法获取该对象所有hash结构的对象
        redisTemplate.boundHashOps(tableName).put(id, t);
    }

    /**
     * ids and vals pair by index; the entries past the end of the shorter list are dropped and a
     * repeated id keeps its last value.
     */
    public void saveBatch(List<PK> ids, List<T> vals) {
        // A null or empty vals list writes nothing.
        if (vals == null || vals.size() == 0) {
            return;
        }
        BoundHashOperations<String, PK, T> ops = redisTemplate.boundHashOps(tableName);
        Map<PK, T> map = new HashMap<PK, T>();
        int len = Math.min(ids.size(), vals.size());
        for (int i = 0; i < len; i++) {
            map.put(ids.get(i), vals.get(i));
        }
        ops.putAll(map);
        // persist removes any expiry on the table hash, so a TTL set earlier through expire is
        // gone after a batch save.
        ops.persist();
    }

    /**
     * @param key
     * @param field
     * @param value
     * @Title: boundHashOpsPut
     * @Description: 单例键值对
     */
    public void boundHashOpsPut(String key, Object field, Object value) {
        // Writes to any hash named by key, not only the table hash.
        redisTemplate.boundHashOps(key).put(field, value);
    }

    /**
     * @Title: boundHashOpsGet
     * @Description: 根据key、field获取单条记录
     */
    public Object boundHashOpsGet(String key, Object field) {
        return redisTemplate.boundHashOps(key).get(field);
    }

    /**
     * @Title: getBoundHashOpsGetByIds
     * @Description: 根据key、field批量获取记录
     */
    public List<T> getBoundHashOpsGetByIds(String key, List<Object> ids) {
        BoundHashOperations<String, Object, T> ops = redisTemplate.boundHashOps(key);
        // multiGet returns one entry per requested field in the same order, with null where a
        // field is absent.
        return ops.multiGet(ids);
    }

    /**
     * @param key
     * @return
     * @Title: existsKey
     * @Description: 判断key是否存在
     */
    public boolean existsKey(String key) {
        return redisTemplate.hasKey(key);
    }

    /**
     * @param key
     * @param timeout
     * @param timeUnit
     * @Title: expire
     * @Description: 设置 key 的过期时间
     */
    public void expire(String key, long timeout, TimeUnit timeUnit) {
        redisTemplate.expire(key, timeout, timeUnit);
    }

    /**
     * @param map
     * @Title: saveBatch
     * @Description: 批量保存
     */

    public void saveBatch(Map<PK, T> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        BoundHashOperations<String, PK, T> ops = redisTemplate.boundHashOps(tableName);
        ops.putAll(map);
        // As in the list form, the hash's expiry is cleared after writing.
        ops.persist();
    }

    /**
     * @param id
     * @Title: delete
     * @Description: 移除
     */

    public void delete(PK id) {
        redisTemplate.boundHashOps(tableName).delete(id);
    }

    /**
     * @param id
     * @return
     * @Title: get
     * @Description: 获取对象
     */
    public T get(PK id) {
        BoundHashOperations<String, PK, T> ops = redisTemplate.boundHashOps(tableName);
        return ops.get(id);
    }

    /**
     * @param ids
     * @return
     * @Title: getByIds
     * @Description: 获取对象列表
     */
    public List<T> getByIds(List<PK> ids) {
        BoundHashOperations<String, PK, T> ops = redisTemplate.boundHashOps(tableName);
        return ops.multiGet(ids);
    }

    /**
     * @return
     * @Title: queryAll
     * @Description: 获取所有对象
     */
    public List<T> queryAll() {
        BoundHashOperations<String, PK, T> ops = redisTemplate.boundHashOps(tableName);
        // Loads every value in the table hash in one call, so the cost grows with the size of the
        // hash.
        return ops.values();
    }

    /**
     * @Title: clearAll
     * @Description: 清除所有缓存
     */
    public void clearAll() {
        // Deletes the whole hash key, dropping every entity stored under tableName at once.
        redisTemplate.delete(tableName);
    }

    public void setValue(String key, T value, long day) {
        BoundValueOperations<String, T> ops = redisTemplate.boundValueOps(key);
        // -1 stores the value with no expiry; any other count becomes a TTL in days, e.g. 7 keeps
        // it for a week.
        if (day != -1) {
            ops.set(value, day, TimeUnit.DAYS);
        } else {
            ops.set(value);
        }
    }
    
    public void setValue(String key, T value, long timeout, TimeUnit unit) {
        BoundValueOperations<String, T> ops = redisTemplate.boundValueOps(key);
        ops.set(value, timeout, unit);
    }

    /**
     * @param key
     * @return
     * @Title: getValue
     * @Description: key获取值
     */
    public T getValue(String key) {
        BoundValueOperations<String, T> ops = redisTemplate.boundValueOps(key);
        return ops.get();
    }

    public <A> void setValueExtend(String key, A value, int day) {
        // The raw cast lets a value of any type A pass through the T-typed template, so the
        // template's value serializer must be able to write A.
        BoundValueOperations<String, A> ops = (BoundValueOperations) redisTemplate.boundValueOps(key);
        if (day != -1) {
            ops.set(value, day, TimeUnit.DAYS);
        } else {
            ops.set(value);
        }
    }

    public <A> void setValueExtend(String key, A value, int timeout, TimeUnit unit) {
        BoundValueOperations<String, A> ops = (BoundValueOperations) redisTemplate.boundValueOps(key);
        ops.set(value, timeout, unit);
    }

    public <A> A getValueExtend(String key) {
        // The result is cast to whatever A the caller expects; a mismatch shows up as a
        // ClassCastException at the caller's assignment.
        BoundValueOperations<String, A> ops = (BoundValueOperations) redisTemplate.boundValueOps(key);
        return ops.get();
    }

    public void rpush(String key, T value, int limitSize) {
        BoundListOperations<String, T> ops = redisTemplate.boundListOps(key);
        ops.rightPush(value);
        // Trims at most one element from the left: with limitSize 3, a list a,b,c pushed with d
        // becomes b,c,d. A limitSize of 0 turns the cap off.
        if (limitSize != 0 && ops.size() > limitSize) {
            ops.leftPop();
        }
    }

    public void rpush(String key, T[] values, int limitSize) {
        BoundListOperations<String, T> ops = redisTemplate.boundListOps(key);
        ops.rightPushAll(values);
        if (limitSize != 0 && ops.size() > limitSize) {
            // Pops the whole overflow. A list of 2 with 3 values pushed and limitSize 3 holds 5,
            // so the 2 leftmost (oldest) entries go.
            long c = ops.size() - limitSize;
            for (int i = 0; i < c; i++) {
                ops.leftPop();
            }
        }
    }

    public T leftPop(String key) {
        BoundListOperations<String, T> ops = redisTemplate.boundListOps(key);
        // Returns null when the list is empty or the key is absent.
        return ops.leftPop();
    }

    public void lpush(String key, T value, int limitSize) {
        BoundListOperations<String, T> ops = redisTemplate.boundListOps(key);
        ops.leftPush(value);
        // Mirrors rpush: new items enter on the left, so overflow is dropped from the right, which
        // is the oldest end.
        if (limitSize != 0 && ops.size() > limitSize) {
            ops.rightPop();
        }
    }

    public void lpush(String key, T[] values, int limitSize) {
        BoundListOperations<String, T> ops = redisTemplate.boundListOps(key);
        ops.leftPushAll(values);
        if (limitSize != 0 && ops.size() > limitSize) {
            // Removes size minus limitSize elements from the right, one pop command per element.
            long c = ops.size() - limitSize;
            for (int i = 0; i < c; i++) {
                ops.rightPop();
            }
        }

    }

    /**
     * @param key
     * @Title: deleteKey
     * @Description: 删除一个key
     */
    public void deleteKey(String key) {
        redisTemplate.delete(key);
    }

    public List<T> lrange(String key, int limit) {
        // A negative limit shifts the end index as well, e.g. -1 gives range(0,-2), which is every
        // element except the last.
        BoundListOperations<String, T> ops = redisTemplate.boundListOps(key);
        // The Redis range end is inclusive, so limit-1 gives up to limit elements; 0 gives all.
        return ops.range(0, limit - 1);
    }

}
