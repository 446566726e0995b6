// Stand-in for the runtime's GoogleOAuth2 class module. Sign-in is not rebuilt: the token comes
// from the file "oauth2token.dat" in File.DirInternal, written by whoever sets up a run (first
// line: the access token, optional second line: the refresh token). _getaccesstoken raises
// "<ev>_AccessTokenAvailable(Success, TokenInformation)" and _testconnect raises
// "<ev>_TestFinish(Success, TokenInformation)" on the target through CallSubDelayed3; Success is
// true when the file holds an access token, else false with an empty token.
package de.torrerix.udxlog;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

public class googleoauth2 extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public Object _mtarget = null;
    public String _meventname = "";

    public static class _tokeninformation {
        public String AccessToken = "";
        public String RefreshToken = "";
    }

    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "de.torrerix.udxlog.googleoauth2");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
    }

    /**
     * _clientid and _scope are ignored here; the real class uses them in the sign-in request it
     * sends.
     */
    public String _initialize(BA _ba, Object _target, String _eventname, String _clientid, String _scope) throws Exception {
        innerInitialize(_ba);
        _mtarget = _target;
        _meventname = _eventname;
        return "";
    }

    public String _getaccesstoken() throws Exception {
        _tokeninformation token = readToken();
        Common.CallSubDelayed3(ba, _mtarget, _meventname + "_AccessTokenAvailable", !token.AccessToken.equals(""), token);
        return "";
    }

    public String _testconnect() throws Exception {
        _tokeninformation token = readToken();
        Common.CallSubDelayed3(ba, _mtarget, _meventname + "_TestFinish", !token.AccessToken.equals(""), token);
        return "";
    }

    private _tokeninformation readToken() throws Exception {
        _tokeninformation token = new _tokeninformation();
        java.io.File f = new java.io.File(anywheresoftware.b4a.objects.streams.File.getDirInternal(), "oauth2token.dat");
        if (f.exists()) {
            java.util.List<String> lines = Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
            token.AccessToken = lines.isEmpty() ? "" : lines.get(0).trim();
            token.RefreshToken = lines.size() < 2 ? "" : lines.get(1).trim();
        }
        return token;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
