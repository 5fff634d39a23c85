/*
 * Multimap from each key to the list of its values, in insertion order. parse splits a query such
 * as "a=1&b=2&a=3" into such a map. toString writes it back as "key=value" pairs joined by commas.
 * parse fills a new map and leaves this one unchanged.
 */
package app.browser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QueryMap<K, V> {

    private Map<K, ArrayList<V>> parameters = new HashMap<>();

    public QueryMap<String, String> parse(String sourceData) {

        QueryMap<String, String> q = new QueryMap<>();
        // Null or empty input gives null rather than an empty map.
        if (sourceData == null || sourceData.isEmpty()) return null;
        String[] args = sourceData.split("&");

        for (String item : args) {
            // split drops trailing empty strings, so "a=" yields one part and value ""; "a=b=c"
            // yields three parts and the whole parse returns null.
            String[] pairs = item.split("=");
            if (pairs.length == 2) {
                q.add(pairs[0], pairs[1]);
            } else if (pairs.length == 1) {
                q.add(pairs[0], "");
            } else {
                System.out.println("CreateMaps incorrect.Return null.sourceData: " + sourceData);
                return null;
            }
        }
        return q;
    }

    /**
     *
     * @param key key of map of K
     * @param value the value of map of V
     */

    public void add(K key, V value) {
        if (parameters.containsKey(key)) {
            parameters.get(key).add(value);
        } else {
            ArrayList<V> values = new ArrayList<V>();
            values.add(value);
            parameters.put(key, values);
        }
    }

    @Override
    public String toString() {
        if (parameters == null || parameters.isEmpty()) {
            return null;
        }

        StringBuilder b = new StringBuilder();
        for (Map.Entry<K, ArrayList<V>> entryK : parameters.entrySet()) {
            K key = entryK.getKey();

            // Each value of a repeated key becomes its own pair: a=[1,3] writes "a=1,a=3,". Key
            // order follows the HashMap and is not defined.
            if (parameters.get(key).size() > 1) {
                for (V item : parameters.get(key)) {

                    b.append(key);
                    b.append("=");
                    b.append(item);
                    b.append(",");
                }
            } else {
                String value = parameters.get(key).get(0).toString();
                b.append(key);
                b.append("=");
                b.append(value);
                b.append(",");
            }
        }
        // Drops the trailing comma; at least one pair was written, since an empty map already
        // returned null.
        b.deleteCharAt(b.length() - 1);
        return b.toString();
    }
}
