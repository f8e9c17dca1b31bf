/*
 * Carries a request result as a biz code, an error number and a message; isError is true when
 * either code is non-zero, so the no-argument constructor gives a non-error result.
 */
package kr.co.ixtevio.lib.zonedrm;

public class CertificateError {
	private int bizNo;
	private int errorNo;
	private String errorMsg;
	
	public CertificateError() {
		bizNo = 0;
		errorNo = 0;
		errorMsg = null;
	}
	public CertificateError(int bizNo, int errorNo, String errorMsg) {
		this.bizNo = bizNo;
		this.errorNo = errorNo;
		this.errorMsg = errorMsg;
	}
	
	public int getBizNo() {
		return bizNo;
	}
	
	public String getErrorMsg() {
		return errorMsg;
	}

	public int getErrorNo() {
		return errorNo;
	}
	
	public boolean isError() {
		return (bizNo != 0 || errorNo != 0);
	}
	
	
}
