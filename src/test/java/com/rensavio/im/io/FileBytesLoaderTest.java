package com.rensavio.im.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** J31: raw resources and files are read whole into bytes; a missing file gives null. */
@RunWith(RobolectricTestRunner.class)
public class FileBytesLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsFilesLargerThanItsBufferAndNothingForMissingOnes() throws Exception {
        byte[] data = new byte[10000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 7);
        }
        File f = tmp.newFile("voice.amr");
        Files.write(f.toPath(), data);
        assertArrayEquals(data, FileBytesLoader.readFileBytes(f.getPath()));
        assertEquals(0, FileBytesLoader.readFileBytes(tmp.newFile("empty").getPath()).length);
        assertNull(FileBytesLoader.readFileBytes(new File(tmp.getRoot(), "gone").getPath()));
    }

    @Test
    public void readsARawResourceWhole() throws Exception {
        byte[] bytes = FileBytesLoader.loadRawResource(RuntimeEnvironment.getApplication(), com.obdario.R.raw.silent);
        assertEquals("RIFF", new String(bytes, 0, 4, "US-ASCII"));
        assertEquals(bytes.length - 8, (bytes[4] & 0xff) | (bytes[5] & 0xff) << 8);
    }
}
