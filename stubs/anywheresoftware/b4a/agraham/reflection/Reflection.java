// Stand-in for the Reflection library over java.lang.reflect: calls a static method given by class
// name, method name and parameter type names, and a no-argument method of the Target object.
package anywheresoftware.b4a.agraham.reflection;

public class Reflection {
    public Object Target;

    public Object RunStaticMethod(String className, String methodName, Object[] args, String[] types)
            throws Exception {
        Class<?>[] paramTypes = new Class<?>[types == null ? 0 : types.length];
        for (int i = 0; i < paramTypes.length; i++)
            paramTypes[i] = typeForName(types[i]);
        return Class.forName(className).getMethod(methodName, paramTypes).invoke(null,
                args == null ? new Object[0] : args);
    }

    public Object RunMethod(String methodName) throws Exception {
        return Target.getClass().getMethod(methodName).invoke(Target);
    }

    private static Class<?> typeForName(String name) throws ClassNotFoundException {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "double": return double.class;
            case "float": return float.class;
            case "boolean": return boolean.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default: return Class.forName(name);
        }
    }
}
