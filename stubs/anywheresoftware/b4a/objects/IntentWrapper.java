// Stand-in for the B4A runtime's Intent type: wraps an android.content.Intent (the start intent of
// Service_Start and Receiver_Receive).
package anywheresoftware.b4a.objects;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Empty here, while B4A's Intent has Action, GetExtra and HasExtra.
 */
public class IntentWrapper extends AbsObjectWrapper<Intent> {
}
