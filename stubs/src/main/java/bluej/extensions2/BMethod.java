/*
 * Stand-in for BlueJ: part of its extension API 2 (bluej.extensions2), with only the members that
 * the extensions here call.
 */
package bluej.extensions2;

import bluej.ProjectFolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A method declared by a class of the project. */
public class BMethod
{
    private static final Pattern STRING_LITERAL =
        Pattern.compile("\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*(?:,|$)");

    private final ProjectFolder folder;
    private final String className;
    private final Method method;

    BMethod(ProjectFolder folder, String className, Method method)
    {
        this.folder = folder;
        this.className = className;
        this.method = method;
    }

    public Class<?> getReturnType()
    {
        return method.getReturnType();
    }

    public int getModifiers()
    {
        return method.getModifiers();
    }

    /**
     * Calls the method in the project's current VM. Each parameter's toString() is taken as a
     * Java expression; an exception thrown by the method comes out of here.
     */
    public Object invoke(Object onThis, Object[] params) throws Exception
    {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = evaluate(String.valueOf(params[i]), types[i]);
        }
        Method current = folder.loadClass(className).getDeclaredMethod(method.getName(), types);
        try {
            return current.invoke(onThis, args);
        }
        catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    /** Evaluates a String[] array initializer such as {} or {"a", "b"}. */
    private static Object evaluate(String expression, Class<?> type)
    {
        String text = expression.trim();
        if (type != String[].class || !text.startsWith("{") || !text.endsWith("}")) {
            throw new IllegalArgumentException("can't evaluate " + expression + " as " + type.getName());
        }
        String body = text.substring(1, text.length() - 1);
        List<String> values = new ArrayList<>();
        Matcher literal = STRING_LITERAL.matcher(body);
        int at = 0;
        while (!body.substring(at).isBlank()) {
            if (!literal.find(at) || literal.start() != at) {
                throw new IllegalArgumentException("not a String[] initializer: " + expression);
            }
            values.add(literal.group(1).replaceAll("\\\\(.)", "$1"));
            at = literal.end();
        }
        return values.toArray(new String[0]);
    }
}
