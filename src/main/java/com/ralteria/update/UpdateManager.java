/*
 * Lazy singleton held in a nested holder class; its only work is handing out a fresh UpdateConfig
 * on each createConfig call.
 */
package com.ralteria.update;

/**
 * 使用类的入口，单例模式
 */
public class UpdateManager {

    private static class SingletonHolder {
        static final UpdateManager INSTANCE = new UpdateManager();
    }

    public static UpdateManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private UpdateManager() {
    }

    public UpdateConfig createConfig() {
        return new UpdateConfig();
    }
}
