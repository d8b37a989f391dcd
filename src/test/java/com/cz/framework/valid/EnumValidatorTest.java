/*
 * Checks the @Enum constraint: a field's value must equal the named property (eFiled) of some
 * constant of the given enum class. The check applies only when its group is validated.
 */
package com.cz.framework.valid;

import static org.junit.Assert.*;

import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.Test;

public class EnumValidatorTest {

	public enum Color {
		RED("R"), GREEN("G");

		private final String code;

		Color(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	public static class Form {
		@Enum(eClass = Color.class, eFiled = "code", groups = Save.class)
		String color;

		/**
		 * Color has no weight property, so validating the Edit group reports this field even
		 * though "R" is a valid code.
		 */
		@Enum(eClass = Color.class, eFiled = "weight", groups = Edit.class)
		String shade = "R";

		Form(String color) {
			this.color = color;
		}
	}

	@Test
	public void valueMustBeOneConstantsField() {
		Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
		assertTrue(validator.validate(new Form("G"), Save.class).isEmpty());
		assertEquals("enum_error", validator.validate(new Form("B"), Save.class).iterator().next().getMessage());
		// A null value is reported too, as one violation.
		assertEquals(1, validator.validate(new Form(null), Save.class).size());
		// The default group is not Save, so "B" passes here.
		assertTrue(validator.validate(new Form("B")).isEmpty());
		assertTrue(validator.validate(new Form("B"), Other.class).isEmpty());
		assertEquals(1, validator.validate(new Form("G"), Edit.class).size());
	}
}
