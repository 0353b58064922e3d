package app.collection;

import java.util.HashMap;

/**
 * The data part of a push message: string keys to string values.
 */
public final class KeyValueMap extends HashMap<String, String> {
}
