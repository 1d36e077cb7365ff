/*
 * Decodes an animated GIF into full-screen composite frames, saves each as a PNG through GifFrame,
 * then serves those frame paths and delays for playback. A load method records filePath, sets
 * loading and starts one of the frame loader tasks. That task either reads cached PNGs into frames
 * or calls decodeStream, which parses the header, walks the blocks in readFrames, expands LZW data
 * in decodeBitmapData and composites each frame onto earlier ones. While loading is true,
 * nextImagePath returns filePath itself; afterwards it cycles through the saved frame paths.
 */
package com.drasavo.mobile.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.drasavo.mobile.app.App;

import java.io.File;
import java.io.InputStream;
import java.util.Vector;

import pub.util.IoUtils;

public final class GifDecoder {
	
	/**
	 * Directory that GifFrame writes new PNGs into during decoding; decodeStream renames it onto
	 * cacheDir when decoding ends without error.
	 */
	File tempDir;
	/**
	 * Directory the frame paths point into; the loader task sets it before any frame is created.
	 */
	File cacheDir;
	
	private int prevFrameTop;
	private int prevFrameWidth;
	private int prevFrameHeight;

	/**
	 * currentBitmap is the newest composite. prevBitmap, prev2Bitmap and prev3Bitmap keep the last
	 * three, so disposal can restore from one or two frames back, and the oldest is recycled as it
	 * drops out.
	 */
	private Bitmap currentBitmap;
	private Bitmap prevBitmap;
	private Bitmap prev2Bitmap;
	private Bitmap prev3Bitmap;

	private int transparentIndex; // transparent color index

	/**
	 * LZW dictionary: entry n is the string at prefixTable[n] followed by the byte suffixTable[n].
	 * pixelStack holds a decoded string in reverse, and indexBuffer holds the color indices of the
	 * whole frame.
	 */
	private short[] prefixTable;
	private byte[] suffixTable;
	private byte[] pixelStack;
	private byte[] indexBuffer;
	protected String filePath;
	private InputStream inputStream;
	private int screenWidth; // full image width
	private int screenHeight; // full image height
	private boolean hasGlobalColorTable; // global color table used
	private int globalColorTableSize; // size of global color table
	private int[] activeColorTable; // current color table
	private int bgColorIndex; // background color index
	private int bgColor; // background color
	private int previousBgColor;
	private int pixelAspectRatio; // pixel aspect ratio
	private boolean hasLocalColorTable; // local color table flag
	private boolean interlaced; // interlace flag
	private int localColorTableSize; // size of local color table
	private int frameLeft; // current frame location
	private int frameTop;
	private int frameWidth;
	private int frameHeight;
	private int prevFrameLeft;

	private int loopCount = 1;// iterations; 0 = repeat forever
	/**
	 * Position of the frame nextImagePath returns next; it wraps to 0 past the last frame.
	 */
	private int frameIndex = 0;
	private int targetWidth = 240;
	private int targetHeight = 240;
	private int[] globalColorTable;
	private int[] localColorTable;
	/**
	 * True from a load call until the loader task's onPostExecute; while it is set, nextImagePath
	 * and getDelay give placeholder answers.
	 */
	public boolean loading = false;
	private byte[] blockBuffer = new byte[256]; // current data block
	private int blockSize = 0; // block size last read
	// last graphic control extension info
	private int disposalMethod = 0;
	private int lastDisposalMethod = 0;
	private boolean hasTransparency = false;
	private int delayTime = 0; // delay in milliseconds
	App app = App.getInstance();
	
	/**
	 * Naming scheme shared with the loader tasks: frames are stored as gif_ plus three digits plus
	 * delay_ plus milliseconds plus .png, and resource caches live in a gif subdirectory.
	 */
	String subDir = "/gif/";
	String framePrefix = "gif_";
	String delayMarker = "delay_";
	String fileExtension = ".png";
	
	/**
	 * Holds one of the STATUS constants; any value other than STATUS_PARSING stops the
	 * block-parsing loops.
	 */
	protected int status;
	public int frameCount;
	/**
	 * GifFrame objects in playback order, filled either from cached files or while decoding.
	 */
	protected Vector frames;
	public static final int STATUS_PARSING = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;

	public GifDecoder(int width, int height) {
		targetWidth = width;
		targetHeight = height;
		status = STATUS_PARSING;
		frameCount = 0;
		frames = new Vector();
		globalColorTable = null;
		localColorTable = null;
	}

	/**
	 * Parses a whole GIF stream and turns each image into a saved frame, then always closes the
	 * stream and recycles the retained bitmaps. On failure it falls back to a single still image;
	 * on success it moves the temporary directory into place. Callers must set cacheDir and
	 * tempDir first, since GifFrame builds paths from both.
	 */
	void decodeStream(InputStream is) {
		inputStream = is;
		if (inputStream != null) {
			try {
				// The six-byte signature only has to start with GIF; the characters after it are
				// not checked.
				String id = "";
				for (int i = 0; i < 6; i++)
					id += (char) readByte();
				if (!id.startsWith("GIF")) {
					status = STATUS_FORMAT_ERROR;
				} else {
					screenWidth = readShort();
					screenHeight = readShort();
					int packed = readByte();
					// The low three bits give the global table size as 2 << bits, so 0 means 2
					// colors and 7 means 256.
					hasGlobalColorTable = (packed & 0x80) != 0; // 1 : global
																// color table
																// flag
					// 2-4 : color resolution
					// 5 : gct sort flag
					globalColorTableSize = (2 << (packed & 7)); // 6-8
																// :gct size
					bgColorIndex = readByte(); // background color index
					pixelAspectRatio = readByte(); // pixel aspect ratio
					if (hasGlobalColorTable && !hasError()) {
						globalColorTable = readColorTable(globalColorTableSize);
						// bgColor is looked up only when a global table exists; otherwise it stays
						// 0.
						bgColor = globalColorTable[bgColorIndex];
					}
				}
				if (!hasError()) {
					readFrames(); // decode
					if (frameCount < 0) {
						status = STATUS_FORMAT_ERROR;
					}
				}
			} catch (Exception e) {
				// Any exception thrown while parsing counts as a format error, and the finally
				// block still runs cleanup.
				status = STATUS_FORMAT_ERROR;
			} finally {
				IoUtils.close(inputStream);
				// Every frame is already saved as a PNG, so the retained composites are no longer
				// needed.
				if (currentBitmap != null && !currentBitmap.isRecycled()) {
					currentBitmap.recycle();
					currentBitmap = null;
				}
				if (prevBitmap != null && !prevBitmap.isRecycled()) {
					prevBitmap.recycle();
					prevBitmap = null;
				}
				if (prev2Bitmap != null && !prev2Bitmap.isRecycled()) {
					prev2Bitmap.recycle();
					prev2Bitmap = null;
				}
				if (prev3Bitmap != null && !prev3Bitmap.isRecycled()) {
					prev3Bitmap.recycle();
					prev3Bitmap = null;
				}
			}
		} else {
			status = STATUS_OPEN_ERROR;
		}

		// Fallback for data that is not a usable GIF: decode the file as an ordinary image and
		// keep it as one frame with delay 0. frameCount is raised first so the saved name uses the
		// new count.
		if (status == STATUS_FORMAT_ERROR && filePath != null) {
			frameCount++;
			currentBitmap = BitmapFactory.decodeFile(filePath);
			if (currentBitmap != null) {
				frames.addElement(new GifFrame(this, currentBitmap, 0));
				currentBitmap.recycle();
				currentBitmap = null;
				status = STATUS_PARSING;
			} else {
				status = STATUS_OPEN_ERROR;
			}
		}

		// Only a successful decode that wrote into tempDir replaces the cache directory, so
		// afterwards the cacheDir paths recorded by GifFrame name real files.
		if (status == STATUS_PARSING && tempDir != null) {
			if (cacheDir.exists())
				cacheDir.delete();
			boolean isRenamed = tempDir.renameTo(cacheDir);
			Log.d("GifOpenHelper", tempDir + " rename to " + cacheDir + " "
					+ isRenamed);
		}
	}

	/**
	 * Reads ncolors RGB triples in one read call and packs each as an opaque ARGB int; for
	 * example, bytes 255,0,0 give 0xffff0000. A short read sets a format error and returns null.
	 * The table always has 256 slots, so any byte-sized index stays in bounds, and unused slots
	 * stay 0.
	 */
	private int[] readColorTable(int ncolors) {
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try {
			n = inputStream.read(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (n < nbytes) {
			status = STATUS_FORMAT_ERROR;
		} else {
			tab = new int[256];
			int i = 0;
			int j = 0;
			while (i < ncolors) {
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	private boolean hasError() {
		return status != STATUS_PARSING;
	}

	/**
	 * Returns the next byte as 0 to 255, or -1 at end of stream; an I/O exception marks a format
	 * error and yields 0.
	 */
	private int readByte() {
		int curByte = 0;
		try {
			curByte = inputStream.read();
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}

	/**
	 * Reads one data sub-block: a length byte from 0 to 255, then that many bytes into
	 * blockBuffer, looping because read may return fewer. Returns the number of bytes read. A
	 * length of 0 is the block terminator, and a stream that ends early marks a format error.
	 */
	private int readBlock() {
		blockSize = readByte();
		int n = 0;
		if (blockSize > 0) {
			try {
				int count = 0;
				while (n < blockSize) {
					count = inputStream.read(blockBuffer, n, blockSize - n);
					if (count == -1) {
						break;
					}
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (n < blockSize) {
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	/**
	 * Reads all frames until the trailer or an error
	 */
	private void readFrames() {
		int code;
		boolean done = false;
		// Each pass reads one introducer byte: 0x2C starts an image, 0x21 an extension and 0x3B
		// the trailer. A stray 0 is ignored; anything else, including -1 at end of stream, is a
		// format error that ends the loop.
		while (!(done || hasError())) {
			code = readByte();
			switch (code) {
			case 0x2C: // image separator
				frameLeft = readShort();
				frameTop = readShort();
				frameWidth = readShort();
				frameHeight = readShort();
				int packed = readByte();
				hasLocalColorTable = (packed & 0x80) != 0; // 1 - local color
															// table flag
				interlaced = (packed & 0x40) != 0; // 2 - interlace flag
				// 3 - sort flag
				// 4-5 - reserved
				localColorTableSize = 2 << (packed & 7);
				// 6-8 - local color table size
				if (hasLocalColorTable) {
					localColorTable = readColorTable(localColorTableSize);
					activeColorTable = localColorTable;
				} else {
					activeColorTable = globalColorTable;
					// Without a local table, a background index that equals the transparent index
					// makes the background color 0.
					if (bgColorIndex == transparentIndex) {
						bgColor = 0;
					}
				}
				int save = 0;
				// The transparent entry is set to 0 for this frame only, so the copy loop below,
				// which skips 0, leaves the pixels underneath. Opaque black is 0xff000000 and so
				// is never skipped. The entry is restored after the frame.
				if (hasTransparency) {
					save = activeColorTable[transparentIndex];
					activeColorTable[transparentIndex] = 0;
				}
				if (activeColorTable == null) {
					status = STATUS_FORMAT_ERROR;
				}
				if (hasError()) {
					return;
				}
				// decodeBitmapData fills indexBuffer with frameWidth*frameHeight color indices;
				// skipBlock then consumes any sub-blocks left over.
				decodeBitmapData();
				skipBlock();
				if (hasError()) {
					return;
				}
				// frameCount is raised before the GifFrame is made, so the first frame's file is
				// numbered 001.
				frameCount++;
				// The composite covers the whole logical screen. It starts as all 0 unless the
				// previous frame's disposal asks to build on an earlier bitmap.
				int[] rgb = new int[screenWidth * screenHeight];
				if (lastDisposalMethod > 0) {
					// Disposal 3 restores the frame before the last one; the others start from the last.
					Bitmap lastBitmap = lastDisposalMethod == 3 ? prev2Bitmap : prevBitmap;
					if (lastBitmap != null) {
						lastBitmap.getPixels(rgb, 0, screenWidth, 0, 0,
								screenWidth, screenHeight);
						// Disposal 2 clears the previous frame's rectangle to the previous
						// background color, or to 0 when this frame has transparency.
						if (lastDisposalMethod == 0x2) { // 恢复背景色
							int c = 0;
							if (!hasTransparency) {
								c = previousBgColor;
							}
							for (int i = 0; i < prevFrameHeight; i++) {
								int n1 = (prevFrameTop + i) * screenWidth
										+ prevFrameLeft;
								int n2 = n1 + prevFrameWidth;
								for (int k = n1; k < n2; k++) {
									rgb[k] = c;
								}
							}
						}
					}
				}
				// copy each source line to the appropriate place in the
				// destination
				int pass = 1;
				// Interlaced rows arrive in four passes: every 8th row from 0, every 8th from 4,
				// every 4th from 2, then every 2nd from 1. With frameHeight 10, source rows map to
				// 0,8,4,2,6,1,3,5,7,9.
				int inc = 8;
				int iline = 0;
				for (int i = 0; i < frameHeight; i++) {
					int line = i;
					if (interlaced) {
						if (iline >= frameHeight) {
							pass++;
							switch (pass) {
							case 2:
								iline = 4;
								break;
							case 3:
								iline = 2;
								inc = 4;
								break;
							case 4:
								iline = 1;
								inc = 2;
								break;
							default:
								break;
							}
						}
						line = iline;
						iline += inc;
					}
					line += frameTop;
					// Rows below the screen are dropped, and each row is clipped at the screen's
					// right edge.
					if (line < screenHeight) {
						int k = line * screenWidth;
						int dx = k + frameLeft; // start of line in dest
						int dlim = dx + frameWidth; // end of dest line
						if ((k + screenWidth) < dlim) {
							dlim = k + screenWidth; // past dest edge
						}
						int di = i * frameWidth; // start of line in source
						while (dx < dlim) {
							// map color and insert in destination
							int index = ((int) indexBuffer[di++]) & 0xff;
							int color = activeColorTable[index];
							if (color != 0) {
								rgb[dx] = color;
							}
							dx++;
						}
					}
				}
				// Composites are stored as RGB_565, which has no alpha channel.
				currentBitmap = Bitmap.createBitmap(rgb, screenWidth,
						screenHeight, Bitmap.Config.RGB_565);
				if (currentBitmap != null) {
					frames.addElement(new GifFrame(this, currentBitmap,
							delayTime));
					// Shifts the history by one; the bitmap leaving prev3 is recycled because no
					// field keeps it any longer.
					if (prev3Bitmap != null) {
						prev3Bitmap.recycle();
					}
					prev3Bitmap = prev2Bitmap;
					prev2Bitmap = prevBitmap;
					prevBitmap = currentBitmap;
				}
				if (hasTransparency) {
					activeColorTable[transparentIndex] = save;
				}
				// This frame's disposal and rectangle are kept for compositing the next one.
				lastDisposalMethod = disposalMethod;
				prevFrameLeft = frameLeft;
				prevFrameTop = frameTop;
				prevFrameWidth = frameWidth;
				prevFrameHeight = frameHeight;
				prevBitmap = currentBitmap;
				previousBgColor = bgColor;
				// reset for next frame
				disposalMethod = 0x0;
				hasTransparency = false;
				delayTime = 0;
				localColorTable = null;
				break;
			case 0x21: // extension
				code = readByte();
				switch (code) {
				// The graphic control extension holds a size byte, packed flags, a delay in
				// hundredths of a second, the transparent index and a terminator. A disposal of 0
				// is raised to 1, so any frame with this extension builds on the previous one. A
				// delay field of 10 becomes 100 ms.
				case 0xf9: // graphics control extension
					readByte();
					packed = readByte();
					disposalMethod = (packed & 0x1c) >> 2;
					if (disposalMethod == 0x0) {
						disposalMethod = 0x1;
					}
					hasTransparency = (packed & 1) != 0;
					delayTime = readShort() * 10; // delay in milliseconds
					transparentIndex = readByte();
					readByte();
					break;
				// Application extension: the first sub-block holds an 11-byte identifier; only
				// NETSCAPE2.0 is parsed, and the rest are skipped.
				case 0xff:
					readBlock();
					String app1 = "";
					for (int i = 0; i < 11; i++) {
						app1 += (char) blockBuffer[i];
					}
					if (app1.equals("NETSCAPE2.0")) {
						readNetscapeExtension();
					} else {
						skipBlock();
					}
					break;
				default:
					skipBlock();
					break;
				}
				break;
			case 0x3b:
				done = true;
				break;
			case 0x00:
				break;
			default:
				status = STATUS_FORMAT_ERROR;
				break;
			}
		}
	}

	/**
	 * Decodes Netscape extension data which specifies the number of loop
	 * iterations.
	 */
	private void readNetscapeExtension() {
		do {
			readBlock();
			// Sub-block id 1 carries a little-endian loop count, so bytes 1,3,0 give 3 and bytes
			// 1,0,0 give 0.
			if (blockBuffer[0] == 1) {
				// loop count sub-block
				int b1 = ((int) blockBuffer[1]) & 0xff;
				int b2 = ((int) blockBuffer[2]) & 0xff;
				loopCount = (b2 << 8) | b1;
			}
		} while ((blockSize > 0) && !hasError());
	}

	/**
	 * Decodes LZW image data into pixel array.
	 */
	private void decodeBitmapData() {
		int nullCode = -1;
		int npix = frameWidth * frameHeight;
		int available;
		int clear;
		int codeMask;
		int codeSize; // size of LZW codes
		int inCode; // input value
		int oldCode; // previous code
		int firstChar = 0; // first pixel of string
		int code; // output code
		int i; // loop control variable
		int c;
		// init decoder
		if ((indexBuffer == null) || (indexBuffer.length < npix)) {
			indexBuffer = new byte[npix]; // allocate new pixel array
		}
		if (prefixTable == null) {
			prefixTable = new short[MAX_STACK_SIZE];
		}
		if (suffixTable == null) {
			suffixTable = new byte[MAX_STACK_SIZE];
		}
		if (pixelStack == null) {
			pixelStack = new byte[MAX_STACK_SIZE + 1];
		}
		// initialize GIF data stream decoder.
		c = readByte(); // read code size
		int dataSize = c; // LZW minimum code size
		// With a minimum code size of 2, clear is 4, end of information is 5, the first free
		// dictionary slot is 6 and codes start 3 bits wide.
		clear = 1 << dataSize; // 计算清除码和结束标志码（包含在编码数据中）
		int endOfFile = clear + 1;
		available = clear + 2;
		oldCode = nullCode;
		codeSize = dataSize + 1; // 计算LZW编码位数
		codeMask = (1 << codeSize) - 1; // 产生初始编码长度最小的掩码。按位与后，只留下低codeSize位（编码）的数据
		for (code = 0; code < clear; code++) // 建立对应clear条表项的前缀追踪表
		{
			prefixTable[code] = 0;
			suffixTable[code] = (byte) code;
		}

		// 初始化解码信息
		int datum = 0;
		int bits = 0;
		int count = 0;
		int top = 0;
		int bi = 0;
		int pi = 0;
		i = 0;
		while (i < npix) { // 对编码数据进行解码，码值输出到pixelStack中
			if (top == 0) {// 如果缓冲栈中无数据，就将数据编码信息解码提取保存在pixelStack中
				// Codes are packed least significant bit first: each new byte is shifted above the
				// bits already held in datum.
				if (bits < codeSize) { // 如果datum中的缓冲数据不够，就再取数据。注意byte和int数据类型的转换
					if (count == 0) {
						// 如果已经读完上一个数据块，就读下一个数据块进blockBuffer
						count = readBlock();
						// When no more data sub-blocks remain, decoding stops and the loop below
						// zero-fills the remaining pixels.
						if (count <= 0) {
							break;
						}
						bi = 0;
					}
					datum += (((int) blockBuffer[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				// 取出最小编码位数
				code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				// 处理未预期到的codeSize编码
				if ((code > available) || (code == endOfFile)) {
					break;
				}
				// 处理clear码
				if (code == clear) {
					codeSize = dataSize + 1; // 还原编码位数为最小编码位数
					codeMask = (1 << codeSize) - 1; // 还原最小编码位数的掩码
					available = clear + 2;
					oldCode = nullCode; // 无效的oldCode
					continue;
				}
				// The first code after a clear is always a single color index and adds no
				// dictionary entry.
				if (oldCode == nullCode) { // oldCode为空时，代表从clear码后的第一个像素
					pixelStack[top++] = suffixTable[code];
					oldCode = code;
					firstChar = code;
					continue;
				}
				inCode = code; // input code
				// A code equal to the next free slot is not yet in the dictionary. Its string is
				// the previous string plus that string's first byte, so that byte is pushed first
				// and decoding continues from oldCode.
				if (code == available) { // 编码数据中的码值没有字典中存在，人为添加个
					pixelStack[top++] = (byte) firstChar;
					code = oldCode;
				}
				// Walks back through prefixes pushing suffix bytes; the string lands reversed on
				// pixelStack, and popping it later restores its order.
				while (code > clear) { // 沿前缀表回溯，把像素压入栈
					pixelStack[top++] = suffixTable[code];
					code = prefixTable[code];
				}
				firstChar = ((int) suffixTable[code]) & 0xff;
				// 字典已满
				if (available >= MAX_STACK_SIZE) {
					break;
				}
				pixelStack[top++] = (byte) firstChar;
				prefixTable[available] = (short) oldCode;// 将c添加入字典前缀树
				suffixTable[available] = (byte) firstChar;

				// 保持编码数据计数和字典追加的一致性
				available++;
				// When the next free slot reaches a power of two, the code width grows. With
				// codeSize 3 and mask 7, available 8 gives width 4 and mask 15, up to 12 bits.
				if (((available & codeMask) == 0) && (available < MAX_STACK_SIZE)) {
					codeSize++;
					codeMask += available;
				}

				oldCode = inCode;
			}
			// One pixel is emitted per loop pass, popped from the stack.
			top--; // 代表pixelStack出栈
			indexBuffer[pi++] = pixelStack[top];
			i++;
		}
		for (i = pi; i < npix; i++) {
			indexBuffer[i] = 0; // 填充像素数据的剩余部分
		}
	}

	/**
	 * Little-endian: bytes 0x40, 0x01 give 320.
	 */
	private int readShort() {
		return readByte() | (readByte() << 8);
	}

	/**
	 * Reads and discards sub-blocks up to the zero-length terminator or an error.
	 */
	private void skipBlock() {
		do {
			readBlock();
		} while ((blockSize > 0) && !hasError());
	}

	// max decoder pixel stack size
	private static final int MAX_STACK_SIZE = 4096;

	/**
	 * While a loader task runs, this returns filePath itself. After that it returns the path at
	 * frameIndex and advances, wrapping to 0, so with three frames the index goes 0, 1, 2, 0. With
	 * no frames it returns null.
	 */
	public final String nextImagePath() {
		String imgPath = null;
		Log.d("GifView", "nextImgPath isLoading = " + loading + " filePath = "
				+ filePath);
		if (loading) {
			imgPath = filePath;
		} else {
			if (frameIndex < frames.size()) {
				imgPath = ((GifFrame) frames.elementAt(frameIndex)).path;
			}
			frameIndex++;
			if (frameIndex > (frames.size() - 1)) {
				frameIndex = 0;
			}
		}
		return imgPath;

	}

	/**
	 * Looks up the system file path for the id, marks loading and starts CachedFrameLoader, which
	 * reads filePath when it has to decode.
	 */
	public final void loadCached(Integer resId) {
		try {
			filePath = app.serviceController.getSysFilePath(resId);
			loading = true;
			new CachedFrameLoader(this).execute(new Integer[]{resId});
		} catch (Exception ex) {
			ex.printStackTrace();
			status = GifDecoder.STATUS_OPEN_ERROR;
		}

	}

	/**
	 * Starts FileFrameLoader for a GIF on disk; the empty params array is never read.
	 */
	public final void loadFile(String filePath) {
		try {
			loading = true;
			this.filePath = filePath;
			new FileFrameLoader(this).execute(new Integer[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
			status = GifDecoder.STATUS_OPEN_ERROR;
		}

	}

	/**
	 * Gives 200 ms while loading or when frameIndex is past the list; otherwise gives the delay
	 * stored for the frame at frameIndex, the one nextImagePath returns next.
	 */
	public final int getDelay() {
		int delay = 200;
		if (!loading && frameIndex < frames.size())
			delay = ((GifFrame) frames.elementAt(frameIndex)).delay;
		return delay;
	}

	/**
	 * filePath becomes a resource label rather than a real path, so nextImagePath returns that
	 * label while loading.
	 */
	public final void loadResource(Integer resId) {
		try {
			filePath = "resource:" + resId;
			loading = true;
			new ResourceFrameLoader(this).execute(new Integer[]{resId});
		} catch (Exception ex) {
			ex.printStackTrace();
			status = GifDecoder.STATUS_OPEN_ERROR;
		}

	}

}
