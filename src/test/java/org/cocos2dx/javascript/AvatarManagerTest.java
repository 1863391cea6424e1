/*
 * Drives AvatarManager's photo flows end to end under Robolectric. Each test opens the gallery or
 * camera, writes the files the started intents point at, plays their results back to the activity,
 * and checks two things: the scripts sent back and the request bodies that a local HttpServer
 * receives. device() clears FileProvider's static root cache, grants storage and camera
 * permissions and starts the server on a free loopback port; stop() shuts it down. The handler
 * answers with the volatile status field, so a test can switch the upload outcome. started() and
 * cropAndUpload() must follow the flow's order: first the pick or shot, then the crop, whose
 * result triggers the upload.
 */
package org.cocos2dx.javascript;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AvatarManagerTest extends AppCase {
    /**
     * Script expected after a successful upload for uid u1: the uid followed by _head.jpg, inside
     * single quotes.
     */
    private static final String UPLOADED = "cc.vv.utils.upLoadPhotoSuccess('u1_head.jpg')";
    /**
     * The server thread appends bodies while the test thread reads them, hence a copy-on-write
     * list.
     */
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String url;
    /**
     * Each request is answered with this status; it is volatile because the handler thread reads
     * it after a test changes it.
     */
    private volatile int status = 200;

    @Before
    public void device() throws Exception {
        // FileProvider caches its roots statically; each test has its own external storage.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Granted up front so the open calls start their picker at once;
        // pickerStartsOnceTheUserGrants denies them again.
        shadowOf(activity.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        // Port 0 lets the system choose a free port, which is read back into url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // ISO-8859-1 maps each byte to one char, so binary parts of the body survive as text
            // for contains and matches.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), ISO_8859_1));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/avatar";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private IntentForResult started(int code) {
        scripts();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // On failure the message lists the scripts, where an error script would tell why nothing
        // was started.
        assertNotNull("nothing started; scripts: " + scripts(), started);
        assertEquals(code, started.requestCode);
        return started;
    }

    // A content Uri of the app's FileProvider names a file under external storage ("external" root).
    private void write(Uri uri, boolean image) throws Exception {
        // A file Uri names its file directly; for a content Uri the first 9 characters,
        // "/external", are dropped, so a path /external/x.jpg becomes /x.jpg under the external
        // storage directory.
        File file = "file".equals(uri.getScheme()) ? new File(uri.getPath())
                : new File(Environment.getExternalStorageDirectory(), uri.getPath().substring(9));
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (image) {
                // Pick and camera sources get a real 8x8 JPEG, while the crop output is plain
                // marker text so the upload body can be searched for it.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write("cropped-jpeg".getBytes(ISO_8859_1));
            }
        }
    }

    // Plays the crop, then waits (up to 10 s) for the upload's answer from OkHttp's thread.
    private List<String> cropAndUpload() throws Exception {
        // The crop must have been started with request code 6709; its output file is the Uri in
        // EXTRA_OUTPUT.
        IntentForResult crop = started(6709);
        write(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), false);
        // Counts the scripts before the result so that only the new ones are returned.
        int before = scripts().size();
        shadowOf(activity).receiveResult(crop.intent, RESULT_OK, new Intent());
        List<String> all = scripts();
        // Polls every 100 ms, at most 100 times, until at least one new script appears; after that
        // it returns whatever arrived, possibly nothing.
        for (int i = 0; i < 100 && all.size() == before; i++) {
            Thread.sleep(100);
            all = scripts();
        }
        return all.subList(before, all.size());
    }

    @Test
    public void galleryPickCropAndUpload() throws Exception {
        AvatarManager.openGallery("u1", url);
        IntentForResult pick = started(AvatarManager.PHOTO_Gallery);
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        write(Uri.fromFile(picked), true);
        // The picked file comes back as the result intent's data.
        shadowOf(activity).receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(asList(UPLOADED), cropAndUpload());
        assertEquals(1, bodies.size());
        // The uid travels as a form field: the regex allows one optional header line between the
        // name line and the blank line before the value u1.
        assertTrue(bodies.get(0).matches("(?s).*name=\"uid\"\r\n(.*\r\n)?\r\nu1\r\n.*"));
        assertTrue(bodies.get(0).contains("cropped-jpeg"));
    }

    @Test
    public void cameraShotCropAndUpload() throws Exception {
        // The uid o'k checks escaping: its quote comes back as \' inside the single-quoted script
        // argument.
        AvatarManager.openCamera("o'k", url);
        IntentForResult shot = started(AvatarManager.PHOTO_Camera);
        write(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), true);
        // A camera given EXTRA_OUTPUT answers RESULT_OK with no data intent.
        shadowOf(activity).receiveResult(shot.intent, RESULT_OK, null);
        assertEquals(asList("cc.vv.utils.upLoadPhotoSuccess('o\\'k_head.jpg')"), cropAndUpload());
        assertTrue(bodies.get(0).contains("cropped-jpeg"));
    }

    @Test
    public void pickerStartsOnceTheUserGrants() {
        shadowOf(activity.getApplication()).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA);
        AvatarManager.openGallery("p9", url);
        // Refusing the prompt must start no picker.
        answerPrompt(false);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        AvatarManager.openGallery("p9", url);
        // The second attempt asks for all three permissions in this order, and granting them
        // starts the gallery.
        assertEquals(asList(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA), asList(answerPrompt(true).requestedPermissions));
        started(AvatarManager.PHOTO_Gallery);
    }

    @Test
    public void failuresTellTheirStep() throws Exception {
        // An empty uid is refused before anything starts: error 2 from the camera, 1 from the
        // gallery.
        AvatarManager.openCamera("", url);
        assertEquals("cc.vv.utils.openPhotoGalleryError(2)", lastScript());
        AvatarManager.openGallery("", url);
        assertEquals("cc.vv.utils.openPhotoGalleryError(1)", lastScript());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        AvatarManager.openGallery("u1", url);
        // Cancelling the pick gives error 3.
        shadowOf(activity).receiveResult(started(AvatarManager.PHOTO_Gallery).intent, RESULT_CANCELED, null);
        assertEquals("cc.vv.utils.openPhotoGalleryError(3)", lastScript());
        status = 500; // the server refuses the upload, then is gone
        // The first pass meets status 500 and the second a server stopped at the end of the first;
        // both must report error 6.
        for (int i = 0; i < 2; i++) {
            AvatarManager.openCamera("u1", url);
            IntentForResult shot = started(AvatarManager.PHOTO_Camera);
            write(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), true);
            // Here the camera answers with an empty Intent instead of null, so the flow must
            // accept both.
            shadowOf(activity).receiveResult(shot.intent, RESULT_OK, new Intent());
            assertEquals(asList("cc.vv.utils.openPhotoGalleryError(6)"), cropAndUpload());
            server.stop(0);
        }
    }
}
