// Stand-in for Kotlin's Reflection.renderLambdaToString: names a lambda by the function type it implements.
package app.reflect;

import java.lang.reflect.Type;

public final class LambdaRenderer {
    private LambdaRenderer() {
    }

    public static String render(LambdaBase lambda) {
        for (Class c = lambda.getClass(); c != null; c = c.getSuperclass()) {
            Type[] interfaces = c.getGenericInterfaces();
            if (interfaces.length > 0) {
                String name = interfaces[0].toString();
                return name.startsWith("interface ") ? name.substring("interface ".length()) : name;
            }
        }
        return lambda.getClass().getName();
    }
}
