/*
 * Builds both schema singletons once at class load: the full one is created reflectively and stays
 * null if that class is absent or fails to construct.
 */
package com.tapsdk.tapad;

public final class SchemaHolder {
    public static final InstanceSchema fullSchema;
    public static final LiteInstanceSchema liteSchema;

    static {
        InstanceSchema schema = null;
        try {
            Class<?> clazz = Class.forName("com.tapsdk.tapad.protobuf.NewInstanceSchemaFull");
            schema = (InstanceSchema) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // 完整版实现不存在时保持为 null
        }
        fullSchema = schema;
        liteSchema = new LiteInstanceSchema();
    }
}
