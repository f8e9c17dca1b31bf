/*
 * Sends a POST to a fixed URL and keeps the whole outcome on the object. execute configures an
 * HttpURLConnection, writes any form fields as a multipart/form-data body, then reads the reply
 * either as newline-joined text or as raw bytes, depending on Content-Type. The normal path and
 * each failure routed through handleError end the same way: they call the listener's onResult with
 * this instance and then disconnect. The listener therefore reads responseCode, responseContents,
 * responseBytes and exception from the fields, and a negative responseCode marks a failure.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import pellabex.android.solah.sys.util.CatHttp;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public final class HttpRequest {

    /**
     * These are the pieces of the multipart body: each form part opens with --^-----^ plus CRLF,
     * and the body ends with --^-----^-- plus CRLF, so BOUNDARY must match the one named in the
     * Content-Type header.
     */
    private static final String CRLF = "\r\n";
    private static final String TWO_HYPHENS = "--";
    private static final String BOUNDARY = "^-----^";


    /**
     * These failure codes are stored in responseCode, and being negative they cannot be confused
     * with an HTTP status; execute writes codes -1 to -3 inline for URL parsing, opening the
     * connection and setting the method.
     */
    public static final int DATA_OUTPUT_STREAM_ERROR = -4;
    public static final int UNSUPPORTED_ENCODING_ERROR = -5;
    public static final int INTERNET_DISCONNECTED_ERROR = -7;

    /**
     * READ_NOERROR also seeds responseContentLength, and the READ_ codes below it name which
     * response-reading step failed.
     */
    public static final int READ_NOERROR = 0;
    public static final int READ_CONNECTION_ERROR = -207;
    public static final int READ_RESPONSE_MESSAGE_ERROR = -208;
    public static final int READ_LENGTH_ERROR = -209;
    public static final int READ_TEXT_ERROR = -210;
    public static final int READ_INPUT_STREAM_FOR_BINARY_CONTENT = -211;
    public static final int READ_BINARY_CONTENT = -212;
    public static final int READ_INPUT_STREAM_FOR_BUFFERED_BINARY_CONTENT = -213;
    public static final int READ_BUFFERED_BINARY_CONTENT = -214;

    public final Context context;
    public final String url;
    public String requestMethod;
    public final CatHttp.OnEventListener listener;
    /**
     * Holds 0 until execute runs, then the HTTP status or one of this class's negative failure
     * codes.
     */
    public int responseCode;
    public String responseMessage;
    public String responseContentType;
    public Exception exception;
    /**
     * Filled only for binary responses, while responseContents holds text responses; execute
     * resets both before reading.
     */
    public byte[] responseBytes;
    public String responseContents;

    public boolean binaryResponse = false;
    /**
     * Set only on the binary path, from Content-Length, where -1 means unknown; text responses
     * leave it at 0.
     */
    public int responseContentLength = READ_NOERROR;
    /**
     * headers and formFields are raw maps, and execute casts each key and value to String, so
     * other types fail there with ClassCastException.
     */
    public final HashMap headers = new HashMap();
    public final HashMap formFields = new HashMap();
    public final Hashtable fileFields = new Hashtable();

    /**
     * Opened by execute and cleared by disconnect, which guards it with lock.
     */
    public HttpURLConnection connection = null;

    public final Object lock = new Object();


    public HttpRequest(Context c, final String url, CatHttp.OnEventListener rListener) {
        context = c;
        this.url = url;
        listener = rListener;
        responseCode = 0;
    }

    /**
     * The null check makes repeat calls harmless, since both handleError and the success path end
     * here.
     */
    public final void disconnect() {
        synchronized (lock) {
            try {
                if(this.connection != null) {
                    this.connection.disconnect();
                    this.connection = null;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A null argument, as in the offline case, is replaced by a generic exception, so exception is
     * non-null after this runs. The listener is called before disconnect, so connection is still
     * set during the callback.
     */
    public final void handleError(IOException exception) {
        if (exception != null) {
            exception.printStackTrace();
            this.exception = exception;
        } else {
            // use this exception if we don't have another exception to propagate up
            this.exception = new Exception("Unknown exception.");
        }

        if(this.listener != null) {
            listener.onResult(this);
        }
        disconnect();
    }

    /**
     * Runs the whole exchange on the calling thread, blocking on network I/O; headers and
     * formFields must be filled before this call, since they are read only while the request is
     * built.
     */
    public final void execute() {
        final String POST = "POST";
        requestMethod = POST;
        URL url;
        try {
            url = new URL(this.url);
        } catch (MalformedURLException e) {
            responseCode = -1;
            handleError(e);
            return;
        }

        try {
            connection = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            responseCode = -2;
            handleError(e);
            return;
        }

        // Only connecting is bounded, at 5000 ms; no read timeout is set here.
        connection.setConnectTimeout(5000);
        try {
            connection.setRequestMethod(POST);
        } catch (ProtocolException e) {
            responseCode = -3;
            handleError(e);
            return;
        }

        // The multipart Content-Type is set only when there is a body to encode; without fields
        // the POST goes out with an empty body.
        if (formFields.size() > 0 || fileFields.size() > 0) {
            connection.setRequestProperty("Content-Type","multipart/form-data;charset=UTF-8;boundary="+BOUNDARY);
            connection.setRequestProperty("ENCTYPE","multipart/form-data");
        }

        // Custom headers are applied after the multipart type, so a caller-supplied Content-Type
        // replaces it, because setRequestProperty overwrites an existing key.
        if (headers.size() > 0) {
            for (Iterator it = headers.entrySet().iterator();
                 it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                connection.setRequestProperty(key, value);
            }
        }

        connection.setDoInput(true);
        // setDoOutput(true) is required before getOutputStream can be called below.
        connection.setDoOutput(true);
        connection.setUseCaches(false);



        // The check runs before getOutputStream, where the connection is actually opened, so an
        // offline device fails here with INTERNET_DISCONNECTED_ERROR and the generic exception.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if(networkInfo == null || !networkInfo.isConnected()) {
            responseCode = INTERNET_DISCONNECTED_ERROR;
            handleError(null);
            return;
        }

        OutputStream os;
        try {
            os = this.connection.getOutputStream();
        } catch (IOException e) {
            responseCode = DATA_OUTPUT_STREAM_ERROR;
            handleError(e);
            return;
        }

        PrintWriter writer;
        try {
            // Autoflush on a PrintWriter fires only for println, printf and format, not append, so
            // the loop below flushes each part itself.
            writer = new PrintWriter(new OutputStreamWriter(os, "UTF-8"), true);
        } catch (UnsupportedEncodingException e) {
            responseCode = UNSUPPORTED_ENCODING_ERROR;
            handleError(e);
            return;
        }

        if (formFields.size() > 0) {
            for (Iterator it = formFields.entrySet().iterator();
                 it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();

                // 변수명시작
                writer.append(TWO_HYPHENS + BOUNDARY + CRLF);
                // Each field becomes one part. For example, key id with value 7 writes --^-----^,
                // then Content-Disposition: form-data; name="id", then a blank line, then 7, each
                // line ended by CRLF.
                writer.append("Content-Disposition: form-data; name=\"" + key + "\"").append(CRLF);
                writer.append(CRLF);
                writer.append(value).append(CRLF);
                writer.flush();
                // 변수명 끝
            }
        }

        if(fileFields.size() > 0) {
            // file parts cannot be written: any entry ends the request with an exception
            Iterator it = fileFields.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                String key = (String)entry.getKey();
                if (entry.getValue() == null) {
                    writer.append(TWO_HYPHENS + BOUNDARY + CRLF);
                    throw null;
                }
                throw new ClassCastException();
            }
        }

        // The closing delimiter is written under the same condition that set the multipart header,
        // so header and body agree; closing the writer also closes os.
        if(formFields.size() > 0 || fileFields.size() > 0) {
            writer.append(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS).append(CRLF);
            writer.flush();
            writer.close();
        }

        // Closing the output stream ends the request body, and without fields it is the only step
        // that does.
        try {
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // getResponseCode sends the request if needed and overwrites responseCode with the
            // HTTP status.
            responseCode = this.connection.getResponseCode();
        } catch (IOException e) {
            responseCode = READ_CONNECTION_ERROR;
            handleError(e);
            return;
        }
        try {
            responseMessage = this.connection.getResponseMessage();
        } catch (IOException e) {
            responseCode = READ_RESPONSE_MESSAGE_ERROR;
            handleError(e);
            return;
        }
        responseContentType = this.connection.getContentType();
        binaryResponse = false;
        // The match is case-insensitive and may fall anywhere in the header: Text/HTML;
        // charset=UTF-8 reads as text, while application/json or a missing Content-Type reads as
        // binary.
        if (responseContentType != null && responseContentType.toLowerCase().indexOf("text/") >= 0) {
            binaryResponse = false;
        } else {
            binaryResponse = true;
        }

        responseContents = "";
        responseBytes = null;

        InputStream in;
        if (!binaryResponse) {
            BufferedReader reader;
            try {

                // Statuses below 400 read the normal stream. For error statuses HttpURLConnection
                // serves the body through the error stream, which is null when there is no body.
                if (responseCode < 400) {
                    // InputStreamReader decodes with the platform default charset here.
                    reader = new BufferedReader(new InputStreamReader(this.connection.getInputStream()));
                } else {
                    in = this.connection.getErrorStream();
                    reader = new BufferedReader(new InputStreamReader(in != null ? in : new ByteArrayInputStream(new byte[0])));
                }

                String str = "";
                // readLine drops line terminators and each line gets \n back, so a body a\r\nb
                // becomes a\nb\n and an empty body stays "".
                while ((str = reader.readLine()) != null) {
                    responseContents = responseContents + str + "\n";
                }
            } catch (IOException e) {
                responseCode = READ_TEXT_ERROR;
                handleError(e);
                return;
            }
        } else {
            responseContentLength = this.connection.getContentLength();
            int bytesRead;
            // A positive Content-Length allows one exact-size array, while 0 or -1 (unknown) falls
            // through to the chunked read below.
            if (responseContentLength > 0) {
                try {
                    if(responseCode < 400) {
                        in = new BufferedInputStream(this.connection.getInputStream());
                    } else {
                        in = new BufferedInputStream(this.connection.getErrorStream());
                    }
                } catch (IOException e) {
                    responseCode = READ_INPUT_STREAM_FOR_BINARY_CONTENT;
                    handleError(e);
                    return;
                }
                responseBytes = new byte[responseContentLength];
                int n = 0;
                // read may return fewer bytes than asked, so n tracks the offset: with a length of
                // 10000, reads of 4096, 4096 and 1808 end at n = 10000.
                while (n < responseContentLength) {
                    try {
                        bytesRead = in.read(responseBytes, n,
                                responseBytes.length - n);
                    } catch (IOException e) {
                        responseCode = READ_BINARY_CONTENT;
                        handleError(e);
                        return;
                    }
                    if (bytesRead == -1)
                        break;
                    n += bytesRead;
                }
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An early end of stream shows up here: if the stream ends after 8192 of 10000
                // bytes, the message reads Only read 8192 bytes; Expected 10000 bytes.
                if ( n != responseContentLength) {
                    responseCode = READ_LENGTH_ERROR;
                    handleError(new IOException("Only read " + n + " bytes; Expected " + responseContentLength + " bytes"));
                    return;
                }
            } else {
                try {
                    if (responseCode < 400) {
                        in = new BufferedInputStream(this.connection.getInputStream());
                    } else {
                        InputStream es = this.connection.getErrorStream();
                        in = new BufferedInputStream(es != null ? es : new ByteArrayInputStream(new byte[0]));
                    }
                } catch (IOException e) {
                    responseCode = READ_INPUT_STREAM_FOR_BUFFERED_BINARY_CONTENT;
                    handleError(e);
                    return;
                }
                // Reads in 4096-byte chunks until end of stream, so an empty body gives a
                // zero-length array rather than null.
                ByteArrayOutputStream bufferBytes = new ByteArrayOutputStream();
                byte buffer[] = new byte[4096];
                while (true) {
                    try {
                        bytesRead = in.read(buffer);
                    } catch (IOException e) {
                        responseCode = READ_BUFFERED_BINARY_CONTENT;
                        handleError(e);
                        return;
                    }
                    if (bytesRead == -1)
                        break;
                    bufferBytes.write(buffer, 0, bytesRead);
                }
                responseBytes = bufferBytes.toByteArray();
            }

        }

        // The success path ends like handleError: it notifies the listener first, then
        // disconnects.
        if(this.listener != null) {
            listener.onResult(this);
        }
        disconnect();
    }

    /**
     * A later value for the same name replaces the earlier one.
     */
    public final synchronized void addHeader(final String name, final String value) {
        headers.put(name, value);
    }

    public Exception getException() {
        return exception;
    }

    public synchronized String getRequestMethod() {
        return requestMethod;
    }

    public synchronized String getRequstUrl() {
        return url;
    }

    public byte[] getResponseBytes() {
        return responseBytes;
    }

    public synchronized int getResponseCode() {
        return responseCode;
    }

    /**
     * Stays 0 for text responses, which never read Content-Length.
     */
    public int getResponseContentLength() {
        return responseContentLength;
    }

    public synchronized String getResponseContentType() {
        return responseContentType;
    }

    public String getResponseContents() {
        return responseContents;
    }

    public synchronized String getResponseMessage() {
        return responseMessage;
    }


}
