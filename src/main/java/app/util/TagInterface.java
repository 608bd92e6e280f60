/*
 * Empty interface; implementing it adds no methods.
 */
package app.util;

public interface TagInterface {

}
