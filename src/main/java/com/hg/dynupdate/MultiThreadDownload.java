package com.hg.dynupdate;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into dirPath + fileName on background threads, in byte ranges side by side when the
 * server serves ranges, else in one stream. It reports to DYNUpdate's handler: DOWNLOAD_SIZE with
 * the bytes so far (arg1) and the total (arg2), DOWNLOAD_FILE when the file is complete, and
 * HTTP_UPDATEQUERY_RET with arg1 0 when the download failed.
 */
public class MultiThreadDownload extends Thread
{
	private static final int THREAD_COUNT = 3;
	
	private final String mUrl;
	private final File mFile;
	private long mTotal = 0;
	private long mDone = 0;
	private long mLastPercent = -1;
	
	public MultiThreadDownload(String url, String dirPath, String fileName)
	{
		mUrl = url;
		mFile = new File(dirPath + fileName);
	}
	
	@Override
	public void run()
	{
		boolean ok;
		try
		{
			ok = download();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			ok = false;
		}
		Handler handler = DYNUpdate.getInstance().mHandler;
		if (ok)
			handler.sendEmptyMessage(DYNUpdate.DOWNLOAD_FILE);
		else
			handler.sendMessage(handler.obtainMessage(DYNUpdate.HTTP_UPDATEQUERY_RET, 0, 0));
	}
	
	private boolean download() throws IOException, InterruptedException
	{
		// asks for the first byte only: a 206 tells the total, a 200 brings the whole file
		HttpURLConnection conn = open(0, 0);
		int code = conn.getResponseCode();
		if (code == HttpURLConnection.HTTP_OK)
		{
			// no ranges: one stream into the file
			mTotal = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(mFile);
			try
			{
				return copy(in, out, null, -1) && (mTotal < 0 || mDone == mTotal);
			}
			finally
			{
				out.close();
				conn.disconnect();
			}
		}
		if (code != HttpURLConnection.HTTP_PARTIAL)
			return false;
		String range = conn.getHeaderField("Content-Range");
		conn.disconnect();
		mTotal = Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
		RandomAccessFile file = new RandomAccessFile(mFile, "rw");
		file.setLength(mTotal);
		file.close();
		
		int count = (int) Math.min(THREAD_COUNT, mTotal);
		long part = count == 0 ? 0 : (mTotal + count - 1) / count;
		final boolean[] done = new boolean[count];
		Thread[] threads = new Thread[count];
		for (int i = 0; i < count; i++)
		{
			final int index = i;
			final long start = i * part;
			final long end = Math.min(mTotal, start + part) - 1;
			threads[i] = new Thread() {
				@Override
				public void run() {
					try {
						done[index] = downloadPart(start, end);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			};
			threads[i].start();
		}
		boolean ok = true;
		for (int i = 0; i < count; i++)
		{
			threads[i].join();
			ok &= done[i];
		}
		return ok;
	}
	
	private boolean downloadPart(long start, long end) throws IOException
	{
		HttpURLConnection conn = open(start, end);
		RandomAccessFile file = new RandomAccessFile(mFile, "rw");
		try
		{
			if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL)
				return false;
			file.seek(start);
			return copy(conn.getInputStream(), null, file, end - start + 1);
		}
		finally
		{
			file.close();
			conn.disconnect();
		}
	}
	
	/** Range request for the bytes from start to end. */
	private HttpURLConnection open(long start, long end) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		return conn;
	}
	
	/** Copies len bytes (-1: all) to out or file; false when the stream ends early. */
	private boolean copy(InputStream in, OutputStream out, RandomAccessFile file, long len) throws IOException
	{
		byte[] buffer = new byte[8192];
		long left = len;
		try
		{
			while (left != 0)
			{
				int n = in.read(buffer, 0, (int) (left < 0 ? buffer.length : Math.min(buffer.length, left)));
				if (n < 0)
					return left < 0;
				if (out != null)
					out.write(buffer, 0, n);
				else
					file.write(buffer, 0, n);
				if (left > 0)
					left -= n;
				progress(n);
			}
			return true;
		}
		finally
		{
			in.close();
		}
	}
	
	private synchronized void progress(int n)
	{
		mDone += n;
		long percent = mTotal > 0 ? mDone * 100 / mTotal : 0;
		if (percent != mLastPercent)
		{
			mLastPercent = percent;
			Handler handler = DYNUpdate.getInstance().mHandler;
			handler.sendMessage(handler.obtainMessage(DYNUpdate.DOWNLOAD_SIZE, (int) mDone, (int) mTotal));
		}
	}
}
