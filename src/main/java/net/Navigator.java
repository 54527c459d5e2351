package net;

/**
 * A screen host that opens a screen class in its main container.
 */
public interface Navigator {
    /**
     * cls is the class of the screen to open in the host's main container.
     */
    void navigateTo(Class<?> cls);
}
