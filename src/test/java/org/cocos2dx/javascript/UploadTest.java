/*
 * Tests chooseImage from end to end. The picker screen is answered with a file path, and the
 * outcome reaches JS as Global.chooseImageEnd(error, key). The upload.bucket property sends
 * uploads to a temporary folder, where the test reads back the stored bytes under the returned
 * key.
 */
package org.cocos2dx.javascript;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UploadTest extends AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void chooseImageUploadsThePickedFileUnderTheKeyJsGets() throws Exception {
        File bucket = folder.newFolder("bucket");
        System.setProperty("upload.bucket", bucket.getPath());
        File picked = folder.newFile("picked.png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});

        CoreAppActivity.chooseImage("token", 0, 0, 0, 0);
        Intent screen = answer(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_PATH, picked.getPath()));

        // All-zero crop sizes open the picker without cropping, whereas 200×100 at 2:1 below opens
        // it with cropping.
        assertFalse(screen.getBooleanExtra("crop", true));
        // On success the error argument is the text null and the key is all digits.
        Matcher end = Pattern.compile("Global\\.chooseImageEnd\\('null', '(\\d+)'\\)").matcher(scripts().get(0));
        assertTrue(scripts().get(0), end.matches());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(bucket, end.group(1)).toPath()));
    }

    @Test
    public void cropCancelAndAMissingFile() {
        CoreAppActivity.chooseImage("token", 200, 100, 2, 1);
        Intent screen = answer(RESULT_CANCELED, null);
        assertTrue(screen.getBooleanExtra("crop", false));
        // A cancelled pick sends no script, because the activity forwards only RESULT_OK.
        assertEquals(List.of(), scripts());

        CoreAppActivity.chooseImage("token", 0, 0, 0, 0);
        answer(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_PATH, "/no/such/it's.png"));
        // The apostrophe is escaped as \' for the single-quoted JS string, and the key is the text
        // null.
        assertEquals(List.of("Global.chooseImageEnd('error: file not found or unreadable: /no/such/it\\'s.png', 'null')"),
                scripts());
    }
}
