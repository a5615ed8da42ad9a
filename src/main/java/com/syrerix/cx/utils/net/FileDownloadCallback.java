/*
 * Streams a successful OkHttp response body to the file at filePath in 1 KB chunks, and deletes
 * the file again if writing fails partway through.
 */
package com.syrerix.cx.utils.net;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class FileDownloadCallback implements Callback {

	final String filePath;

	FileDownloadCallback(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public void onFailure(Request request, IOException e) {
	}

	@Override
	public void onResponse(Response response) throws IOException {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			byte[] buffer = new byte[1024];
			int len;
			inputStream = response.body().byteStream();
			// The status is checked before the file is opened, so a non-2xx reply throws without
			// creating or truncating the target file.
			if (!response.isSuccessful()) {
				throw new IOException("Unexpected response code " + response.code());
			}
			fileOutputStream = new FileOutputStream(new File(filePath));
			while ((len = inputStream.read(buffer)) != -1) {
				fileOutputStream.write(buffer, 0, len);
			}
			fileOutputStream.flush();
		} catch (IOException e) {
			// A non-null stream means the file was already created, so the partial file is deleted
			// before the exception is rethrown to OkHttp.
			if (fileOutputStream != null) {
				new File(filePath).delete();
			}
			throw e;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
