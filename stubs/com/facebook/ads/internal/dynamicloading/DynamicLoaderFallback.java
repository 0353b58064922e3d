/* Stand-in for the Facebook Audience Network SDK, which no registry here serves: a plain replacement that lets the app run. */
package com.facebook.ads.internal.dynamicloading;

/** The class whose loader makes g_2's proxies. */
public final class DynamicLoaderFallback {
}
