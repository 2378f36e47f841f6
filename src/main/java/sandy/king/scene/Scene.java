/*
 * Abstract root type that the scene classes extend; it declares no members itself.
 */
package sandy.king.scene;

public abstract class Scene {
}
