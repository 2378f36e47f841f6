/*
 * Empty interface with no methods, so implementing it adds only a type.
 */
package sandy.king.callback;

public abstract interface Marker
{
}
