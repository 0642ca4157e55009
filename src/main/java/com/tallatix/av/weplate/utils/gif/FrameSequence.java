package com.tallatix.av.weplate.utils.gif;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeader;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The frames of one GIF: its bytes and parsed header. Frames are decoded on demand by the decoder
 * that createDecoder hands out, with Glide's gifdecoder.
 */
public class FrameSequence {

    private final byte[] data;
    private final GifHeader header;

    private FrameSequence(byte[] data, GifHeader header) {
        this.data = data;
        this.header = header;
    }

    /**
     * Reads the whole stream. Returns null when it is not a GIF with at least one frame.
     */
    public static FrameSequence decodeStream(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int read;
        while ((read = stream.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        byte[] data = out.toByteArray();
        GifHeader header = new GifHeaderParser().setData(data).parseHeader();
        if (header.getStatus() != GifDecoder.STATUS_OK || header.getNumFrames() <= 0) {
            return null;
        }
        return new FrameSequence(data, header);
    }

    public int getWidth() {
        return header.getWidth();
    }

    public int getHeight() {
        return header.getHeight();
    }

    public int getFrameCount() {
        return header.getNumFrames();
    }

    StandardGifDecoder createDecoder(GifDecoder.BitmapProvider provider) {
        return new StandardGifDecoder(provider, header, ByteBuffer.wrap(data));
    }
}
