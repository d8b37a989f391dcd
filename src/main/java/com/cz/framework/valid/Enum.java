/*
 * Bean Validation constraint checked by EnumValidator; message gives the default error key, and
 * groups and payload are the members the Bean Validation spec requires of every constraint.
 */
package com.cz.framework.valid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * 值须等于枚举eClass某个常量的eFiled属性值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Constraint(validatedBy = EnumValidator.class)
public @interface Enum {
    Class<? extends java.lang.Enum<?>> eClass();

    String eFiled();

    String message() default "enum_error";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
