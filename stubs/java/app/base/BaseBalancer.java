// Stand-in for zxing's OneDReader as the base of the copied RSS balancing code (no members of its own are used).
package app.base;

public abstract class BaseBalancer {
}
