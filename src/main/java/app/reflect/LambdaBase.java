/*
 * Base for serializable lambdas whose text form comes from LambdaRenderer; the arity argument is
 * accepted but not stored.
 */
package app.reflect;

import java.io.Serializable;

import checks.Checks;

public abstract class LambdaBase implements LambdaFunction, Serializable
{
    public LambdaBase(int arity) {
    }

    @Override
    public final String toString() {
        ReflectionSupport.factory.getClass();
        String renderedLambda = LambdaRenderer.render(this);
        Checks.checkNotNullValue(renderedLambda, "renderLambdaToString(this)");
        return renderedLambda;
    }
}
