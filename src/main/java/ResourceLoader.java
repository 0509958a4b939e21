import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Reads images out of the packed resource files at the jar's root (common.bin, jian.bin,
 * group1.bin..group3.bin). At each offset a packed file holds a 4-byte big-endian length, then
 * that many bytes of PNG.
 */
final class ResourceLoader {

    Image loadImage(String file, int offset) throws IOException {
        InputStream stream = this.getClass().getResourceAsStream("/" + file);
        if (stream == null) {
            throw new IOException("no resource /" + file);
        }
        DataInputStream in = new DataInputStream(stream);
        try {
            // skip may move less than asked, so it is repeated until the offset is reached.
            long left = offset;
            while (left > 0) {
                long skipped = in.skip(left);
                if (skipped <= 0) {
                    throw new IOException("/" + file + " ends before " + offset);
                }
                left -= skipped;
            }
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return Image.createImage(data, 0, data.length);
        } finally {
            in.close();
        }
    }
}
