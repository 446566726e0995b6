// Stand-in for the B4A runtime's B4XSerializator: turns a value into bytes and back, in a compact
// format of its own (not wire-compatible with other B4X peers; both ends of a test use this class).
// Each value is a tag byte and its data (DataOutputStream, big-endian):
//   0 null | 1 String (UTF-8: int length, bytes) | 2 int | 3 long | 4 double | 5 float | 6 short
//   | 7 byte | 8 boolean | 9 byte[] (int length, bytes) | 10 map (int count, then key, value ...)
//   | 11 list (int count, values) | 12 array (component class name as String, int length, values)
//   | 13 object of a type (class name as String, int field count, then field name as String and
//     value, for each public instance field).
// Maps (the runtime's Map or any java.util.Map) come back as java.util.LinkedHashMap, lists as
// java.util.ArrayList. A type is rebuilt with Class.forName and its no-argument constructor; a
// field declared as the runtime's Map or List gets a wrapper around the value. Arrays are of
// primitives or of classes.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class B4XSerializator {

    public byte[] ConvertObjectToBytes(Object Object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(new DataOutputStream(bytes), Object);
        return bytes.toByteArray();
    }

    public Object ConvertBytesToObject(byte[] Bytes) throws Exception {
        return read(new DataInputStream(new ByteArrayInputStream(Bytes)));
    }

    private void write(DataOutputStream out, Object o) throws Exception {
        if (o instanceof Map)
            o = ((Map) o).getObject();
        else if (o instanceof List)
            o = ((List) o).getObject();
        if (o == null) {
            out.writeByte(0);
        } else if (o instanceof String) {
            out.writeByte(1);
            writeString(out, (String) o);
        } else if (o instanceof Integer) {
            out.writeByte(2);
            out.writeInt((Integer) o);
        } else if (o instanceof Long) {
            out.writeByte(3);
            out.writeLong((Long) o);
        } else if (o instanceof Double) {
            out.writeByte(4);
            out.writeDouble((Double) o);
        } else if (o instanceof Float) {
            out.writeByte(5);
            out.writeFloat((Float) o);
        } else if (o instanceof Short) {
            out.writeByte(6);
            out.writeShort((Short) o);
        } else if (o instanceof Byte) {
            out.writeByte(7);
            out.writeByte((Byte) o);
        } else if (o instanceof Boolean) {
            out.writeByte(8);
            out.writeBoolean((Boolean) o);
        } else if (o instanceof byte[]) {
            byte[] b = (byte[]) o;
            out.writeByte(9);
            out.writeInt(b.length);
            out.write(b);
        } else if (o instanceof java.util.Map) {
            java.util.Map<?, ?> m = (java.util.Map<?, ?>) o;
            out.writeByte(10);
            out.writeInt(m.size());
            for (java.util.Map.Entry<?, ?> e : m.entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else if (o instanceof java.util.List) {
            java.util.List<?> l = (java.util.List<?>) o;
            out.writeByte(11);
            out.writeInt(l.size());
            for (Object item : l)
                write(out, item);
        } else if (o.getClass().isArray()) {
            int n = Array.getLength(o);
            out.writeByte(12);
            writeString(out, o.getClass().getComponentType().getName());
            out.writeInt(n);
            for (int i = 0; i < n; i++)
                write(out, Array.get(o, i));
        } else {
            ArrayList<Field> fields = publicFields(o.getClass());
            out.writeByte(13);
            writeString(out, o.getClass().getName());
            out.writeInt(fields.size());
            for (Field f : fields) {
                writeString(out, f.getName());
                write(out, f.get(o));
            }
        }
    }

    private Object read(DataInputStream in) throws Exception {
        int tag = in.readByte();
        switch (tag) {
            case 0:
                return null;
            case 1:
                return readString(in);
            case 2:
                return in.readInt();
            case 3:
                return in.readLong();
            case 4:
                return in.readDouble();
            case 5:
                return in.readFloat();
            case 6:
                return in.readShort();
            case 7:
                return in.readByte();
            case 8:
                return in.readBoolean();
            case 9: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return b;
            }
            case 10: {
                int n = in.readInt();
                LinkedHashMap<Object, Object> m = new LinkedHashMap<>();
                for (int i = 0; i < n; i++) {
                    Object key = read(in);
                    m.put(key, read(in));
                }
                return m;
            }
            case 11: {
                int n = in.readInt();
                ArrayList<Object> l = new ArrayList<>(n);
                for (int i = 0; i < n; i++)
                    l.add(read(in));
                return l;
            }
            case 12: {
                Class<?> component = classFor(readString(in));
                int n = in.readInt();
                Object a = Array.newInstance(component, n);
                for (int i = 0; i < n; i++)
                    Array.set(a, i, read(in));
                return a;
            }
            case 13: {
                Class<?> type = Class.forName(readString(in));
                Object o = type.getDeclaredConstructor().newInstance();
                int n = in.readInt();
                for (int i = 0; i < n; i++) {
                    Field f = type.getField(readString(in));
                    f.set(o, fieldValue(f.getType(), read(in)));
                }
                return o;
            }
            default:
                throw new IOException("B4XSerializator: unknown tag " + tag);
        }
    }

    /**
     * A field declared as the runtime's Map or List gets a wrapper around the read value (an
     * uninitialized wrapper for null), as such fields never hold null.
     */
    private static Object fieldValue(Class<?> type, Object value) {
        if (type == Map.class)
            return value == null ? new Map() : AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map<?, ?>) value);
        if (type == List.class)
            return value == null ? new List() : AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List<?>) value);
        return value;
    }

    private static ArrayList<Field> publicFields(Class<?> type) {
        ArrayList<Field> fields = new ArrayList<>();
        for (Field f : type.getFields())
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()))
                fields.add(f);
        return fields;
    }

    private static Class<?> classFor(String name) throws ClassNotFoundException {
        switch (name) {
            case "int":
                return int.class;
            case "long":
                return long.class;
            case "double":
                return double.class;
            case "float":
                return float.class;
            case "short":
                return short.class;
            case "byte":
                return byte.class;
            case "boolean":
                return boolean.class;
            default:
                return Class.forName(name);
        }
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
