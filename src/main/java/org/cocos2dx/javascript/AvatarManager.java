/*
 * Runs the avatar flow. A caller passes a user id and an upload URL to openCamera or openGallery,
 * which store them in static fields and post message 113 with a type to the activity's handler,
 * and startPhoto then requests permissions and launches the picker or the camera. Results come
 * back through onActivityResult, which resolves a file path, crops it to at most 600 pixels with
 * startPhotoZoom, and sends the cropped file with OkHttp as a multipart form. Static fields hold
 * the activity, user id, URL, temp file and Uris between these steps, so a new flow overwrites the
 * state of one in progress. Each outcome goes back as a script string in a handler message: a
 * numbered failure through failedCallfunc, or code 105 on success.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.soundcloud.android.crop.Crop;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*
纯JAVA 头像Manager
*/
public class AvatarManager{
	private static String TAG = "AvatarManager";
    /**
     * Crop output Uri set by startPhotoZoom. Only the PHOTO_Clip branch reads it back.
     */
    private static Uri uritempFile;
    /**
     * File behind the last Uri from getImageCropUri: the camera photo after takePhoto, then the
     * crop output after startPhotoZoom.
     */
    private static File tempFile;
    /**
     * Suffix for the crop output name and for the saved and reported name, e.g. uid 123 gives
     * 123_head.jpg.
     */
    public static String FileName = "_head.jpg";
    public static String userId;
    public static String loadURL = "";
    public static AppActivity act; 
    /**
     * Request codes passed to startActivityForResult here and filtered on in onActivityResult.
     */
    public static final int PHOTO_Gallery = 2001; //相册
    public static final int PHOTO_Camera = 3001; //拍照
    public static final int PHOTO_Clip = 4001; //剪裁头像
    /**
     * Values of the "type" extra in message 113. startPhoto opens the gallery only for type1 and
     * the camera for anything else.
     */
    public static String type1 = "Gallery";
    public static String type2 = "Photo";
    @SuppressLint("NewApi")
    private static String getRealPathFromUriAboveApi19(Context context, Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的 uri, 则通过document id来进行处理
            String documentId = DocumentsContract.getDocumentId(uri);
            if (isMediaDocument(uri)) { // MediaProvider
                // 使用':'分割
                String id = documentId.split(":")[1];

                String selection = MediaStore.Images.Media._ID + "=?";
                String[] selectionArgs = { id };
                filePath = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if (isDownloadsDocument(uri)) { // DownloadsProvider
                // Downloads document ids are read as a numeric row id and appended to the public
                // downloads Uri.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(documentId));
                filePath = getDataColumn(context, contentUri, null, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equals(uri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }
        return filePath;
    }
    private static String getRealPathFromUriBelowAPI19(Context context, Uri uri) {
        return getDataColumn(context, uri, null, null);
    }
    /**
     * 获取数据库表中的 _data 列，返回 Uri 对应的文件路径
     * @return
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Only the first row is read, and the finally block closes the cursor on both success and
        // failure.
        String filePath = null;
        String[] projection = {
                MediaStore.Images.Media.DATA
        };

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(projection[0]);
                filePath = cursor.getString(index);
            }
        } catch (Exception e) {
            // 查询失败时返回 null
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }

    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    // 解析图片uri获取图片路径
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // api >= 19
            return getRealPathFromUriAboveApi19(context, uri);
        } else { // api < 19
            return getRealPathFromUriBelowAPI19(context, uri);
        }
    }
    /**
     * Sends msg, a script call string, to act.handler under the key "photoFunc" with the given
     * what code; sendBundle does the same under the key "FUN". Messages are the only way results
     * leave this class, so the upload callbacks can report from OkHttp's worker thread.
     */
    public static void handleCall(int code, String msg){
		Message msgobj = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("photoFunc", msg);
		msgobj.what = code;
		msgobj.setData(bundle);
		act.handler.sendMessage(msgobj);
    }
	//失败回调处理
	public static void failedCallfunc(String type){
		// The branch depends on the app's own versionCode, not on the Android version. At 31 or
		// above it sends openPhotoGalleryError with the type code as message 100; below that, or
		// on a lookup failure, it sends upLoadPhotoFail as 106 and drops the type. Codes used
		// here: 1 and 2 for missing gallery or camera arguments, 3 for a cancelled or unresolved
		// result, 4 for a missing source file, 5 for a failed save or pre-upload check, and 6 for
		// a failed upload.
		PackageManager manager = act.getPackageManager();
	    try {
	    	PackageInfo info = manager.getPackageInfo(act.getPackageName(), 0);
	        int versioncode = info.versionCode;
	        if(versioncode>=31){
	        	Log.d(TAG, "获取图片失败 大于31");
	        	String msg = "cc.vv.utils.openPhotoGalleryError("+type+")";
				sendBundle(msg, 100);
	        }else{
	        	Log.d(TAG, "获取图片失败 小于31");
				handleCall(106, "cc.vv.utils.upLoadPhotoFail()"); 
	        }

	    } catch (Exception e) {
	    	Log.d(TAG, "获取图片失败 异常");
			handleCall(106, "cc.vv.utils.upLoadPhotoFail()");  
	    }
		
	}
	//裁剪图片存放的临时空间
	public static Uri getImageCropUri(String name){
        // Each call deletes an older file of this name and keeps the new one in tempFile. The
        // camera's photo and the crop's output take different names, so neither deletes the other.
        tempFile = new File(Environment.getExternalStorageDirectory(),"/com.calvotor.tp/"+ name);
        // Creates the app folder under external storage on first use.
        if(!tempFile.getParentFile().exists()){
            tempFile.getParentFile().mkdirs();
        }
        if(tempFile.exists()) {
            tempFile.delete();
        }
        // Below Android N a file Uri is returned. From N on, FileProvider builds a content Uri
        // under the authority packageName + ".fileprovider", and that authority must match a
        // provider declared for the app or getUriForFile throws.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(tempFile) : FileProvider.getUriForFile(act.getApplicationContext(), act.getPackageName() + ".fileprovider", tempFile);
	}
    /**
     * Camera output Uri stored by takePhoto and read again by the PHOTO_Camera branch on N and
     * later.
     */
    private static Uri contentUri;
    public static void sendBundle(String param, int tag){
		Message msgobj = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("FUN", param);
		msgobj.what = tag;
		msgobj.setData(bundle);
		act.handler.sendMessage(msgobj);
    }
    /**
     * Requested together by startPhoto, which opens the gallery or camera only from onGranted.
     */
    private static String[] PERMISSIONS_STORAGE = {
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    };
    /**
     * Sets the static act that every static method uses, so an instance must be built before any
     * of them runs.
     */
    public AvatarManager(AppActivity app){
        this.act = app;
    }

    //触发拍照
    public static void openCamera(String uid, String url){
        Log.d(TAG, "android 打开相机 uid = "+uid +"   url=" + url);
        // Both values are required: the uid names the upload field and the reported file, and the
        // url is the upload target. A missing one reports code 2.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(url)) {
            Log.d(TAG, "调用相机失败");
            failedCallfunc("2");
        } else {
            // 反馈正常
            AvatarManager.userId = uid;
            AvatarManager.loadURL = url;
            // 清空状态
            AvatarManager.contentUri = null;
            AvatarManager.tempFile = null;
            AvatarManager.uritempFile = null;
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("type",type2);
            msg.what = 113;
            msg.setData(bundle);
            act.handler.sendMessage(msg);
        }
    }
    //触发选择相册
    public static void openGallery(String uid, String url){
        Log.d(TAG, "android 打开相册 uid = "+uid +"   url=" + url);
        // Same checks as openCamera, but a failure reports code 1 and the message carries type1.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(url)) {
            Log.d(TAG, "调用相册失败");
            failedCallfunc("1");
        } else {
            // 反馈正常
            AvatarManager.userId = uid;
            AvatarManager.loadURL = url;
            // 清空状态
            AvatarManager.contentUri = null;
            AvatarManager.tempFile = null;
            AvatarManager.uritempFile = null;
            Message msg = new Message();
            
            Bundle bundle = new Bundle();
            bundle.putString("type",type1);
            msg.what = 113;
            msg.setData(bundle);
            act.handler.sendMessage(msg);
        }
    }
    public void startPhoto(String type){
        Log.d(TAG, "开始打开相册/拍照");
        // A denial is only logged, so no failure message reaches the script side in that case.
        AndPermission.with(act)
        .permission(PERMISSIONS_STORAGE)
        // 权限申请失败!
        .onDenied(permissions -> Log.d(TAG, "onDenied/拍照"))
        .onGranted(permissions -> {
            Log.d(TAG, "onGranted/拍照");
            if( TextUtils.equals(type1, type) ){
                openGallery(); 
            }else{
                takePhoto(); 
            }
        })
        .start();
    }
    //拍照成功后开始对图片处理
    public void startPhotoZoom(String path){
        Log.e(TAG,"startPhotoZoom");
        Log.e(TAG,"startPhotoZoom "+path);
        File file = new File(path);  
        // A missing source reports code 4 and stops before any crop output file is reserved.
        if(!file.exists()){ 
            Log.d(TAG, "获取图片不存在");
            failedCallfunc("4");
            return;
        }
        Uri uri = Uri.fromFile(file);
        Log.e(TAG,"startPhotoZoom "+uri);
        // Reserves the crop output as _head.jpg in the app folder. This also points tempFile at
        // it, which the REQUEST_CROP branch then reads.
        uritempFile = getImageCropUri(FileName);

        // 开始裁剪
        Crop crop = Crop.of(uri, uritempFile);
        crop.withMaxSize(600, 600);
        // The crop result comes back to onActivityResult under Crop.REQUEST_CROP, not PHOTO_Clip.
        crop.start(act);
    }
    public void takePhoto() {
        Log.e(TAG,"打开相机");
        // The camera writes its full image to this Uri. onActivityResult reads it back from
        // tempFile, the file behind it, set by this call.
        contentUri = getImageCropUri("photo" + FileName);
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From N on, the output is a content Uri, and this flag grants the receiving app read
            // access to it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,contentUri);
        act.startActivityForResult(intent, PHOTO_Camera);
    }

    //打开相册
    public void openGallery() {
        Log.e(TAG,"打开相册");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*"); 
        act.startActivityForResult(intent, PHOTO_Gallery); 
    }
    //处理相册回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity hands on every result; only this flow's requests are its business.
        if (requestCode != PHOTO_Gallery && requestCode != PHOTO_Camera && requestCode != PHOTO_Clip
                && requestCode != Crop.REQUEST_CROP && requestCode != Crop.REQUEST_PICK) {
            return;
        }
        // A cancel or a missing result intent ends the flow with failure "3". The camera wrote to
        // its output Uri and may hand back no intent.
        if((data == null && requestCode != PHOTO_Camera) || resultCode != Activity.RESULT_OK || resultCode == 404) {
            Log.d(TAG, "获取相片失败"); 
            failedCallfunc("3");
            return;
        }
        switch (requestCode) {
            case PHOTO_Gallery://相册选图
                // The path comes from the media store's _data column. Null or empty means the
                // image can't be read as a file, and the flow ends with code 3.
                String selectPath = getRealPathFromUri(act.getApplicationContext(),data.getData());
                if(!TextUtils.isEmpty(selectPath) ){
                    startPhotoZoom(selectPath); 
                }else{
                    Log.d(TAG, "获取相片失败"); 
                    failedCallfunc("3");
                }
                break;
            case PHOTO_Camera://拍照
                Uri uriPhoto;
                // On N and later this is the FileProvider Uri that takePhoto stored; below N a
                // file Uri is rebuilt from tempFile.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uriPhoto = contentUri;
                } else {
                    uriPhoto = Uri.fromFile(tempFile);
                }
                String imagePath = null;
                if (uriPhoto != null) {//相机写入的是 tempFile, 即 uriPhoto 指向的文件
                    imagePath = tempFile.getPath();
                }
                if( !TextUtils.isEmpty(imagePath) ){
                    // startPhotoZoom checks that the file exists again, so a camera that wrote
                    // nothing ends with code 4.
                    startPhotoZoom(imagePath); 
                }else{
                    Log.d(TAG, "获取相片失败"); 
                    failedCallfunc("3");
                }
                break;
            case PHOTO_Clip:
                Log.e(TAG,"裁剪回调");
                imagePath = null;
                // The result is either the crop output path, when the manufacturer name matches,
                // or a bitmap in the "data" extra that saveImage writes to userId + FileName.
                Bundle extras = data.getExtras();
                if (Build.MANUFACTURER.contains("Xiaomi")) {
                    if(uritempFile != null)
                        imagePath = uritempFile.getPath();
                } else {
                    File file = null;      
                    Bitmap photo = null; 
                    if (extras != null) {
                        photo = extras.getParcelable("data"); 
                    } 
                    if (photo != null) {//存储图片，返回图片文件保存路径，若保存出现异常返回为空
                        file = saveImage(photo);
                    } 
                    if(file != null && file.exists())
                        imagePath = file.getAbsolutePath(); 
                }
                if(imagePath == null || TextUtils.isEmpty(imagePath)){
                    Log.d(TAG, "获取相片失败"); 
                    failedCallfunc("3");
                    return;
                }else{
                    updateImage(loadURL,imagePath,userId);
                }
                break;
            case Crop.REQUEST_CROP:
                Log.d(TAG, "裁剪成功 REQUEST_CROP"); 
                // The crop wrote its output to tempFile, the file behind the Uri that startPhotoZoom
                // gave it; a FileProvider Uri has no _data column to read a path from.
                String result = tempFile.getPath();
                Log.d(TAG, "裁剪 = "+result);  
                if(!TextUtils.isEmpty(result) ){
                    updateImage(loadURL,result,userId);
                }else{ 
                    Log.d(TAG, "获取相片失败"); 
                    failedCallfunc("3");
                }  
                break;
            case Crop.REQUEST_PICK:
                // Same path resolution as PHOTO_Gallery, for pick requests made through the crop
                // library.
                String path = getRealPathFromUri(act.getApplicationContext(),data.getData());
                Log.d(TAG, "获取相片"+path);
                if(!TextUtils.isEmpty(path) ){
                    startPhotoZoom(path); 
                }else{
                    Log.d(TAG, "获取相片失败"); 
                    failedCallfunc("3");
                }
                break;
            default:
                break;
        }
    }
    //保存图片到本地
    public File saveImage(Bitmap bitmap)
    {   
        Log.e(TAG,"开始保存图片到本地");
        // Writes the bitmap at full JPEG quality to the storage root as userId + FileName, e.g.
        // 123_head.jpg, deleting any older file first. The stream closes through
        // try-with-resources, and an IOException reports code 5 and returns null.
        File file = null; 
        String rootPath = Environment.getExternalStorageDirectory().getPath(); 
        File rootDir = new File(rootPath);  
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }  
        String fileName = userId + FileName;  
        Log.d("保存的图片名称",fileName); 
        String filePath = rootPath+"/"+fileName;
        File oldfile = new File(filePath);  

        if (oldfile.exists()) {
            oldfile.delete();
        }
        file = new File(rootDir,fileName);
        Log.e(TAG,file.getPath());  
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();  
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "保存图片失败");
            failedCallfunc("5");
            return null;
        }
    }
    //请求服务器上传图片
    public void updateImage(String url,String imagePath,String userId)
    {
        // A missing path, a missing url or a missing file reports code 5 before any network call.
        if(TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(url) ){
            Log.d(TAG, "保存图片失败");
            failedCallfunc("5");
            return;
        }
        final File file = new File(imagePath);
        if(!file.exists()){
            Log.d(TAG, "保存图片失败");
            failedCallfunc("5");
            return;
        }

        try{
            OkHttpClient client =new OkHttpClient(); 
            //定义请求信息
            Log.d("imagePath", "开始上传文件");
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // The form carries the uid as the text field "uid" and the image as the part "file",
            // whose filename is the full local path.
            MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userId)
                .addFormDataPart("file", file.getAbsolutePath(), requestBody)
                .build();
            final Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();
            //接受异步请求
            final Callback callback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("上传图片失败", "上传图片失败"+"1111111");
                    failedCallfunc("6");
                }
 
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Log.d("response", response.toString());
                    // Only the status is read; a status such as 500 is a failed upload.
                    response.close();
                    if (!response.isSuccessful()) {
                        failedCallfunc("6");
                        return;
                    }

                    // The reported name is the uid argument plus FileName, e.g. 123_head.jpg,
                    // whichever local file was uploaded.
                    String realfileName =  userId + FileName;
                    Log.d("上传图片成功", "上传图片成功"+" FileName =" + realfileName);
                    handleCall(105, "cc.vv.utils.upLoadPhotoSuccess(" + LocationManager.quoted(realfileName) + ")");  

                }
            };
            //新建 call 来调度运行
            final Call call = client.newCall(request);
            //定义 异步请求
            call.enqueue(callback);
        }
        catch(Exception e){
            // Reached by errors while the request is built, such as a url that Request.Builder
            // rejects. These also report code 6.
            Log.d(TAG, "上传图片失败");
            failedCallfunc("6");
        }
    }
}
