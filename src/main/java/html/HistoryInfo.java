package html;

import java.io.InputStream;
import java.net.URL;

/**
 * 记录历史信息.
 *
 */
class HistoryInfo {
	/** X 方向上的开始坐标 */
	int x;
	/** Y 方向上的开始坐标 */
	int y;
	/** 链接的URL */
	URL url;
	/** 链接对应的文件流 */
	InputStream in;

	/**
	 * 构造函数.
	 *
	 * @param x X坐标
	 * @param y Y坐标
	 * @param url URL地址信息
	 * @param in 链接对应的文件流
	 */
	public HistoryInfo(int x, int y, URL url, InputStream in) {
		this.x = x;
		this.y = y;
		this.url = url;
		this.in = in;
	}

	/**
	 * 比较配置信息.
	 *
	 * @param t 要比较的配置信息
	 */
	public boolean equals(Object t) {
		// Equality uses the URL alone and ignores position and stream, so two entries for one URL
		// match.
		if (t instanceof HistoryInfo)
			return url.equals(((HistoryInfo) t).url);
		return false;
	}

	/**
	 * 设置位置.
	 *
	 * @param x X坐标
	 * @param y Y坐标
	 */
	public void setLocation(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
