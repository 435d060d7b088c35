package io.buildup.player.streamingplayer.exo;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a SHOUTcast/Icecast stream whose server interleaves metadata: after every metaint audio
 * bytes comes one length byte (in 16-byte units) and that many bytes of text such as
 * "StreamTitle='Artist - Song';StreamUrl='';". The reader gets the audio bytes only; each
 * key/value pair goes to the callback's playerMetadata.
 */
public class IcyInputStream extends FilterInputStream {

    private static final Pattern PAIR = Pattern.compile("(\\w+)='(.*?)';");

    private final int metaint;
    private final PlayerCallback playerCallback;
    private final Charset charset;
    private int bytesUntilMetadata;

    /**
     * A null charset reads the metadata as UTF-8.
     */
    public IcyInputStream(InputStream in, int metaint, PlayerCallback playerCallback, String charset) {
        super(in);
        this.metaint = metaint;
        this.bytesUntilMetadata = metaint;
        this.playerCallback = playerCallback;
        this.charset = charset != null ? Charset.forName(charset) : StandardCharsets.UTF_8;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (length == 0) {
            return 0;
        }
        if (bytesUntilMetadata == 0) {
            if (!readMetadata()) {
                return -1;
            }
            bytesUntilMetadata = metaint;
        }
        int read = in.read(buffer, offset, Math.min(length, bytesUntilMetadata));
        if (read > 0) {
            bytesUntilMetadata -= read;
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        byte[] buffer = new byte[(int) Math.min(n, 4096)];
        int read = read(buffer, 0, buffer.length);
        return Math.max(read, 0);
    }

    @Override
    public int available() {
        return 0;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    /**
     * Returns false when the stream ends inside the metadata block.
     */
    private boolean readMetadata() throws IOException {
        int lengthByte = in.read();
        if (lengthByte == -1) {
            return false;
        }
        int size = lengthByte * 16;
        byte[] metadata = new byte[size];
        int filled = 0;
        while (filled < size) {
            int read = in.read(metadata, filled, size - filled);
            if (read == -1) {
                return false;
            }
            filled += read;
        }
        if (size > 0) {
            Matcher matcher = PAIR.matcher(new String(metadata, charset).trim());
            while (matcher.find()) {
                playerCallback.playerMetadata(matcher.group(1), matcher.group(2));
            }
        }
        return true;
    }
}
