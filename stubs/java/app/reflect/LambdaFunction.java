// Stand-in for Kotlin's FunctionBase.
package app.reflect;

public interface LambdaFunction {
}
