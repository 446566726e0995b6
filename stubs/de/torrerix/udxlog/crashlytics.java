// Stand-in for the crashlytics class module: on a device it hands log lines to the crash reporting
// service; here every line goes to the process log (BA.Log). It logs before _initialize too.
package de.torrerix.udxlog;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;

public class crashlytics {

    public String _initialize(BA _ba, JavaObject _context) throws Exception {
        return "";
    }

    public String _lg(String _text) throws Exception {
        BA.Log(_text);
        return "";
    }

    public String _lg_ds(String _text) throws Exception {
        BA.Log(_text);
        return "";
    }

    public String _lg_f(String _text) throws Exception {
        BA.Log(_text);
        return "";
    }
}
