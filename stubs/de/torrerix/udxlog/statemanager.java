// Stand-in for the StateManager code module: the generated modules only declare a field of this type.
package de.torrerix.udxlog;

public class statemanager {
}
