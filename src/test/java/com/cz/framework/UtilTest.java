/*
 * Exercises the framework's small static helpers, one area per test: shard routing, JSON date
 * output, int-array functions, random numbers and codes, pinyin, property files, string joining
 * and empty-value checks. Expected values are fixed, except where the output is random, and there
 * the tests check shape and range with regexes or bounds.
 */
package com.cz.framework;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

import com.cz.framework.exception.ParaException;

public class UtilTest {

	@Test
	public void shardRouting() {
		// CRC32("123") = 2286445522, CRC32("agent1") = 222596050
		assertEquals(210, CloudatlasShardUtils.getRouteTableIndex(123L));
		// The same id gives biz index 1, and getRouteTableSql fills the template's %d with its
		// table index 210.
		assertEquals(1, CloudatlasShardUtils.getRouteBizIndex(123L));
		assertEquals("select * from t_210", CloudatlasShardUtils.getRouteTableSql("select * from t_%d", 123L));
		// One string key routes to different tables depending on the second argument: 0 for mg and
		// 10 for other.
		assertEquals(0, CloudatlasShardUtils.getRouteTableIndex("agent1", "mg"));
		assertEquals(10, CloudatlasShardUtils.getRouteTableIndex("agent1", "other"));
	}

	@Test
	public void jsonUsesTheFrameworkDateFormat() throws Exception {
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 06:07:08");
		// Dates come out as yyyy-MM-dd HH:mm:ss text, not as epoch milliseconds.
		assertEquals("{\"at\":\"2024-03-05 06:07:08\"}", JsonUtil.toJson(Collections.singletonMap("at", date)));
	}

	@Test
	public void intArrayHelpers() {
		int[] ary = IntegerArrayUtils.split2IntArray("1,2,3,4,5", ",");
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5 }, ary);
		// isEquals compares ary from index 1 up to but not including 3, i.e. {2,3}, with the given
		// array.
		assertTrue(IntegerArrayUtils.isEquals(ary, new int[] { 2, 3 }, 1, 3));
		assertFalse(IntegerArrayUtils.isEquals(ary, new int[] { 2, 4 }, 1, 3));
		// An end index past the array length gives false, not an exception.
		assertFalse(IntegerArrayUtils.isEquals(ary, new int[] { 5 }, 4, 6));
		assertTrue(IntegerArrayUtils.isContain(ary, 4));
		assertFalse(IntegerArrayUtils.isContain(ary, 9));
		assertEquals(2, IntegerArrayUtils.findIndex(ary, 3));
		assertEquals(-1, IntegerArrayUtils.findIndex(ary, 9));
		// splice removes 2 elements starting at index 1, leaving {1,4,5}.
		assertArrayEquals(new int[] { 1, 4, 5 }, IntegerArrayUtils.splice(ary, 1, 2));
		// join uses an exclusive end, so indexes 1 to 4 give 2-3-4 and an empty range gives the
		// empty string.
		assertEquals("2-3-4", IntegerArrayUtils.join(ary, "-", 1, 4));
		assertEquals("", IntegerArrayUtils.join(ary, "-", 3, 3));
		assertEquals(15, IntegerArrayUtils.sum(ary));
		// Unlike isEquals, join throws when the end index runs past the array.
		try {
			IntegerArrayUtils.join(ary, "-", 0, 6);
			fail();
		} catch (IndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void randomNumbersAndCodes() {
		assertTrue(NumUtil.genRandomNum(12).matches("[a-z0-9]{12}"));
		int n = NumUtil.getRanNum();
		assertTrue(n >= 1 && n <= 10000000);
		// Ten distinct values from 1 to 10 must contain each number once, so the sorted result is
		// the whole range.
		int[] distinct = NumUtil.getRandomArray(1, 10, 10);
		Arrays.sort(distinct);
		assertArrayEquals(new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 }, distinct);
		// Asking for more distinct values than the range holds gives null.
		assertNull(NumUtil.getRandomArray(1, 5, 6));
		// Twenty values from a range of two must repeat; each only has to be 3 or 4.
		for (int v : NumUtil.getRandomArrayByRecord(3, 4, 20)) {
			assertTrue(v == 3 || v == 4);
		}
		// Order numbers start with today's yyyyMMdd, then nine digits, then a suffix of the
		// requested length, 3 by default.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		assertTrue(NumUtil.getOrderNo().matches(day + "\\d{9}\\d{3}"));
		assertTrue(NumUtil.getOrderNo(5).matches(day + "\\d{9}\\d{5}"));
		// Codes default to prefix A, then ten digits, then a suffix of 2 digits unless another
		// length is given.
		assertTrue(NumUtil.getCode().matches("A\\d{10}\\d{2}"));
		assertTrue(NumUtil.getCode("B", 4).matches("B\\d{10}\\d{4}"));
		// true pads each number to two digits.
		assertEquals("01,12", NumUtil.arrayToStr(new int[] { 1, 12 }, true));
		assertEquals("1,12", NumUtil.arrayToStr(new int[] { 1, 12 }, false));
		// toFixed rounds to 4 places by default, and a place count of 0 also gives 4.
		assertEquals(1.2346, NumUtil.toFixed(1.23456), 0);
		assertEquals(1.23, NumUtil.toFixed(1.23456, 2), 0);
		assertEquals(1.2346, NumUtil.toFixed(1.23456, 0), 0);
	}

	@Test
	public void pinyin() {
		// Chinese characters become lowercase pinyin and Latin text passes through, while
		// toFirstSpell keeps only the first letter of each syllable.
		assertEquals("zhongguoJava", PinyinUtil.toSpell("中国Java"));
		assertEquals("zgJava", PinyinUtil.toFirstSpell("中国Java"));
	}

	@Test
	public void propertyFile() throws Exception {
		// A temporary file holds one key and is removed at JVM exit; a missing key reads as null.
		File file = File.createTempFile("app", ".properties");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("app.key=secret\n".getBytes("ISO-8859-1"));
		}
		PropertyHandler handler = new PropertyHandler(file.getPath());
		assertEquals("secret", handler.getValue("app.key"));
		assertNull(handler.getValue("missing"));
	}

	@Test
	public void joinStringArray() {
		assertEquals("a,b", StringArrayUtils.tranToString(new String[] { "a", "b" }, ","));
		assertEquals("ab", StringArrayUtils.tranToString(new String[] { "a", "b" }, ""));
		// A null array joins to the empty string.
		assertEquals("", StringArrayUtils.tranToString(null, ","));
	}

	@Test
	public void emptyChecks() {
		// checkObject is true only when every argument is non-empty, and a single space or a
		// number counts as non-empty. It is false for a null, an empty string, an empty list, an
		// empty map or a null argument array.
		assertTrue(ValidatorUtil.checkObject("a", 1, Arrays.asList(1), Collections.singletonMap(1, 1), " "));
		assertFalse(ValidatorUtil.checkObject("a", null));
		assertFalse(ValidatorUtil.checkObject(""));
		assertFalse(ValidatorUtil.checkObject(new ArrayList<Object>()));
		assertFalse(ValidatorUtil.checkObject(new HashMap<Object, Object>()));
		assertFalse(ValidatorUtil.checkObject((Object[]) null));
		// For these inputs isNull is the opposite: true for an empty map or a null array, and
		// false when all arguments hold values.
		assertTrue(ValidatorUtil.isNull(new HashMap<Object, Object>()));
		assertTrue(ValidatorUtil.isNull((Object[]) null));
		assertFalse(ValidatorUtil.isNull("a", Arrays.asList(1)));
		ValidatorUtil.validatorObject("a", 1);
		// validatorObject returns quietly when all values are present, and throws ParaException
		// with status 400 and ValidatorUtil.MSG when one is empty.
		try {
			ValidatorUtil.validatorObject("a", new ArrayList<Object>());
			fail();
		} catch (ParaException e) {
			assertEquals(400, e.getStatus());
			assertEquals(ValidatorUtil.MSG, e.getMessage());
		}
	}
}
