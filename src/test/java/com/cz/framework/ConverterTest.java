/*
 * Checks the framework's Byte, Integer, Long and Date converters as Spring's DataBinder applies
 * them to request text, plus the static ObjectConverter helpers. bind registers the four
 * converters on a DefaultFormattingConversionService and binds all four form fields at once,
 * failing if the binder records any error. Valid text must convert, while blank, placeholder and
 * unparseable text must come back as null. One DateConverter shared by four threads must keep
 * returning the right dates.
 */
package com.cz.framework;

import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.format.support.DefaultFormattingConversionService;
import org.springframework.validation.DataBinder;

public class ConverterTest {

	/**
	 * The binder writes through the setters, and the public fields let the tests read the results
	 * directly.
	 */
	public static class Form {
		public Byte b;
		public Integer i;
		public Long l;
		public Date d;

		public void setB(Byte b) { this.b = b; }
		public void setI(Integer i) { this.i = i; }
		public void setL(Long l) { this.l = l; }
		public void setD(Date d) { this.d = d; }
	}

	private Form bind(String b, String i, String l, String d) {
		DefaultFormattingConversionService service = new DefaultFormattingConversionService();
		service.addConverter(new ByteConverter());
		service.addConverter(new IntConverter());
		service.addConverter(new LongConverter());
		service.addConverter(new DateConverter());
		Form form = new Form();
		DataBinder binder = new DataBinder(form);
		binder.setConversionService(service);
		MutablePropertyValues values = new MutablePropertyValues();
		values.add("b", b).add("i", i).add("l", l).add("d", d);
		binder.bind(values);
		// Bad input must become null rather than a binding error, so the null checks below also
		// show that the converters absorb unparseable text.
		assertFalse(binder.getBindingResult().hasErrors());
		return form;
	}

	@Test
	public void requestTextBindsThroughTheConverters() throws Exception {
		Form form = bind("7", "42", "9000000000", "2024-03-05 06:07:08");
		assertEquals(Byte.valueOf((byte) 7), form.b);
		assertEquals(Integer.valueOf(42), form.i);
		assertEquals(Long.valueOf(9000000000L), form.l);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 06:07:08"), form.d);
		// Text with no time part is accepted too and parses as midnight of that day.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-03-05"), bind("1", "1", "1", "2024-03-05").d);
	}

	@Test
	public void blankNullUndefinedAndBadTextGiveNull() {
		// A single space and the literal texts undefined and null all count as no value.
		Form form = bind(" ", "undefined", "null", "null");
		assertNull(form.b);
		assertNull(form.i);
		assertNull(form.l);
		assertNull(form.d);
		// Each value is unusable for its type: 300 exceeds the byte range, 12x and 1.5 are not
		// whole numbers, and the slashes match neither date pattern.
		form = bind("300", "12x", "1.5", "2024/03/05");
		assertNull(form.b);
		assertNull(form.i);
		assertNull(form.l);
		assertNull(form.d);
	}

	@Test
	public void datesParseRightInConcurrentRequests() throws Exception {
		final DateConverter converter = new DateConverter();
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<Boolean>> results = new ArrayList<Future<Boolean>>();
		for (int t = 0; t < 4; t++) {
			// Each thread gets its own text, with month, day and hour set to t+1, t+1 and t, so a
			// result mixed up with another thread's input shows as a mismatch.
			final String text = "2024-0" + (t + 1) + "-0" + (t + 1) + " 0" + t + ":00:00";
			final Date expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
			results.add(pool.submit(() -> {
				// 2000 conversions per thread, 8000 in all, go through the one shared converter.
				for (int i = 0; i < 2000; i++) {
					if (!expected.equals(converter.convert(text))) {
						return false;
					}
				}
				return true;
			}));
		}
		for (Future<Boolean> result : results) {
			assertTrue(result.get());
		}
		pool.shutdown();
	}

	@Test
	public void objectConverterTurnsNullIntoDefaults() {
		// Null input gives each type's zero value (0, 0.0, 0f, false and the empty string), and
		// boolean parsing ignores case, as TRUE shows.
		assertEquals(5, ObjectConverter.objToInt("5"));
		assertEquals(0, ObjectConverter.objToInt(null));
		assertEquals(1.5, ObjectConverter.objToDouble(new BigDecimal("1.5")), 0);
		assertEquals(0.0, ObjectConverter.objToDouble(null), 0);
		assertEquals(2.5f, ObjectConverter.objToFloat("2.5"), 0);
		assertEquals(0f, ObjectConverter.objToFloat(null), 0);
		assertTrue(ObjectConverter.objToBol("TRUE"));
		assertFalse(ObjectConverter.objToBol(null));
		assertEquals("3", ObjectConverter.objToString(3));
		assertEquals("", ObjectConverter.objToString(null));
	}
}
