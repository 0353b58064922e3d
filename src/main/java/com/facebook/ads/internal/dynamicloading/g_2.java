/*
 * Builds a dynamic proxy that implements the given interface and loads through
 * DynamicLoaderFallback's class loader; every call on it goes to the handler in b.
 */
package com.facebook.ads.internal.dynamicloading;

import app.proxy.ProxyHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class g_2 {
    public final ProxyHandler b = new ProxyHandler(1, this);
    public Method a;

    public final Object a(Class cls) {
        return cls.cast(Proxy.newProxyInstance(DynamicLoaderFallback.class.getClassLoader(), new Class[]{cls}, b));
    }
}
