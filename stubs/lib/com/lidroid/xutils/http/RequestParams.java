// Stand-in for xUtils 2 RequestParams: form fields (text or File), headers, or a raw body entity.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps fields in insertion order, and query() url-encodes only the text fields, for a GET URL.
 * writeTo builds the body for other methods: the entity if one is set, else multipart with text
 * parts before file parts, else a url-encoded form. The body is fully buffered, so its length is
 * known before sending.
 */
public class RequestParams {
	private final List<Object[]> fields = new ArrayList<Object[]>();
	private final List<String[]> headers = new ArrayList<String[]>();
	private HttpEntity entity;

	public void addBodyParameter(String name, String value) {
		fields.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		fields.add(new Object[] { name, file });
	}

	public void setHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	public void setBodyEntity(HttpEntity entity) {
		this.entity = entity;
	}

	/** The text fields url-encoded, in order, repeated keys kept. */
	String query() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Object[] f : fields)
			if (!(f[1] instanceof File))
				sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode((String) f[0], "UTF-8")).append('=')
						.append(f[1] == null ? "" : URLEncoder.encode((String) f[1], "UTF-8"));
		return sb.toString();
	}

	/** Sets the headers and, when withBody, writes the entity, multipart or form body. */
	void writeTo(HttpURLConnection c, boolean withBody) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String type = null;
		if (withBody && entity != null) {
			entity.writeTo(out);
			type = entity.getContentType() == null ? null : entity.getContentType().getValue();
		} else if (withBody && hasFile()) {
			String b = "----xk" + System.nanoTime();
			type = "multipart/form-data; boundary=" + b;
			for (int pass = 0; pass < 2; pass++)
				for (Object[] f : fields) {
					boolean file = f[1] instanceof File;
					if (file != (pass == 1))
						continue;
					String head = "--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"";
					head += file ? "; filename=\"" + ((File) f[1]).getName() + "\"\r\nContent-Type: application/octet-stream" : "";
					out.write((head + "\r\n\r\n").getBytes("UTF-8"));
					if (file) {
						InputStream in = new FileInputStream((File) f[1]);
						copy(in, out);
						in.close();
					} else if (f[1] != null)
						out.write(((String) f[1]).getBytes("UTF-8"));
					out.write("\r\n".getBytes("UTF-8"));
				}
			out.write(("--" + b + "--\r\n").getBytes("UTF-8"));
		} else if (withBody) {
			type = "application/x-www-form-urlencoded; charset=UTF-8";
			out.write(query().getBytes("UTF-8"));
		}
		if (type != null)
			c.setRequestProperty("Content-Type", type);
		for (String[] h : headers)
			c.setRequestProperty(h[0], h[1]);
		if (withBody) {
			c.setDoOutput(true);
			c.setFixedLengthStreamingMode(out.size());
			OutputStream o = c.getOutputStream();
			out.writeTo(o);
			o.close();
		}
	}

	private boolean hasFile() {
		for (Object[] f : fields)
			if (f[1] instanceof File)
				return true;
		return false;
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
	}
}
