// Stand-in for the B4XCollections module: the generated modules only declare a field of this type.
package de.torrerix.udxlog;

public class b4xcollections {
}
