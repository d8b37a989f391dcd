/*
 * Turns a list of entities into a map keyed by the value of the getter whose @Column name equals
 * idColumn, cast to idClass.
 */
package com.cz.framework;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;

import org.springframework.util.ReflectionUtils;

public class EntityBeanUtil {

	/**
	 * 以@Column名为idColumn的get方法的值作为key, 把list转成map
	 */
	public static <T, PK> Map<PK, T> listToMap(List<T> list, String idColumn, Class<PK> idClass) {
		Map<PK, T> map = new LinkedHashMap<PK, T>();
		Method getter = null;
		for (T t : list) {
			// The getter is looked up once, on the first element's class, and reused for every
			// later element; if several methods match, the last one scanned wins.
			if (getter == null) {
				for (Method method : t.getClass().getMethods()) {
					Column column = method.getAnnotation(Column.class);
					if (column != null && column.name().equals(idColumn)) {
						getter = method;
					}
				}
			}
			// LinkedHashMap keeps list order; a duplicate key replaces the earlier entity but
			// keeps its first position.
			map.put(idClass.cast(ReflectionUtils.invokeMethod(getter, t)), t);
		}
		return map;
	}
}
