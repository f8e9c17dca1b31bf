/*
 * Performs simple HttpURLConnection requests: a text GET with or without a Cookie header, a form
 * POST, a byte download and redirect resolution. Both httpGet overloads and httpPost return null
 * when the URL is blank or Lib.isNetworkAvailable reports no network for the stored context. They
 * report failures through their return value rather than by throwing; httpGetBytes instead lets
 * IOException escape. Every method opens a fresh connection, and the methods share only the
 * timeout and buffer constants.
 */
package kr.ixtevio.lib.zoneplayer.network;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Arrays;

import kr.ixtevio.lib.zoneplayer.data.intentdata.IntentDataDefine;
import kr.ixtevio.lib.zoneplayer.util.Lib;

import app.core.StringUtils;

public class NetworkManager implements IntentDataDefine {
    /**
     * Timeouts in milliseconds: 3 s to connect and 6 s per read.
     */
    private final int CONN_TIME_OUT = 3000;
    private final int READ_TIME_OUT = 6000;
    /**
     * httpGetBytes starts with a 1 MiB accumulator that it fills in 512-byte reads.
     */
    private final int BUFFER_SIZE_FULL = (1024 * 1024);
    private final int BUFFER_SIZE_TEMP = 512;

    /**
     * Used only for the network-availability check.
     */
    private Context context;

    public NetworkManager(Context context) {

        this.context = context;

    }

    /**
     * Returns the response body with line terminators removed, because readLine drops them,
     * decoded with the platform default charset. An empty string means the URL or connection could
     * not be opened or the read failed. A non-200 status yields "HTTP Response Code: N", with N =
     * -1 when getResponseCode threw, so callers must tell that text apart from a real body.
     */
    public String httpGet(String urlPath) {
        if (StringUtils.isBlank(urlPath)) return null;

        if (!Lib.isNetworkAvailable(context))
            return null;

        StringBuilder buff = new StringBuilder();
        HttpURLConnection umcon;
        try {
            URL url = new URL(urlPath);
            umcon = (HttpURLConnection) url.openConnection();
            umcon.setRequestMethod("GET");
        } catch (IOException e) {
            e.printStackTrace();
            return buff.toString();
        }


        umcon.setInstanceFollowRedirects(true);
        umcon.setDoOutput(false);


        umcon.setConnectTimeout(CONN_TIME_OUT);
        umcon.setReadTimeout(READ_TIME_OUT);

        int response = -1;

        try {
            response = umcon.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (response != HttpURLConnection.HTTP_OK)
            return "HTTP Response Code: " + response;

        try {
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(umcon.getInputStream()));

            String line = "";

            while ((line = in.readLine()) != null)
                buff.append(line);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return buff.toString();
    }

    /**
     * Downloads the whole body into memory and returns exactly the bytes read. An empty body
     * yields a zero-length array, and any IOException propagates to the caller.
     */
    public byte[] httpGetBytes(String urlPath) throws IOException {
        URL url = new URL(urlPath);
        byte[] byteBufferFull = new byte[BUFFER_SIZE_FULL];
        byte[] byteBufferTemp = new byte[BUFFER_SIZE_TEMP];
        byte[] imageResult = null;
        int bytesRead = 0;
        int totalReadBytes = 0;
        HttpURLConnection umcon = (HttpURLConnection) url.openConnection();
        umcon.setInstanceFollowRedirects(true);
        umcon.setDoOutput(false);

        umcon.setConnectTimeout(CONN_TIME_OUT);
        umcon.setReadTimeout(READ_TIME_OUT);
        umcon.connect();
        InputStream stream = new BufferedInputStream(url.openStream());
        while ((bytesRead = stream.read(byteBufferTemp)) != -1) {
            // The buffer grows by doubling: once 1048576 bytes are held, the next 512-byte read
            // grows it to 2097152. Taking the larger of the doubled size and the size needed
            // covers a read that doubling alone wouldn't fit.
            if (totalReadBytes + bytesRead > byteBufferFull.length)
                byteBufferFull = Arrays.copyOf(byteBufferFull, Math.max(byteBufferFull.length * 2, totalReadBytes + bytesRead));
            System.arraycopy(byteBufferTemp, 0, byteBufferFull, totalReadBytes, bytesRead);
            totalReadBytes += bytesRead;
        }
        // Trims the accumulator to the number of bytes actually read.
        imageResult = new byte[totalReadBytes];
        System.arraycopy(byteBufferFull, 0, imageResult, 0, totalReadBytes);


        return imageResult;
    }

    /**
     * Resolves the URL reached after redirects; it returns null only when the connection can't be
     * opened.
     */
    public String httpGetRedirectURL(String uri) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(uri).openConnection();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (con == null) return null;

        try {
            con.setConnectTimeout(CONN_TIME_OUT);
            con.setRequestMethod("GET");
            con.setRequestProperty("User-Agent", "stagefright");
        } catch (ProtocolException e) {
            e.printStackTrace();
        }

        // performs the request so that getURL() reflects any redirect
        con.getHeaderFields();

        final URL url = con.getURL();

        // The connection is released without reading the body, because only the final URL is
        // needed.
        con.disconnect();

        return url.toString();
    }

    /**
     * Posts params verbatim as a form-encoded body and returns the response text with line breaks
     * removed; both directions use EUC-KR. The status isn't checked: a 4xx or 5xx makes
     * getInputStream throw, which is caught and yields an empty string. params must be non-null,
     * because the NullPointerException from getBytes isn't caught.
     */
    public String httpPost(String urlPath, String params) {
        if (StringUtils.isBlank(urlPath)) return null;

        if (!Lib.isNetworkAvailable(context))
            return null;

        StringBuilder buff = new StringBuilder();

        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(urlPath).openConnection();
            conn.setConnectTimeout(CONN_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);

            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            String paramData = params;

            OutputStream os = conn.getOutputStream();
            os.write(paramData.getBytes("EUC-KR"));
            os.flush();
            os.close();

            BufferedReader in;
            String line = "";

            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "EUC-KR"));

            while ((line = in.readLine()) != null)
                buff.append(line);

            in.close();

            conn.disconnect();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return buff.toString();

    }

    /**
     * cookie를 추가
     */
    public String httpGet(String urlPath,String cookie) {
        // Follows the same return contract as the one-argument httpGet, and additionally sends the
        // given value as the Cookie request header.
        if (StringUtils.isBlank(urlPath)) return null;

        if (!Lib.isNetworkAvailable(context))
            return null;

        StringBuilder buff = new StringBuilder();
        HttpURLConnection umcon;
        try {
            URL url = new URL(urlPath);
            umcon = (HttpURLConnection) url.openConnection();
            umcon.setRequestMethod("GET");
        } catch (IOException e) {
            e.printStackTrace();
            return buff.toString();
        }


        umcon.setInstanceFollowRedirects(true);
        umcon.setRequestProperty("Cookie", cookie);
        umcon.setDoOutput(false);
        umcon.setDoInput(true);


        umcon.setConnectTimeout(CONN_TIME_OUT);
        umcon.setReadTimeout(READ_TIME_OUT);

        int response = -1;

        try {
            response = umcon.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (response != HttpURLConnection.HTTP_OK)
            return "HTTP Response Code: " + response;

        try {
            BufferedReader in =
                    new BufferedReader(new InputStreamReader(umcon.getInputStream()));

            String line = "";

            while ((line = in.readLine()) != null)
                buff.append(line);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return buff.toString();
    }
}
