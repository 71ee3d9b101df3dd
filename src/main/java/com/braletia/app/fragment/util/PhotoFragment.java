/*
 * Lets the user pick up to MAX_SEL_ENABLE photos from the device's MediaStore images and hand them
 * on. initViews reads the intent extras, sets up the four-column grid, and clears or shows the
 * shared selection in PhotoAdapter.selectedPaths. initData then runs two loads side by side.
 * LoadMediaTask fills ThumbnailCache and allImages and redraws the grid. FolderScanTask, on a
 * plain thread, fills folders; LoadHandler then dismisses the progress dialog, redraws the grid
 * and builds the folder popup. The static helpers decode a picture file at reduced size, turn it
 * upright by EXIF and re-encode large files, convert dp to pixels and resolve a storage directory.
 */
package com.braletia.app.fragment.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.StaggeredGridView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huimeic.www.R;
import com.braletia.app.fragment.base.BaseFragment;
import com.braletia.app.tools.utils.DateUtils2;
import com.braletia.app.tools.utils.ToastManager;
import com.braletia.third.model.PhotoItem;
import com.braletia.third.imagepicker.loader.ImageLoader;
import com.braletia.third.imagepicker.loader.ThumbnailCache;
import com.braletia.third.picsel.common.bean.ImageFolder;
import com.braletia.third.photo.DirPicker;
import com.braletia.third.photo.PhotoAdapter;
import com.braletia.third.photo.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoFragment extends BaseFragment implements DirPicker.OnDirSelectedListener
{
	/**
	 * Intent extra key under which ConfirmClickListener stores the selected paths as an ArrayList
	 * of strings.
	 */
	public static final String RESULT_PICS_ARRAY = "RESULT_PICS_ARRAY";
	// 传入参数
	public static final int REQUEST_PICS_CODE = 201;
	// 返回结果
	public static final int RESULT_PICS_OK_CODE = 202;

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns the latest created fragment
	 * while it lives, and null after it is destroyed.
	 */
	private static PhotoFragment instance;

	/**
	 * Static, so it is shared by every instance; initPickerViews resets it to 6, and it is the
	 * denominator of the "n/max" count text.
	 */
	public static int MAX_SEL_ENABLE = 6;
	/**
	 * Read in initData from the "classId" long extra, default 0, and passed on unchanged by
	 * ConfirmClickListener.
	 */
	Long classId;
	//真实类型
	int ctype;

	/**
	 * Display height in pixels from initViews; showDirPopup makes the popup this height minus
	 * 110dp.
	 */
	private int screenHeight;

	private List<String> imagePaths;

	/**
	 * FolderScanTask adds each image's parent directory here so a folder is counted once; the task
	 * sets it to null when the scan ends.
	 */
	HashSet<String> scannedDirs = new HashSet<String>();

	/**
	 * Holds one thumbnail view per selected path; showSelected rebuilds it whole and
	 * RemoveItemClickListener removes single items.
	 */
	LinearLayout bottomLayout;
	TextView selCountText;

	// 扫描完毕之后的到的最大的图片文件夹
	File largestFolder;
	// 扫描完毕后得到的最多图片的数字
	int maxFolderSize;
	/**
	 * Filled by FolderScanTask on its worker thread and given to DirPicker in showDirPopup, which
	 * runs after the scan's message arrives. totalCount sums the filtered file counts of these
	 * folders.
	 */
	List<ImageFolder> folders = new ArrayList<ImageFolder>();
	int totalCount = 0;

	// 图片文件夹选择的弹出Dialog
	DirPicker dirPopup;

	private StaggeredGridView gridView;
	// 相册适配器
	PhotoAdapter picAdapter;

	/**
	 * The layout is inflated with no parent, so no layout params come from its root; MATCH_PARENT
	 * in both directions is set by hand.
	 */
	@Override
	protected View createView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.view_com_mark_utils_picsel, null);
		v.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return v;
	}

	/**
	 * Runs both when LoadMediaTask finishes and when the folder scan finishes. Each call builds a
	 * new adapter over allImages as it stands at that moment and wires adapterListener into it.
	 */
	final void refreshGrid()
	{
		picAdapter = new PhotoAdapter(getActivity().getApplicationContext(),
				allImages, R.layout.view_com_mark_utils_picsel_grid_item, "");
		picAdapter.setListener(adapterListener);
		gridView.setAdapter(picAdapter);
	}

	/**
	 * Returns the app's internal files directory, ignoring filePath, when external storage is not
	 * mounted. Otherwise it creates filePath under the external root if it is not yet a directory
	 * and returns it, as getTmpFile does with "brxy/tmp".
	 */
	public static File getSDCardDir(Context context, String filePath)
	{
		FileUtil filedb = new FileUtil();
		if (!filedb.isExternalStorageMounted())
		{
			return context.getFilesDir();
		}

		if (!filedb.isDirectoryAt(filedb.getExternalRoot() + filePath))
			filedb.makeExternalDir(filePath);

		return new File(filedb.getExternalRoot() + filePath);
	}

	/**
	 * Returns null when the file cannot be opened or decoding runs out of memory. A 0 in size
	 * throws ArithmeticException at the ratio step; compressBitmap catches it and returns null.
	 */
	public static Bitmap createNewBitmapAndCompressByFile(String path,
			int[] size)
	{
		Bitmap btp = null;
		File file = new File(path);
		int degree = readPictureDegree(path);
		long fileSize = file.length();
		int quality = 100;
		// Quality tiers by file length: up to 204800 bytes stays 100 (no re-encode), above that up
		// to 1048576 gets 90, larger gets 85.
		if (204800 < fileSize && fileSize <= 1048576)
		{
			quality = 90;
		} else if (1048576 < fileSize)
		{
			quality = 85;
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inDither = false;
		// Bounds-only decode: fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen first.
		BitmapFactory.decodeFile(path, opts);
		int preH = opts.outHeight;
		int preW = opts.outWidth;
		int ratio = 1;

		// The ratio is the larger of the integer quotients. Example: a 3000x4000 picture with size
		// {480, 800} gives 4000/800 = 5 and 3000/480 = 6, so ratio is 6.
		if ((preH / size[1]) > (preW / size[0]))
		{
			ratio = preH / size[1];
		} else
		{
			ratio = preW / size[0];
		}
		// A picture no larger than the target gives a quotient of 0 or 1 and is decoded at full
		// size.
		if (ratio > 1)
		{
			opts.inSampleSize = ratio;
		}

		opts.inJustDecodeBounds = false;

		FileInputStream bitInStream = null;
		try
		{
			bitInStream = new FileInputStream(file);
		} catch (FileNotFoundException e)
		{
			return btp;
		}

		try
		{
			btp = BitmapFactory.decodeStream(bitInStream, null, opts);
		} catch (OutOfMemoryError e)
		{
			System.gc();
		} finally
		{
			try
			{
				bitInStream.close();
			} catch (IOException e)
			{
			}
		}
		// The picture is turned upright by its EXIF orientation before any re-encoding.
		if (degree != 0 && btp != null)
		{
			btp = rotateBitmap(degree, btp);
		}
		
		if (quality != 100)
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if (btp != null)
			{
				btp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}

			// An empty stream results when btp is null, and decodeByteArray then yields null as
			// well.
			byte[] beforeBuf = baos.toByteArray();

			// The re-encoded bytes are used only when they are shorter than the file itself.
			// Example: a 2 MB file encoded at quality 85 to 400 KB is returned as the decoded 400
			// KB image; otherwise the sampled bitmap is returned.
			if (beforeBuf.length < fileSize)
			{
				try
				{
					return BitmapFactory.decodeByteArray(beforeBuf, 0,
							beforeBuf.length);
				} catch (RuntimeException ex)
				{
					ex.printStackTrace();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		return btp;
	}

	/**
	 * Rotates about the origin with filtering and returns a new bitmap; for 90 or 270 degrees the
	 * width and height swap, and the input bitmap is left as it is.
	 */
	public static Bitmap rotateBitmap(int angle, Bitmap bitmap)
	{
		// 旋转图片 动作
		Matrix matrix = new Matrix();

		matrix.postRotate(angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Only the three plain rotation orientations give 90, 180 or 270; normal, mirrored or missing
	 * orientation and unreadable files give 0.
	 */
	public static int readPictureDegree(String path)
	{
		int degree = 0;
		try
		{
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation)
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				default:
					break;
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Adds 0.5 before truncating so positive values round to the nearest pixel; at density 2.75,
	 * 10dp gives 27.5 + 0.5 = 28.
	 */
	public static int dip2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dip2px(Context context, int dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static PhotoFragment getInstance()
	{
		return instance;
	}

	/**
	 * w and h become size[0] and size[1]; any exception from decoding is swallowed and null
	 * returned.
	 */
	public static Bitmap compressBitmap(String pathName, int w, int h)
	{
		Bitmap btp = null;
		try
		{
			int[] size = { w, h };
			btp = createNewBitmapAndCompressByFile(pathName, size);
		} catch (RuntimeException ex)
		{
		} catch (Exception e)
		{
		}
		return btp;
	}

	/**
	 * Read in initViews from the "topicid" long extra and sent on as "topicid" by
	 * ConfirmClickListener.
	 */
	long topicId = 0L;
	/**
	 * Appended to on LoadMediaTask's background thread and read by each adapter refreshGrid
	 * builds.
	 */
	private List<PhotoItem> allImages = new ArrayList<PhotoItem>();

	private class LoadMediaTask extends AsyncTask<Void, Void, Object>
	{
		@Override
		protected Object doInBackground(Void... params)
		{
			ThumbnailCache.clear();
			String[] cols = new String[] { "_id", "image_id", "_data" };
			Cursor mediaCursor = resolver.query(
					MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, cols, null, null, null);
			// moveToFirst guards the do-while: a null or empty cursor skips the loop, and the
			// first row is read before moveToNext is called.
			if (mediaCursor != null && mediaCursor.moveToFirst())
			{
				int thumbImageIdIndex = mediaCursor.getColumnIndex("image_id");
				int thumbDataIndex = mediaCursor.getColumnIndex("_data");

				do
				{
					int thumbImageId = mediaCursor.getInt(thumbImageIdIndex);
					String thumbData = mediaCursor.getString(thumbDataIndex);
					ThumbnailCache.put(thumbImageId,
							"file://" + thumbData);
				} while (mediaCursor.moveToNext());
			}
			if (mediaCursor != null)
				mediaCursor.close();

			// 获得内部sdcard图片的缩略图
			mediaCursor = resolver.query(MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI, cols,
					null, null, null);
			if (mediaCursor != null && mediaCursor.moveToFirst())
			{
				int thumbImageIdIndex = mediaCursor.getColumnIndex("image_id");
				int thumbDataIndex = mediaCursor.getColumnIndex("_data");

				do
				{
					int thumbImageId = mediaCursor.getInt(thumbImageIdIndex);
					String thumbData = mediaCursor.getString(thumbDataIndex);
					ThumbnailCache.put(thumbImageId,
							"file://" + thumbData);
				} while (mediaCursor.moveToNext());
			}
			if (mediaCursor != null)
				mediaCursor.close();

			// 获得外部存储器总的图片
			mediaCursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (mediaCursor != null && mediaCursor.moveToFirst())
			{
				do
				{
					int id = mediaCursor.getInt(mediaCursor
							.getColumnIndex("_id"));
					String data = mediaCursor.getString(mediaCursor
							.getColumnIndex("_data"));
					PhotoItem photo = new PhotoItem();
					photo.setId(id);
					photo.setUri("file://" + data);
					photo.setPath(data);
					allImages.add(photo);
				} while (mediaCursor.moveToNext());
			}
			if (mediaCursor != null)
				mediaCursor.close();

			// 获得内部存储器总的图片
			mediaCursor = resolver.query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, null,
					null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			if (mediaCursor != null && mediaCursor.moveToFirst())
			{
				do
				{
					int id = mediaCursor.getInt(mediaCursor
							.getColumnIndex("_id"));
					String data = mediaCursor.getString(mediaCursor
							.getColumnIndex("_data"));
					PhotoItem photo = new PhotoItem();
					photo.setId(id);
					photo.setUri("file://" + data);
					photo.setPath(data);
					allImages.add(photo);
				} while (mediaCursor.moveToNext());
			}
			if (mediaCursor != null)
				mediaCursor.close();
			return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			super.onPostExecute(result);
			// The fragment may be detached by the time loading ends; the grid is then not redrawn.
			if (getActivity() != null)
			{
				// paint the grid view
				refreshGrid();
			}
		}
	}

	private PhotoAdapter.SelectionListener selectionListener = new SelectedPicsCallback(this);

	/**
	 * Given to each new adapter by refreshGrid, so tapping in the grid redraws the bottom strip
	 * through showSelected.
	 */
	private PhotoAdapter.SelectionListener adapterListener = new AdapterSelectionListener(this);

	/**
	 * tmpPath is set by getTmpFile, and onActivityResult adds it to the selection when
	 * REQUEST_PICS_CODE returns RESULT_OK.
	 */
	private File tmpFile;
	private String tmpPath;
	private int tmpCounter;

	/**
	 * 扫描图片
	 */
	private void scanImages()
	{
		// Without mounted external storage only a toast is shown: no progress dialog, no folder
		// scan, and showDirPopup never runs, so dirPopup stays null.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			ToastManager.showToastAsync("暂无外部存储");
			return;
		}
		// The dialog stays up until FolderScanTask's message reaches LoadHandler, which dismisses
		// it.
		progressDialog = ProgressDialog.show(getActivity(), null, "正在加载...");
		new Thread(new FolderScanTask(this)).start();

	}

	/**
	 * Created with the fragment, so it handles messages on the looper of the thread that builds
	 * the fragment; FolderScanTask sends it 0x110 when the scan ends.
	 */
	Handler scanHandler = new LoadHandler(this);

	/**
	 * Names the file "tmp" plus DateUtils2.getCompactDateTime() plus ".jpg" inside brxy/tmp and
	 * records its path. tmpCounter counts calls and wraps: with a limit of 6 it runs 1 to 6, then
	 * the seventh call sets it to 0.
	 */
	public File getTmpFile()
	{
		File file = getSDCardDir(getActivity(), "brxy/tmp");
		if (!file.exists())
		{
			file.mkdirs();
		}
		if (file != null)
		{
			tmpFile = new File(file, "tmp" + DateUtils2.getCompactDateTime()
					+ ".jpg");
			if (tmpFile != null)
			{
				tmpPath = tmpFile.getAbsolutePath();
				tmpCounter++;
				if (tmpCounter > MAX_SEL_ENABLE)
				{
					tmpCounter = 0;
				}
				return tmpFile;
			}
		}
		return null;
	}

	@Override
	public void handlerErrorMessage(String errorMessage)
	{
		ToastManager.showToastAsync(errorMessage);
	}

	ProgressDialog progressDialog;

	/**
	 * Overrides the base refresh hook with no action.
	 */
	@Override
	public void UIRefreshHandle(Message msg)
	{
	}
	/**
	 * Set in initData before LoadMediaTask is started, which reads it on its background thread.
	 */
	private ContentResolver resolver;
	@Override
	protected void initData()
	{
		super.initData();
		classId = getActivity().getIntent().getLongExtra("classId", 0);

		resolver = getActivity().getContentResolver();
		// The task only appends, so clearing first keeps a repeated initData from listing each
		// image twice.
		allImages.clear();
		// The media task and the folder scan run concurrently and either may finish first; both
		// end by calling refreshGrid.
		new LoadMediaTask().execute();
		// the folders for the popup
		scanImages();
	}
	/**
	 * From the "isnew" int extra, default 0: 0 clears the shared selection on open and makes
	 * confirm start DisbNewsActivity; any other value keeps the earlier selection and makes
	 * confirm return a result.
	 */
	int  isNew;
	private void initState() {}

	/**
	 * 初始化展示目录
	 */
	final void showDirPopup()
	{
		// Inflated with the application context and no parent.
		View contentView = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
				R.layout.view_com_mark_utils_picsel_list_dir, null);
		// Full width, with height equal to the screen less 110dp; on a 1920px screen at density 3,
		// 110dp is 330px, giving 1590px.
		dirPopup = new DirPicker(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - dip2px(getActivity(), 110), folders, contentView);

		// The dismiss listener sets the window alpha back to 1.0 after TitleBarListener dims it to
		// 0.3 on show.
		dirPopup.setOnDismissListener(new PopupDismissListener(this));
		dirPopup.setListener(this);
		contentView.findViewById(R.id.id_cancel).setOnClickListener(new CancelClickListener(this));
	}

	/**
	 * Resets the shared static limit to 6 each time the views are built, before the count text is
	 * first written.
	 */
	private void initPickerViews() {
		gridView = (StaggeredGridView) findView(R.id.id_gridView);
		gridView.setColumnCount(4);
		// 最大选择图片数量
		MAX_SEL_ENABLE = 6;
		bottomLayout = (LinearLayout) findView(R.id.ly_bt_content);
		// the folder popup drops down below the title bar
		anchorView = findView(R.id.title_bar);
		selCountText = (TextView) findView(R.id.id_sel_count);
		selCountText.setText("0/" + MAX_SEL_ENABLE);
		// 确定按钮
		findView(R.id.id_ok).setOnClickListener(new ConfirmClickListener(this));
	}

	@Override
	protected void onTitleBarReady()
	{
		// The second right icon opens the folder popup through
		// TitleBarListener.onRightButton2Click.
		getFragmentTitleBar_Left().setTitleIconsWithRight2(getString(R.string.title_album), R.drawable.btn_back, 0, R.drawable.icon_ct_down);
		getFragmentTitleBar_Left().setOnClickTitleListener(new TitleBarListener(this));
		
	}

	View anchorView;

	/**
	 * initPickerViews must run before showSelected, because showSelected writes into bottomLayout
	 * and selCountText, which it assigns.
	 */
	@Override
	protected void initViews()
	{
		super .initViews();
		isNew = getActivity().getIntent().getIntExtra("isnew", 0);
		// 获取手机的分辨率
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenHeight = outMetrics.heightPixels;

		initPickerViews();
		initState();

		// PhotoAdapter.selectedPaths is static and outlives this fragment, so a fresh pick (isNew
		// 0) empties it while other cases show what is already in it.
		if (isNew == 0) {
			PhotoAdapter.selectedPaths.clear();
		} else {
			showSelected(PhotoAdapter.selectedPaths);
		}
		ctype = getActivity().getIntent().getIntExtra("ctype", 0);
		topicId = getActivity().getIntent().getLongExtra("topicid", 0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super .onActivityCreated(savedInstanceState);
	}

	/**
	 * Only a RESULT_OK answer to REQUEST_PICS_CODE counts. The path is shown as a toast and added
	 * to the shared set, where adding an existing path changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super .onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PICS_CODE)
		{
			if (tmpPath != null)
			{
				ToastManager.showToastAsync(tmpPath);
				PhotoAdapter.selectedPaths.add(tmpPath);
				showSelected(PhotoAdapter.selectedPaths);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
	 
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super .onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	public void onDestroy()
	{
		super .onDestroy();
		instance = null;
	}

	/**
	 * Rebuilds the whole strip on every call and leaves it and the count unchanged for a null set.
	 * Each item is 77dp square with a 57dp image at 10dp top and left margins; at density 2 that
	 * is 154px, 114px and 20px. Each close button gets this same set and removes its path from it.
	 */
	protected void showSelected(Set<String> selectedSet)
	{
		if (selectedSet != null)
		{
			bottomLayout.removeAllViews();
			for (final String path : selectedSet)
			{
				View bItem = getActivity().getLayoutInflater().inflate(
						R.layout.view_com_mark_utils_picsel_bottom_item, null);
				final ImageView bImage = (ImageView) bItem
						.findViewById(R.id.id_item_image);
				ImageLoader.getInstance(3,
						ImageLoader.LoadType.LIFO).loadImage(path,
						bImage);
				bItem.setLayoutParams(new LinearLayout.LayoutParams(
						dip2px(getActivity(), 77), dip2px(getActivity(), 77)));
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						dip2px(getActivity(), 57), dip2px(getActivity(), 57));
				param.topMargin = dip2px(getActivity(), 10);
				param.leftMargin = dip2px(getActivity(), 10);
				bImage.setLayoutParams(param);
				bItem.findViewById(R.id.id_item_close).setOnClickListener(new RemoveItemClickListener(this,selectedSet,path));
				bottomLayout.addView(bItem);
			}
			selCountText.setText(selectedSet.size() + "/" + MAX_SEL_ENABLE);
		}
	}


	/**
	 * Picking a folder closes the popup; the grid keeps its current images.
	 */
	@Override
	public void selected(ImageFolder folder)
	{
		dirPopup.dismiss();
	}
}
