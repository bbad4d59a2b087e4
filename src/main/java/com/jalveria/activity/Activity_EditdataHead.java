/*
 * Lets the user set an avatar, either by taking a photo with the camera or by picking one from the
 * gallery. The image is cropped through Toolsbar, and the crop is saved as a JPEG and uploaded.
 * imagePath is set before the camera opens and is read when its result arrives, and the cropped
 * bitmap comes back under request code 3. A successful upload stores the returned avatar address
 * in MSCTool.user and in preferences, then moves on to ShouYeActivity, which the submit button and
 * the back key also open.
 */
package com.jalveria.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.mode.MSCJSONObject;
import com.ixranor.tool.MSCTool;
import com.ixranor.tool.UpBitmap;
import com.ixranor.web.MSCPostUrlParam;
import com.ixranor.web.MSCUrlManager;
import com.jalveria.R;
import com.jalveria.Tools.CircleImageView;
import com.jalveria.Tools.TitleBar;
import com.jalveria.Tools.Toolsbar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * 完成照片上传
 */
public class Activity_EditdataHead extends ActivityBase  {
    private   ProgressDialog pd;
    private CircleImageView imageView_edit_head;
    private ImageView imageView_edit_tijiao;
    private TextView textView_edit_head,textview_edit_camera,textview_edit_local;
    /**
     * Request codes that onActivityResult uses to tell the camera result from the gallery result;
     * code 3 is handled separately as the crop result.
     */
    private final int REQUEST_CODE_photo=1;
    private final int REQUEST_CODE_aldum=2;
    /**
     * imagePath is the target handed to the camera or to the Toolsbar dialog; fileName is set by
     * ImageCunChu to the saved JPEG.
     */
    private String imagePath,fileName=null;
    private Toolsbar toolsbar;
    @Override
    public Integer setContent() {
        return  R.layout.activity_editdatahead;
    }

    @Override
    public void initView() {
        titleBar=new TitleBar(this);
        titleBar.setTitle("编辑头像");
        imageView_edit_tijiao=(ImageView)findViewById(R.id.imageView_edit_tijiao);
        textView_edit_head=(TextView)findViewById(R.id.textView_edit_head);
        textview_edit_camera=(TextView)findViewById(R.id.textview_edit_camera);
        textview_edit_local=(TextView)findViewById(R.id.textview_edit_local);
        textview_edit_camera.setOnClickListener(this);
        textview_edit_local.setOnClickListener(this);
        imageView_edit_head=(CircleImageView)findViewById(R.id.imageView_edit_head);
        imageView_edit_tijiao.setOnClickListener(this);
        // Toolsbar is bound here and bound again in onResume.
        toolsbar=Toolsbar.Initialize(Activity_EditdataHead.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView_edit_head://默认头像
                // imagePath is the shared file path. The camera writes to it, and onActivityResult
                // reads it back, so it must not change while the camera is open.
                imagePath = Environment.getExternalStorageDirectory() + "/ImageCode/cheduhui.png";
                toolsbar.Dialog(imagePath);
                break;
            case R.id.textView_edit_head://默认头像
                imagePath = Environment.getExternalStorageDirectory() + "/ImageCode/head.png";
                toolsbar.Dialog(imagePath);
                break;
            case R.id.textview_edit_camera: //相机点击
                // Both the camera and gallery paths set imagePath to head.png before launching.
                imagePath = Environment.getExternalStorageDirectory() + "/ImageCode/head.png";
                photosupload(imagePath);

                break;
            case R.id.textview_edit_local: //相册点击
                imagePath = Environment.getExternalStorageDirectory() + "/ImageCode/head.png";
                localalbum();
                break;
            case R.id.imageView_edit_tijiao://提交
                ShouYei();
                break;
        }
    }

    /**
     *传图像相机值
     */
    public void photosupload(String photoPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("camerasensortype", 2);
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 非全屏
        intent.putExtra("showActionIcons", false);
        // The parent folder is created first so the camera has somewhere to write; EXTRA_OUTPUT
        // tells the camera to save the full image to photoPath rather than return it in the
        // intent.
        new File(photoPath).getParentFile().mkdirs();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                photoPath)));
        startActivityForResult(intent, REQUEST_CODE_photo);
    }

    /**
     * 打开图片
     */
    public void localalbum() {
        // Asks any app that can supply an openable image; the chosen item comes back as a Uri
        // under request code 2.
        Intent getImage = new Intent();
        getImage.addCategory(Intent.CATEGORY_OPENABLE);
        getImage.setType("image/*");
        getImage.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(getImage, REQUEST_CODE_aldum);
    }

    /**
     * 监听返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed and sends the user to ShouYeActivity, the same as submit.
                ShouYei();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ShouYei(){
        // Opens the main screen first, then KeyBack closes this one.
        startActivity(new Intent(Activity_EditdataHead.this, ShouYeActivity.class));
        KeyBack();
    }

    /**
     * 上传图片处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) { // 回调
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera branch requires RESULT_OK and mounted external storage; the gallery and
        // crop branches below need only their request code and a non-null intent.
        if (resultCode == RESULT_OK) { // 结果码
            String SDState = Environment.getExternalStorageState(); // 得到SDcard
            if (!SDState.equals(Environment.MEDIA_MOUNTED)) {
                Log.i("TestFile",
                        "SD card is not avaiable/writeable right now.");
                return;
            }

            if (requestCode == REQUEST_CODE_photo) { // 相机

                // Reads the photo from imagePath, the same path the camera was given as
                // EXTRA_OUTPUT.
                File temp = new File(imagePath);
                toolsbar.startPhotoZoom(Uri.fromFile(temp)); // 裁剪图片

            }
        }
        // 本地相册返回
        if (requestCode == REQUEST_CODE_aldum) {
            if (data != null) {
                Uri originalUri = data.getData(); // 文件路径
                toolsbar.startPhotoZoom(originalUri); // 裁剪图片
            }
        }
        // 取得裁剪后的图片
        if (requestCode == 3) {
            if (data != null) {
                /**
                 * 非空判断大家一定要验证，如果不验证的话， 在剪裁之后如果发现不满意，要重新裁剪，丢弃
                 * 当前功能时，会报NullException
                 */
                Bundle extras = data.getExtras(); // 获取裁剪结果
                if (extras != null) {
                    // The cropped image arrives as a Bitmap in the "data" extra.
                    Bitmap photo = extras.getParcelable("data");
                    ImageCunChu(photo);
                }
            }
        }

    }

    /**
     * Saves the cropped bitmap as a timestamp-named JPEG in the ImageCode folder, shows it in the
     * avatar view and uploads the saved file; a null bitmap only shows a toast.
     */
    private void ImageCunChu(Bitmap camorabitmap)
    {
        FileOutputStream out = null;
        if(camorabitmap != null)
        {
            try {
                DateFormat df = new DateFormat();
                // The file is named by the current time down to the second, with a ".jpg" suffix.
                String dd = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                File file=new File(Environment.getExternalStorageDirectory() +"/ImageCode/");
                file.mkdirs();// 创建文件夹
                fileName=Environment.getExternalStorageDirectory() +"/ImageCode/"+dd;
                out = new FileOutputStream(fileName);
                // Quality 100 is the highest JPEG setting. The finally block flushes and closes
                // the stream, and on FileNotFoundException the method returns before showing or
                // uploading anything.
                camorabitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                toast("头像保存失败");
                return;
            }finally{
                if(out != null)
                {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Clears the background resource so only the new bitmap shows in the circle view.
            imageView_edit_head.setBackgroundResource(0);
            imageView_edit_head.setImageBitmap(camorabitmap);
            loadPIC(fileName);
        }
        else
        {
            toast("camorabitmap空");
        }
    }

    private void loadPIC(String pathHead) {
        // Reuses the dialog from an earlier upload; it is built only on the first call.
        if (pd != null) {
            pd.show();
        } else {
            pd = new ProgressDialog(this);
            pd.setCanceledOnTouchOutside(true);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface di) {

                }
            });
            pd.setMessage(getString(R.string.Is_landing));
            pd.show();
        }
        List<File> getimgfilelist = new ArrayList<File>();
        getimgfilelist.add(new File(pathHead));
        List<MSCPostUrlParam> listwen = new ArrayList<MSCPostUrlParam>();
        listwen.add(new MSCPostUrlParam("uid", MSCTool.user.uid));
        MSCUrlManager url = new MSCUrlManager("account", "upload.php");
        // Uploads the single file under the form field "avatar", with uid sent as an extra
        // parameter.
        mythread.execute(new UpBitmap(url, listwen, getimgfilelist, "avatar", MSCTool.user.uid) {
            @Override
            public void onControl(MSCJSONObject jsonObject) throws JSONException {
                // The dialog is dismissed before the reply is checked, and the server message is
                // shown whether or not code is "1".
                pd.dismiss();
                if (jsonObject.optString("code").equals("1")) {
                    String head = jsonObject.optString("avatar");
                    // Keeps the in-memory user and the "avatar" preference in step with the new
                    // address before leaving.
                    MSCTool.user.head_image = head;
                    tools.EditSP("avatar", head);
                    ShouYei();
                }
                toast(jsonObject.optString("message"));
            }

        });
    }

    @Override
    protected void onResume() {
        // Toolsbar is bound to this activity again before super.onResume runs.
        toolsbar=Toolsbar.Initialize(Activity_EditdataHead.this);
        super.onResume();
    }
}
