/*
 * Downloads an image from a URL on a background thread, writes it as a JPEG into the external
 * camera folder and reports the outcome in a toast. donwloadImg stores the context and URL in
 * static fields, shows a progress dialog and starts saveFileRunnable. The runnable decodes the
 * stream, calls saveFile, sets mSaveMessage and posts to messageHandler, which dismisses the
 * dialog and shows the message. Because all state is static, a second call before the first
 * finishes replaces the URL, context and dialog still in use.
 */
package com.mirivia.common.web;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class DownloadSaveImg {
	private static final String TAG = "PictureActivity";
    private static ProgressDialog mSaveDialog;
    private static Bitmap mBitmap;
    /**
     * Default text, replaced by the runnable before every report.
     */
    private static String mSaveMessage = "失败";
    private static String filePath;
    private static Context context;

    /**
     * 开启线程保存到相册
     */
    
    public static void donwloadImg(Context context,String url){
	    		DownloadSaveImg.context = context;
	    		DownloadSaveImg.filePath = url;
	    		mSaveDialog =ProgressDialog.show(context, "保存图片", "图片正在保存中，请稍等...", true);
	 			new Thread(saveFileRunnable).start();
    }
    
    /**
     * 下载图片并保存，完成后通知Handler
     */
    private static Runnable saveFileRunnable = new Runnable(){
        @Override
        public void run() {
            try {
                // 先清掉上一次的图片，空链接时保存失败
                mBitmap = null;
                //对资源链接
                if(!TextUtils.isEmpty(filePath)){
                    URL url = new URL(filePath);
                    //打开输入流
                    InputStream inputStream = url.openStream();
                    //对网上资源进行下载转换位图图片
                    mBitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
                // A null bitmap, from an empty URL or undecodable data, makes saveFile throw at
                // compress; the generic catch turns that into the failure message.
                saveFile(mBitmap);
                mSaveMessage = "图片保存成功！";
            } catch (IOException e) {
                mSaveMessage = "图片保存失败！";
                e.printStackTrace();
            } catch (Exception e) {
                mSaveMessage = "图片保存失败！";
            	e.printStackTrace();
			}
            // Posted after both success and failure, so the progress dialog is closed in every
            // case.
            messageHandler.sendMessage(messageHandler.obtainMessage());
        }
    };

    /**
     * Handler：关闭进度框并提示保存结果
     */
    private static Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the looper of the thread that created the handler. It uses the dialog and
            // context stored by the latest donwloadImg call.
            mSaveDialog.dismiss();
            Toast.makeText(context, mSaveMessage, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 保存文件到相册目录，文件名为随机UUID
     * @param bm
     * @throws IOException
     */
    public static void  saveFile(Bitmap bm) throws IOException {
    	
    	// The result of mkdirs is not checked; if the folder is missing, opening the output stream
    	// throws IOException.
    	File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera");
        if(!file.exists()){
            file.mkdirs();
        }
        // A random UUID name means each save creates a new file and never overwrites an earlier
        // one.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        //通过路径创建保存文件
      File myCaptureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera" + "/" + fileName);
        //获取文件输出流对象
        try (BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(myCaptureFile))) {
            //压缩文件
            bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            //把数据写入文件
            fos.flush();
            //关闭输出流
            fos.close();
        }
        //发送文件已存储广播
       Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
       // The scan broadcast asks the media scanner to index the new file. It uses the static
       // context, so calling saveFile directly needs donwloadImg to have set that context first.
       Uri uri = Uri.fromFile(myCaptureFile);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }
}
