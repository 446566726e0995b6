// Stand-in for the XUI Views utilities module: the generated modules only declare a field of this type.
package de.torrerix.udxlog;

public class xuiviewsutils {
}
