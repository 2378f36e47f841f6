/*
 * Scene subclass that adds no fields or methods of its own.
 */
package sandy.king.scene;

public final class EmptyScene extends Scene {
}
