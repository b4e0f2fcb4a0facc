package com.obmevel.android.p1;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one manager per class. Adding another of the same class replaces the earlier one.
 */
public class ResourceManager {
    private static final ResourceManager INSTANCE = new ResourceManager();
    private final Map<Class<?>, Object> mManagers = new HashMap<>();

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(Object manager) {
        mManagers.put(manager.getClass(), manager);
    }

    public synchronized Object get(Class<?> cls) {
        return mManagers.get(cls);
    }
}
