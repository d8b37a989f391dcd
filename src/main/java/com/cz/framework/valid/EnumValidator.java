/*
 * Bean Validation check that a value equals a chosen property of some constant of an enum.
 * initialize keeps the Enum annotation; isValid calls the getter for eFiled on each constant of
 * eClass and compares each result with equals.
 */
package com.cz.framework.valid;

import com.cz.framework.JavaBeanUtil;

import java.lang.reflect.Method;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 验证Enum类型
 */
public class EnumValidator implements ConstraintValidator<Enum,Object> {
    private static final Logger logger = LoggerFactory.getLogger(EnumValidator.class);
    Enum enumAnnotation;
    @Override
    public void initialize(Enum constraintAnnotation) {
        enumAnnotation=constraintAnnotation;
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {

        // Null counts as invalid, so an annotated field also becomes required.
        if(value==null){
            return false;
        }
        Class c=enumAnnotation.eClass();
        try {
            // The getter name is derived from eFiled by JavaBeanUtil. Any reflection failure, such
            // as a missing getter, is logged and treated as invalid.
            Method method=c.getMethod(JavaBeanUtil.getGetterMethodName(enumAnnotation.eFiled()));
            Object[] objs= c.getEnumConstants();
            for (Object o:objs){
                Object v=method.invoke(o);
                // Types must match for equals to succeed, so an Integer 1 does not match a Long 1.
                if(value.equals(v)){
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            logger.error(""+e);
            return false;
        }
    }
}
