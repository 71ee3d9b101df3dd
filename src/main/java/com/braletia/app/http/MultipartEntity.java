/*
 * Builds a multipart/form-data body for Apache HttpClient under a random 30-character boundary.
 * Delimiters, part headers and text values collect in a byte buffer that is moved into the parts
 * list whenever a stream part is added, so parts alternates header bytes with the caller's
 * streams. getContentLength appends the end delimiter and calls prepare, which flushes the buffer,
 * sums part sizes and chains the parts into one stream for writeTo. All parts must be added before
 * the first getContentLength call, and the body can be written only once.
 */
package com.braletia.app.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

public class MultipartEntity implements HttpEntity {

	private static final char[] ALPHABET = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			.toCharArray();
	boolean finished = false;
	/**
	 * Only the first part writes the opening delimiter; later delimiters are appended by the part
	 * before, unless that part was flagged last.
	 */
	boolean boundaryWritten = false;
	ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	List<InputStream> parts = new ArrayList<InputStream>();
	SequenceInputStream combinedStream = null;
	private String boundary = null;
	/**
	 * Sum of available() at prepare time, so it equals the body size only when each stream reports
	 * its full remaining length.
	 */
	long contentLength = 0;
	boolean prepared = false;

	public MultipartEntity() {
		StringBuffer stringBuffer = new StringBuffer();
		Random rand = new Random();
		// 生成边界（长度为30的字符串）
		for (int i = 0; i < 30; i++) {
			stringBuffer.append(ALPHABET[rand.nextInt(ALPHABET.length)]);
		}
		this.boundary = stringBuffer.toString();
	}

	// 准备整个请求包。
	public void prepare() {
		// Runs once; parts added later are in neither the length nor the combined stream.
		if (!prepared) {
			// 完成buffer，并将它放入整个的流中
			if (buffer.size() > 0) {
				parts.add(new ByteArrayInputStream(buffer.toByteArray()));
				buffer.reset();
			}

			// 计算流的总长
			for (InputStream part : parts) {
				try {
					contentLength += part.available();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			combinedStream = new SequenceInputStream(Collections.enumeration(parts));
		}
		prepared = true;
	}

	// 边界写入到缓冲
	public void writeBoundary() {
		if (!boundaryWritten) {
			try {
				buffer.write(("--" + boundary + "\r\n").getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		boundaryWritten = true;
	}

	// 将字段的最后写到缓冲区
	public void writeEnd() {
		if (!finished) {
			try {
				// The leading CRLF ends the last part's content, which is why a part flagged last
				// writes no delimiter of its own.
				buffer.write(("\r\n--" + boundary + "--\r\n").getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}
			finished = true;
		}
	}
	// 添加文本数据部分

	public void addTextPart(String key, String value) {
		this.addTextPart(key, value, false);
	}

	/**
	 * Writes the part header and value, then the next delimiter unless isLast; strings are encoded
	 * with the platform default charset.
	 */
	public void addTextPart(String key, String value, boolean isLast) {
		writeBoundary();
		try {
			buffer.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n").getBytes());
			buffer.write(value.getBytes());
			if (!isLast) {
				buffer.write(("\r\n--" + boundary + "\r\n").getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 添加二进制数据

	public void addFilePart(String key, File binaryFile) {
		this.addFilePart(key, binaryFile, false);
	}

	/**
	 * A file that can't be opened throws, so no request goes out without it.
	 */
	public void addFilePart(String key, File binaryFile, boolean isLast) {
		try {
			this.addStreamPart(key, binaryFile.getName(), new FileInputStream(binaryFile), isLast);
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void addStreamPart(String key, String fileName, InputStream fin, boolean isLast) {
		this.addStreamPart(key, fileName, fin, "application/octet-stream", isLast);
	}

	/**
	 * fin is read only later, during writeTo, so it must stay open until then.
	 */
	public void addStreamPart(String key, String fileName, InputStream fin, String type, boolean isLast) {
		writeBoundary();
		try {
			type = "Content-Type: " + type + "\r\n";
			buffer.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + fileName + "\"\r\n")
					.getBytes());
			buffer.write(type.getBytes());
			buffer.write("Content-Transfer-Encoding: binary\r\n\r\n".getBytes());
			buffer.flush();
			// Example: addTextPart then a final addStreamPart and getContentLength give three
			// parts: buffered delimiter, text and stream header, then fin, then the end delimiter
			// flushed by prepare.
			parts.add(new ByteArrayInputStream(buffer.toByteArray()));
			parts.add(fin);
			buffer.reset();
			if (!isLast) {
				buffer.write(("\r\n--" + boundary + "\r\n").getBytes());
			}
			buffer.flush();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @return 请求的长度
	 */
	@Override
	public long getContentLength() {
		// Has side effects: the first call seals the body, and later calls return the same total.
		writeEnd();
		this.prepare();
		return contentLength;
	}

	/**
	 * @return 标题
	 */
	@Override
	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	/**
	 * @return 是否分批
	 */
	public boolean isChunked() {
		return false;
	}

	/**
	 * @return 是否重复
	 */
	@Override
	public boolean isRepeatable() {
		// The parts are streams that can be read only once, so the body can't be sent again.
		return false;
	}

	/**
	 * @return 是否流
	 */
	public boolean isStreaming() {
		return false;
	}

	/**
	 * 写每个输出流的总输入流
	 */
	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		byte[] tmp = new byte[65536];
		int l;
		// combinedStream exists only after prepare(), which getContentLength triggers. It is read
		// until end of stream in 64 KB chunks, and closed with its parts even when a write fails.
		try {
			while ((l = combinedStream.read(tmp)) != -1) {
				outstream.write(tmp, 0, l);
			}
		} finally {
			combinedStream.close();
		}
	}

	/**
	 * @return 返回null.
	 */
	@Override
	public Header getContentEncoding() {
		return null;
	}

	@Override
	public void consumeContent() throws IOException, UnsupportedOperationException {
		if (isStreaming()) {
			throw new UnsupportedOperationException("Streaming entity does not implement #consumeContent()");
		}
	}

	@Override
	public InputStream getContent() throws IOException, UnsupportedOperationException {
		// The body is reachable only through writeTo.
		throw new UnsupportedOperationException("getContent does not supported");
	}
}
