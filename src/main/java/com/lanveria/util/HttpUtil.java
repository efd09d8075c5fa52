/*
 * HTTP helpers that save a URL's body to a file with percent progress, save a downloaded image
 * through SDTools, read a remote Content-Length, and POST form-encoded pairs and return the reply
 * as a string. Both download methods create the target's parent directory, then pass an
 * OnThreadTask to ThreadTask.start. Its onThreadRun does the network and file work and records the
 * result in fields of the anonymous task. Its onAfterUIRun reads those fields and reports through
 * ICallback. Before writing, both download methods call checkSDAvailableSize against the reported
 * Content-Length.
 */
package com.lanveria.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;

import com.lanveria.download.ICallback;
import com.lanveria.util.php.OnThreadTask;
import com.lanveria.util.php.ThreadTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;


import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {

	/**
	 * Chunk size for every read in both download loops.
	 */
	private static final int BUFFER = 512;
	
	/**
	 * The timeouts, in milliseconds, are applied only in SendAndWaitResponse; connections from
	 * getUrlConnection keep the platform defaults.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	
	/**
	 * Captured when the class loads, so setDefaultHostnameVerifier restores whatever default
	 * existed at that moment.
	 */
	private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = 
			HttpsURLConnection.getDefaultHostnameVerifier();
	
	public static void download(final Activity activity, final String urlStr, 
			final String filePath, final ICallback callback, 
			final Handler handler) {
		// filePath must contain File.separator: with index -1, substring(0, -1) throws. mkdir
		// creates only the last directory level; if a higher level is missing, the
		// FileOutputStream later fails and the exception is caught.
		final int index = filePath.lastIndexOf(File.separator);
		final String parentDirPath = filePath.substring(0, index);
		
		File parentDir = new File(parentDirPath);
		if (!parentDir.exists()) {
			parentDir.mkdir();
		}

		OnThreadTask ott = new OnThreadTask() {
			
			private int size;

			@Override
			public void onUIBackPressed() {

			}

			@Override
			public void onThreadRun() {
				InputStream in = null;
				FileOutputStream out = null;
				try {
					URLConnection uc = getUrlConnection(urlStr);
					in = uc.getInputStream();
					// Content-Length is -1 when unknown. Then the storage check passes, no
					// progress message is sent (percents are negative), and onAfterUIRun never
					// sees a matching length, so the file is deleted.
					size = uc.getContentLength();
					boolean isFull = checkSDAvailableSize(activity, size);
					// onAfterUIRun reports the failure.
					if (isFull) {
						return;
					}
					
					byte[] tmp = new byte[BUFFER];
					int downLength = 0;
					int lastPercent = 0;
					
					out = new FileOutputStream(filePath);
					int readNum = -1;
					while ((readNum = in.read(tmp, 0, BUFFER)) != -1) {
						if (handler != null) {
							downLength += readNum;
							// Long arithmetic keeps downLength * 100 from overflowing an int past
							// about 21 MB. Example: 1024 of 4096 bytes gives 25. A size of 0 with
							// a non-empty body throws ArithmeticException, which the last catch
							// absorbs.
							int percent = (int) (downLength * 100L / size);
							// A message goes out only when the whole percent rises, so there are
							// at most about 100 messages per download.
							if (lastPercent < percent) {
								lastPercent = percent;
								Message msg = new Message();
								msg.arg1 = percent;
								handler.sendMessage(msg);
							}
						}
						out.write(tmp, 0, readNum);
					}
					
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.close();
						}
						if (in != null) {
							in.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onAfterUIRun() {
				// Success means only that the file length equals Content-Length. A truncated file
				// from a caught exception fails the check and is deleted.
				File file = new File(filePath);
				if (file.exists()) {
					System.out.println("download size:" + size 
							+ ", downloaded size:" + file.length());
					if (file.length() == size) {
						callback.onSuccess();
					} else {
						file.delete();
						callback.onFail();
					}
				} else {
					callback.onFail();
				}
			}
		};
		
		ThreadTask.start(activity, null, false, ott);
	}
	
	public static void downloadPng(final Activity activity, final String urlStr, 
			final String filePath, final ICallback callback) {
		final int index = filePath.lastIndexOf(File.separator);
		final String parentDirPath = filePath.substring(0, index);
		// fileName is the text after the last separator; saveBitmap gets the directory with a
		// trailing separator appended.
		final String fileName = filePath.substring(index + 1);
		
		File parentDir = new File(parentDirPath);
		if (!parentDir.exists()) {
			parentDir.mkdir();
		}
		
		OnThreadTask ott = new OnThreadTask() {

			// This stays false on the storage-full return, on a caught exception, or when the
			// bytes don't decode; only saveBitmap's result can make it true.
			private boolean isSuccess = false;
			
			@Override
			public void onThreadRun() {
				InputStream in = null;
				ByteArrayOutputStream bos = null;
				try {
					URLConnection uc = getUrlConnection(urlStr);
					in = uc.getInputStream();
					bos = new ByteArrayOutputStream();
					
					int fileLen =uc.getContentLength();
					boolean isFull = checkSDAvailableSize(activity, fileLen);
					// onAfterUIRun reports the failure.
					if (isFull) {
						return;
					}

					byte[] tmp = new byte[BUFFER];
					int readNum = -1;
					while ((readNum = in.read(tmp)) != -1) {
						bos.write(tmp, 0, readNum);
					}
					
					byte[] rb = bos.toByteArray();
					// The whole body is buffered in memory first. decodeByteArray returns null for
					// data that isn't a decodable image. The Bitmap is recycled after saving to
					// free its pixels.
					Bitmap bm = BitmapFactory.decodeByteArray(rb, 0, rb.length);
					if (bm != null) {
						isSuccess = SDTools.saveBitmap(parentDirPath + File.separator, fileName, bm);
						if (!bm.isRecycled()) {
							bm.recycle();
						}
					} else {
						isSuccess = false;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (bos != null) {
							bos.close();
						}
						if (in != null) {
							in.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onAfterUIRun() {
				if (isSuccess) {
					callback.onSuccess();
				} else {
					callback.onFail();
				}
			}
			
			@Override
			public void onUIBackPressed() {
				
			}
		};
		
		ThreadTask.start(activity, null, false, ott);
	}
	
	/**
	 * Returns the Content-Length widened to long, or -1 when the header is absent or any exception
	 * occurs. The request is opened and connected just to read headers. Only HTTP connections are
	 * explicitly disconnected.
	 */
	public static long getNetFileSize(String urlStr) {
		long size = -1;
		try {
			URLConnection uc = getUrlConnection(urlStr);
			size = uc.getContentLength();
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}
	
	@TargetApi(9)
	public static String SendAndWaitResponse(Activity activity, List<BasicNameValuePair> reqData, String strUrl){
    	// Permits all StrictMode checks on the calling thread, so network use there isn't flagged.
    	// The policy stays in effect for that thread after return.
    	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	StrictMode.setThreadPolicy(policy);
    	
    	String strResponse = null;
    	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
    	 // 添加请求参数
    	for(int k=0; k<reqData.size(); k++){
    		params.add(reqData.get(k));
    	}

		HttpURLConnection httpConnect = null;
    	try {
    		// Encodes the pairs as a UTF-8 key=value&key=value body matching the Content-type
    		// header.
    		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
    		
    		URL url = new URL(strUrl);
            httpConnect = (HttpURLConnection) url.openConnection();
            httpConnect.setConnectTimeout(CONNECT_TIMEOUT);//设置连接超时时间
            httpConnect.setReadTimeout(READ_TIMEOUT);//设置读取超时时间
            // Enabling output makes HttpURLConnection send the request as POST.
            httpConnect.setDoOutput(true);//打开输出流，以便向服务器提交数据
            httpConnect.addRequestProperty("Content-type","application/x-www-form-urlencoded;charset=utf-8");
            httpConnect.connect();
            
            OutputStream os = httpConnect.getOutputStream();
            entity.writeTo(os);
            os.flush();
            // An HTTP error status makes getInputStream throw IOException. That path shows the
            // toast and returns null, as does any other I/O failure.
            InputStream content = httpConnect.getInputStream(); 
            strResponse = convertStreamToString(content);
    	} catch (IOException e) {
    		e.printStackTrace();
    		ToastUtils.showToastFromSubThread(activity, "连接异常，请检查网络后再试!");
    	} finally {
    		if (httpConnect != null) {
    			httpConnect.disconnect();
    		}
    	}
    	
        return strResponse;
    }

	public static void setDefaultHostnameVerifier() {
		HttpsURLConnection.setDefaultHostnameVerifier(PLATFORM_HOSTNAME_VERIFIER);
	}

	/** 
     * Input stream转换成String 
     * @param is input stream 
     * @return String value 
     */  
    public static String convertStreamToString(InputStream is){
            // Uses the platform default charset. readLine drops line terminators, so "a\nb" comes
            // back as "ab". On a read error, the text gathered so far is returned. The stream is
            // closed in every case.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
            StringBuilder sb = new StringBuilder();  
            String line = null;  
            try {  
                    while ((line = reader.readLine()) != null) {  
                            sb.append(line);  
                    }  
            } catch (IOException e) {  
            		e.printStackTrace();  
            } finally {  
                    try {  
                            is.close();  
                    } catch (IOException e) {
                    	e.printStackTrace();
                    }  
            }  
            return sb.toString();  
    }
	
	/**
	 * Connects before returning, so callers get an opened connection with no timeouts set.
	 */
	private static URLConnection getUrlConnection(String urlStr) throws IOException {
		URL url = new URL(urlStr);
		URLConnection con = url.openConnection();
		con.connect();
		return con;
	}

	/**
	 * Reports full only when fileLen strictly exceeds the available space. A -1 length is
	 * therefore never full. The toast is shown as part of the check.
	 */
	private static boolean checkSDAvailableSize(Activity activity, long fileLen) {
		boolean isFull = false;
		final long sdcardAvailable = SDTools.getSDAvailableSize(activity);
		if (fileLen > sdcardAvailable) {
			ToastUtils.showToastFromSubThread(activity, "sdcard存储不足，请清理存储");
			isFull = true;
		}
		return isFull;
	}

}
