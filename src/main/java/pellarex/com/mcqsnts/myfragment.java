/*
 * Declares one no-argument, void callback, fragmentBecameVisible, that implementing classes must
 * provide.
 */
package pellarex.com.mcqsnts;

public interface myfragment {
    void fragmentBecameVisible();
}
