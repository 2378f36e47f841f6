/*
 * Runs one HTTP download into a .tmp file beside the target, and renames it to the target only
 * when its size matches the expected total. run sets the owning job's state to 2 and checks that
 * external storage is mounted. It then calls download and sets state 4 on success or 5 on failure.
 * download keeps the request, the client and the response on the owner job, and reports sizes
 * through the owner's setters as bytes arrive. In mode 1 it resumes from the .tmp length with a
 * Range request, and every exception is caught and logged, so a failure shows only as a false
 * result.
 */
package com.drararo.game.download;

import android.os.Environment;
import android.os.StatFs;

import com.drararo.game.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;

final class DownloadWorker implements Runnable {

	private int position;
	private String url;
	private File targetFile;

	final DownloadJob owner;

	DownloadWorker(DownloadJob owner, int position, String url, File targetFile) {
		this.owner = owner;
		this.position = position;
		this.url = url;
		this.targetFile = targetFile;
	}

	public final int getPosition() {
		return position;
	}

	/**
	 * Two workers are equal when their URL and target file match, whatever their position or
	 * owner; hashCode sums the same two hashes to stay consistent with this.
	 */
	@Override
	public final boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o instanceof DownloadWorker) {
			return (this.url.equals(((DownloadWorker) o).url) && this.targetFile
					.equals(((DownloadWorker) o).targetFile));
		}

		return false;

	}

	@Override
	public final int hashCode() {
		return this.url.hashCode() + this.targetFile.hashCode();
	}

	@Override
	public final void run() {

		owner.setState(2);

		// 检查sdcard是否挂载
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			DebugLog.logValue("sdcard not mount----------run");
			owner.setState(5);
			return;
		}

		// 执行下载任务
		Boolean rlt = download();

		if (rlt) {
			owner.setState(4);
		} else {
			owner.setState(5);
		}

		DebugLog.logValue("task run over------------with result -> " + rlt);
	}

	// 执行下载
	private Boolean download() {

		boolean rlt = false;
		InputStream is = null;
		FileOutputStream fos = null;
		// sd卡空间不足时不关闭输入流
		boolean noSpace = false;

		if (!DownloadUtils.createParentDirs(targetFile)) {
			return false;
		}

		try {
			owner.httpGet = new HttpGet(url);
			owner.httpClient = DownloadUtils.createHttpClient(owner.manager
					.getContext());
			if (owner.httpClient == null) {
				return false;
			}

			// Data is written to the target path plus .tmp, and the target name appears only after
			// the final size check passes.
			File tmp = new File(targetFile.getAbsolutePath() + ".tmp");
			if ((!tmp.exists()) && !tmp.createNewFile()) {
				throw new DownloadException("创建文件失败");
			}

			// 读取上次下载的长度
			long tmpLength = DownloadUtils.fileSize(tmp);

			if (owner.mode == 1) {
				// 续传模式

				// 创建输出流对象，追加模式，不破坏之前已经下载的数据
				fos = new FileOutputStream(tmp, true);
				owner.setDownloadedSize(tmpLength);

				// 设置续传头部信息
				owner.httpGet.setHeader("Range", "bytes=" + tmpLength + "-");
			} else {
				// 重新下载模式
				DownloadUtils.deleteFile(tmp);
				if (tmp.createNewFile()) {
					// 创建输出流对象
					fos = new FileOutputStream(tmp);
				} else {
					throw new DownloadException("创建文件失败");
				}

			}

			// 发送Get请求，执行下载任务
			owner.response = owner.httpClient.execute(owner.httpGet);
			// 获取 Response Code
			String code = "" + owner.response.getStatusLine().getStatusCode();
			if (!code.startsWith("2")) {
				owner.httpGet.abort();
				return false;
			}

			// 获取返回值的部分头部信息
			Header[] headers = owner.response.getAllHeaders();
			// Headers are looked up by exact name, and a repeated header keeps only its last
			// value.
			Map<String, String> head = new HashMap<String, String>();
			for (Header header : headers) {
				head.put(header.getName(), header.getValue());
			}

			// 是否支持续传
			if (owner.mode == 1) {
				if ("206".equals(code) || "bytes".equals(head.get("Accept-Ranges"))) {
					// ----支持续传----
					// 获取 Content Range
					String contentRange = head.get("Content-Range");

					DebugLog.logValue("contentRange -> " + contentRange
							+ " || tmp length -> " + tmpLength);

					if (null == contentRange)
						throw new DownloadException("ContentRange为null，终止下载");
					// Content-Range样本：bytes 314572800-1107296255/1107296256
					String[] cr = contentRange.substring(6).split("[-/]");
					if (cr.length != 3 || Long.valueOf(cr[0]) != tmpLength) {
						throw new DownloadException("服务器续传协议出错，终止下载");
					}
					owner.setTotalSize(Long.valueOf(cr[2].trim()));
				} else {
					// ----不支持续传----
					// 重新下载，删除曾经下载的数据
					owner.cancelResume();

					DownloadUtils.deleteFile(tmp);
					if (tmp.createNewFile()) {
						// 创建输出流对象
						fos = new FileOutputStream(tmp);
					} else {
						throw new RuntimeException("创建文件失败");
					}
				}

			}

			// 准备读取下载内容
			is = owner.response.getEntity().getContent();

			// 检查sdcard剩余空间
			long contentLength = owner.response.getEntity()
					.getContentLength();
			// The free-space check runs only for job type 1 and compares against the response
			// length, which may be -1 when unknown, and then the check passes.
			if (owner.jobType == 1) {
				StatFs sf = new StatFs(Environment
						.getExternalStorageDirectory().getPath());
				// 获取可用空间
				long availSize = (long) sf.getBlockSize()
						* sf.getAvailableBlocks();
				DebugLog.logValue("available space -> " + availSize
						+ " | need space -> " + contentLength);
				if (availSize <= contentLength) {
					noSpace = true;
					throw new DownloadException("sd卡空间不足");
				}
			}
			// In fresh mode, progress restarts at zero and the total comes from the response
			// length.
			if (owner.mode == 0) {
				owner.setDownloadedSize(0L);
				owner.setTotalSize(contentLength);
			}

			// 读取下载内容
			int len = 0;
			byte[] buf = new byte[4096];
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
				owner.setDownloadedSize(owner.downloadedSize + len);
			}
			// A negative total is replaced by the number of bytes actually written, so the
			// completeness check below then compares the file with itself.
			if (owner.getTotalSize() < 0) {
				owner.setTotalSize(DownloadUtils.fileSize(tmp));
			}
			if (DownloadUtils.fileSize(tmp) != owner.getTotalSize()) {
				DebugLog.logValue("----------------------下载文件不完整----------------> "
						+ DownloadUtils.fileSize(tmp) + " : " + owner.getTotalSize() + ", len -> " + len);
				throw new DownloadException("下载文件不完整");
			} else {

				// 把tmp文件重命名
				tmp.renameTo(targetFile);

				fos.flush();

				rlt = true;
			}
		} catch (DownloadException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			DebugLog.logValue("download excepton when write file -> "
					+ ex.getClass().getName());
			ex.printStackTrace();
		} finally {
			// Cleanup runs on every path: the streams close, the request is aborted and the
			// client's connection manager shuts down, so each run creates its own client.
			if (!noSpace && is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			if (owner.httpGet != null) {
				owner.httpGet.abort();
			}

			if (owner.httpClient != null) {
				owner.httpClient.getConnectionManager().shutdown();
			}

		}
		return rlt;
	}
}
