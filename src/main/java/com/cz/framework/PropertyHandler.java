/*
 * Loads one properties file from disk when constructed and answers key lookups from the loaded
 * values for the rest of the object's life.
 */
package com.cz.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 属性获取类
 *
 */
public class PropertyHandler {

    // 属性
    private Properties props = null;

    /**
     *  构造函数
     * @param path 文件路径
     */
    public PropertyHandler(String path) throws IOException {
        props = new Properties();
        // A missing or unreadable file makes the constructor throw IOException; try-with-resources
        // closes the stream on both paths.
        try (InputStream inputStream = new FileInputStream(new File(path))) {
            props.load(inputStream);
        }
    }

    public String getValue(String propKey) {
        // Returns null for a key absent from the file.
        return props.getProperty(propKey);
    }
}
