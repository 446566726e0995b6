// Stand-in for the B4A runtime's JSONParser and JSONGenerator, over org.json of android-all: objects
// become Maps and arrays Lists; nested values become plain java.util.Map (LinkedHashMap) and
// java.util.List (ArrayList), JSON null becomes null.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    public Map NextObject() throws JSONException {
        Map m = new Map();
        m.setObject(toMap((JSONObject) new JSONTokener(text).nextValue()));
        return m;
    }

    public List NextArray() throws JSONException {
        List l = new List();
        l.setObject(toList((JSONArray) new JSONTokener(text).nextValue()));
        return l;
    }

    private static java.util.Map<Object, Object> toMap(JSONObject o) throws JSONException {
        java.util.Map<Object, Object> m = new LinkedHashMap<Object, Object>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            m.put(key, toJava(o.get(key)));
        }
        return m;
    }

    private static java.util.List<Object> toList(JSONArray a) throws JSONException {
        java.util.List<Object> l = new ArrayList<Object>();
        for (int i = 0; i < a.length(); i++)
            l.add(toJava(a.get(i)));
        return l;
    }

    private static Object toJava(Object v) throws JSONException {
        if (v instanceof JSONObject)
            return toMap((JSONObject) v);
        if (v instanceof JSONArray)
            return toList((JSONArray) v);
        if (v == JSONObject.NULL)
            return null;
        return v;
    }

    /** Writes a Map or a List (with nested maps, lists and arrays) as JSON text. */
    public static class JSONGenerator {
        private Object json;

        public void Initialize(Map map) throws JSONException {
            json = toJson(map);
        }

        public void Initialize2(List list) throws JSONException {
            json = toJson(list);
        }

        public String ToString() {
            return json.toString();
        }

        public String ToPrettyString(int indent) throws JSONException {
            if (json instanceof JSONObject)
                return ((JSONObject) json).toString(indent);
            return ((JSONArray) json).toString(indent);
        }

        @SuppressWarnings("rawtypes")
        private static Object toJson(Object v) throws JSONException {
            if (v instanceof AbsObjectWrapper)
                v = ((AbsObjectWrapper) v).getObject();
            if (v == null)
                return JSONObject.NULL;
            if (v instanceof java.util.Map) {
                JSONObject o = new JSONObject();
                for (Object e : ((java.util.Map) v).entrySet()) {
                    java.util.Map.Entry entry = (java.util.Map.Entry) e;
                    o.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                }
                return o;
            }
            if (v instanceof java.util.List) {
                JSONArray a = new JSONArray();
                for (Object item : (java.util.List) v)
                    a.put(toJson(item));
                return a;
            }
            if (v.getClass().isArray()) {
                JSONArray a = new JSONArray();
                for (int i = 0; i < Array.getLength(v); i++)
                    a.put(toJson(Array.get(v, i)));
                return a;
            }
            return v;
        }
    }
}
