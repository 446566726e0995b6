// Stand-in for the runtime's HttpJob class module: one HTTP request (GET, POST, PATCH, multipart
// POST). The call that sets up the request (_download ...) only builds it; it is sent after the
// caller's code returns to the main looper (so headers set through _getrequest() afterwards are
// sent too), on a background thread, by anywheresoftware.b4a.net.HttpRequest, which also points
// the code's fixed hosts at local servers (see there: system property "udxlog.hosts"). When the
// answer is in, JobDone(job) goes to the target module through CallSubDelayed2 (main looper), with
// the job as sender: it resumes a Wait For JobDone on this job, or calls the target's JobDone sub.
// _success is true for a 2xx answer; otherwise _errormessage holds the answer's text (or
// "HTTP <code>"), or the exception text (e.g. "java.net.UnknownHostException: ...",
// "java.net.SocketTimeoutException: timeout").
package de.torrerix.udxlog;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.net.HttpRequest;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public boolean _success = false;
    public String _errormessage = "";
    public Object _target = null;
    private HttpRequest request;
    private byte[] response;

    /** A file part of _postmultipart. */
    public static class _multipartfiledata {
        public String Dir;
        public String FileName;
        public String KeyName;
        public String ContentType;

        public void Initialize() {
            Dir = "";
            FileName = "";
            KeyName = "";
            ContentType = "";
        }
    }

    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "de.torrerix.udxlog.httpjob");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _success = false;
        _errormessage = "";
        _target = null;
        request = null;
        response = null;
        return "";
    }

    /**
     * _name is dropped here, while the real HttpJob keeps it as JobName.
     */
    public String _initialize(BA _ba, String _name, Object _targetmodule) throws Exception {
        innerInitialize(_ba);
        _target = _targetmodule;
        return "";
    }

    public String _download(String _link) throws Exception {
        submit(new HttpRequest("GET", _link, null));
        return "";
    }

    /** GET with the parameters (name, value, name, value ...) URL-encoded into the query. */
    public String _download2(String _link, String[] _parameters) throws Exception {
        StringBuilder sb = new StringBuilder(_link).append('?');
        for (int i = 0; i < _parameters.length; i += 2) {
            if (i > 0)
                sb.append('&');
            sb.append(URLEncoder.encode(_parameters[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(_parameters[i + 1], StandardCharsets.UTF_8));
        }
        submit(new HttpRequest("GET", sb.toString(), null));
        return "";
    }

    public String _postbytes(String _link, byte[] _data) throws Exception {
        submit(new HttpRequest("POST", _link, _data));
        return "";
    }

    public String _patchbytes(String _link, byte[] _data) throws Exception {
        submit(new HttpRequest("PATCH", _link, _data));
        return "";
    }

    /** multipart/form-data POST: the name/value pairs as fields, then each _multipartfiledata's file. */
    public String _postmultipart(String _link, Map _namevalues, List _files) throws Exception {
        String boundary = "---------------------------1461124740692";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (_namevalues != null && _namevalues.IsInitialized()) {
            for (java.util.Map.Entry<?, ?> e : ((java.util.Map<?, ?>) _namevalues.getObject()).entrySet()) {
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + BA.ObjectToString(e.getValue()) + "\r\n");
            }
        }
        if (_files != null && _files.IsInitialized()) {
            for (Object o : _files.getObject()) {
                _multipartfiledata fd = (_multipartfiledata) o;
                write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fd.KeyName
                        + "\"; filename=\"" + fd.FileName + "\"\r\nContent-Type: " + fd.ContentType + "\r\n\r\n");
                body.write(Files.readAllBytes(new java.io.File(fd.Dir, fd.FileName).toPath()));
                write(body, "\r\n");
            }
        }
        write(body, "--" + boundary + "--\r\n");
        HttpRequest r = new HttpRequest("POST", _link, body.toByteArray());
        r.SetContentType("multipart/form-data; boundary=" + boundary);
        submit(r);
        return "";
    }

    public HttpRequest _getrequest() throws Exception {
        return request;
    }

    public String _getstring() throws Exception {
        return new String(response, StandardCharsets.UTF_8);
    }

    public File.InputStreamWrapper _getinputstream() throws Exception {
        return AbsObjectWrapper.ConvertToWrapper(new File.InputStreamWrapper(),
                new ByteArrayInputStream(response));
    }

    /**
     * Only drops the bytes held in memory; the real HttpJob also deletes the temp file the answer
     * was saved to.
     */
    public String _release() throws Exception {
        response = null;
        return "";
    }

    private static void write(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends the request once the caller's code has returned to the main looper. */
    private void submit(HttpRequest r) {
        request = r;
        _success = false;
        _errormessage = "";
        response = null;
        BA.handler.post(() -> {
            Thread t = new Thread(this::send, "httpjob");
            t.setDaemon(true);
            t.start();
        });
    }

    private void send() {
        try {
            HttpResponse<byte[]> answer = request.send();
            if (answer.statusCode() / 100 == 2) {
                response = answer.body();
                _success = true;
            } else {
                String text = new String(answer.body(), StandardCharsets.UTF_8);
                _errormessage = text.isEmpty() ? "HTTP " + answer.statusCode() : text;
            }
        } catch (Exception e) {
            _errormessage = e.toString();
        }
        // posted to the main looper; the sender is this job (the target of the job's own BA)
        Common.CallSubDelayed2(ba, _target, "JobDone", this);
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
