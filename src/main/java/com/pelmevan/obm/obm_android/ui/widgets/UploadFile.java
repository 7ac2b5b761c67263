package com.pelmevan.obm.obm_android.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelmevan.obm.obm_android.R;
import com.pelmevan.obm.obm_android.models.ObmApp;
import com.pelmevan.obm.obm_android.models.rx.RxBus;
import com.mlsdev.rximagepicker.RxImageConverters;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;

import java.io.File;

public class UploadFile extends LinearLayout {
  /**
   * Compared with the file size in KiB (bytes / 1024), so the limit is 25,600,000 bytes.
   */
  public static final double MAX_ALLOWED_FILE_SIZE=25000.0;
  /**
   * Compared with pixel count / 1,024,000, so 12.0 stands for 12,288,000 pixels.
   */
  public static final double MAX_ALLOWED_CAMERA_PIXEL=12.0;

  private Button TakePhoto;
  private Button SelectFromGallery;
  private Button UploadPDF;
  private Button Previous;
  private String fileName;
  private String docFileType;
  private Integer previousPage;
  private Context context;

  public UploadFile(Context context, AttributeSet attrs){
    super(context, attrs);
    this.context=context;

    TypedArray a=context.getTheme().obtainStyledAttributes(
        attrs,
        R.styleable.UploadFile,
        0, 0);

    try {
      fileName = a.getString(R.styleable.UploadFile_fileName);
      // previousPage defaults to 1. fileName and docFileType stay null when not set in the layout,
      // which names the saved photo "null.jpg".
      previousPage = a.getInt(R.styleable.UploadFile_previousPage, 1);
      docFileType=a.getString(R.styleable.UploadFile_docFileType);
    } finally {
      // A TypedArray must be recycled, and the finally block does it even if reading an attribute
      // throws.
      a.recycle();
    }

    inflate(this.context, R.layout.custom_upload_file, this);
    TakePhoto=(Button) findViewById(R.id.btn_take_photo);
    SelectFromGallery=(Button) findViewById(R.id.btn_select_gallery);
    UploadPDF=(Button) findViewById(R.id.btn_select_pdf);
    Previous=(Button) findViewById(R.id.btn_upload_previous);

    TakePhoto.setOnClickListener(view ->{
      showImageFromSources(Sources.CAMERA);
    });

    SelectFromGallery.setOnClickListener(view ->{
      showImageFromSources(Sources.GALLERY);
    });

    UploadPDF.setOnClickListener(view ->{
      RxBus.publish(RxBus.UPLOAD_FILE_SELECT, true);
      RxBus.publish(RxBus.UPLOAD_FILE_PDF, docFileType);
    });

    Previous.setOnClickListener(view ->{
      RxBus.publish(RxBus.UPLOAD_FILE_PREVIOUS, previousPage);
    });
  }

  private void showImageFromSources(Sources source) {
    // The picked image is copied to the app's pictures folder as docFileType + ".jpg", replacing
    // any earlier pick of the same type. A pick that can't be copied is refused like an invalid one.
    RxImagePicker.with(ObmApp.getAppContext()).requestImage(source)
        .flatMap(uri -> RxImageConverters.uriToFile(ObmApp.getAppContext(), uri,
            new File(ObmApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), docFileType+".jpg")))
        .subscribe(this::sendSelectedImage, error -> RxBus.publish(RxBus.UPLOAD_FILE_INVALID, docFileType));

    // Runs as soon as subscribe returns and publishes UPLOAD_FILE_SELECT with false. A picked file
    // arrives later through the subscription.
    sendSelectedImage(null);
  }

  /**
   * Null publishes only UPLOAD_FILE_SELECT false. A file publishes UPLOAD_FILE_DOCTYPE, then
   * UPLOAD_FILE_SELECT true, then UPLOAD_FILE with the file if it passes the limits or
   * UPLOAD_FILE_INVALID with the type if not.
   */
  void sendSelectedImage(File compressedFile){
    if(compressedFile==null){
      RxBus.publish(RxBus.UPLOAD_FILE_SELECT, false);
    }else {
      RxBus.publish(RxBus.UPLOAD_FILE_DOCTYPE, docFileType);
      RxBus.publish(RxBus.UPLOAD_FILE_SELECT, true);
      if(isValidImageFile(compressedFile)){
        RxBus.publish(RxBus.UPLOAD_FILE, compressedFile);
      }else{
        RxBus.publish(RxBus.UPLOAD_FILE_INVALID, docFileType);
      }
    }
  }

  public double getImagePixels(File compressedFile){
    // Only the size is read, so no pixels are held. A file that is no image has no size (-1) and
    // counts as past the limit.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(compressedFile.getAbsolutePath(), options);
    if (options.outWidth < 0) return Double.MAX_VALUE;
    // In double math: 4000×3000 = 12,000,000 / 1,024,000 gives 11.72.
    return ((double) options.outHeight * options.outWidth)/(1024*1000);
  }

  public boolean isValidImageFile(File compressedFile){
    double fileSize=compressedFile.length();
    fileSize=fileSize/1024;
    // Valid when neither limit is exceeded; values exactly at a limit pass.
    return(!((fileSize>MAX_ALLOWED_FILE_SIZE)||(getImagePixels(compressedFile)>MAX_ALLOWED_CAMERA_PIXEL)));
  }
}
