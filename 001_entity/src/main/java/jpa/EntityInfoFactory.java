/*
 * Builds an EntityInfo the first time a class is requested and returns that same object
 * afterwards, keyed by fully qualified class name.
 */
package jpa;

import java.util.HashMap;
import java.util.Map;

// creates, caches and returns EntityInfo for an entity

public class EntityInfoFactory {
    /**
     * Entries are never removed, so each class is analysed once per process.
     */
    private static final Map<String, EntityInfo> entityInfoCache = new HashMap<>();

    public static <T> EntityInfo make(Class<T> entityClass) {
        String entityClassName = entityClass.getName();
        EntityInfo entityInfo = entityInfoCache.get(entityClassName);
        if (entityInfo == null) {
            entityInfo = new EntityInfo(entityClass);
            entityInfoCache.put(entityClassName, entityInfo);
        }
        return entityInfo;
    }
}
