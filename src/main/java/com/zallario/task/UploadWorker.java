package com.zallario.task;

import android.os.Bundle;
import android.util.Base64;

import com.player.protocol.EventCallback;
import com.player.protocol.SdkException;
import com.zallario.model.ChunkResponse;
import com.zallario.model.Md5Response;
import com.zallario.model.UploadParams;
import com.zallario.model.UploadResponse;
import com.zallario.protocol.ApiConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads one file in chunks on its own thread: "file/create" (key, bucket, token, size, md5) gives a file id,
 * each "file/chunk" (file id, offset, Base64 data) must answer the chunk's md5 and accepted range, and
 * "file/complete" answers the whole file's md5, which must be the file's own. Progress and the end go to the
 * callback; a failure also goes to the error listener. pause() holds the upload before its next chunk until resume().
 */
public class UploadWorker implements Runnable {
	public static final int CHUNK_SIZE = 64 * 1024;
	private static final OkHttpClient CLIENT = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();
	private final UploadCallback callback;
	private final UploadParams params;
	private final EventCallback errorListener;
	private boolean paused;

	public UploadWorker(UploadCallback callback, UploadParams params, EventCallback errorListener) {
		this.callback = callback;
		this.params = params;
		this.errorListener = errorListener;
	}

	public void start() {
		new Thread(this, "upload-" + params.getKey()).start();
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		notifyAll();
	}

	@Override
	public void run() {
		try {
			File file = new File(params.getResult().getPath());
			if (!file.isFile()) {
				throw new SdkException("C000011", "no file " + file);
			}
			long size = file.length();
			String fileMd5 = md5(file, 0, size);
			UploadResponse created = UploadResponse.parse(post("file/create", new FormBody.Builder()
					.add("key", params.getKey()).add("bucket", params.getBucket()).add("token", params.getToken())
					.add("size", String.valueOf(size)).add("md5", fileMd5)));
			check(created.getCode(), created.getMsg());
			String fileId = created.getFileId();
			long offset = 0;
			while (offset < size) {
				waitWhilePaused();
				long end = Math.min(size, offset + CHUNK_SIZE);
				byte[] chunk = read(file, offset, (int) (end - offset));
				ChunkResponse reply = ChunkResponse.parseChunk(post("file/chunk", new FormBody.Builder()
						.add("file_id", fileId).add("token", params.getToken()).add("offset", String.valueOf(offset))
						.add("data", Base64.encodeToString(chunk, Base64.NO_WRAP))));
				check(reply.getCode(), reply.getMsg());
				if (!md5(chunk).equals(reply.getRangeMd5()) || !(offset + "-" + (end - 1)).equals(reply.getAcceptedRange())) {
					throw new SdkException("C000013", "chunk at " + offset + " not taken whole");
				}
				offset = end;
				callback.onProgress(200, params.getKey(), offset, size);
			}
			Md5Response done = Md5Response.parse(post("file/complete", new FormBody.Builder()
					.add("file_id", fileId).add("token", params.getToken())));
			check(done.getCode(), done.getConfig().getMsg());
			if (!fileMd5.equals(done.getMd5())) {
				throw new SdkException("C000013", "file md5 differs");
			}
			Bundle data = new Bundle();
			data.putString("file_id", done.getFileId());
			data.putString("md5", done.getMd5());
			callback.onSuccess(params.getKey(), data);
		} catch (SdkException e) {
			fail(e);
		} catch (Exception e) {
			fail(new SdkException("C000014", e));
		}
	}

	private void fail(SdkException e) {
		if (errorListener != null) {
			errorListener.onError(e);
		}
		callback.onFailure(e);
	}

	private synchronized void waitWhilePaused() throws InterruptedException {
		while (paused) {
			wait();
		}
	}

	private String post(String path, FormBody.Builder form) throws IOException {
		Request request = new Request.Builder().url(params.getUrl() + "/" + path).post(form.build()).build();
		try (Response response = CLIENT.newCall(request).execute()) {
			return response.body() == null ? "" : response.body().string();
		}
	}

	private static void check(String code, String msg) throws SdkException {
		if (!ApiConfig.isSuccess(code)) {
			throw new SdkException("C000012", code + " " + msg);
		}
	}

	private static byte[] read(File file, long offset, int length) throws IOException {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] bytes = new byte[length];
			in.seek(offset);
			in.readFully(bytes);
			return bytes;
		}
	}

	private static String md5(File file, long offset, long length) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		for (long at = offset; at < offset + length; at += CHUNK_SIZE) {
			digest.update(read(file, at, (int) Math.min(CHUNK_SIZE, offset + length - at)));
		}
		return hex(digest.digest());
	}

	public static String md5(byte[] bytes) throws Exception {
		return hex(MessageDigest.getInstance("MD5").digest(bytes));
	}

	private static String hex(byte[] digest) {
		StringBuilder text = new StringBuilder();
		for (byte b : digest) {
			text.append(String.format("%02x", b));
		}
		return text.toString();
	}
}
