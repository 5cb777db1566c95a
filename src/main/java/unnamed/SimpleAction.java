/*
 * Base action whose reset does nothing; subclasses may override it.
 */
package unnamed;

public class SimpleAction {

    /**
     * 复位功能，默认不做任何操作
     */
    public void reset() {

    }
}
