package html;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import jet.JResource;

/**
 * Help读取的链接文档的支持类.
 * <p>
 * 通过标识识别到指定的链接文档, 例如getHyperlink(101), 
 * 就能指定要 index.txt 的文档中有关 101 标识所指定的文档.
 * <p>
 * 使用时特别注意, 要跟Help的 <b>documentBase</b> 目录结构一致.
 *
 */
public class Hyperlink {
	/**
	 * Help的链接文档目录.
	 */
	private String directory = "";
	/**
	 * 存储链接文档的文件位置. 这里都是文件位置的串, 存储形式 index$en/index.html
	 */
	private Hashtable files = new Hashtable();

	/**
	 * 建立关系类型的构造函数.
	 */
	public Hyperlink() {
	}

	/**
	 * 建立关系类型的构造函数.
	 *
	 * @param fileName 要加载的文档 index.txt 的文件名
	 * @exception FileNotFoundException
	 * @exception IOException
	 */
	public Hyperlink(String fileName) throws FileNotFoundException, IOException {
		loadFile(fileName);
	}

	/**
	 * 设置链接文档的目录.
	 *
	 * @param directory 链接文档的目录
	 */
	public final void setDirectory(String directory) {
		// Separators are normalised to '/' for URL use. No separator is added before the link, so
		// the directory needs a trailing slash.
		this.directory = directory == null ? "" : directory.replace(
				File.separatorChar, '/');
	}

	/**
	 * 返回当前链接文档的目录.
	 *
	 * @return 所在的链接文档的目录
	 */
	public final String getDirectory() {
		return directory;
	}

	/**
	 * 通过id识别链接文档, <b>id</b>出自于 index.txt 文件中.
	 *
	 * @param id 链接文件的标识号
	 * @param tag http 文档中准备用的"#"后面的文档内容对应的标识号
	 * @return URL 返回串的URL对象的形式
	 * @exception MalformedURLException 考察URL时发生差错
	 * @exception RuntimeException id没有被定义时的差错
	 */
	public final URL getHyperlink(int id, String tag)
			throws MalformedURLException {
		return getHyperlink(Integer.toString(id), tag);
	}

	/**
	 * 通过id识别到链接文档, <b>id</b>出自于 index.txt 文件中.
	 *
	 * @param id 链接文件的标识号
	 * @param tag http 文档中准备用的"#"后面的文档内容对应的标识号
	 * @return URL 返回串的URL对象的形式
	 * @exception MalformedURLException 考察URL时发生差错
	 * @exception RuntimeException id没有被定义时的差错
	 */
	public final URL getHyperlink(String id, String tag)
			throws MalformedURLException {
		String link = (String) files.get(id);
		if (link != null)
			return new URL("file:///" + directory + link + '#' + tag);
		// An unknown id throws RuntimeException rather than returning null.
		throw new RuntimeException(JResource.getMessage("Hyperlink_1", id));
	}

	/**
	 * 通过整数id识别到链接文档.
	 *
	 * @param id 拟用的标识号码
	 * @see Hyperlink#getHyperlink(String)
	 */
	public final URL getHyperlink(int id) throws MalformedURLException {
		return getHyperlink(Integer.toString(id));
	}

	/**
	 * 通过id识别到链接文档, <b>id</b>出自于 index.txt 文件中.
	 *
	 * @param id 链接标识号
	 * @return URL 返回串的URL对象的形式
	 * @exception MalformedURLException 考察URL时发生差错
	 * @exception RuntimeException id没有被定义时的差错
	 */
	public final URL getHyperlink(String id) throws MalformedURLException {
		String link = (String) files.get(id);
		if (link != null)
			return new URL("file:///" + directory + link);
		throw new RuntimeException(JResource.getMessage("Hyperlink_1", id));
	}

	/**
	 * index.txt中登录的文件.
	 *
	 * @return 所有链接文档的文件名
	 */
	public final Enumeration files() {
		// These are the mapped paths; ids() gives the keys.
		return files.elements();
	}

	/**
	 * 返取指定的id对应的文件名称.
	 *
	 * @param id 链接文档的标识号
	 * @return 对应的文件名称
	 * @exception RuntimeException 指定的id没有被定义时抛出该异常
	 */
	public final String getFilename(String id) {
		String return_value = (String) files.get(id);
		if (return_value == null)
			throw new RuntimeException(JResource.getMessage("Hyperlink_1", id));
		return return_value;
	}

	/**
	 * 装载要使用的链接文档_index.txt.
	 *
	 * @param filename 存储链接文档名称的文件 index.txt的名称
	 * @exception FileNotFoundException 文件未找到
	 * @exception IOException I/O错误
	 */
	public final void loadFile(String filename) throws FileNotFoundException,
		IOException {
		// The table is cleared first, so a failed load leaves it empty or partly filled.
		files.clear();

		BufferedReader reader = new BufferedReader(new FileReader(filename));
		String line = reader.readLine();

		while (line != null) {
		    // Each line splits at its first '$' into id and path, e.g. "101$en/index.html". Lines
		    // without '$' are skipped, and a repeated id keeps its last path.
		    int position = line.indexOf('$');
		    
		    if (position != -1)
				files.put(line.substring(0, position),
						line.substring(position + 1));

			line = reader.readLine();
		}

		reader.close();
	}

	/**
	 * 取得对应id的URL.
	 *
	 * @param prefix URL的引入部分
	 * @param id 文档的索引ID
	 * @return 指定的ID的文件的URL串
	 */
	public final String getURL(String prefix, String id) {
		String url = (String) files.get(id);
		if (url == null)
			throw new RuntimeException(JResource.getMessage("Hyperlink_1", id));

		// Paths not starting with "en" get "/en/" in front, e.g. "a/b.html" becomes
		// "/en/a/b.html". The prefix is then added in front when it is not null.
		if (!url.startsWith("en"))
			url = "/en/" + url;

		return prefix == null ? url : prefix + url;
	}

	/**
	 * 返回所有链接文档的id.
	 */
	public final Enumeration ids() {
		return files.keys();
	}

	/**
	 * 是否没有任何链接文档.
	 *
	 * @return 没有登录任何链接文档时返回true
	 */
	public final boolean isEmpty() {
		return files.isEmpty();
	}

	/**
	 * 取得链接文档的个数.
	 *
	 * @return 登录的链接文档的个数
	 */
	public final int length() {
		return files.size();
	}
}
