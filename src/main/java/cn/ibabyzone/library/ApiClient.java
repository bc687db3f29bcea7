/*
 * Sends GET and multipart POST requests to one server and turns the JSON replies into model
 * objects. The request methods keep the reply in a field that the parse and get methods read
 * afterwards, so a request must come first; reading with no reply yet throws JSONException. List
 * readers also save the raw array in the preference store under one key per list, and the
 * stored-list methods rebuild the same objects from there.
 */
package cn.ibabyzone.library;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import cn.callevia.music_bt.R;
import cn.ibabyzone.model.AppInfo;
import cn.ibabyzone.model.Article;
import cn.ibabyzone.model.Category;
import cn.ibabyzone.model.Headline;
import cn.ibabyzone.model.RegResult;
import cn.ibabyzone.model.Song;
import cn.ibabyzone.model.ToolItem;

/**
 * 与内容服务器通信: 地址为 R.string.api_url + "?act=" + 接口名 + "&k=v...", 回复都是 JSON 对象.
 * post/getJson 等直接返回回复; request* 把回复留在本对象里, 由随后的 parse* / get* 读取.
 * 列表读取后顺便存一份 (共用的配置文件), 没有网络时由 fetch/getStored/getSaved* 读出.
 */
public class ApiClient {
	/**
	 * Preference keys under which each list's raw JSON array is saved; the playlist has its own
	 * key.
	 */
	private static final String KEY_CATEGORIES = "store_categories";
	private static final String KEY_ARTICLES = "store_articles";
	private static final String KEY_HEADLINES = "store_headlines";
	private static final String KEY_APPS = "store_apps";
	private static final String KEY_TOOLS = "store_tools";
	private static final String KEY_PLAYLIST = "store_playlist";

	/**
	 * Ends in "?act=", so the interface name and any "&k=v" pairs are appended directly, e.g.
	 * "ybs_GetToolList&id=2".
	 */
	private final String baseUrl;
	private final PreferenceStore store;
	// 最近一次 request* 的回复
	private JSONObject reply;

	public ApiClient(Context context) {
		// The act parameter is added after the resource url, so that url must not carry its own
		// query string.
		baseUrl = context.getString(R.string.api_url) + "?act=";
		store = new PreferenceStore(context);
	}

	// ---- 直接返回回复的调用 ----

	public JSONObject post(String name, MultipartEntity entity) throws ClientProtocolException, IOException, JSONException {
		HttpURLConnection conn = open(baseUrl + name);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		// The entity's own content type carries the multipart boundary that separates the parts.
		conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
		OutputStream out = conn.getOutputStream();
		try {
			entity.writeTo(out);
		} finally {
			// The body stream is closed even if writing fails, before the reply is read.
			out.close();
		}
		// readReply throws for any non-200 status and disconnects in every case.
		return readReply(conn);
	}

	public JSONObject postForm(String name, MultipartEntity entity) throws ClientProtocolException, IOException, JSONException {
		// Same as post, with no separate form encoding.
		return post(name, entity);
	}

	// nameAndQuery: 接口名, 后面可以直接跟 "&k=v..."
	public JSONObject getJson(String nameAndQuery) throws ClientProtocolException, IOException, JSONException {
		// No encoding is done here, so values in nameAndQuery must already be URL-encoded.
		return readReply(open(baseUrl + nameAndQuery));
	}

	public JSONObject sendQuery(String name, String query) throws ClientProtocolException, IOException, JSONException {
		// query is appended as is, so it should begin with "&".
		return getJson(name + query);
	}

	// ---- 保留回复的调用 ----

	// arg 为 "" 时不带参数, 以 "&" 开头时原样附加, 否则作为 id 发送
	public synchronized void request(String name, String arg) throws ClientProtocolException, IOException, JSONException {
		// For example, arg "15" gives "&id=15", arg "&page=2" is used as is, and null or "" adds
		// nothing.
		String query = "";
		if (arg != null && arg.startsWith("&")) {
			query = arg;
		} else if (arg != null && arg.length() > 0) {
			query = "&id=" + URLEncoder.encode(arg, "UTF-8");
		}
		// The old reply is replaced only after a successful read; if getJson throws, the previous
		// reply stays.
		reply = getJson(name + query);
	}

	public void setRequest(String type, String arg) throws ClientProtocolException, IOException, JSONException {
		request(type, arg);
	}

	public void requestTools(String key, String page) throws ClientProtocolException, IOException, JSONException {
		request(key, page);
	}

	// kv: 每一项 {名称, 值}
	public synchronized void requestWithParams(String name, String[][] kv) throws ClientProtocolException, IOException, JSONException {
		StringBuilder query = new StringBuilder(name);
		for (String[] pair : kv) {
			// Each name and value is URL-encoded and a null value is sent as empty, so
			// {{"page","2"},{"q",null}} gives "name&page=2&q=".
			query.append('&').append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
		}
		reply = getJson(query.toString());
	}

	public void requestWithDate(String name, String[][] kv) throws ClientProtocolException, IOException, JSONException {
		// Same as requestWithParams; no date parameter is added here.
		requestWithParams(name, kv);
	}

	// ---- 读取最近一次回复 ----

	public synchronized ArrayList<Category> parseCategories() throws JSONException {
		// getJSONArray throws when list is missing, so a failed parse saves nothing.
		JSONArray list = last().getJSONArray("list");
		// The raw array is saved before conversion, so fetchCategories later rebuilds the same
		// list.
		store.putString(list.toString(), KEY_CATEGORIES);
		return categories(list);
	}

	public synchronized ArrayList<Song> parseSongs() throws JSONException {
		// Songs are not saved here; only savePlayList writes a stored song list.
		return songs(last().getJSONArray("list"));
	}

	public ArrayList<Song> getSongList() throws JSONException {
		return parseSongs();
	}

	// 专辑页本身的信息
	public synchronized Category parsePageInfo() throws JSONException {
		// Reads the reply's page object rather than its list.
		return category(last().getJSONObject("page"));
	}

	public synchronized ArrayList<Article> getArticleList() throws JSONException {
		JSONArray list = last().getJSONArray("list");
		store.putString(list.toString(), KEY_ARTICLES);
		return articles(list);
	}

	public synchronized ArrayList<Headline> getHeadlineList() throws JSONException {
		// Headlines are read from the headlines key, not from list.
		JSONArray list = last().getJSONArray("headlines");
		store.putString(list.toString(), KEY_HEADLINES);
		return headlines(list);
	}

	public synchronized ArrayList<AppInfo> getAppList() throws JSONException {
		JSONArray list = last().getJSONArray("list");
		// Saved under KEY_APPS for getSavedAppList to read back.
		store.putString(list.toString(), KEY_APPS);
		return apps(list);
	}

	public synchronized ArrayList<ToolItem> getToolList() throws JSONException {
		JSONArray list = last().getJSONArray("list");
		// Saved under KEY_TOOLS, which getSavedToolList and getLocalTools read back.
		store.putString(list.toString(), KEY_TOOLS);
		return tools(list);
	}

	public ArrayList<ToolItem> getTools() throws JSONException {
		return getToolList();
	}

	// 关于我们等说明页的 HTML
	public synchronized String getAbout() throws JSONException {
		// getString throws when info is absent.
		return last().getString("info");
	}

	// 回复中 key 的文字; 没有时为服务器的提示 msg
	public synchronized String getResult(String key) throws JSONException {
		JSONObject r = last();
		// Returns null when the reply has neither the key nor msg.
		return r.has(key) ? r.getString(key) : r.optString("msg", null);
	}

	// 报名结果; 是否要验证码由服务器的 needcode 决定, 表单里是否已有验证码不影响结果
	public synchronized RegResult parseResult(boolean codeRequired) throws JSONException {
		JSONObject r = last();
		RegResult result = new RegResult();
		// error is required and throws when missing, while msg defaults to "" and needcode to 0,
		// which means false.
		result.setError(r.getInt("error"));
		result.setMsg(r.optString("msg"));
		result.setNeedCode(r.optInt("needcode") == 1);
		return result;
	}

	// 文章详情; 回复没有 weekly 时以请求的种类为准
	public synchronized Article getArticle(boolean weekly) throws JSONException {
		JSONObject info = last().getJSONObject("info");
		Article article = article(info);
		// Overrides the value that article() set, which is false whenever the key is missing. For
		// example, no weekly in the reply with a true argument gives a weekly article.
		article.setWeekly(info.optBoolean("weekly", weekly));
		return article;
	}

	// ---- 本地保存的列表, 没有时为 null ----

	public ArrayList<Category> fetchCategories() throws JSONException {
		// null means nothing was saved, while a saved array that cannot be parsed throws
		// JSONException.
		JSONArray list = stored(KEY_CATEGORIES);
		return list == null ? null : categories(list);
	}

	public ArrayList<Article> getStoredArticleList() throws JSONException {
		JSONArray list = stored(KEY_ARTICLES);
		return list == null ? null : articles(list);
	}

	public ArrayList<Headline> getStoredHeadlineList() throws JSONException {
		JSONArray list = stored(KEY_HEADLINES);
		return list == null ? null : headlines(list);
	}

	public ArrayList<AppInfo> getSavedAppList() throws JSONException {
		JSONArray list = stored(KEY_APPS);
		return list == null ? null : apps(list);
	}

	public ArrayList<ToolItem> getSavedToolList() throws JSONException {
		JSONArray list = stored(KEY_TOOLS);
		return list == null ? null : tools(list);
	}

	public ArrayList<ToolItem> getLocalTools() throws JSONException {
		return getSavedToolList();
	}

	// ---- 播放列表 ----

	// 没有保存过 (或无法读出) 时返回 null
	public ArrayList<Song> loadPlayList() {
		try {
			JSONArray list = stored(KEY_PLAYLIST);
			// Unlike the other stored lists, a saved playlist that cannot be parsed gives null
			// instead of throwing.
			return list == null ? null : songs(list);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void savePlayList(ArrayList<Song> list) {
		JSONArray array = new JSONArray();
		try {
			for (Song song : list) {
				JSONObject o = new JSONObject();
				// Only id, title, duration and url are saved, which are the fields that songs()
				// reads back.
				o.put("id", song.getId());
				o.put("title", song.getTitle());
				o.put("duration", song.getDuration());
				o.put("url", song.getUrl());
				array.put(o);
			}
		} catch (JSONException e) {
			// 键都不为 null, 不会发生
			throw new IllegalStateException(e);
		}
		// Replaces the whole saved playlist. An empty list is saved as "[]" and loads back as an
		// empty list, not null.
		store.putString(array.toString(), KEY_PLAYLIST);
	}

	// ---- 内部 ----

	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Waits up to 15 s to connect and 30 s for each read, the same limits the Downloader uses.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private static JSONObject readReply(HttpURLConnection conn) throws IOException, JSONException {
		try {
			int code = conn.getResponseCode();
			// Any status other than 200, including other 2xx codes, is treated as an error.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new ClientProtocolException("HTTP " + code + " " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The whole body is buffered and decoded as UTF-8 before parsing, and a body that is
			// not a JSON object throws JSONException.
			return new JSONObject(body.toString("UTF-8"));
		} finally {
			// Disconnects both on success and on every exception.
			conn.disconnect();
		}
	}

	private JSONObject last() throws JSONException {
		if (reply == null) {
			// Reading before any request fails here with a clear message.
			throw new JSONException("no reply");
		}
		return reply;
	}

	private JSONArray stored(String key) throws JSONException {
		String json = store.getString(key);
		// A stored "none" is treated as nothing saved; any other text must be a JSON array or this
		// throws.
		return "none".equals(json) ? null : new JSONArray(json);
	}

	private static ArrayList<Song> songs(JSONArray list) throws JSONException {
		ArrayList<Song> result = new ArrayList<Song>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			Song song = new Song();
			// id is required, so a song without one makes the whole list fail. The other fields
			// are optional, and duration defaults to "00:00".
			song.setId(o.getString("id"));
			song.setTitle(o.optString("title"));
			song.setDuration(o.optString("duration", "00:00"));
			song.setUrl(o.optString("url"));
			result.add(song);
		}
		return result;
	}

	private static Category category(JSONObject o) {
		Category category = new Category();
		// Every field is optional and defaults to an empty string.
		category.setId(o.optString("id"));
		category.setTitle(o.optString("title"));
		category.setPicUrl(o.optString("picurl"));
		return category;
	}

	private static ArrayList<Category> categories(JSONArray list) throws JSONException {
		ArrayList<Category> result = new ArrayList<Category>();
		for (int i = 0; i < list.length(); i++) {
			result.add(category(list.getJSONObject(i)));
		}
		return result;
	}

	private static Article article(JSONObject o) {
		Article article = new Article();
		article.setId(o.optString("id"));
		article.setTitle(o.optString("title"));
		article.setSummary(o.optString("summary"));
		article.setPicUrl(o.optString("picurl"));
		article.setContent(o.optString("content"));
		// weekly defaults to false when the key is missing.
		article.setWeekly(o.optBoolean("weekly"));
		return article;
	}

	private static ArrayList<Article> articles(JSONArray list) throws JSONException {
		ArrayList<Article> result = new ArrayList<Article>();
		for (int i = 0; i < list.length(); i++) {
			result.add(article(list.getJSONObject(i)));
		}
		return result;
	}

	private static ArrayList<Headline> headlines(JSONArray list) throws JSONException {
		ArrayList<Headline> result = new ArrayList<Headline>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			Headline headline = new Headline();
			headline.setId(o.optString("id"));
			headline.setTitle(o.optString("title"));
			headline.setPicUrl(o.optString("picurl"));
			// Each headline keeps only id, title and picurl, each defaulting to an empty string.
			result.add(headline);
		}
		return result;
	}

	private static ArrayList<AppInfo> apps(JSONArray list) throws JSONException {
		ArrayList<AppInfo> result = new ArrayList<AppInfo>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			AppInfo app = new AppInfo();
			// Every field is optional, so a missing name or picurl becomes an empty string.
			app.setId(o.optString("id"));
			app.setName(o.optString("name"));
			app.setDescription(o.optString("description"));
			app.setPicUrl(o.optString("picurl"));
			result.add(app);
		}
		return result;
	}

	private static ArrayList<ToolItem> tools(JSONArray list) throws JSONException {
		ArrayList<ToolItem> result = new ArrayList<ToolItem>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			ToolItem tool = new ToolItem();
			// A missing id, or one that cannot be read as an int, makes the whole tool list fail.
			tool.setId(o.getInt("id"));
			tool.setTitle(o.optString("title"));
			tool.setDescription(o.optString("description"));
			tool.setUrl(o.optString("url"));
			tool.setIconUrl(o.optString("iconurl"));
			result.add(tool);
		}
		return result;
	}
}
