/*
 * Fetches a URL's body as text. A time parameter from DateUtils is added to the URL, the response
 * is read as UTF-8 lines and rejoined, and leading and trailing whitespace and full-width spaces
 * are stripped. The reader and the connection are closed in finally on both success and failure.
 */
package com.galvovex.framework.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;

/**
 * http请求工具类
 * 
 */
public class HttpURLConnectionTools {
	private static Logger logger = LogManager.getLogger(HttpURLConnectionTools.class);
	// 去除内容前后的空白和全角空格
	private static String regStartEndSpace = "(^[\\s　]*)"
			+ "|([\\s　]*$)";

	  /**
	   * 获取URL的文件内容
	   * @param httpURL 需要被访问的URL
	   * @throws Exception 
	   */
    public static String getHtmlContent(String httpURL) throws Exception {
        String currentLine = "";
        StringBuffer contentStringBuffer = new StringBuffer();
        String content = "";
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            String attachParameter = "";
            // The separator depends on whether the URL already has a query, so "/p" gets
            // "?time=..." and "/p?a=1" gets "&time=...".
            if (httpURL.indexOf("?") == -1) {
                attachParameter = "?";
            } else {
                attachParameter = "&";
            }
            attachParameter = attachParameter + "time="
                    + DateUtils.getSystemDateTimeCompactString();

            URL url = new URL(httpURL + attachParameter);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.connect();
            InputStream urlStream = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(
                    urlStream, "utf-8"));

            while ((currentLine = (reader.readLine())) != null) {
                // The reader is UTF-8 and readLine drops the original line endings; every line is
                // rejoined with "\n".
                contentStringBuffer.append(currentLine + "\n");
            }

            content = contentStringBuffer.toString();
            // The two alternatives are anchored at the start and end, so only the outer blanks go
            // and inner ones stay: "  a b\n" becomes "a b". An empty body gives "".
            content = content.replaceAll(regStartEndSpace, "");
        } catch (Exception ex) {
            // The exception type only chooses between the connection and read log messages; both
            // paths rethrow.
            if (ex instanceof ConnectException) {
                logger.error(httpURL + " 连接错误: " + ex.getMessage(), ex);
            } else {
                logger.error(httpURL + " 读取错误: " + ex.getMessage(), ex);
            }
            // The error is logged and then rethrown, so callers still see the original exception.
            throw ex;
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return content;
    }
}
