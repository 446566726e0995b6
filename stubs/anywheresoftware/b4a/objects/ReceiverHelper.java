// Stand-in for the B4A runtime's ReceiverHelper: the glue object a receiver module makes on each broadcast.
package anywheresoftware.b4a.objects;

import android.content.BroadcastReceiver;

public class ReceiverHelper {
    public ReceiverHelper(BroadcastReceiver receiver) {
    }
}
