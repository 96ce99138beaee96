// Stands in for native code: the vendor's decoder of encrypted cloud snapshot files. The stand-in
// cloud stores snapshots unencrypted, so this reads the file as the frame, a key frame stamped with
// the file's time.
package com.velravik.sdk.device.service.cmd.snap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class DecodeSnap {

    /** Fills info from the snapshot file. Returns 0, or -1 when the file cannot be read. */
    public static int danaclouddecodesnap(String path, DecodedSnapInfo info) {
        File file = new File(path);
        try {
            info.snap_data = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return -1;
        }
        info.is_key_frame = true;
        info.clock_realtime = file.lastModified();
        return 0;
    }
}
