/*
 * Empty class; Env uses it only to reach a class loader.
 */
package jet;

class ResourceLoader {
}
