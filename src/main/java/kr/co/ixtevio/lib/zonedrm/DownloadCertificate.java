/*
 * Requests a certificate over HTTP and either writes it to disk or turns the reply into a
 * CertificateError. saveCertificate checks the required inputs, formats the URL with the file
 * name, sends the credentials as headers and reads the result right after execute(). An HTTP 200
 * body is written as the certificate file under zcertificate; any other status is parsed as "code
 * message". It returns null only after the certificate text has been written. isCryptoFile and
 * isCommonFile reflect flags that only saveCertificate sets, so they mean something only after it
 * runs.
 */
package kr.co.ixtevio.lib.zonedrm;

import app.text.LogFileNameFormatter;

import android.content.Context;

import pellabex.android.solah.sys.util.CatHttp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import app.network.HttpRequest;

import app.core.StringUtils;

public class DownloadCertificate {
	public static final int ZONEDRM_STATUS_CRYPTO_FILE = 200; //암호화 콘텐츠
    public static final int ZONEDRM_STATUS_COMMON_FILE = 400; // 일반콘텐츠
	
	// Biz server 의 상수들
	public static final int BIZ_ERROR_TEST = -1000;
	public static final int BIZ_ERROR_NO_MKDIR		   = -2000;
	public static final int BIZ_ERROR_NO_MKDIR_1       = -2010;
	public static final int BIZ_ERROR_NO_MKDIR_SecurityException = -2020;
	public static final int BIZ_ERROR_NO_NETWORK 	  = -3000;
	public static final int BIZ_ERROR_COMMON_FILE = 2007;
	public static final int BIZ_ERROR_NO_INPUT_DATA = 5002;
	public static final int BIZ_ERROR_NOT_SAVE_CERTIFICATION = 5006;
	public static final int BIZ_ERROR_NO_RESPONSE_DATA = 5012;
	public static final int BIZ_ERROR_CUSTOM_ERROR = 3070;
	
	// Zone DRM 요청 헤더 이름
	private static final String REQ_HEADER_CLIENT_ID = "Client-Id";
	private static final String REQ_HEADER_USER_ID = "User-Id";
	private static final String REQ_HEADER_USER_PW = "User-Pw";
	private static final String REQ_HEADER_USER_KEY = "User-Key";
	private static final String REQ_HEADER_ETCINFO = "Etcinfo";
	private static final String REQ_HEADER_DEVICE_INFO = "Device-Info";
	private static final String REQ_HEADER_APPLICATION = "Application";
	private static final String REQ_HEADER_CERT_SQ = "Cert-Sq";
	private static final String REQ_HEADER_CERT_TIME = "Cert-Time";
	private static final String REQ_HEADER_AUTH_VERSION = "Auth-Version";
	private static final String REQ_HEADER_DATE_NM = "Date-Nm";

    private Context context;
	private int httpStatus;
	/**
	 * Both flags are only ever set to true and never cleared, so on a reused instance they also
	 * reflect earlier calls.
	 */
	private boolean bCryptoFile;
	private boolean bCommonFile;
	/**
	 * Keeps the last body passed to the certificate writer.
	 */
	private String contents;
	
	public DownloadCertificate(Context context) {
        this.context = context;
		this.httpStatus = 0;
		this.bCryptoFile = false;
		this.bCommonFile = false;
		this.contents = null;
	}

	public boolean isCommonFile() {
		return this.bCommonFile;
	}

	public boolean isCryptoFile() {
		return this.bCryptoFile;
	}
	
	private CertificateError _saveCertificateCommonFile(String contents) {
		int statusCode = 0;
		String stringErrorMsg = null;
		
		// Splits at the first space only, so "2007 plain file" gives the code "2007" and the
		// message "plain file". A reply with no space yields a one-element array and an empty
		// message.
		String returnValue[] = contents.split(" ", 2);
		if (StringUtils.isBlank(returnValue[0])) {
			return new CertificateError(BIZ_ERROR_NO_RESPONSE_DATA, 0, "No response error code data");
		}
		else {
			try {
				// A non-numeric first token, such as "<html>", lands in the catch and reports
				// BIZ_ERROR_NO_RESPONSE_DATA instead of the reply text.
				statusCode = Integer.parseInt(returnValue[0]);
			}
			catch(Exception e) {
				e.printStackTrace();
				return new CertificateError(BIZ_ERROR_NO_RESPONSE_DATA, 0, "No response error code data");
			}
		}
		if (returnValue.length > 1) {
			stringErrorMsg = returnValue[1];
		}
		else {
			stringErrorMsg = "";
		}
		
		// Code 2007 marks the content as common rather than encrypted, and the flag lets callers
		// check that through isCommonFile.
		if (statusCode == BIZ_ERROR_COMMON_FILE) {
			bCommonFile = true;
			return new CertificateError(BIZ_ERROR_COMMON_FILE, 0, stringErrorMsg);
		}
		
		if (statusCode == BIZ_ERROR_CUSTOM_ERROR) {
			if (StringUtils.isBlank(stringErrorMsg)) {
				stringErrorMsg = "고객사의 인증오류";
			}
			return new CertificateError(BIZ_ERROR_CUSTOM_ERROR, 0, stringErrorMsg);
		}
		
		if (StringUtils.isBlank(stringErrorMsg)) {
			stringErrorMsg = "인증오류";
		}
		// A parsed code of 0 would make isError false, so it becomes -1 to keep the result an
		// error; for example, the reply "0" returns bizNo -1 with the default message.
		if (statusCode == 0) {
			statusCode = -1;
		}
		return new CertificateError(statusCode, 0, stringErrorMsg);
	}

    private CertificateError _saveCertificateCryptoFile(String strStorRroot, String strFileSq, String strCertificateFileNm) {
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
        // Set before any I/O, so isCryptoFile is true even when creating the directory or writing
        // the file fails later.
        this.bCryptoFile = true;
        this.contents = strCertificateFileNm;

        String certFilePath = LogFileNameFormatter.join(strStorRroot,"/zcertificate/",strFileSq);
        File file = new File(certFilePath);
        File dirPath = file.getParentFile();
        if (!dirPath.isDirectory()) {

            try {
                // A false return from mkdirs gives -2010, a SecurityException gives -2020 and any
                // other exception gives -2000, so callers can tell the directory failures apart.
                if (!dirPath.mkdirs()) {
                    return  new CertificateError(BIZ_ERROR_NO_MKDIR_1, 0, "폴더생성실패(2)");
                }
                // 매서드(assert,mkdirs 등) 의 반환이 아니고 보안 예외 발생
            } catch (SecurityException e) {
                e.printStackTrace();
                return  new CertificateError(BIZ_ERROR_NO_MKDIR_SecurityException, 0, "폴더생성실패(SecurityException)");
            }
            catch (Exception e) {
                e.printStackTrace();
                return  new CertificateError(BIZ_ERROR_NO_MKDIR, 0, "폴더생성실패(1)");
            }
        }

        // 기존 파일이 있으면 삭제
        if (file.isFile()){
            try{
                file.delete();

            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


		try {
			fileWriter = new FileWriter(certFilePath);
			bufferedWriter = new BufferedWriter(fileWriter);

			// Writes the response body as-is, encoded in the platform default charset.
			bufferedWriter.write(contents);

			// Returning inside try still runs finally, which closes the writer and flushes the
			// buffered text into the file.
			return null;
		} catch (IOException e) {
			e.printStackTrace();

			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

            // 오류가 발생하고 혹시 만들어진 파일이 있으면 삭제
            if (file.isFile()) {
                try {
					file.delete();

                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }

			return new CertificateError(BIZ_ERROR_NOT_SAVE_CERTIFICATION, 0, "인증서 저장 실패");
		}
		finally {
			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (fileWriter != null) {
				try {
					fileWriter.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Http Response 결과를 받아와서 일반컨텐츠인지, 암호화 컨텐츠인지를 구분하고
	 * 암호화 컨텐츠일 경우엔 응답을 인증서 파일로 저장하고,
	 * 일반 컨텐츠일 경우엔 "오류번호 오류메시지" 형식의 응답을 해석하여 리턴함
	 * 
	 * @param urlFormat  - fileName 이 들어갈 URL 형식
	 * @param clientId
	 * @param userId  
	 * @param userPw  
	 * @param userKey
	 * @param etcInfo  
	 * @param deviceInfo
	 * @param application  
	 * @param fileName   - req_parameter
	 * @param strStorRroot    - 인증서 파일생성시 지정
	 * @param strFileSq 인증서파일명
	 * @return null 	for success(암호화 컨텐츠), 그 외에는 오류 정보
	 */

    public CertificateError saveCertificate(String urlFormat, String clientId,
                                            String userId, String userPw, String userKey, String etcInfo, String deviceInfo, String application,
                                            String fileName, String strStorRroot, String strFileSq) {

        // The checks run in this order and report only the first blank input; userPw, userKey and
        // the other header values are not checked.
        if ( StringUtils.isBlank(urlFormat)) {
            return new CertificateError(BIZ_ERROR_NO_INPUT_DATA, 0, "apiUrl is empty");
        }
        if ( StringUtils.isBlank(fileName)) {
            return new CertificateError(BIZ_ERROR_NO_INPUT_DATA, 0, "filename is empty");
        }
        if ( StringUtils.isBlank(clientId)) {
            return new CertificateError(BIZ_ERROR_NO_INPUT_DATA, 0, "clientId is empty");
        }
		if ( StringUtils.isBlank(userId)) {
			return new CertificateError(BIZ_ERROR_NO_INPUT_DATA, 0, "userId is empty");
		}
        // fileName fills the %s in urlFormat; for example, a format ending in "?file=%s" with
        // "a.mp4" gives "?file=a.mp4".
        String strUrl = String.format(urlFormat, fileName);

        // HttpRequest 객체 생성
        HttpRequest req = new HttpRequest(context, strUrl, new CatHttp.OnEventListener() {

            @Override
            public void onResult(HttpRequest req) {
                // 결과는 execute() 이후에 직접 읽음
            }
        });

        // 헤더정보
        req.addHeader(REQ_HEADER_CLIENT_ID, clientId);
        req.addHeader(REQ_HEADER_USER_ID, userId);
        req.addHeader(REQ_HEADER_USER_PW, userPw);
        req.addHeader(REQ_HEADER_USER_KEY, userKey);
        req.addHeader(REQ_HEADER_ETCINFO, etcInfo);
        req.addHeader(REQ_HEADER_DEVICE_INFO, deviceInfo);
        req.addHeader(REQ_HEADER_APPLICATION, application);

		req.execute();

		// 결과코드 처리
		this.httpStatus = req.getResponseCode();

		// response data 가 없으면 오류처리
		String result = req.getResponseContents();
		if(StringUtils.isBlank(result) ) {
			// When the text body is blank, the raw bytes are decoded with the platform default
			// charset as a second try.
			byte[] responseBytes = req.getResponseBytes();
			if( responseBytes != null && responseBytes.length > 0 ) {
				result = new String(responseBytes);
			}

			if ( StringUtils.isBlank(result) ) {
				return new CertificateError(BIZ_ERROR_NO_RESPONSE_DATA, 0, "No response data");
			}
		}

		// 응답 처리
		if (httpStatus == 200) {
			return _saveCertificateCryptoFile(strStorRroot, strFileSq,result);
		}
		else {
			return _saveCertificateCommonFile(result);
		}
	}
}
