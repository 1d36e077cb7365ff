/*
 * Plain holder for one upload part; setFileType and setContent write the same fields as
 * setContentType and setData, so whichever is called last wins.
 */
package pub.data;

/**
 * A file to upload as a multipart part: its name, content type and bytes.
 */
public class ReportData {

	private String fileName;

	private String contentType;

	private byte[] data;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setFileType(String contentType) {
		this.contentType = contentType;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * The array is kept by reference, so later changes by the caller show in getData.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	public void setContent(byte[] data) {
		this.data = data;
	}
}
