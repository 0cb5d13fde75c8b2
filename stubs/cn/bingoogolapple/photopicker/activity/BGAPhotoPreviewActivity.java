// Stand-in for cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity (the served 1.1.9 lacks
// IntentBuilder): shows the given photos (paths or URLs, loaded with Glide) full screen in a pager
// with an "n/total" counter; with a save folder set, a 保存 button copies the shown photo there.
// Built in code; needs a manifest entry.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BGAPhotoPreviewActivity extends Activity {

    static final String EXTRA_PHOTOS = "stub_bga_photos";
    static final String EXTRA_POSITION = "stub_bga_position";
    static final String EXTRA_SAVE_DIR = "stub_bga_save_dir";

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        /** Folder the 保存 button copies photos into; without it there is no such button. */
        public IntentBuilder saveImgDir(File saveImgDir) {
            if (saveImgDir != null) mIntent.putExtra(EXTRA_SAVE_DIR, saveImgDir.getAbsolutePath());
            return this;
        }

        public IntentBuilder previewPhoto(String photoPath) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(photoPath);
            mIntent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
            return this;
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PHOTOS, previewPhotos);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_POSITION, currentPosition);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    protected ArrayList<String> mPhotos;
    protected ViewPager mPager;
    protected LinearLayout mTopBar;
    private TextView mCounter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPhotos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (mPhotos == null) mPhotos = new ArrayList<>();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(this);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A plain ImageView, so a photo fits the screen but cannot be pinch-zoomed,
                // whereas the library's preview shows each photo in a zoomable view.
                ImageView iv = new ImageView(BGAPhotoPreviewActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTopBar.setVisibility(mTopBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    }
                });
                container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Always loads through Glide; the library loads through its own image-loader
                // wrapper, which can also work with other loaders.
                Glide.with(BGAPhotoPreviewActivity.this).load(mPhotos.get(position)).into(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onPhotoShown(position);
            }
        });
        root.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mTopBar = new LinearLayout(this);
        mTopBar.setGravity(Gravity.CENTER_VERTICAL);
        mTopBar.setBackgroundColor(0x99000000);
        TextView back = barButton("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTopBar.addView(back);
        mCounter = barButton("");
        mTopBar.addView(mCounter, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addBarButtons(mTopBar);
        root.addView(mTopBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(52), Gravity.TOP));
        setContentView(root);

        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        if (position < 0 || position >= mPhotos.size()) position = 0;
        mPager.setCurrentItem(position, false);
        onPhotoShown(position);
    }

    /** Buttons at the right of the top bar. */
    protected void addBarButtons(LinearLayout bar) {
        final String saveDir = getIntent().getStringExtra(EXTRA_SAVE_DIR);
        if (saveDir == null) return;
        TextView save = barButton("保存");
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhoto(mPhotos.isEmpty() ? null : mPhotos.get(mPager.getCurrentItem()), new File(saveDir));
            }
        });
        bar.addView(save);
    }

    protected void onPhotoShown(int position) {
        mCounter.setText(mPhotos.isEmpty() ? "" : (position + 1) + "/" + mPhotos.size());
    }

    /** Fetches the photo through Glide's cache off the main thread and copies it into the folder. */
    private void savePhoto(final String photo, final File dir) {
        if (photo == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File source = Glide.with(getApplicationContext()).downloadOnly().load(photo).submit().get();
                    if (!dir.exists() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
                    File target = new File(dir, Integer.toHexString(photo.hashCode()) + ".jpg");
                    try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    }
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
                    message = "已保存到 " + target.getAbsolutePath();
                } catch (Exception e) {
                    message = "保存失败";
                }
                final String shown = message;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BGAPhotoPreviewActivity.this, shown, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    protected TextView barButton(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(14), 0, dp(14), 0);
        return tv;
    }

    protected int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
