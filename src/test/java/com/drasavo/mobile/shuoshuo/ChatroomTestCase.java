package com.drasavo.mobile.shuoshuo;

import android.os.Environment;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.view.PageListView;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** What the post screens' tests share: another resident's post sent as that resident's app would. */
public abstract class ChatroomTestCase extends AppTestCase {

	/** A phone's storage is mounted: the picture screens write under /sdcard/ird. */
	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Posts to the community square (or comments, with parentId) as another resident; returns the post's id. */
	static int post(int occupierId, String content, int parentId) throws Exception {
		return post(occupierId, content, parentId, null);
	}

	/** The same, with a picture sent as the app sends it (multipart part "photo"). */
	static int post(int occupierId, String content, int parentId, byte[] photo) throws Exception {
		// communityId 1 and orgId 0 are the same for every post, and the id in the answer's data
		// object is the new post's id.
		return send("shuoshuo/operate.do?op=save_community", photo, "occupierId", "" + occupierId, "communityId", "1", "orgId", "0",
				"parentId", "" + parentId, "content", content).getJSONObject("data").getInt("id");
	}

	/** A multipart request to the server stand-in (a picture as the part "photo"); returns its answer. */
	static JSONObject send(String path, byte[] photo, String... fields) throws Exception {
		// The boundary must not appear inside any field value or in the picture's bytes.
		String b = "----stubtest";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2) {
			// Fields come in name and value pairs, each written as one UTF-8 part; an odd number
			// of fields throws an index error.
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
					.getBytes("UTF-8"));
		}
		if (photo != null) {
			body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"p.png\"\r\n"
					+ "Content-Type: image/png\r\n\r\n").getBytes("UTF-8"));
			body.write(photo);
			body.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary ends with two extra dashes.
		body.write(("--" + b + "--\r\n").getBytes("UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8080/mobile/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
		// setDoOutput makes HttpURLConnection send this as a POST, and the body is written in a
		// single piece.
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toByteArray());
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			byte[] buf = new byte[4096];
			// Reading stops when read returns -1 at the end of the answer.
			for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
		}
		// The answer must be a JSON object; anything else throws.
		return new JSONObject(bytes.toString("UTF-8"));
	}

	/** A small PNG picture of the given size, with noise so that it does not compress away. */
	static byte[] png(int width, int height) throws Exception {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		// Seeding with the width means the same width always gives the same bytes.
		java.util.Random random = new java.util.Random(width);
		for (int x = 0; x < width; x++) {
			// A random colour for every pixel keeps the PNG large: a 200×150 picture comes out
			// over 50 × 1000 bytes.
			for (int y = 0; y < height; y++) img.setRGB(x, y, random.nextInt());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The contents of the rows that a post list shows. */
	static List<String> contents(PageListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Only Shuoshuo items count, so items of any other type are skipped.
			if (item instanceof Shuoshuo) out.add(((Shuoshuo) item).content);
		}
		return out;
	}

	/** The position in the list of the row with this content, or -1. */
	static int position(PageListView list, String content) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// When several rows have the same content, the first one found is returned.
			if (item instanceof Shuoshuo && content.equals(((Shuoshuo) item).content)) return i;
		}
		return -1;
	}
}
