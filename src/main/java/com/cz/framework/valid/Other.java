package com.cz.framework.valid;

/**
 * 注意:groip只识别到通透接口的识别功能
 */
public interface Other {
}
