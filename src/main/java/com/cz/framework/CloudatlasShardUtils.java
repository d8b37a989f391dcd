/*
 * Maps a user id, or an agent name plus type, to a table index by taking the CRC32 checksum of its
 * bytes modulo a table count. For user ids it also derives a 1-based database number and fills an
 * index into a SQL template. The sizing fields are shared static state, so changing them re-routes
 * every later call.
 */
package com.cz.framework;

import java.util.zip.CRC32;

/**
 * <p>
 * 分表算法
 * </p>
 *
 */
public class CloudatlasShardUtils {

	/**
	 * Public and non-final, so any code can change these counts; routes computed before and after
	 * such a change will differ.
	 */
	public static int DATABASE_SIZE = 1;// 数据库数
	public static int TABLE_SIZE = 256;// 表数

	public static String getRouteTableSql(String sql, long userId) {
		int index = getRouteTableIndex(userId);
		return getRouteTableSql(sql, index);
	}

	public static String getRouteTableSql(String sql, int tableIndex) {
		// The SQL needs a %d-style placeholder, e.g. "t_order_%d" with index 5 gives "t_order_5".
		return String.format(sql, tableIndex);
	}

	public static int getRouteBizIndex(long userId) {
		int tableIndex = getRouteTableIndex(userId);
		// Tables are split evenly across databases: with 1 database and 256 tables, indexes 0..255
		// divided by 256 all give 0, so the result is 1; with 2 databases, index 130 / 128 = 1
		// gives database 2.
		return (tableIndex / (TABLE_SIZE / DATABASE_SIZE)) + 1;
	}

	public static int getRouteTableIndex(long userId) {
		return getRouteTableIndex(userId, TABLE_SIZE);
	}

	private static int getRouteTableIndex(long userId, int tableSize) {
		try {
			CRC32 checksum = new CRC32();
			// The id is hashed as its decimal text, so the same long always lands on the same
			// table.
			checksum.update(String.valueOf(userId).getBytes());
			long crc = checksum.getValue();
			// CRC32 values are never negative (0 to 2^32-1), so the result lies in 0..tableSize-1.
			return (int) (crc % tableSize);
		} catch (Exception e) {
			throw new RuntimeException("can not get route table index which userId:" + userId);
		}
	}


	public static int getRouteTableIndex(String agentName,String type) {
		// Type "mg" routes over 10 tables, any other type over 20.
		int size=20;
		if("mg".equals(type)){
			size=10;
		}
		return getRouteTableIndex(agentName,size);
	}


	private static int getRouteTableIndex(String agentName, int tableSize) {
		try {
			CRC32 checksum = new CRC32();
			// getBytes uses the platform charset, so non-ASCII names can hash differently on
			// machines with other default encodings.
			checksum.update(agentName.getBytes());
			long crc = checksum.getValue();
			return (int) (crc % tableSize);
		} catch (Exception e) {
			throw new RuntimeException("can not get route table index which agentName:" + agentName);
		}
	}



	public static void main(String[] args) {
		long index=454019076768104448L;
		System.out.println("6587919L db:" + getRouteBizIndex(index));
		System.out.println("6587919L table:" + getRouteTableIndex(index,128));
	}
}
