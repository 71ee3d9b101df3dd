package com.braletia.app.tools.database;

/**
 * 通用实体基类
 */
public class EntityBase {
}
