/*
 * Answers every call on a dynamic proxy the same way. It stores the called Method in the owner's
 * field a, then returns a default value. As a result, proxy calls only record which method was
 * called last.
 */
package app.proxy;

import com.facebook.ads.internal.dynamicloading.g_2;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * kind 1: records each called method in the owning g_2 and answers the return type's default.
 */
public final class ProxyHandler implements InvocationHandler {
    public final int kind;
    public final Object owner;

    public ProxyHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        ((g_2) this.owner).a = method;
        // An int method answers 0 and a boolean method false; void, object and array methods all
        // answer null.
        Class<?> type = method.getReturnType();
        // A one-element array of a primitive type holds that type's default (0, false).
        return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
    }
}
