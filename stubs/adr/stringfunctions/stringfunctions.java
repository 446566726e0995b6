// Stand-in for the StringFunctions library class. Its only use here is _vv3 on the FTP user name and
// password read from the settings store before they go to the FTP login: it trims the surrounding
// white space.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;

public class stringfunctions {
    public String _initialize(BA _ba) {
        return "";
    }

    public String _vv3(String _text) {
        return _text.trim();
    }
}
