/*
 * Shows a full-screen bottom popup that lays out an article card and shares a picture of it. A
 * share button renders the card view into a bitmap, writes it as a JPEG into a cache folder, then
 * hands that file to the Umeng ShareAction for WeChat chat, WeChat moments or QQ. The save button
 * writes the bitmap through BitmapUtils once the write-storage permission is granted. onClick,
 * saveBitmap and the share methods pass work along through the bitmap and mBitmapLoaclPath fields,
 * so each share step depends on the one before it having set them. setData fills the card, so it
 * must run after init has looked up the views.
 */
package com.solrinia.satoshinewsletter.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinia.image.BitmapUtils;
import com.solrinia.satoshinewsletter.R;
import com.solrinia.satoshinewsletter.news.ExpandableArticle;
import com.solrinia.satoshinewsletter.utils.DateUtils;
import com.solrinia.satoshinewsletter.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SharePopup extends BottomPopup {
	/**
	 * Tied to the main looper, so delayed posts run on the UI thread whatever thread schedules
	 * them.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper());
	

	private TextView mContent, mTitle, mDate;
	private LinearLayout mShareContent;
	
	public SharePopup(FragmentActivity activity) {
		super(activity, R.layout.layout_share_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	@Override
	protected void init() {
		LinearLayout weixin = (LinearLayout) findViewsId(R.id.btn_weixin, true);
		LinearLayout pyq = (LinearLayout) findViewsId(R.id.btn_pyq, true);
		LinearLayout qq = (LinearLayout) findViewsId(R.id.btn_qq, true);
		LinearLayout sina = (LinearLayout) findViewsId(R.id.btn_sina, true);
		LinearLayout save = (LinearLayout) findViewsId(R.id.btn_save, true);
		TextView btn_cancel = (TextView) findViewsId(R.id.btn_cancel, true);
		mContent = (TextView) findViewsId(R.id.content_tv, false);
		mTitle = (TextView) findViewsId(R.id.title_tv, false);
		mDate = (TextView) findViewsId(R.id.time_tv, false);
		mShareContent = (LinearLayout) findViewsId(R.id.ll_content, false);
		

		// One listener serves all three share targets and turns Umeng's callbacks into centered
		// toasts.
		umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA share_media) {
				// Success is toasted only when the platform's name is "wxsession" or "wxtimeline";
				// a finished QQ share shows no toast.
				if(share_media.getName().equals("wxsession") || share_media.getName().equals("wxtimeline")) {
					ToastUtils.showToastCenter(R.string.share_success);
				}
			}
			
			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				ToastUtils.showToastCenter(R.string.share_failed);
			}
			
			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				ToastUtils.showToastCenter(R.string.share_cancel);
			}
			
			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}
		};
	}
	
	/**
	 * Nothing in this class removes the posted runnable, so showBottom still runs when the delay
	 * ends, even if the popup was dismissed meanwhile.
	 */
	public void delayMillionsShowBottom(long delayMillions) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showBottom();
			}
		}, delayMillions);
	}
	
	public void setData(ExpandableArticle data) {
		// Html.fromHtml drops the markup, and trim removes the blank lines that block tags leave
		// at the ends.
		mContent.setText(Html.fromHtml(data.content).toString().trim());
		mTitle.setText(data.title);
		mDate.setText(DateUtils.formatDate3(DateUtils.date2ms(data.created_at)));
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	@Override
	public void showBottom() {
		super.showBottom();
	}
	
	private UMShareListener umShareListener;
	public String mBitmapLoaclPath;
	public static final String PICTURE_CACHE = "picture_cache_path";
	private Bitmap bitmap;
	/**
	 * Writes the bitmap to a new cache file and starts the share for the chosen type: WEIXIN (0),
	 * PYQ (1) or QQ (literal 2).
	 */
	private void saveBitmap(Bitmap bitmap, int type) {
		String dir = getDiskCacheDirect(mActivity, PICTURE_CACHE);
		// The name is the current time in milliseconds plus ".jpg", so each share writes a new
		// file.
		File f = new File(dir, "" + System.currentTimeMillis() + ".jpg");
		FileOutputStream fOut = null;
		try {
			if(!f.exists()) {
				f.getParentFile().mkdirs();
				f.createNewFile();
			}
			fOut = new FileOutputStream(f);
			// Quality 100 is the largest JPEG setting, and the format ignores the bitmap's alpha.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The path is set and the share still starts even when writing threw an IOException, so
		// the target may get an incomplete file.
		mBitmapLoaclPath = f.getAbsolutePath();
		if(type == WEIXIN) {
			share2weixin(WEIXIN);
		} else if(type == PYQ) {
			share2weixin(PYQ);
		} else if(type == 2) {
			share2QQ();
		}
		// The popup closes straight after the share is handed off, without waiting for the
		// listener's result.
		dismiss();
	}
	private static final int WEIXIN = 0;
	private static final int PYQ = 1;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			// Each share button captures a fresh bitmap, so the image matches what the card shows
			// at the moment of the click.
			bitmap = getViewBitmap(mShareContent);
			save2SD();
			break;
		case R.id.btn_weixin:
			bitmap = getViewBitmap(mShareContent);
			saveBitmap(bitmap, WEIXIN);
			break;
		case R.id.btn_pyq:
			bitmap = getViewBitmap(mShareContent);
			saveBitmap(bitmap, PYQ);
			break;
		case R.id.btn_qq:
			bitmap = getViewBitmap(mShareContent);
			saveBitmap(bitmap, 2);
			break;
		case R.id.btn_sina:
			share2Sina();
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}

    // Uses the internal cache only when external storage is unmounted and removable
    public static String getDiskCacheDirect(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // Returns the chosen cache root plus the separator and the unique name, for example
        // ".../cache/picture_cache_path".
        return cachePath + File.separator + uniqueName;
    }

	/**
	 * The bitmap is written and the popup dismissed only inside the Action callback, so the popup
	 * stays open until that callback runs.
	 */
	private void save2SD() {
		// Only a grant is handled here; on denial the popup stays open.
		AndPermission.with(mActivity).permission("android.permission.WRITE_EXTERNAL_STORAGE").onGranted(new Action() {
			@Override
			public void onAction(List<String> grantedPermissions) {
				// A null bitmap skips the write, but the popup is still dismissed.
				if(bitmap != null) {
					BitmapUtils.saveBitmapToSdCard(mActivity, bitmap, true);
				}
				dismiss();
			}
		}).start();
	}

	private void share2Sina() {

	}
	
	private void share2QQ() {
		// The local image path is required; with none set, nothing is shared.
		if (mBitmapLoaclPath != null) {
			UMImage image = new UMImage(mActivity, new File(mBitmapLoaclPath));
			new ShareAction(mActivity)
					.setPlatform(SHARE_MEDIA.QQ)
					.withText("QQ分享").withMedia(image)
					.setCallback(umShareListener).share();
		}
	}
	private void share2weixin(int type) {
		if (mBitmapLoaclPath != null) {
			if (type == WEIXIN) {
				UMImage image = new UMImage(mActivity,
						new File(mBitmapLoaclPath));
				image.compressStyle = UMImage.CompressStyle.QUALITY;
				// Only the WeChat chat share adds the in-memory bitmap as a thumbnail; the moments
				// share sends the file alone.
				if (bitmap != null) {
					image.setThumb(new UMImage(mActivity, bitmap));
				}
				new ShareAction(mActivity)
						.setPlatform(SHARE_MEDIA.WEIXIN)
						.withText("微信分享").withMedia(image)
						.setCallback(umShareListener).share();
			} else if (type == PYQ) {
				UMImage image = new UMImage(mActivity,
						new File(mBitmapLoaclPath));
				image.compressStyle = UMImage.CompressStyle.QUALITY;
				new ShareAction(mActivity)
						.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
						.withText("朋友圈分享").withMedia(image)
						.setCallback(umShareListener).share();
			}
		}
	}

	
	private Bitmap getViewBitmap(View view) {
        // The view must already be laid out, since zero width or height makes createBitmap throw.
        // ARGB_8888 takes 4 bytes per pixel, so 1080×1920 needs about 8.3 MB.
        Bitmap imageBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imageBitmap);
        view.draw(canvas);
        return imageBitmap;
    }

}
