/*
 * Outcome of a download step: the queue item it concerns, a Download10Code, a message and two
 * flags. ok, commonFile and cryptoFile all use code OK with an empty message, and the latter two
 * each also set one flag. The constructor replaces any message that StringUtils.isNotBlank rejects
 * with an empty string. For example, error(q, E_DB_INSERT, null) stores "".
 */
package kr.ixtevio.lib.zoneplayer.service.download10.data;

import androidx.annotation.NonNull;

import kr.ixtevio.lib.zoneplayer.service.database10.data.Download10QueueData;

import app.core.StringUtils;

public class Download10Result {

	private Download10QueueData queue;
	public  Download10Code	errorCode;
	public String	errorMsg;
	public boolean bCommonFile = false;
	public boolean bCryptoFile = false;


	public static Download10Result ok(@NonNull Download10QueueData queue) {
		return new Download10Result(queue, Download10Code.OK, "");
	}

	public static Download10Result error(@NonNull Download10QueueData queue, @NonNull Download10Code code, String msg) {
		return new Download10Result(queue, code, msg);
	}

	public static Download10Result commonFile(@NonNull Download10QueueData queue) {
		Download10Result result = Download10Result.ok(queue);
		result.bCommonFile = true;
		return result;
	}

	public static Download10Result cryptoFile(@NonNull Download10QueueData queue) {
		Download10Result result = Download10Result.ok(queue);
		result.bCryptoFile = true;
		return result;
	}

	public Download10Result(@NonNull Download10QueueData queue, @NonNull Download10Code code, String msg){
		super();

		this.errorCode = code;
		this.errorMsg = StringUtils.isNotBlank(msg) ? msg : "";
		this.queue = queue;
	}

	public Download10QueueData getQueue() {
		return queue;
	}
}
