/*
 * Capacitor plugin that lets the web layer take a photo, pick one or more files, or clear stored
 * files through CacheDirectoryCleaner, and returns each item as a JSON entry. getFile copies the
 * call options into instance fields and dispatches on type. The camera and chooser activities
 * report back to processCaptureImage and processFileSelector, which run getImageData for each item
 * on a single background thread. getImageData checks the MIME type against the allowed list and
 * adds the item's size in megabytes to a running total. It returns image or PDF page content
 * either as Base64 JPEG or as files saved through saveBase64AsTiff, depending on isCaptivaOFF. The
 * fields set by getFile and openCamera must be in place before the activity callbacks run.
 */
package com.solberia.nbmobile.chooser;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;

import androidx.activity.result.ActivityResult;
import androidx.exifinterface.media.ExifInterface;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@CapacitorPlugin(
		name = "Chooser"
		
)
public class ChooserPlugin extends Plugin  {

	private static final String TAG="Chooser";
	private static final int OPEN_CAMERA_REQUEST = 1;
	private static final int OPEN_FILE_EXPLORER_REQUEST = 2;
	static final String PHOTOS = "photos";
	static final String CAMERA = "camera";

	/**
	 * Action code from the call: 1 opens the camera, 2 the file chooser and 3 clears files;
	 * getImageData also reads it to tell a camera capture (1) from a picked file.
	 */
	private Integer type;
    private static final int CLEAR_FILES=3;

	private String imageFileSavePath;
	private String imageEditedFileSavePath;
	private static final String TIFF_DIRECTORY = "/tiff";
	/**
	 * When true, items come back as File entries from saveBase64AsTiff and camera capture is
	 * allowed; when false, images come back as Base64 text and getFile answers type 1 with the 402
	 * result.
	 */
	private Boolean isCaptivaOFF;
	/**
	 * Running total in megabytes, seeded from the call and increased by each processed item, so
	 * the limit covers the whole selection plus earlier uploads.
	 */
	private Double currentUploadSize = 0.0;
	/**
	 * Limit in megabytes, compared with currentUploadSize after each item in getImageData.
	 */
	private Integer maximumUploadSize=10;
	/**
	 * MediaStore URI created by openCamera for the camera to write into; processCaptureImage reads
	 * it back once the activity returns.
	 */
	private Uri imageFileUri;
	PluginCall call;
	private int totalItemsSelected =0;
	private String mimeTypes;
	private String bitmapBase64;
	/**
	 * Counts items handled in the current chooser result; both callbacks reset it to 0 before
	 * processing.
	 */
	private int itemInProgress = 0;
	private static final int PICK_FILE_REQUEST = 1;
	private boolean isEdited = false;
	private static final String IMAGE_FILE_SAVE_ERROR = "Unable to create photo on disk";
	private static final String NO_CAMERA_ACTIVITY_ERROR = "Unable to resolve camera activity";
	private static final String NO_PHOTO_ACTIVITY_ERROR = "Unable to resolve photo activity";
	private static final String NO_CAMERA_ERROR = "Device doesn't have a camera available";
	private static final String IMAGE_GALLERY_SAVE_ERROR = "Unable to save the image in the gallery";
	private static final String IMAGE_PROCESS_NO_FILE_ERROR = "Unable to process image, file not found on disk";
	private static final String PERMISSION_DENIED_ERROR_CAMERA = "User denied access to camera";
	private static final String PERMISSION_DENIED_ERROR_PHOTOS = "User denied access to photos";
	private static final String INVALID_RESULT_TYPE_ERROR = "Invalid resultType option";
	private static final String IMAGE_EDIT_ERROR = "Unable to edit image";
	private static final String UNABLE_TO_PROCESS_IMAGE = "Unable to process image";
	/**
	 * MIME type of the item getImageData is handling, read later by saveAsTiff, so it only holds
	 * the right value while that item is processed.
	 */
	private String currentFileType;
	private Uri imagePickedContentUri;
	private boolean isFirstRequest = true;
	private JSONObject options;
	private boolean isSaved = false;
	Intent chooseFile;
	private static final int TAKE_PICTURE = 2;
    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and deletes
     * it by _id; when no row matches, nothing is removed.
     */
    private void deleteImage(File file) {
        String[] projection = {MediaStore.Images.Media._ID};
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = {file.getAbsolutePath()};
        ContentResolver contentResolver = getActivity().getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor.moveToFirst()) {
            int idColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            long id = cursor.getLong(idColumnIndex);
            contentResolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null, null);
        }
        cursor.close();

    }
    /**
     * Authority check used by getRealPathFromURI to send media document URIs to the MediaStore
     * tables.
     */
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
    /**
     * Reads the "_data" column of the first row for uri and selection; a null cursor, an empty
     * result or any exception gives null, and the cursor is closed on every path.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
    /**
     * Maps a content or file URI to a file system path, or null when no branch matches. Document
     * URIs are split by authority, other content URIs are queried for "_data" directly, and file
     * URIs return their path.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        String filePath = null;

        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Check if it's an external storage document
            if (isExternalStorageDocument(uri)) {
                String documentId = DocumentsContract.getDocumentId(uri);
                // A document ID such as "primary:DCIM/a.jpg" maps to the external storage
                // directory plus "/DCIM/a.jpg"; any prefix other than primary leaves the path
                // null.
                String[] split = documentId.split(":");
                if (split.length > 0 && "primary".equalsIgnoreCase(split[0])) {
                    filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // For downloads
                String id = DocumentsContract.getDocumentId(uri);
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                filePath = getDataColumn(context, contentUri, null, null);
            } else if (isMediaDocument(uri)) {
                // For media files
                String docId = DocumentsContract.getDocumentId(uri);
                // Media IDs look like "image:42": the prefix picks the images, video or audio
                // table, and the part after the colon becomes the _id selection value.
                String[] split = docId.split(":");
                if (split.length > 0) {
                    Uri contentUri = null;
                    String type = split[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    String selection = "_id=?";
                    String[] selectionArgs = {split[1]};
                    filePath = getDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }

        return filePath;
    }
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
	/**
	 * Returns the first DISPLAY_NAME for the URI, or "File" when the query gives no cursor or no
	 * rows; getImageData builds fileName from it.
	 */
	public static String getDisplayName(ContentResolver contentResolver, Uri uri) {
		Cursor cursor = contentResolver.query(uri, new String[]{
				OpenableColumns.DISPLAY_NAME
		}, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		return "File";
	}

	@PluginMethod
	public void getFile(PluginCall call) {
		JSObject ret = new JSObject();
		// Options go into fields rather than locals because the activity callbacks and
		// getImageData read them after this method returns.
		mimeTypes = call.getString("mimeType");
		maximumUploadSize = call.getInt("maxUploadSize");
		currentUploadSize = call.getDouble("currentUplaodSize");
		type = call.getInt("type");
		isCaptivaOFF = call.getBoolean("isCaptivaOFF");
		// The camera branch needs isCaptivaOFF true; type 1 with it false falls through to the
		// final branch.
		if (type != null && type == 1 && isCaptivaOFF) {
			showCamera(call);
		} else if (type != null && type == 2) {
			fileSelector(call);
		} else if (type != null && type == 3) {
			// Clearing resolves the call with no value as soon as removeCacheDirectory returns,
			// since failures inside it are only printed.
			removeCacheDirectory(mimeTypes);
			call.resolve();
		} else {
			// Unknown or missing types resolve rather than reject, with code 402, so the web side
			// has to check the code field.
			ret.put("code", 402);
			ret.put("error", "Invalid File Format");
			ret.put("fileType", "image/jpeg");
			call.resolve(ret);
		}
	}
	/**
	 * Rejects with NO_CAMERA_ERROR when the device reports no camera of any kind; otherwise hands
	 * the call to openCamera.
	 */
	private void showCamera(PluginCall call) {
		// Make sure that we have a camera
		if (!(getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY))) {
			call.reject(NO_CAMERA_ERROR);
			return;
		}
		openCamera(call);
		return;
	}
	/**
	 * Compresses as JPEG at quality 100, so the Base64 is a re-encoded image, not the original
	 * file bytes.
	 */
	public String bitmapToBase64Conversion(Bitmap  bitmap) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
		byte[] b = byteArrayOutputStream.toByteArray();
		// NO_WRAP keeps the Base64 on one line for JSON; Base64.DEFAULT in saveBase64AsTiff
		// decodes it.
		return Base64.encodeToString(b,Base64.NO_WRAP);
	}
	/**
	 * Decodes the image at uri on a separate thread and stores its Base64 JPEG in bitmapBase64;
	 * the caller blocks until that thread ends.
	 */
	public void loadBitmapBase64(ContentResolver contentResolver, Uri uri, double currentUploadSize){
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap  = MediaStore.Images.Media.getBitmap(contentResolver,uri);
				} catch (IOException e) {
					e.printStackTrace();
				}

				String convertedBitMapToBase64;
				convertedBitMapToBase64 = bitmapToBase64Conversion(bitmap);
				setBitmapBase64(convertedBitMapToBase64);

			}
		});
		thread.start();
		try {
			// join makes the load synchronous, and the result is read back through getBitmapBase64.
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the call in the call field and launches a chooser for several openable local files,
	 * whose result goes to processFileSelector by name.
	 */
	public void fileSelector(PluginCall call){
	       this.call=call;
		chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
		chooseFile.setType("*/*");
		if(!mimeTypes.equals("*/*")) {
			String [] mimeTypesArray = mimeTypes.split(",");
			chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypesArray);
		}
		chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		chooseFile.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
		chooseFile = Intent.createChooser(chooseFile, "Choose file(s)");
		startActivityForResult(call,chooseFile,"processFileSelector");

	}
	/**
	 * The camera is told to write into a new MediaStore image row; its URI is kept in imageFileUri
	 * for processCaptureImage.
	 */
	public void openCamera(PluginCall call) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File photoFile = null;
		try {
			// A failure to create the photo file rejects the call before any MediaStore row is
			// inserted.
			photoFile = ImageFileHelper.createImageFile(getActivity());
		} catch (IOException ex) {
			call.reject(IMAGE_FILE_SAVE_ERROR, ex);
			return;
		}
		if (photoFile != null) {
			try {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, "New Picture");
				values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
				imageFileUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,imageFileUri);
			} catch (Exception e) {
				call.reject(IMAGE_FILE_SAVE_ERROR,e);
				return;
			}
		}

		startActivityForResult(call, intent, "processCaptureImage");

	}

    /**
     * Builds the JSON entry for one item: MIME check, size, image or PDF content, size limit, then
     * name, type, size and path. Error entries carry code 402 (type), 403 (empty PDF) or 401
     * (size).
     */
    public JSONObject getImageData(Uri imageUri,int index) throws JSONException {
		    Bitmap bitmap = null;
        	JSONObject imageData = new JSONObject();
			String imageuri = null;
			Double imageOriginalSizeConversion;
			BigDecimal originalSize;
			Integer rotation = 0;
			ContentResolver contentResolver = getActivity().getContentResolver();
			File file;

			String displayName = getDisplayName(contentResolver,imageUri);
			String fType = contentResolver.getType(imageUri);
			// Unless the list is "*/*", fType must match one entry of the comma-separated list
			// exactly; entries are not trimmed.
			if (!mimeTypes.equals("*/*") && !Arrays.asList(mimeTypes.split(",")).contains(fType)) {
				imageData.put("code", 402);
				imageData.put("error", "Invalid File Format");
				imageData.put("fileType", fType);
				return imageData;
			}
		    // The resolved path feeds the size, the EXIF read and the PDF renderer, while the
		    // image bitmap is still loaded through the content URI.
		    imageuri = UriPathResolver.getPath(imageUri, getActivity());
			File file1 = new File(imageuri);
			// Bytes are divided by 1024 in integer arithmetic, then by 1024.0; a 2,621,440-byte
			// file gives 2560 KB and 2.5 MB, stored as originalSize 2.50.
			double imagersize = new Double(file1.length() / 1024).longValue();
			imageOriginalSizeConversion = imagersize / 1024.0;
			originalSize = new BigDecimal(imageOriginalSizeConversion).setScale(2, RoundingMode.HALF_EVEN);
			currentFileType = fType;

			// Only MIME types containing "image" or "pdf" get content; any other allowed type
			// still gets name, size and path but no data, and adds nothing to currentUploadSize.
			if(currentFileType.contains("image")){
			// Reading the EXIF orientation to get the rotation to apply
			try {
				ExifInterface exifInterface = new ExifInterface(imageuri);
				// Only the three plain rotations are mapped; mirrored orientations and a missing
				// tag leave rotation at 0. The rotation is used only when saving through
				// saveBase64AsTiff.
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						rotation = 90;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						rotation = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						rotation = 270;
						break;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
              //converting uri to bitmap then to base64 then to tiff----
			try {
				bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri);
			} catch (IOException e) {
				e.printStackTrace();
			}
			String convertedBitMapToBase64;
			convertedBitMapToBase64 = bitmapToBase64Conversion(bitmap);
			if(imageuri==null) {
				imageuri = imageUri.toString();
			}
            // With isCaptivaOFF false the Base64 JPEG is returned and the original size counts
            // toward the total; otherwise the saved file is returned, and its own size replaces
            // originalSize and is what counts.
            if(!isCaptivaOFF){
				imageData.put("data", convertedBitMapToBase64);
				currentUploadSize=currentUploadSize+imageOriginalSizeConversion;
			}else{
				file=saveBase64AsTiff(convertedBitMapToBase64,index,"image",rotation);
				imageData.put("data",file);
				double proccessedFilesize = new Double(file.length() / 1024).longValue();
				imageOriginalSizeConversion = proccessedFilesize / 1024.0;
				originalSize = new BigDecimal(imageOriginalSizeConversion).setScale(2, RoundingMode.HALF_EVEN);
				currentUploadSize = currentUploadSize+imageOriginalSizeConversion;
				// For a camera capture, the picture's MediaStore row is deleted after the saved
				// file is attached; a null path from getRealPathFromURI makes new File throw
				// NullPointerException, which is ignored.
				if (type != null && type == 1) {
					try {
							deleteImage(new File(getRealPathFromURI(getActivity().getApplicationContext(), imageUri)));
					}catch(NullPointerException e) {

					}
				}
			}
		}
		else if(currentFileType.contains("pdf")){
          // The PDF's original size is added before the empty check, so a PDF that fails to render
          // still counts toward the total.
          JSONArray pdfdata =  pdfToBitmap(file1);
			currentUploadSize = currentUploadSize+imageOriginalSizeConversion;
		  if(pdfdata.length()<=0) {
			  imageData.put("code", 403);
			  imageData.put("error", "Invalid File Error");
			  return imageData;
		  }

		  imageData.put("data",pdfdata);
		}
		// The limit is checked after the item's size is added and its data attached: with 9.0 MB
		// already used and a 1.5 MB file, 10.5 > 10 gives code 401 with the new total.
		if(currentUploadSize>maximumUploadSize){
			imageData.put("code",401);
			imageData.put("error","File size error");
			imageData.put("size",currentUploadSize);
			return imageData;
		}
		// Quotes in the name are doubled so they stay literal in the date pattern
		String quotedName = displayName.replace("'", "''");
		// Pattern literals wrap the name around HH_ss, which is hour then second, so "scan.pdf" at
		// 14:05:09 gives "scan_14_09.pdf". A name without a dot, such as the "File" fallback
		// from getDisplayName, gets no extension.
		int dot = quotedName.lastIndexOf(".");
		String baseName = dot < 0 ? quotedName : quotedName.substring(0, dot);
		String extension = dot < 0 ? "" : "'" + quotedName.substring(dot) + "'";
		SimpleDateFormat fileNameFormat = new SimpleDateFormat("'"+baseName+"_'HH_ss"+ extension);
		String fileName = fileNameFormat.format(new Date());
		imageData.put("fileType", fType);
		imageData.put("fileName",fileName);
		imageData.put("originalSize",originalSize);
		imageData.put("uri", imageuri);
		return imageData;
	}
	/**
	 * Decodes the Base64 JPEG back into a Bitmap and passes it on with the same index and
	 * rotation.
	 */
	public File saveBase64AsTiff(String base64,int index, String type,int rotation){
		byte[] decodedBytes = Base64.decode(base64,Base64.DEFAULT);
		Bitmap convertedBitmap = BitmapFactory.decodeByteArray(decodedBytes,0,decodedBytes.length);

   	    return saveAsTiff(convertedBitmap,TIFF_DIRECTORY,index,type,rotation);
	}
	public String getBitmapBase64() {
		return bitmapBase64;
	}
	public void setBitmapBase64(String bitmapBase64) {
		this.bitmapBase64 = bitmapBase64;
	}
	/**
	 * Encodes with TiffEncoder and stores through TiffFileStore using the currentFileType field,
	 * not the type parameter; any exception is printed and gives null.
	 */
	public File saveAsTiff(Bitmap bitmap,String dir,int index,String type,int rotation){
		try{
			byte[] tiffbytes =  TiffEncoder.encode(bitmap);
			File file = TiffFileStore.saveTiff(tiffbytes, getActivity(), dir,index, currentFileType,rotation);
			if(!file.equals(null)) {
				return file;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Renders every page into one reused bitmap and returns one array entry per page, either
	 * Base64 JPEG or the saved File for that page index. Any exception or OutOfMemoryError
	 * discards pages already done and returns an empty array.
	 */
	public JSONArray pdfToBitmap(File pdfFile) {

		PdfRenderer renderer=null;
		ParcelFileDescriptor fd = null;
		PdfRenderer.Page openPage = null;
		JSONArray pdf= new JSONArray();
		try {
			fd = ParcelFileDescriptor.open(pdfFile.getAbsoluteFile(), ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(fd);
			// The renderer now owns the descriptor and closes it, so clearing fd keeps the finally
			// block from closing it a second time.
			fd = null;
			final int pageCount = renderer.getPageCount();
			if (pageCount > 0) {
				PdfRenderer.Page first= renderer.openPage(0);
				openPage = first;
				// densityDpi / 72 is integer division, so at 420 dpi the scale is 5 and a 612 by
				// 792 point first page gives a 3060 by 3960 bitmap; later pages reuse this size.
				Bitmap pageBitmap = Bitmap.createBitmap(getActivity().getResources().getDisplayMetrics().densityDpi / 72 * first.getWidth(), getActivity().getResources().getDisplayMetrics().densityDpi / 72 * first.getHeight(), Bitmap.Config.ARGB_8888);
				for (int i = 0; i < pageCount; i++) {
					PdfRenderer.Page page = null;
					if (i<1) {
						page = first;
					}
					else {
						page = renderer.openPage(i);
					}
					// openPage tracks the page not yet closed, so the finally block can close it
					// if rendering throws.
					openPage = page;
					Canvas canvas = new Canvas(pageBitmap);
					// The bitmap is filled white before each render because it is reused and still
					// holds the previous page.
					canvas.drawColor(Color.WHITE);
					canvas.drawBitmap(pageBitmap, 0f, 0f, null);
					page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					page.close();
					openPage = null;
					System.gc();
					String convertedBitMapToBase64= bitmapToBase64Conversion(pageBitmap);
					if(!isCaptivaOFF) {
						pdf.put(convertedBitMapToBase64);
					}else{
						// The page index is passed as the save index, so each page gets its own
						// index.
						pdf.put(saveBase64AsTiff(convertedBitMapToBase64,i,"pdf",0));
					}
				}
			}
			renderer.close();
			renderer = null;
		}
		catch(Exception e) {
			pdf = new JSONArray();
		}
		catch (OutOfMemoryError e){
			pdf = new JSONArray();
			System.gc();
		}
		finally {
			if (openPage != null) {
				openPage.close();
			}
			if (renderer != null) {
				renderer.close();
			}
			if (fd != null) {
				try {
					fd.close();
				} catch (IOException e) {
				}
			}
		}

	return pdf;
	}
    @ActivityCallback
    public void processCaptureImage(final PluginCall call,ActivityResult result) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
		 public void run() {
	    itemInProgress = 0;
	    List<JSONObject> imageArrayList = new ArrayList<JSONObject>();
            try {
			 // -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED; the single item is read from
			 // imageFileUri with index 0.
			 if(result.getResultCode()== -1){
			 try {
				imageArrayList.add(getImageData(imageFileUri,0));
				returnResult(call,imageArrayList);
			}catch(Exception e) {
				e.printStackTrace();
				call.reject("Failed to read file: " + e.toString());
			}
			  }else if(result.getResultCode()== 0) {
                  call.reject("RESULT_CANCELED");
              }
              } catch (Exception e) {
                call.reject("Failed to read file: " + e.toString());
              } catch (OutOfMemoryError e) {
                call.reject("Failed to load file due to out of memory: " + e.toString());
              }
            }
		});
		executor.shutdown();
		}
		@ActivityCallback
		public void processFileSelector(final PluginCall call, ActivityResult result){
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.execute(new Runnable() {
				public void run() {
					itemInProgress = 0;
					List<JSONObject> imageArrayList = new ArrayList<JSONObject>();
					try {
						if(result.getResultCode()== -1){
							Uri fileSelectedUri = result.getData().getData();
							// Multiple selections arrive as ClipData, which is checked first; the
							// single data URI is used only when there is no ClipData.
							if(result.getData().getClipData()!=null){
								totalItemsSelected = result.getData().getClipData().getItemCount();
								for(int i =0; i < totalItemsSelected; i++){
									itemInProgress++;
									JSONObject imageData = new JSONObject();
									imageData = getImageData(result.getData().getClipData().getItemAt(i).getUri(),i);
									JSONObject tempImageDat = null;
									// Once the last kept entry is an error, later items are still
									// processed but not added; only that error's "size" is
									// refreshed. With A fine, B over the limit, then C and D, the
									// list is A and B, and B's size ends as the total after D.
									if(imageArrayList.size()>0) {
										tempImageDat = imageArrayList.get(imageArrayList.size()-1);
									}
									if(tempImageDat!=null){
										if(!tempImageDat.has("error")) {
										 imageArrayList.add(imageData);
										}else if(tempImageDat.has("error")){
										 tempImageDat.put("size",currentUploadSize);
										}
									}else{
									imageArrayList.add(imageData);
									}
								}
								returnResult(call,imageArrayList);
							}
							else{
							if(fileSelectedUri!=null) {
								imageArrayList.add(getImageData(fileSelectedUri,0));
								returnResult(call,imageArrayList);
							}
							else{
								call.reject("File URI was null.");
							}
							}
						}
						else if(result.getResultCode()== 0) {
							// Any result other than OK resolves with an "error" of
							// "RESULT_CANCELED" rather than rejecting the call.
							JSObject ret = new JSObject();
							ret.put("error", "RESULT_CANCELED");
							call.resolve(ret);
						}
						else {
							JSObject ret = new JSObject();
							ret.put("error", "RESULT_CANCELED");
							call.resolve(ret);
						}
					}catch (Exception e) {
						call.reject("Failed to read file: " + e.toString());
					} catch (OutOfMemoryError e) {
						call.reject("Failed to load file due to out of memory: " + e.toString());
					}
				}
			});
			executor.shutdown();
		}
	/**
	 * Wraps all entries, error entries included, in a "successResponse" array.
	 */
	private void returnResult(PluginCall call, List<JSONObject> results){
		JSObject ret = new JSObject();
		ret.put("successResponse", new JSONArray(results));
		call.resolve(ret);
	}
	/**
	 * Delegates to CacheDirectoryCleaner with TIFF_DIRECTORY and the given MIME value; exceptions
	 * are printed and never reach the call.
	 */
	public void removeCacheDirectory(String mimeType){
		try {
			CacheDirectoryCleaner.clear(getActivity().getApplicationContext(), TIFF_DIRECTORY, mimeType);
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
