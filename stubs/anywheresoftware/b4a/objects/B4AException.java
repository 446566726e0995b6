// Stand-in for the B4A runtime's B4AException: the wrapper of the uncaught exception handed to the
// starter service's Application_Error sub.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * No members here, while B4A's Exception also gives Message.
 */
public class B4AException extends AbsObjectWrapper<Throwable> {
}
